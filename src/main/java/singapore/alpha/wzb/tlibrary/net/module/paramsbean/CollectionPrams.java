package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class CollectionPrams {
    private int goodsId;
    private int shopId;

    public CollectionPrams(int goodsId, int shopId) {
        this.goodsId = goodsId;
        this.shopId = shopId;
    }
}
