/*
 * Request parameters identifying a product and a shopping cart entry, with both ids set by the
 * constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

/**
 * 根据goodsid 商品详情参数个
 */

public class GoodsIdParams {
    /**
     * 商品id
     */
    private int goodsId;
    private int shopCartId;//购物车id

    public int getShopCartId() {
        return shopCartId;
    }

    public void setShopCartId(int shopCartId) {
        this.shopCartId = shopCartId;
    }

    /**
     * Both arguments are ints, so their order matters: goodsId comes first, then shopCartId.
     */
    public GoodsIdParams(int goodsId, int shopCartId) {
        this.goodsId = goodsId;
        this.shopCartId = shopCartId;
    }



    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
}
