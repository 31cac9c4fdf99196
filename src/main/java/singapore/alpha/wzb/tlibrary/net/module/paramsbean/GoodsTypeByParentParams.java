/*
 * Holds one parentId, set once in the constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class GoodsTypeByParentParams {
    private int parentId;

    public GoodsTypeByParentParams(int parentId) {
        this.parentId = parentId;
    }
}
