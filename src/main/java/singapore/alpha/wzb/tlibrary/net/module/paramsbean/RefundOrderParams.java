/*
 * Request parameters for a refund on one order line. They carry the ids of the order and of the
 * line, a reason code, free-text remarks and an image string, all set together by the constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class RefundOrderParams {
    private int orderDetailId;
    private int orderId;
//退款原因
    private int refundReason;
    //备注
    private String refundRemarks;
    //图片
    private String image;

    /**
     * orderDetailId comes before orderId, and both are ints like refundReason, so swapping any two
     * of the three still compiles. No argument is checked, so null remarks or a null image are
     * stored as null.
     */
    public RefundOrderParams(int orderDetailId, int orderId, int refundReason, String refundRemarks, String image) {
        this.orderDetailId = orderDetailId;
        this.orderId = orderId;
        this.refundReason = refundReason;
        this.refundRemarks = refundRemarks;
        this.image = image;
    }

    public int getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(int orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(int refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundRemarks() {
        return refundRemarks;
    }

    public void setRefundRemarks(String refundRemarks) {
        this.refundRemarks = refundRemarks;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
