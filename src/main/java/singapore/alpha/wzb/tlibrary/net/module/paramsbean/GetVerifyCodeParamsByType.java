/*
 * Holds a phone number and an int type code, both fixed at construction and with no getters.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class GetVerifyCodeParamsByType {
    private String phone;
    private int type;

    public GetVerifyCodeParamsByType(String phone, int type) {
        this.phone = phone;
        this.type = type;
    }
}
