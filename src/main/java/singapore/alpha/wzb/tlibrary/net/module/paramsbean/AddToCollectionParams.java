/*
 * Request body naming the goods and the shop to add to the collection.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class AddToCollectionParams {
    private int goodsId;
    private int shopId;

    public AddToCollectionParams(int goodsId, int shopId) {
        this.goodsId = goodsId;
        this.shopId = shopId;
    }
}
