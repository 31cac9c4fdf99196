/*
 * Holds an order number and an int order type code, both fixed at construction.
 */
package singapore.alpha.wzb.tlibrary.net.module.paramsbean;

public class WeixinZhifuParams {
    private String orderNo;
    private int orderType;

    public WeixinZhifuParams(String orderNo, int orderType) {
        this.orderNo = orderNo;
        this.orderType = orderType;
    }
}
