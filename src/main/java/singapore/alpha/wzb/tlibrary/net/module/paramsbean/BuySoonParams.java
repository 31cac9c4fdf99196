package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

import java.io.Serializable;

public class BuySoonParams implements Serializable {
    private int goodsId;
    private int goodsNum;
    private int shopId;
    private int skuId;
    private String goodsAttribute;

    public BuySoonParams(int goodsId, int goodsNum, int shopId, int skuId, String goodsAttribute) {
        this.goodsId = goodsId;
        this.goodsNum = goodsNum;
        this.shopId = shopId;
        this.skuId = skuId;
        this.goodsAttribute = goodsAttribute;
    }
}
