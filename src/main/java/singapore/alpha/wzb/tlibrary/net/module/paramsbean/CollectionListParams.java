/*
 * Adds an int type filter to the page number and page size, which go unchanged to the
 * BasePageParams constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class CollectionListParams extends BasePageParams {
    private int type;

    public CollectionListParams(int pageNum, int pageSize, int type) {
        super(pageNum, pageSize);
        this.type = type;
    }
}
