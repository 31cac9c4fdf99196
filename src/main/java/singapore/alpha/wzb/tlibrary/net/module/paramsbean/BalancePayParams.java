/*
 * Request body for paying an order from the balance, carrying the order number and the payment
 * password.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class BalancePayParams {
    private String orderNo;
    private String paymentPassword;

    public BalancePayParams(String orderNo, String paymentPassword) {
        this.orderNo = orderNo;
        this.paymentPassword = paymentPassword;
    }
}
