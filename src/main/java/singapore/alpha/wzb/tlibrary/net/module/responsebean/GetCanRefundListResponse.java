/*
 * Holds a read-only, Serializable record of one order line that can be refunded. It carries the
 * order and line ids, the order number and time, the goods name, image, attribute, quantity and
 * prices, the shipping amount, the customer's name and phone, and the refund reason, remarks and
 * status.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.io.Serializable;

public class GetCanRefundListResponse implements Serializable {
    /**
     * id, orderId and orderDetailId are three separate values, so code acting on this line has to
     * pick the one it means.
     */
    private int id;
    private int orderId;
    private int orderDetailId;
    private String orderNo;
    private String orderTime;
    private String goodsName;
    private String goodsImage;
    private String goodsAttribute;
    private int goodsNum;
    /**
     * goodsPrice, goodsTotalPrice and logisticsAmount are kept as received. No sum or product is
     * computed here, so nothing in this class ties goodsTotalPrice to goodsPrice times goodsNum.
     */
    private double goodsPrice;
    private double goodsTotalPrice;
    private double logisticsAmount;
    private String customerName;
    private String customerPhone;
    /**
     * refundReason and refundStatus are int codes, while refundRemarks is free text.
     */
    private int refundReason;
    private String refundRemarks;
    private int refundStatus;

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderDetailId() {
        return orderDetailId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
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

    public int getGoodsNum() {
        return goodsNum;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public double getGoodsTotalPrice() {
        return goodsTotalPrice;
    }

    public double getLogisticsAmount() {
        return logisticsAmount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public int getRefundReason() {
        return refundReason;
    }

    public String getRefundRemarks() {
        return refundRemarks;
    }

    public int getRefundStatus() {
        return refundStatus;
    }
}
