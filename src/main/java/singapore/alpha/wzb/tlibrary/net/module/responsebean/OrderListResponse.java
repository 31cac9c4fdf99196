/*
 * Holds a Serializable order summary: id, number, status, tracking number, shipper name and the
 * goods lines.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.io.Serializable;
import java.util.List;

public class OrderListResponse implements Serializable {
    private int orderId;
    private String orderNo;
    private int orderStatus;
    private String logisticsNo;
    private String sendLogisticsName;
    private List<OrderDetailGoodsBean> orderDetailGoodsDtoList;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public String getSendLogisticsName() {
        return sendLogisticsName;
    }

    public List<OrderDetailGoodsBean> getOrderDetailGoodsDtoList() {
        return orderDetailGoodsDtoList;
    }

    /**
     * orderStatus is the only field with a setter, so the status of an existing object can change
     * while every other field stays as received.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
