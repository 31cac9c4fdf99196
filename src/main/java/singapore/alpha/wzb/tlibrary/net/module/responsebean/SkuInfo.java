/*
 * Carries a record of ids, names, stock counts, prices, flags and a list of GoodsSkuValue entries.
 * Most members are plain getters and setters. getShowPrice and getSharePrice choose which stored
 * price to report from an int flag and fall back to goodsPrice. Both flags are compared against
 * exactly 1, so 0 or any other value selects the regular price.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.io.Serializable;
import java.util.List;

public class SkuInfo implements Serializable {
    /**
     * canGetPoint sits apart from whetherPoints and points; nothing in the class ties the three
     * together.
     */
    private int canGetPoint;
    private int id;
    private int shopUserId;
    private int shopId;
    private int goodsId;
    private String attrName;
    private String goodsName;
    private String goodsAttrName;
    private String mainImage;
    private double buyingPrice;
    private double goodsPrice;
    /**
     * goodsNum, updateGoodsNum and currentGoodsNum are three independent ints, and setting one
     * never updates the others.
     */
    private int goodsNum;
    private int updateGoodsNum;
    private int currentGoodsNum;
    private int disStatus;
    private int whetherSpecial;
    private double goodsSpecialPrice;
    private int whetherPoints;
    private int points;
    private String description;
    /**
     * whetherBlancePay is a raw int flag; the class only stores and returns it and never reads it
     * in any calculation.
     */
    private int whetherBlancePay;

    /**
     * Java serialization of an instance also writes this list, so its elements must be
     * Serializable or writeObject fails with NotSerializableException; null is allowed.
     */
    private List<GoodsSkuValue> goodsSkuValList;

    private String storageName;
    /**
     * whetherShare and goodsSharePrice have no setters in this class and are read only by
     * getWhetherShare and getSharePrice.
     */
    private int whetherShare;
    private double goodsSharePrice;

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public int getCanGetPoint() {
        return canGetPoint;
    }

    public void setCanGetPoint(int canGetPoint) {
        this.canGetPoint = canGetPoint;
    }

    public String getStorageName() {
        return storageName;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public int getWhetherBlancePay() {
        return whetherBlancePay;
    }

    public void setWhetherBlancePay(int whetherBlancePay) {
        this.whetherBlancePay = whetherBlancePay;
    }

    public String getGoodsAttrName() {
        return goodsAttrName;
    }

    public void setGoodsAttrName(String goodsAttrName) {
        this.goodsAttrName = goodsAttrName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public double getBuyingPrice() {
        return buyingPrice;
    }

    public void setBuyingPrice(double buyingPrice) {
        this.buyingPrice = buyingPrice;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getCurrentGoodsNum() {
        return currentGoodsNum;
    }

    public void setCurrentGoodsNum(int currentGoodsNum) {
        this.currentGoodsNum = currentGoodsNum;
    }

    public int getUpdateGoodsNum() {
        return updateGoodsNum;
    }

    public void setUpdateGoodsNum(int updateGoodsNum) {
        this.updateGoodsNum = updateGoodsNum;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getDisStatus() {
        return disStatus;
    }

    public void setDisStatus(int disStatus) {
        this.disStatus = disStatus;
    }

    public int getWhetherSpecial() {
        return whetherSpecial;
    }

    public void setWhetherSpecial(int whetherSpecial) {
        this.whetherSpecial = whetherSpecial;
    }

    public double getGoodsSpecialPrice() {
        return goodsSpecialPrice;
    }

    public void setGoodsSpecialPrice(double goodsSpecialPrice) {
        this.goodsSpecialPrice = goodsSpecialPrice;
    }

    public int getWhetherPoints() {
        return whetherPoints;
    }

    public void setWhetherPoints(int whetherPoints) {
        this.whetherPoints = whetherPoints;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<GoodsSkuValue> getGoodsSkuValList() {
        return goodsSkuValList;
    }

    public void setGoodsSkuValList(List<GoodsSkuValue> goodsSkuValList) {
        this.goodsSkuValList = goodsSkuValList;
    }

    /**
     * Returns goodsSpecialPrice only when whetherSpecial is exactly 1, otherwise goodsPrice. For
     * example, with price 12.0 and special price 9.9, flag 1 gives 9.9 and flag 0 or 2 gives 12.0.
     * The special price is returned even when it is 0 or higher than goodsPrice.
     */
    public double getShowPrice() {
        if (whetherSpecial == 1) {
            return goodsSpecialPrice;
        } else {
            return goodsPrice;
        }
    }

    public int getWhetherShare() {
        return whetherShare;
    }

    /**
     * Follows the same rule as getShowPrice but keys on whetherShare: flag 1 returns
     * goodsSharePrice and any other value returns goodsPrice. whetherSpecial is never consulted,
     * so a special price never reaches this result.
     */
    public double getSharePrice() {
        if (whetherShare == 1) {
            return goodsSharePrice;
        }
        return goodsPrice;
    }
}
