/*
 * Mutable bean for a purchased goods entry: the goods id, image and saved price, plus a user name.
 * Each field has a plain getter and setter, and thriftPrice is kept as a double.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class BuyGoodBean {
    private int goodsId;
    private String goodsImage;
    private double thriftPrice;
    private String userName;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public double getThriftPrice() {
        return thriftPrice;
    }

    public String getUserName() {
        return userName;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setThriftPrice(double thriftPrice) {
        this.thriftPrice = thriftPrice;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
