/*
 * Holds the data for sharing one product: its name and main image, a point count, a pay-related
 * int flag and an invitation code. It also holds an invitee profit given as an int type and a
 * double amount. The accessors store and return values unchanged.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class ImmediatelyShareResponse {
    private String goodsName;
    private String mainImage;
    private int canGetPoint;
    /**
     * An int flag, not a boolean; its accepted values are not limited here.
     */
    private int whetherBlancePay;
    private String invitationCode;
    private int beInviteProfitType;
    /**
     * The amount is a double, so fractional values such as 1.5 are kept as sent. The paired int
     * type is stored separately, and nothing ties the two together.
     */
    private double beinviteProfitNum;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public int getCanGetPoint() {
        return canGetPoint;
    }

    public void setCanGetPoint(int canGetPoint) {
        this.canGetPoint = canGetPoint;
    }

    public int getWhetherBlancePay() {
        return whetherBlancePay;
    }

    public void setWhetherBlancePay(int whetherBlancePay) {
        this.whetherBlancePay = whetherBlancePay;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public int getBeInviteProfitType() {
        return beInviteProfitType;
    }

    public void setBeInviteProfitType(int beInviteProfitType) {
        this.beInviteProfitType = beInviteProfitType;
    }

    public double getBeinviteProfitNum() {
        return beinviteProfitNum;
    }

    public void setBeinviteProfitNum(double beinviteProfitNum) {
        this.beinviteProfitNum = beinviteProfitNum;
    }
}
