/*
 * Extends the meeting record read-only, and its four added fields are set only from outside the
 * class.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.util.List;

/**
 * 会议门票订单：会议详情，加上订单号、下单时间、金额和门票号
 */
public class MeetingOrderDetailResponse extends MeetingDetailResponse {
    private String orderNo;
    private long orderTime;
    private double totalAmount;
    /**
     * Holds one string per ticket, and it stays null if nothing fills it.
     */
    private List<String> ticketNoList;

    public String getOrderNo() {
        return orderNo;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public List<String> getTicketNoList() {
        return ticketNoList;
    }
}
