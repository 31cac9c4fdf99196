/*
 * Request parameters carrying two codes, an invitation code and a recommend code, which the
 * constructor sets together.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class BindInviteParams {
    private String invitationCode;
    private String recommendCode;

    /**
     * Both parameters are Strings, so passing them in swapped order still compiles; the first one
     * is stored as invitationCode.
     */
    public BindInviteParams(String invitationCode, String recommendCode) {
        this.invitationCode = invitationCode;
        this.recommendCode = recommendCode;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }
}
