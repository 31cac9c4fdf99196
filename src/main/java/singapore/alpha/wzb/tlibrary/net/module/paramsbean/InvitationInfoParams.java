/*
 * Request parameters holding a single recommend code, set by the constructor and replaceable
 * through its setter.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class InvitationInfoParams {

    private String recommendCode;

    public InvitationInfoParams(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }
}
