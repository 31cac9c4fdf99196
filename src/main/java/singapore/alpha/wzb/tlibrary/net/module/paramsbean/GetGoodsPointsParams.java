/*
 * Wraps a list of goods entries, each holding a goods id, a quantity and a SKU id fixed at
 * construction.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

import java.util.ArrayList;

public class GetGoodsPointsParams {
    private ArrayList<GoodsListBean> goodsList;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getGoodsList, and a null list stays null.
     */
    public GetGoodsPointsParams(ArrayList<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public ArrayList<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public static class GoodsListBean {
        private int goodsId;
        private int goodsNum;
        private int skuId;

        public GoodsListBean(int goodsId, int goodsNum, int skuId) {
            this.goodsId = goodsId;
            this.goodsNum = goodsNum;
            this.skuId = skuId;
        }
    }
}
