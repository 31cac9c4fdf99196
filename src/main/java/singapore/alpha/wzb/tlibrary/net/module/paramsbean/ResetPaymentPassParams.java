/*
 * Request parameters for setting a new payment password: an id, the password, and a second entry
 * of the password for confirmation.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class ResetPaymentPassParams {

    /**
     *  id
     */
    private int id;
    /**
     * 支付密码
     */
    private String paymentPassword;
    /**
     * 二次确认支付密码
     */
    private String subPaymentPassword;
    /**
     * Stores both password entries without comparing them, so a mismatch such as "1234" and "1243"
     * reaches the request unchanged.
     */
    public ResetPaymentPassParams(int id, String paymentPassword, String subPaymentPassword) {

        this.id = id;
        this.paymentPassword = paymentPassword;
        this.subPaymentPassword = subPaymentPassword;
    }
    public String getSubPaymentPassword() {
        return subPaymentPassword;
    }

    public void setSubPaymentPassword(String subPaymentPassword) {
        this.subPaymentPassword = subPaymentPassword;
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
