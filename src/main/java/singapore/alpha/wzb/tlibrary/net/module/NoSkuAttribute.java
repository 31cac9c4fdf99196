/*
 * Serializable pair of a StandarInfo key and a GoodsSkuValue value. It is built either empty and
 * then filled by setters, or with both parts at once.
 */
package singapore.alpha.wzb.tlibrary.net.module;

import java.io.Serializable;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsSkuValue;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.StandarInfo;

/**
 * Java serialization of an instance fails with NotSerializableException if a non-null key or value
 * belongs to a class that is not serializable.
 */
public class NoSkuAttribute implements Serializable {
    private StandarInfo key;
    private GoodsSkuValue value;

    public NoSkuAttribute() {
    }

    public NoSkuAttribute(StandarInfo key, GoodsSkuValue value) {
        this.key = key;
        this.value = value;
    }

    public StandarInfo getKey() {
        return key;
    }

    public void setKey(StandarInfo key) {
        this.key = key;
    }

    public GoodsSkuValue getValue() {
        return value;
    }

    public void setValue(GoodsSkuValue value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Embeds key and value through their own toString, each inside single quotes; a null field
        // prints as null.
        return "SkuAttribute{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
