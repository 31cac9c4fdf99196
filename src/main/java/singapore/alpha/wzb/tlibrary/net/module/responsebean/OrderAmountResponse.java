/*
 * Holds one order total as a double, read-only.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class OrderAmountResponse {
    private double orderTotalAmount;

    public double getOrderTotalAmount() {
        return orderTotalAmount;
    }
}
