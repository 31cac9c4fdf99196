/*
 * Holds three text values for one entry of an invitation list, each behind a plain getter and
 * setter that store and return the value unchanged; all three are null until set.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

/**
 * description：邀请有礼 我的邀请 列表
 */
public class InvitationInfoResponse {

    /**
     * beInvitationCode : string
     * bePhone : string
     * beCardName : string
     */

    private String beInvitationCode;
    private String bePhone;
    private String beCardName;

    public String getBeInvitationCode() {
        return beInvitationCode;
    }

    public void setBeInvitationCode(String beInvitationCode) {
        this.beInvitationCode = beInvitationCode;
    }

    public String getBePhone() {
        return bePhone;
    }

    public void setBePhone(String bePhone) {
        this.bePhone = bePhone;
    }

    public String getBeCardName() {
        return beCardName;
    }

    public void setBeCardName(String beCardName) {
        this.beCardName = beCardName;
    }
}
