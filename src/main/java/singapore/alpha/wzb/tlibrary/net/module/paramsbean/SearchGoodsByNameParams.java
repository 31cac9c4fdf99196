/*
 * Pairs a goods name search string with the page number and page size, which are passed to
 * BasePageParams.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class SearchGoodsByNameParams extends BasePageParams {
    private String goodsName;

    public SearchGoodsByNameParams(int pageNum, int pageSize, String goodsName) {
        super(pageNum, pageSize);
        this.goodsName = goodsName;
    }
}
