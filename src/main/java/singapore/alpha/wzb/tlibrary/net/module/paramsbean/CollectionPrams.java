/*
 * Passes goodsId and shopId straight to the AddToCollectionParams constructor and adds no fields
 * of its own.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class CollectionPrams extends AddToCollectionParams {

    public CollectionPrams(int goodsId, int shopId) {
        super(goodsId, shopId);
    }
}
