/*
 * Holds a phone number and, when given, a verification code, both set only in a constructor and
 * never read back here.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class CheckVerifyCodeParams {
    private String phone;
    private String verificationCode;

    public CheckVerifyCodeParams(String phone, String verificationCode) {
        this.phone = phone;
        this.verificationCode = verificationCode;
    }

    /**
     * Leaves verificationCode null, for a caller that has only the phone number.
     */
    public CheckVerifyCodeParams(String phone) {
        this.phone = phone;
    }
}
