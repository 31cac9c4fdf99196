/*
 * Holds a phone number and a token, both fixed at construction.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class LogoutParams {
    private String phone;
    private String token;

    public LogoutParams(String phone, String token) {
        this.phone = phone;
        this.token = token;
    }
}
