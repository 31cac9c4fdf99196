/*
 * Read model for a person's profile answer. The nested UserBean carries the user's name, phone,
 * sex, region and card data, and the outer object adds invitation code, card name, bind status, a
 * rule id and a customer phone. Only some fields have setters, so callers can change the
 * invitation code, card name and bind status here, and the region and card fields on UserBean. The
 * user, rule id and customer phone are read-only from this code. Every int field holds 0 until
 * something assigns it.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class ViewPersonInfoResponse {
    /**
     * Null until filled from outside; no setter or constructor in this class assigns it.
     */
    private UserBean user;
    private String beInvitationCode;
    private String beCardName;
    /**
     * Read by getBindStatus and changed only through setBindStatus; the code gives its values no
     * meaning.
     */
    private int bindStatus;
    private int disRuleId;
    private String customerPhone;

    public UserBean getUser() {
        return user;
    }

    public String getBeInvitationCode() {
        return beInvitationCode;
    }

    public String getBeCardName() {
        return beCardName;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public int getDisRuleId() {
        return disRuleId;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setBeInvitationCode(String beInvitationCode) {
        this.beInvitationCode = beInvitationCode;
    }

    public void setBeCardName(String beCardName) {
        this.beCardName = beCardName;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    /**
     * Per-user details, kept separate from the binding data on the outer object. Name, phone and
     * sex have getters only, while the region and card fields can be edited in place.
     */
    public static class UserBean {
        private String userName;
        private String phone;
        private int sex;
        /**
         * Each region level is stored as a name and a matching code, at province, city and zone
         * level.
         */
        private String userProvince;
        private String userProvinceCode;
        private String userCity;
        private String userCityCode;
        private String userZone;
        private String userZoneCode;
        private String cardName;
        private String idCard;
        private int cardType;
        private int cardStatus;

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public int getSex() {
            return sex;
        }

        public String getUserProvince() {
            return userProvince;
        }

        public String getUserProvinceCode() {
            return userProvinceCode;
        }

        public String getUserCity() {
            return userCity;
        }

        public String getUserCityCode() {
            return userCityCode;
        }

        public String getUserZone() {
            return userZone;
        }

        public String getUserZoneCode() {
            return userZoneCode;
        }

        public String getCardName() {
            return cardName;
        }

        public String getIdCard() {
            return idCard;
        }

        public int getCardType() {
            return cardType;
        }

        public int getCardStatus() {
            return cardStatus;
        }

        /**
         * Name and code are set by separate calls, so a caller that changes a region must set
         * both, or the pair will disagree.
         */
        public void setUserProvince(String userProvince) {
            this.userProvince = userProvince;
        }

        public void setUserProvinceCode(String userProvinceCode) {
            this.userProvinceCode = userProvinceCode;
        }

        public void setUserCity(String userCity) {
            this.userCity = userCity;
        }

        public void setUserCityCode(String userCityCode) {
            this.userCityCode = userCityCode;
        }

        public void setUserZone(String userZone) {
            this.userZone = userZone;
        }

        public void setUserZoneCode(String userZoneCode) {
            this.userZoneCode = userZoneCode;
        }

        /**
         * The card fields are independent setters, and nothing here checks that the card name,
         * number, type and status belong together.
         */
        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public void setCardStatus(int cardStatus) {
            this.cardStatus = cardStatus;
        }
    }
}
