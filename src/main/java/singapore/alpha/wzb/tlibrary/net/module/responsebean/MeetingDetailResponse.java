/*
 * Holds a read-only meeting record: name, ticket image, price and count, the ticket sale window
 * and event window as long times, address, coordinates, description, service phone, and a points
 * type and amount. MeetingOrderDetailResponse extends it with order fields.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class MeetingDetailResponse {
    private int id;
    private int orderId;
    private String meetingName;
    private String ticketMainImage;
    private double ticketPrice;
    private int ticketNum;
    private long saleTicketBeginTime;
    private long saleTicketEndTime;
    private long beginTime;
    private long endTime;
    private String address;
    private String addressTotal;
    /**
     * Longitude and latitude are strings, so a caller must parse them before any numeric use, and
     * that parse can fail on bad input.
     */
    private String longitude;
    private String latitude;
    private String description;
    private String servicePhone;
    private int getPointType;
    private int getPointNum;

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getTicketMainImage() {
        return ticketMainImage;
    }

    public double getTicketPrice() {
        return ticketPrice;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public long getSaleTicketBeginTime() {
        return saleTicketBeginTime;
    }

    public long getSaleTicketEndTime() {
        return saleTicketEndTime;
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

    /**
     * The getter names repeat the prefix because the fields themselves already begin with get.
     */
    public int getGetPointType() {
        return getPointType;
    }

    public int getGetPointNum() {
        return getPointNum;
    }
}
