/*
 * Holds one key/value pair, such as an attribute name and the value chosen for it. SkuItemLayout
 * builds these when a value is clicked, and Sku carries a list of them. As a Parcelable, it writes
 * and reads its two strings in the same order, key first.
 */
package com.norletec.andes.skulibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SkuAttribute implements Parcelable {
    private String key;
    private String value;

    public SkuAttribute() {
    }

    public SkuAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "SkuAttribute{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    /**
     * The key is written before the value; the Parcel constructor reads them in that same order,
     * so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(key);
        parcel.writeString(value);
    }

    public static final Creator<SkuAttribute> CREATOR = new Creator<SkuAttribute>() {
        @Override
        public SkuAttribute createFromParcel(Parcel parcel) {
            return new SkuAttribute(parcel);
        }

        @Override
        public SkuAttribute[] newArray(int i) {
            return new SkuAttribute[i];
        }
    };

    /**
     * Called only through CREATOR, this reads the strings back in the order writeToParcel wrote
     * them.
     */
    protected SkuAttribute(Parcel parcel) {
        key = parcel.readString();
        value = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
