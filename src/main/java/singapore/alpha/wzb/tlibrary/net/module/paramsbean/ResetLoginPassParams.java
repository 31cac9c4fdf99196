/*
 * Holds an id, the old password, the new password and its subPassword, all fixed at construction.
 * Nothing here compares the passwords.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class ResetLoginPassParams {
    private int id;
    private String oldPassword;
    private String password;
    private String subPassword;

    public ResetLoginPassParams(int id, String oldPassword, String password, String subPassword) {
        this.id = id;
        this.oldPassword = oldPassword;
        this.password = password;
        this.subPassword = subPassword;
    }
}
