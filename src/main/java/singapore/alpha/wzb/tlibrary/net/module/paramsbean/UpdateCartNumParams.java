/*
 * Holds a cart entry id and its new goods quantity, both set at construction.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class UpdateCartNumParams {
    private int id;
    private int goodsNum;

    public UpdateCartNumParams(int id, int goodsNum) {
        this.id = id;
        this.goodsNum = goodsNum;
    }
}
