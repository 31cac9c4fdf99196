/*
 * Request parameters for an upgrade form. They hold province, city and zone each as a code plus a
 * name, the card holder name, card type, id card number and an invitation code. The constructor
 * sets all ten values, and each can be replaced through its setter.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class SaveUpgradeParams {

    private String userProvinceCode;
    private String userProvince;
    private String userCityCode;
    private String userCity;
    private String userZoneCode;
    private String userZone;
    private String cardName;
    /**
     * Declared after cardName but taken as the constructor's last argument.
     */
    private int cardType;
    private String idCard;
    private String beInvitationCode;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * The nine String arguments come first, so any two of them can be swapped without a compile
     * error. Their order is code then name for province, city and zone, then cardName, idCard and
     * beInvitationCode, and finally the int cardType.
     */
    public SaveUpgradeParams(String userProvinceCode, String userProvince, String userCityCode, String userCity, String userZoneCode, String userZone, String cardName,  String idCard, String beInvitationCode,int  cardType) {
        this.userProvinceCode = userProvinceCode;
        this.userProvince = userProvince;
        this.userCityCode = userCityCode;
        this.userCity = userCity;
        this.userZoneCode = userZoneCode;
        this.userZone = userZone;
        this.cardName = cardName;
        this.cardType = cardType;
        this.idCard = idCard;
        this.beInvitationCode = beInvitationCode;
    }

    public String getUserProvinceCode() {
        return userProvinceCode;
    }

    public void setUserProvinceCode(String userProvinceCode) {
        this.userProvinceCode = userProvinceCode;
    }

    public String getUserProvince() {
        return userProvince;
    }

    public void setUserProvince(String userProvince) {
        this.userProvince = userProvince;
    }

    public String getUserCityCode() {
        return userCityCode;
    }

    public void setUserCityCode(String userCityCode) {
        this.userCityCode = userCityCode;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserZoneCode() {
        return userZoneCode;
    }

    public void setUserZoneCode(String userZoneCode) {
        this.userZoneCode = userZoneCode;
    }

    public String getUserZone() {
        return userZone;
    }

    public void setUserZone(String userZone) {
        this.userZone = userZone;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }


    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getBeInvitationCode() {
        return beInvitationCode;
    }

    public void setBeInvitationCode(String beInvitationCode) {
        this.beInvitationCode = beInvitationCode;
    }

}
