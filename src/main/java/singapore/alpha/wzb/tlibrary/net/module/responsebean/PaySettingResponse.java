/*
 * Holds six int status values, one per payment channel named by its field, each exposed through a
 * plain getter and setter with no checks. The statuses are independent of one another, and nothing
 * here combines them or requires any particular mix. An unset status reads as 0, so a caller
 * cannot tell a missing value from one sent as 0.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class PaySettingResponse {

    private int balancePayStatus;
    private int cashPointsPayStatus;
    private int wxPayStatus;
    private int aliPayStatus;
    private int chinapayPayStatus;
    private int offlinePayStatus;

    public int getBalancePayStatus() {
        return balancePayStatus;
    }

    public void setBalancePayStatus(int balancePayStatus) {
        this.balancePayStatus = balancePayStatus;
    }

    public int getCashPointsPayStatus() {
        return cashPointsPayStatus;
    }

    public void setCashPointsPayStatus(int cashPointsPayStatus) {
        this.cashPointsPayStatus = cashPointsPayStatus;
    }

    public int getWxPayStatus() {
        return wxPayStatus;
    }

    public void setWxPayStatus(int wxPayStatus) {
        this.wxPayStatus = wxPayStatus;
    }

    public int getAliPayStatus() {
        return aliPayStatus;
    }

    public void setAliPayStatus(int aliPayStatus) {
        this.aliPayStatus = aliPayStatus;
    }

    public int getChinapayPayStatus() {
        return chinapayPayStatus;
    }

    public void setChinapayPayStatus(int chinapayPayStatus) {
        this.chinapayPayStatus = chinapayPayStatus;
    }

    public int getOfflinePayStatus() {
        return offlinePayStatus;
    }

    public void setOfflinePayStatus(int offlinePayStatus) {
        this.offlinePayStatus = offlinePayStatus;
    }
}
