/*
 * Holds one recommend-partner rule record as a mutable bag of properties. Every field is private
 * and reached only through its own getter and setter pair, and no method computes, validates or
 * converts anything. A new instance starts with zeros in the numeric fields and null in the
 * strings until setters run. Callers get the values back unchanged, so any limits on rates, fees
 * or status codes must be applied by the code that fills or reads the object.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class RecommendPartnerResponse {
    /**
     * Numeric fields default to 0 and object fields to null, so the getters cannot tell an unset
     * field from a real zero.
     */
    private int id;
    private String ruleName;
    private String ruleIcon;
    private String ruleDesc;
    /**
     * A plain int with no named constants or checks here, so whatever code arrives is stored and
     * returned as is.
     */
    private int status;
    /**
     * Amounts like this one are held as double, so a value such as 0.1 is stored as a binary
     * approximation; round or format it before display or equality comparison.
     */
    private double agentFee;
    /**
     * Held as a String, while toConsumePoint and giveConsumePoint are int, so callers must parse
     * it before doing arithmetic with those fields.
     */
    private String consumePoint;
    private String directRecommendPeer;
    private double toGoodsMoney;
    private int toConsumePoint;
    private int giveConsumePoint;
    private String directSub;
    /**
     * The rate fields accept any double, including negatives and values above 1, because the
     * setters assign without checks.
     */
    private double consumePointRate;
    private double cashRate;
    private double goodsProfitRate;
    private double globalWeightRate;
    private String cycle;
    private double officeRate;
    private double chipRate;
    private int rand;
    /**
     * directParent, like directSub and directRecommendPeer, is a String, so compare it with equals
     * rather than ==.
     */
    private String directParent;
    /**
     * Each Min/Max pair is stored independently and nothing here keeps the minimum at or below the
     * maximum, so a consumer that picks a value inside the range should check the order itself.
     */
    private double indirectConsumePointRateMin;
    private double indirectConsumePointRateMax;
    private double indirectCashRateMin;
    private double indirectCashRateMax;

    /**
     * Returned exactly as stored, with no URL parsing or encoding here, and it may be null.
     */
    private String extensionLink;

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

    public double getGlobalWeightRate() {
        return globalWeightRate;
    }

    public void setGlobalWeightRate(double globalWeightRate) {
        this.globalWeightRate = globalWeightRate;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public double getOfficeRate() {
        return officeRate;
    }

    public void setOfficeRate(double officeRate) {
        this.officeRate = officeRate;
    }

    public double getChipRate() {
        return chipRate;
    }

    public void setChipRate(double chipRate) {
        this.chipRate = chipRate;
    }

    public int getRand() {
        return rand;
    }

    public void setRand(int rand) {
        this.rand = rand;
    }

    public String getDirectParent() {
        return directParent;
    }

    public void setDirectParent(String directParent) {
        this.directParent = directParent;
    }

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

    public double getIndirectCashRateMax() {
        return indirectCashRateMax;
    }

    public void setIndirectCashRateMax(double indirectCashRateMax) {
        this.indirectCashRateMax = indirectCashRateMax;
    }

    public String getExtensionLink() {
        return extensionLink;
    }

    public void setExtensionLink(String extensionLink) {
        this.extensionLink = extensionLink;
    }

}
