/*
 * Holds one phone number, set in the constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class PhoneParams {
    private String phone;

    public PhoneParams(String phone) {
        this.phone = phone;
    }
}
