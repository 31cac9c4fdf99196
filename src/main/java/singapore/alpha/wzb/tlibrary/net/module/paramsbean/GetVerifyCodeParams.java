/*
 * Holds a single phone number, set once in the constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class GetVerifyCodeParams {
    private String phone;

    public GetVerifyCodeParams(String phone) {
        this.phone = phone;
    }
}
