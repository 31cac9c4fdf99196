/*
 * Adds a userId to the page number and page size, which are passed up to BasePageParams.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class GetCanRefundListParams extends BasePageParams {
    private int userId;

    public GetCanRefundListParams(int pageNum, int pageSize, int userId) {
        super(pageNum, pageSize);
        this.userId = userId;
    }
}
