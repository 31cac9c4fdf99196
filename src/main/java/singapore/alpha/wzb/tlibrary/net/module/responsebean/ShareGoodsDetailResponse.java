/*
 * Holds the details of one shared goods item: its ID, name, number, price, images, activity text,
 * a set of reward flags and amounts, and an invitation code. Each field has a plain getter and
 * setter with no checks. The one derived value is getSharePrice, which chooses between the share
 * price and the normal price using whetherShare. The class implements Serializable, and every
 * field is a primitive or a String, so an instance can go through Java object serialization as a
 * whole.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

import java.io.Serializable;

/**
 * Fields keep Java defaults (0, 0.0 or null) until a setter runs. No constructor fills them, so a
 * fresh instance reports zero prices and null text.
 */
public class ShareGoodsDetailResponse implements Serializable {
    private int goodsId;//商品ID
    private String goodsName;//商品名称
    private String goodsNo;//商品货号
    private double goodsPrice;//商品价格
    private String mainImage;//商品图片
    /**
     * Only the exact value 1 makes getSharePrice return goodsSharePrice. The default 0, or any
     * other number, falls back to goodsPrice.
     */
    private int whetherShare;//是否分享
    /**
     * This value is read through getSharePrice only when whetherShare is 1. Otherwise it is stored
     * but ignored by that method.
     */
    private double goodsSharePrice;//商品分享价
    private String activityImage;//活动图片
    private String activityRemark;//活动规则说明
    /**
     * The fields from here through beInviterGetGoldPoints come in pairs of a 0/1 flag and an
     * amount. This class stores each value as given and never links the flag to its amount.
     */
    private int oneIfGetBonusPoints;//，1是可获的奖励积分看，0是不显示
    private int oneGetBonusPoints;//好友分享，您注册后获得奖励积分
    private int oneIfGetCashPoints;//1是可获的金币看，0是不显示
    private int oneGetCashPoints;//好友分享，您注册后获的金币
    private int oneIfGetBalance;//1是可获的余额看，0是不显示
    private int oneGetBalance;//通过分享，他注册后获得
    private int beInviterIfGetGoldPoints;//1是可获的金币看，0是不显示
    private int beInviterGetGoldPoints;//通过分享，您注册后获得
    /**
     * Has no companion flag field, and no method here reads it except its own getter.
     */
    private int canGetPoint;
    private int whetherBlancePay;//1是用过余额支付津贴，0是没
    /**
     * Stays null until setInvitationCode is called. Callers reading it should expect null on a
     * fresh instance.
     */
    private String invitationCode;//我的推荐码

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getWhetherShare() {
        return whetherShare;
    }

    public void setWhetherShare(int whetherShare) {
        this.whetherShare = whetherShare;
    }

    public double getGoodsSharePrice() {
        return goodsSharePrice;
    }

    public void setGoodsSharePrice(double goodsSharePrice) {
        this.goodsSharePrice = goodsSharePrice;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public String getActivityRemark() {
        return activityRemark;
    }

    public void setActivityRemark(String activityRemark) {
        this.activityRemark = activityRemark;
    }

    public int getOneIfGetBonusPoints() {
        return oneIfGetBonusPoints;
    }

    public void setOneIfGetBonusPoints(int oneIfGetBonusPoints) {
        this.oneIfGetBonusPoints = oneIfGetBonusPoints;
    }

    public int getOneGetBonusPoints() {
        return oneGetBonusPoints;
    }

    public void setOneGetBonusPoints(int oneGetBonusPoints) {
        this.oneGetBonusPoints = oneGetBonusPoints;
    }

    public int getOneIfGetCashPoints() {
        return oneIfGetCashPoints;
    }

    public void setOneIfGetCashPoints(int oneIfGetCashPoints) {
        this.oneIfGetCashPoints = oneIfGetCashPoints;
    }

    public int getOneGetCashPoints() {
        return oneGetCashPoints;
    }

    public void setOneGetCashPoints(int oneGetCashPoints) {
        this.oneGetCashPoints = oneGetCashPoints;
    }

    public int getOneIfGetBalance() {
        return oneIfGetBalance;
    }

    public void setOneIfGetBalance(int oneIfGetBalance) {
        this.oneIfGetBalance = oneIfGetBalance;
    }

    public int getOneGetBalance() {
        return oneGetBalance;
    }

    public void setOneGetBalance(int oneGetBalance) {
        this.oneGetBalance = oneGetBalance;
    }

    public int getBeInviterIfGetGoldPoints() {
        return beInviterIfGetGoldPoints;
    }

    public void setBeInviterIfGetGoldPoints(int beInviterIfGetGoldPoints) {
        this.beInviterIfGetGoldPoints = beInviterIfGetGoldPoints;
    }

    public int getBeInviterGetGoldPoints() {
        return beInviterGetGoldPoints;
    }

    public void setBeInviterGetGoldPoints(int beInviterGetGoldPoints) {
        this.beInviterGetGoldPoints = beInviterGetGoldPoints;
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

    /**
     * Works out the price to show from two stored fields rather than returning a field of its own.
     * For example, with whetherShare = 1, goodsSharePrice = 79.9 and goodsPrice = 99.0 it returns
     * 79.9. With whetherShare = 0 (or 2) it returns 99.0.
     */
    public double getSharePrice() {
        // Compares against 1 exactly, so no value other than 1 selects the share price.
        if (whetherShare == 1) {
            return goodsSharePrice;
        } else {
            return goodsPrice;
        }
    }
}
