/*
 * Request parameters pairing an NFC chip check code with a product id, both set by the
 * constructor.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class NFCCheckParams {
    //NFC芯片的校验码
    private String chk;
    private int goodsId;
    public NFCCheckParams(String chk, int goodsId) {
        this.chk = chk;
        this.goodsId = goodsId;
    }

    public String getChk() {
        return chk;
    }

    public void setChk(String chk) {
        this.chk = chk;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
}
