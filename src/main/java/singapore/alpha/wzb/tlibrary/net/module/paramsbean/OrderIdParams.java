/*
 * Holds one order id, fixed at construction.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class OrderIdParams {
    private int orderId;

    public OrderIdParams(int orderId) {
        this.orderId = orderId;
    }
}
