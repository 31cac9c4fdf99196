/*
 * Holds a phone number and a password, set in the constructor and never read back here.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class LoginParams {
    private String phone;
    private String password;

    public LoginParams(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
