/*
 * Holds one product's display and pricing data: name, number, images and remark as strings, plus
 * three pricing groups for gold beans, league points and bonus points. Each group pairs an int
 * flag with an int count or points value and a double price. A plain goods price, a thrift price
 * and an obtainable point count sit beside them. The accessors only pass values through, with no
 * validation or cross-field logic, so keeping a flag consistent with its price is up to the code
 * that fills the bean.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class WelfareBuyBean {

    private String goodsName;
    private String goodsNo;
    private String mainImage;
    private String activityImage;
    private String activityRemark;
    private int goodsId;
    /**
     * The flag is stored as an int, not a boolean, and nothing here limits it to particular
     * values. Code that tests it must compare against the values the data source sends.
     */
    private int whetherGoldBeanPrice;
    /**
     * Prices are doubles, so sums such as 0.1 + 0.2 give 0.30000000000000004. Round or format them
     * before display or equality checks.
     */
    private double goodsGoldBeanPrice;
    private int goodsGoldBeanNum;
    private int canGetPoint;
    private double goodsPrice;
    /**
     * The thrift price is stored on its own rather than computed from goodsPrice here. It can
     * therefore disagree with the other prices if the incoming values do.
     */
    private double thriftPrice;
    /**
     * The league and bonus groups mirror the gold bean group: an int flag, an int points value and
     * a double price. Each reads 0 or 0.0 when never set.
     */
    private int whetherLeaguePrice;
    private int goodsLeaguePoints;
    private double goodsLeaguePrice;
    private int whetherBonusPrice;
    private int goodsBonusPoints;
    private double goodsBonusPrice;

    public int getWhetherBonusPrice() {
        return whetherBonusPrice;
    }

    public void setWhetherBonusPrice(int whetherBonusPrice) {
        this.whetherBonusPrice = whetherBonusPrice;
    }

    public int getGoodsBonusPoints() {
        return goodsBonusPoints;
    }

    public void setGoodsBonusPoints(int goodsBonusPoints) {
        this.goodsBonusPoints = goodsBonusPoints;
    }

    public int getWhetherLeaguePrice() {
        return whetherLeaguePrice;
    }

    public void setWhetherLeaguePrice(int whetherLeaguePrice) {
        this.whetherLeaguePrice = whetherLeaguePrice;
    }

    public int getGoodsLeaguePoints() {
        return goodsLeaguePoints;
    }

    public void setGoodsLeaguePoints(int goodsLeaguePoints) {
        this.goodsLeaguePoints = goodsLeaguePoints;
    }

    public double getGoodsBonusPrice() {
        return goodsBonusPrice;
    }

    public void setGoodsBonusPrice(double goodsBonusPrice) {
        this.goodsBonusPrice = goodsBonusPrice;
    }

    public double getGoodsLeaguePrice() {
        return goodsLeaguePrice;
    }

    public void setGoodsLeaguePrice(double goodsLeaguePrice) {
        this.goodsLeaguePrice = goodsLeaguePrice;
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

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getWhetherGoldBeanPrice() {
        return whetherGoldBeanPrice;
    }

    public void setWhetherGoldBeanPrice(int whetherGoldBeanPrice) {
        this.whetherGoldBeanPrice = whetherGoldBeanPrice;
    }

    public double getGoodsGoldBeanPrice() {
        return goodsGoldBeanPrice;
    }

    public void setGoodsGoldBeanPrice(double goodsGoldBeanPrice) {
        this.goodsGoldBeanPrice = goodsGoldBeanPrice;
    }

    public int getGoodsGoldBeanNum() {
        return goodsGoldBeanNum;
    }

    public void setGoodsGoldBeanNum(int goodsGoldBeanNum) {
        this.goodsGoldBeanNum = goodsGoldBeanNum;
    }

    public int getCanGetPoint() {
        return canGetPoint;
    }

    public void setCanGetPoint(int canGetPoint) {
        this.canGetPoint = canGetPoint;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public double getThriftPrice() {
        return thriftPrice;
    }

    public void setThriftPrice(double thriftPrice) {
        this.thriftPrice = thriftPrice;
    }
}
