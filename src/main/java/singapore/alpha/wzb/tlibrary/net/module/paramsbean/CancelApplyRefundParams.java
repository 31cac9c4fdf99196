/*
 * Request body for cancelling a refund application, carrying its id and the order detail id.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class CancelApplyRefundParams {
    private int id;
    private int orderDetailId;

    public CancelApplyRefundParams(int id, int orderDetailId) {
        this.id = id;
        this.orderDetailId = orderDetailId;
    }
}
