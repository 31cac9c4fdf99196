package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class MeetingAddOrderResponse {
    private int orderId;
    private String orderNo;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
