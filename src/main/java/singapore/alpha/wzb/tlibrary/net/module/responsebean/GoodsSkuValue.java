/*
 * Holds one standard value chosen for a SKU. The constructor copies the standard id, value id,
 * value name and shop id from a StandarValueInfo, and setters fill the remaining ids and
 * standarName later.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.io.Serializable;

public class GoodsSkuValue implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    /**
     * The constructor does not set this field, so it is null until setStandarName runs.
     */
    private String standarName;

    public String getStandarName() {
        return standarName;
    }

    public void setStandarName(String standarName) {
        this.standarName = standarName;
    }

    /**
     * This is the only constructor, so every instance needs a StandarValueInfo. A null argument
     * throws NullPointerException at the first getter call.
     */
    public GoodsSkuValue(StandarValueInfo valueInfo){
        this.standardId = valueInfo.getStandardId();
        // The value's own id goes into standardValId, not into id, so id stays 0 until setId is
        // called.
        this.standardValId = valueInfo.getId();
        this.standardValName = valueInfo.getStandardValName();
        this.shopId = valueInfo.getShopId();
    }
    public void setId(int id) {
        this.id = id;
    }

    /**
     * These fields have no initializers, so although they are declared below the constructor they
     * keep the values it assigned. shopUserId, goodsId and skuId start at 0.
     */
    private int shopUserId;
    private int shopId;
    private int goodsId;
    private int skuId;
    private int standardId;
    private int standardValId;
    private String standardValName;

    public int getShopUserId() {
        return shopUserId;
    }

    public void setShopUserId(int shopUserId) {
        this.shopUserId = shopUserId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getStandardId() {
        return standardId;
    }

    public void setStandardId(int standardId) {
        this.standardId = standardId;
    }

    public int getStandardValId() {
        return standardValId;
    }

    public void setStandardValId(int standardValId) {
        this.standardValId = standardValId;
    }

    public String getStandardValName() {
        return standardValName;
    }

    public void setStandardValName(String standardValName) {
        this.standardValName = standardValName;
    }
}
