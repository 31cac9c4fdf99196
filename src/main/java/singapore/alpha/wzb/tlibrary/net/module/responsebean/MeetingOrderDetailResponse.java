package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.util.List;

public class MeetingOrderDetailResponse {
    private String orderNo;
    private long orderTime;
    private double totalAmount;
    private String meetingName;
    private String ticketMainImage;
    private long beginTime;
    private long endTime;
    private String address;
    private String addressTotal;
    private String longitude;
    private String latitude;
    private String description;
    private String servicePhone;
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

    public String getMeetingName() {
        return meetingName;
    }

    public String getTicketMainImage() {
        return ticketMainImage;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressTotal() {
        return addressTotal;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDescription() {
        return description;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public List<String> getTicketNoList() {
        return ticketNoList;
    }
}
