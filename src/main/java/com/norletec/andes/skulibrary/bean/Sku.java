/*
 * Carries one stock-keeping unit: its id, image, stock count and in-stock flag, two prices and the
 * SkuAttribute pairs that identify it. It can pass between Android components as a Parcelable. The
 * writer and the Parcel constructor must handle the fields in exactly the same order, with the
 * attribute list written and rebuilt through SkuAttribute's CREATOR.
 */
package com.norletec.andes.skulibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Sku implements Parcelable {
    private String id;
    private int stockQuantity;
    private String mainImage;
    private List<SkuAttribute> attributes;
    private boolean inStock;
    private long originPrice;
    private long sellingPrice;

    public int getStockQuantity() {
        return stockQuantity;
    }

    public List<SkuAttribute> getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return "Sku{" +
                "id='" + id + '\'' +
                ", mainImage='" + mainImage + '\'' +
                ", stockQuantity=" + stockQuantity +
                ", inStock=" + inStock +
                ", originPrice=" + originPrice +
                ", sellingPrice=" + sellingPrice +
                ", attributes=" + attributes +
                '}';
    }

    public Sku() {
    }


    /**
     * Fields are written in a fixed order that the Parcel constructor reads back one by one.
     * Adding, removing or reordering a field on only one side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(mainImage);
        parcel.writeInt(stockQuantity);
        // Parcel has no boolean writer here, so the flag travels as a byte of 1 or 0, and reading
        // treats any non-zero byte as true.
        parcel.writeByte((byte) (inStock ? 1 : 0));
        parcel.writeLong(originPrice);
        parcel.writeLong(sellingPrice);
        // Writing the list as a typed list requires reading it back with createTypedArrayList and
        // SkuAttribute.CREATOR, which rebuilds each element through SkuAttribute's Parcel
        // constructor.
        parcel.writeTypedList(attributes);
    }

    /**
     * Android uses this CREATOR to rebuild a Sku from a parcel and to allocate arrays of it.
     */
    public static final Creator<Sku> CREATOR = new Creator<Sku>() {
        @Override
        public Sku createFromParcel(Parcel parcel) {
            return new Sku(parcel);
        }

        @Override
        public Sku[] newArray(int i) {
            return new Sku[i];
        }
    };

    protected Sku(Parcel parcel) {
        id = parcel.readString();
        mainImage = parcel.readString();
        stockQuantity = parcel.readInt();
        inStock = parcel.readByte() != 0;
        originPrice = parcel.readLong();
        sellingPrice = parcel.readLong();
        attributes = parcel.createTypedArrayList(SkuAttribute.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }
}
