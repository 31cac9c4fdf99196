/*
 * Holds a Serializable cart line with shop, goods, SKU, quantity, price, sale and points values,
 * plus three booleans for selection and display state. Only goodsNum and the booleans have
 * setters, so quantity and selection can change on the object while the rest stays as received.
 * getShowPrice picks which of the two stored prices applies.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.io.Serializable;

public class ShopCarDetailResponse implements Serializable {
    private int id;
    private int goodsId;
    private int skuId;
    private int shopId;
    private String shopName;
    private String shopLogo;
    private String storageName;
    private String goodsName;
    private String mainImage;
    private String goodsAttribute;
    private int goodsNum;
    private double goodsPrice;
    private double goodsSpecialPrice;
    private int whetherSpecial;
    private int saleStatus;
    private int whetherBlancePay;
    private int whetherPoints;
    private int points;
    private int canGetPoints;
    private SkuInfo goodsSkuResponse;
    /**
     * select, actionShow and shopSelect default to false and change only through their setters.
     * shopSelect has a setter here but no getter.
     */
    private boolean select;
    private boolean actionShow;
    private boolean shopSelect;

    public int getId() {
        return id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getStorageName() {
        return storageName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getGoodsAttribute() {
        return goodsAttribute;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public double getGoodsSpecialPrice() {
        return goodsSpecialPrice;
    }

    public int getWhetherSpecial() {
        return whetherSpecial;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public int getWhetherBlancePay() {
        return whetherBlancePay;
    }

    public int getWhetherPoints() {
        return whetherPoints;
    }

    public int getPoints() {
        return points;
    }

    public int getCanGetPoints() {
        return canGetPoints;
    }

    public SkuInfo getGoodsSkuResponse() {
        return goodsSkuResponse;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isActionShow() {
        return actionShow;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setActionShow(boolean actionShow) {
        this.actionShow = actionShow;
    }

    public void setShopSelect(boolean shopSelect) {
        this.shopSelect = shopSelect;
    }

    /**
     * Returns goodsSpecialPrice only when whetherSpecial is exactly 1, and any other value gives
     * goodsPrice. For example, goodsPrice 20.0, goodsSpecialPrice 15.0 and whetherSpecial 1 give
     * 15.0, while whetherSpecial 0 gives 20.0.
     */
    public double getShowPrice() {
        if (whetherSpecial == 1) {
            return goodsSpecialPrice;
        }
        return goodsPrice;
    }
}
