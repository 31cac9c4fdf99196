/*
 * Request parameters that pair a user id with a payment password to be checked. The password is
 * held as a String and returned unchanged by its getter.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class CheckPaymentPasswordParams {
    private int id;//用户id
    private String paymentPassword;//支付密码

    public CheckPaymentPasswordParams(int id, String paymentPassword) {
        this.id = id;
        this.paymentPassword = paymentPassword;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPaymentPassword() {
        return paymentPassword;
    }

    public void setPaymentPassword(String paymentPassword) {
        this.paymentPassword = paymentPassword;
    }
}
