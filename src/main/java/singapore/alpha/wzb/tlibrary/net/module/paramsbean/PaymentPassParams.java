/*
 * Request parameters pairing an id with a payment password; both are given to the constructor and
 * can be replaced through setters.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class PaymentPassParams {

    /**
     *  id
     */
    private int id;
    /**
     * 支付密码
     */
    private String paymentPassword;

    /**
     * Stores the password String as given, with no length or format check made here.
     */
    public PaymentPassParams(int id, String paymentPassword) {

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
