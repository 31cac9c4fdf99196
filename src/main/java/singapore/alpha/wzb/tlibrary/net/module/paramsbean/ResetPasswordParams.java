/*
 * Holds a phone number, password, subPassword and verification code, all fixed at construction.
 * RegisterParams reuses this constructor for the same four values.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class ResetPasswordParams {
    private String phone;
    private String password;
    private String subPassword;
    private String verificationCode;

    public ResetPasswordParams(String phone, String password, String subPassword, String verificationCode) {
        this.phone = phone;
        this.password = password;
        this.subPassword = subPassword;
        this.verificationCode = verificationCode;
    }
}
