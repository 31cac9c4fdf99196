/*
 * Holds a Serializable, read-only record of one goods line in an order: line, goods and SKU ids,
 * name, image, attribute, unit price, quantity, a status code, two points flags and a points
 * value. OrderListResponse keeps a list of these.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.io.Serializable;

public class OrderDetailGoodsBean implements Serializable {
    private int orderDetailId;
    private int goodsId;
    private int skuId;
    private String goodsName;
    private String goodsImage;
    private String goodsAttribute;
    private double goodsPrice;
    private int goodsNum;
    private int goodsStatus;
    /**
     * whetherPoints and whetherPointsOrder are separate int codes, each read on its own, and
     * points is a plain count stored beside them.
     */
    private int whetherPoints;
    private int whetherPointsOrder;
    private int points;

    public int getOrderDetailId() {
        return orderDetailId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsAttribute() {
        return goodsAttribute;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public int getWhetherPoints() {
        return whetherPoints;
    }

    public int getWhetherPointsOrder() {
        return whetherPointsOrder;
    }

    public int getPoints() {
        return points;
    }
}
