/*
 * Pairs a columnId with the page number and page size, which are passed up to the BasePageParams
 * constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class GetGoodsListByColumnIdParams extends BasePageParams {
    private int columnId;

    public GetGoodsListByColumnIdParams(int pageNum, int pageSize, int columnId) {
        super(pageNum, pageSize);
        this.columnId = columnId;
    }
}
