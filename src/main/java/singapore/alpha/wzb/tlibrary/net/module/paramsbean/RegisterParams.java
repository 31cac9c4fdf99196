/*
 * Extends the phone, password, subPassword and verification code fields with an invitation code
 * and a recommend code. The four shared values go unchanged and in the same order to the
 * ResetPasswordParams constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class RegisterParams extends ResetPasswordParams {
    private String invitationCode;
    private String recommendCode;

    public RegisterParams(String phone, String password, String subPassword, String verificationCode, String invitationCode, String recommendCode) {
        super(phone, password, subPassword, verificationCode);
        this.invitationCode = invitationCode;
        this.recommendCode = recommendCode;
    }
}
