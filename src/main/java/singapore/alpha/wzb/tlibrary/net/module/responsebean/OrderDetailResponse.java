/*
 * Extends an order list entry with customer and storage details, three amounts, logistics and
 * payment codes, and the order and pay times. As a subclass of OrderListResponse, it is also
 * Serializable and keeps setOrderStatus.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class OrderDetailResponse extends OrderListResponse {
    private String customerName;
    private String customerPhone;
    private String customerAddress;
    private String storageName;
    /**
     * orderAmount, logisticsAmount and orderTotalAmount are three stored values, and nothing here
     * adds the first two to check the third.
     */
    private double orderAmount;
    private double logisticsAmount;
    private double orderTotalAmount;
    private int logisticsType;
    private int payType;
    private int payStatus;
    private long orderTime;
    private long payTime;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getStorageName() {
        return storageName;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public double getLogisticsAmount() {
        return logisticsAmount;
    }

    public double getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public int getLogisticsType() {
        return logisticsType;
    }

    public int getPayType() {
        return payType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public long getPayTime() {
        return payTime;
    }
}
