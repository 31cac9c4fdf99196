/*
 * Request parameters for adding one product to the shopping cart. They carry the product,
 * quantity, shop, the chosen SKU id, and the SKU's attribute name and id strings; the constructor
 * sets all of them and setters can change each. The nested ShopCartAttributeListBean separately
 * pairs an attribute id with the id of one of its values.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

/**
 * 加入购物车
 */

public class AddToShopParams {

    /**
     * 商品id
     */
    private int goodsId;
    /**
     * 商品数量
     */

    private int goodsNum;
    /**
     * Passed third to the constructor, between goodsNum and skuId. The four leading constructor
     * arguments are all ints, so their order has to be kept exactly.
     */
    private int shopId;
    /**
     * skuID
     */
    private int skuId;

    /**
     * skuname
     */
    private String goodsAttribute;
    /**
     * skuIds
     */
    private String goodsAttributeIds;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getGoodsAttribute() {
        return goodsAttribute;
    }

    public void setGoodsAttribute(String goodsAttribute) {
        this.goodsAttribute = goodsAttribute;
    }

    public String getGoodsAttributeIds() {
        return goodsAttributeIds;
    }

    public void setGoodsAttributeIds(String goodsAttributeIds) {
        this.goodsAttributeIds = goodsAttributeIds;
    }

    /**
     * @param goodsId           商品id
     * @param goodsNum          商品数量
     */
    public AddToShopParams(int goodsId, int goodsNum, int shopId, int skuId, String goodsAttribute, String goodsAttributeIds) {
        // Assigns each argument to the field of the same name with no range checks; a goodsNum of
        // 0 or less is stored as is.
        this.goodsId = goodsId;
        this.goodsNum = goodsNum;
        this.shopId = shopId;
        this.skuId = skuId;
        this.goodsAttribute = goodsAttribute;
        this.goodsAttributeIds = goodsAttributeIds;
    }


    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }


    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }


    /**
     * Static, so it can be created without an AddToShopParams instance; its constructor sets both
     * ids.
     */
    public static class ShopCartAttributeListBean {
        private int goodsAttributeId;        //      属性id

        private int goodsAttributeValId;    //      属性id下的值id

        public ShopCartAttributeListBean(int goodsAttributeId, int goodsAttributeValId) {
            this.goodsAttributeId = goodsAttributeId;
            this.goodsAttributeValId = goodsAttributeValId;
        }

        public int getGoodsAttributeId() {
            return goodsAttributeId;
        }

        public void setGoodsAttributeId(int goodsAttributeId) {
            this.goodsAttributeId = goodsAttributeId;
        }

        public int getGoodsAttributeValId() {
            return goodsAttributeValId;
        }

        public void setGoodsAttributeValId(int goodsAttributeValId) {
            this.goodsAttributeValId = goodsAttributeValId;
        }
    }
}
