/*
 * Holds a rule name and the points it consumes, read through getters only.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class NextDisRulelPointResponse {
    private String ruleName;
    private int consumePoint;

    public String getRuleName() {
        return ruleName;
    }

    public int getConsumePoint() {
        return consumePoint;
    }
}
