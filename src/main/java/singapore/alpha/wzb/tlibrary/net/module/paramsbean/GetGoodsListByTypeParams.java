/*
 * Pairs a goodTypeId with the page number and page size, which are passed up to the BasePageParams
 * constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class GetGoodsListByTypeParams extends BasePageParams {
    private int goodTypeId;

    public GetGoodsListByTypeParams(int pageNum, int pageSize, int goodTypeId) {
        super(pageNum, pageSize);
        this.goodTypeId = goodTypeId;
    }
}
