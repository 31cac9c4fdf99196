/*
 * Holds one row of a points list: a time as a long, an order total as a double, a points amount as
 * a long and a source code as an int, each with a plain getter and setter.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

/**
 * description：积分详情列表
 */
public class PointListResponse {


    /**
     * invitationTime : 0
     * orderTotalAmount : 0.0
     * propertyAmount : 0
     * addSource : 0
     */

    private long invitationTime;
    private double orderTotalAmount;
    /**
     * propertyAmount is a whole-number long here, so a value such as 12.5 cannot be held and has
     * to be converted before it is set.
     */
    private long propertyAmount;
    private int addSource;

    public long getInvitationTime() {
        return invitationTime;
    }

    public void setInvitationTime(long invitationTime) {
        this.invitationTime = invitationTime;
    }

    public double getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(double orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public long getPropertyAmount() {
        return propertyAmount;
    }

    public void setPropertyAmount(long propertyAmount) {
        this.propertyAmount = propertyAmount;
    }

    public int getAddSource() {
        return addSource;
    }

    public void setAddSource(int addSource) {
        this.addSource = addSource;
    }
}
