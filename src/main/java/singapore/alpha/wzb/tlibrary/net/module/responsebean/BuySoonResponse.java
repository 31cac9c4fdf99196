/*
 * Holds one purchasable item line: SKU and goods ids, name, image, quantity, two prices, points
 * figures and attribute data, kept in fields reached only through getters and setters. Nothing
 * here chooses between the normal and special price or derives any total, so callers read the raw
 * values.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.AttributeBean;

public class BuySoonResponse {

    private int skuId;
    private int points;
    /**
     * Stored as an int, like whetherSpecial, and no range is enforced here.
     */
    private int whetherPoints;
    private int goodsId;
    private String goodsName;
    private int whetherSpecial;
    /**
     * Both prices are doubles, so an amount such as 0.1 is held only approximately, and sums of
     * such amounts may show rounding.
     */
    private double goodsSpecialPrice;
    private double goodsPrice;
    /**
     * Any int is accepted, including 0 or a negative count.
     */
    private int goodsNum;
    private String mainImage;
    /**
     * Attribute data comes in two forms, this single string and the goodsAttriBySoonList list of
     * AttributeBean. Neither is derived from the other here.
     */
    private String goodsAttribute;
    private List<AttributeBean> goodsAttriBySoonList;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getWhetherPoints() {
        return whetherPoints;
    }

    public void setWhetherPoints(int whetherPoints) {
        this.whetherPoints = whetherPoints;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getGoodsAttribute() {
        return goodsAttribute;
    }

    public void setGoodsAttribute(String goodsAttribute) {
        this.goodsAttribute = goodsAttribute;
    }

    /**
     * Returns the list reference itself, or null if it was never set.
     */
    public List<AttributeBean> getGoodsAttriBySoonList() {
        return goodsAttriBySoonList;
    }

    public void setGoodsAttriBySoonList(List<AttributeBean> goodsAttriBySoonList) {
        this.goodsAttriBySoonList = goodsAttriBySoonList;
    }


}
