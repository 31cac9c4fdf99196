/*
 * Extends CheckVerifyCodeParams with an int id, and passes the phone and, when given, the
 * verification code to the parent.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class UpdatePhoneParams extends CheckVerifyCodeParams {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UpdatePhoneParams(String phone, String verificationCode, int id) {
        super(phone, verificationCode);
        this.id = id;
    }

    public UpdatePhoneParams(String phone,int id) {
        super(phone);
        this.id = id;
    }

    /**
     * Without an id argument, as here and in the phone-only constructor, id keeps its default 0
     * until setId runs.
     */
    public UpdatePhoneParams(String phone, String verificationCode) {
        super(phone, verificationCode);
    }

    public UpdatePhoneParams(String phone) {
        super(phone);
    }
}
