/*
 * Holds one rule from a rule list: id, name, icon, description and status, plus fees, point
 * amounts, rates and several text fields. Each getter returns its field and each setter stores the
 * argument unchanged, with no range, sign or null checks, so the values are exactly what was put
 * in. No method computes anything with the rates; they are only carried.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

/**
 * description：规则列表
 */
public class PartnerRuleResponse {

    /**
     * id : 0
     * ruleName : string
     * ruleIcon : string
     * ruleDesc : string
     * status : 0
     * agentFee : 0.0
     * consumePoint : string
     * directRecommendPeer : string
     * toGoodsMoney : 0.0
     * toConsumePoint : 0
     * giveConsumePoint : 0
     * directSub : string
     * rand : string
     * directParent : string
     * consumePointRate : 0.0
     * cashRate : 0.0
     * goodsProfitRate : 0.0
     * globalWeightRate : string
     * cycle : string
     * officeRate : string
     * chipRate : string
     */

    private int id;
    /**
     * ruleName, ruleIcon and ruleDesc are text and read null until set.
     */
    private String ruleName;
    private String ruleIcon;
    private String ruleDesc;
    /**
     * status is an int code with no values defined in this class; an unset object reads 0.
     */
    private int status;
    /**
     * agentFee is a double, so a fee such as 99.5 is kept with its fraction.
     */
    private double agentFee;
    /**
     * consumePoint is a String even though the related toConsumePoint and giveConsumePoint are
     * ints, so it cannot be added to them without first being parsed.
     */
    private String consumePoint;
    private String directRecommendPeer;
    private double toGoodsMoney;
    /**
     * Both are whole-number ints, so they cannot hold fractional values.
     */
    private int toConsumePoint;
    private int giveConsumePoint;
    /**
     * directSub, rand and directParent are Strings; this class neither parses them nor relates
     * them to each other.
     */
    private String directSub;
    private String rand;
    private String directParent;
    /**
     * These three rates are doubles, while globalWeightRate, officeRate and chipRate below are
     * Strings, so code reading the text rates must parse them before any arithmetic, for example
     * "0.05" with Double.parseDouble.
     */
    private double consumePointRate;
    private double cashRate;
    private double goodsProfitRate;
    private String globalWeightRate;
    /**
     * cycle is a free-form String, and no format is imposed on it here.
     */
    private String cycle;
    private String officeRate;
    private String chipRate;
    /**
     * The four indirect fields do not appear in the sample keys above. They form two min/max
     * pairs, and nothing checks that min is at most max, so min 0.3 with max 0.1 is stored as is.
     */
    private double indirectConsumePointRateMin;
    private double indirectConsumePointRateMax;
    private double indirectCashRateMin;
    private double indirectCashRateMax;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleIcon() {
        return ruleIcon;
    }

    public void setRuleIcon(String ruleIcon) {
        this.ruleIcon = ruleIcon;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getAgentFee() {
        return agentFee;
    }

    public void setAgentFee(double agentFee) {
        this.agentFee = agentFee;
    }

    public String getConsumePoint() {
        return consumePoint;
    }

    public void setConsumePoint(String consumePoint) {
        this.consumePoint = consumePoint;
    }

    public String getDirectRecommendPeer() {
        return directRecommendPeer;
    }

    public void setDirectRecommendPeer(String directRecommendPeer) {
        this.directRecommendPeer = directRecommendPeer;
    }

    public double getToGoodsMoney() {
        return toGoodsMoney;
    }

    public void setToGoodsMoney(double toGoodsMoney) {
        this.toGoodsMoney = toGoodsMoney;
    }

    public int getToConsumePoint() {
        return toConsumePoint;
    }

    public void setToConsumePoint(int toConsumePoint) {
        this.toConsumePoint = toConsumePoint;
    }

    public int getGiveConsumePoint() {
        return giveConsumePoint;
    }

    public void setGiveConsumePoint(int giveConsumePoint) {
        this.giveConsumePoint = giveConsumePoint;
    }

    public String getDirectSub() {
        return directSub;
    }

    public void setDirectSub(String directSub) {
        this.directSub = directSub;
    }

    public String getRand() {
        return rand;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public String getDirectParent() {
        return directParent;
    }

    public void setDirectParent(String directParent) {
        this.directParent = directParent;
    }

    public double getConsumePointRate() {
        return consumePointRate;
    }

    public void setConsumePointRate(double consumePointRate) {
        this.consumePointRate = consumePointRate;
    }

    public double getCashRate() {
        return cashRate;
    }

    public void setCashRate(double cashRate) {
        this.cashRate = cashRate;
    }

    public double getGoodsProfitRate() {
        return goodsProfitRate;
    }

    public void setGoodsProfitRate(double goodsProfitRate) {
        this.goodsProfitRate = goodsProfitRate;
    }

    public String getGlobalWeightRate() {
        return globalWeightRate;
    }

    public void setGlobalWeightRate(String globalWeightRate) {
        this.globalWeightRate = globalWeightRate;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getOfficeRate() {
        return officeRate;
    }

    public void setOfficeRate(String officeRate) {
        this.officeRate = officeRate;
    }

    public String getChipRate() {
        return chipRate;
    }

    public void setChipRate(String chipRate) {
        this.chipRate = chipRate;
    }

    /**
     * Returns the stored lower bound, or 0.0 if it was never set, which is also the default for
     * the other three indirect values.
     */
    public double getIndirectConsumePointRateMin() {
        return indirectConsumePointRateMin;
    }

    public void setIndirectConsumePointRateMin(double indirectConsumePointRateMin) {
        this.indirectConsumePointRateMin = indirectConsumePointRateMin;
    }

    public double getIndirectConsumePointRateMax() {
        return indirectConsumePointRateMax;
    }

    public void setIndirectConsumePointRateMax(double indirectConsumePointRateMax) {
        this.indirectConsumePointRateMax = indirectConsumePointRateMax;
    }

    public double getIndirectCashRateMin() {
        return indirectCashRateMin;
    }

    public void setIndirectCashRateMin(double indirectCashRateMin) {
        this.indirectCashRateMin = indirectCashRateMin;
    }

    /**
     * Returns the upper bound for the indirect cash rate as stored; it is not clamped against
     * indirectCashRateMin.
     */
    public double getIndirectCashRateMax() {
        return indirectCashRateMax;
    }

    public void setIndirectCashRateMax(double indirectCashRateMax) {
        this.indirectCashRateMax = indirectCashRateMax;
    }
}
