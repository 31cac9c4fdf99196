/*
 * Holds a SKU id and a goods quantity, both fixed at construction.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class JudgeGoodsStockParams {
    private int skuId;
    private int goodsNum;

    public JudgeGoodsStockParams(int skuId, int goodsNum) {
        this.skuId = skuId;
        this.goodsNum = goodsNum;
    }
}
