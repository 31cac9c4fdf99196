/*
 * Paging request body. The no-argument constructor keeps the defaults of page 1 and 20 items per
 * page.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class BasePageParams {
    private int pageNum = 1;
    private int pageSize = 20;

    public BasePageParams() {
    }

    public BasePageParams(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
