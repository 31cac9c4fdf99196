/*
 * Holds one entry of a member's points history: ids for the entry, account and customer, an add
 * time, source and property type codes, and an amount. Each accessor stores or returns its value
 * unchanged.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class MemberPointsDetailResponse {

    /**
     * id : 0
     * memberAccountId : 0
     * customerId : 0
     * addTime : 0
     * addSource : 0
     * propertyType : 0
     * propertyAmount : 0.0
     */

    private int id;
    private int memberAccountId;
    private int customerId;
    /**
     * addTime is a long while the ids are int, so it can hold values past 2,147,483,647, the int
     * limit.
     */
    private long addTime;
    private int addSource;
    private int propertyType;
    /**
     * propertyAmount is a double here, so a fractional amount such as 12.5 is kept with its
     * fraction.
     */
    private double propertyAmount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberAccountId() {
        return memberAccountId;
    }

    public void setMemberAccountId(int memberAccountId) {
        this.memberAccountId = memberAccountId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getAddSource() {
        return addSource;
    }

    public void setAddSource(int addSource) {
        this.addSource = addSource;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public double getPropertyAmount() {
        return propertyAmount;
    }

    public void setPropertyAmount(double propertyAmount) {
        this.propertyAmount = propertyAmount;
    }
}
