/*
 * Holds a logged-in session: user id, token, user name, phone and login time. Unlike most records
 * here, every field has both a getter and a setter, so one object can be filled or updated field
 * by field.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class LoginResponse {
    private int userId;
    private String token;
    private String userName;
    private String phone;
    private long loginTime;

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
