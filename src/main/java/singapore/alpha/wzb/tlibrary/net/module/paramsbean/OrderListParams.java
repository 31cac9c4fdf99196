/*
 * Pairs a page number and page size with an optional order status.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class OrderListParams extends BasePageParams {
    /**
     * This is a boxed Integer, so null can be passed here, unlike the int fields.
     */
    private Integer orderStatus;

    public OrderListParams(int pageNum, int pageSize, Integer orderStatus) {
        super(pageNum, pageSize);
        this.orderStatus = orderStatus;
    }
}
