/*
 * Holds five int counters for orders in different states, each read and written through a plain
 * getter and setter.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

/**
 * description：订单状态返回
 */
public class OrderStatusStaticResponse {

    /**
     * No sample-key block precedes these fields; each counter reads 0 until set, which looks the
     * same as a real count of zero.
     */
    private int waitSendGoods;
    private int waitReceiveGoods;
    private int waitComment;
    private int waitPay;
    private int refunding;

    public int getWaitSendGoods() {
        return waitSendGoods;
    }

    public void setWaitSendGoods(int waitSendGoods) {
        this.waitSendGoods = waitSendGoods;
    }

    public int getWaitReceiveGoods() {
        return waitReceiveGoods;
    }

    public void setWaitReceiveGoods(int waitReceiveGoods) {
        this.waitReceiveGoods = waitReceiveGoods;
    }

    public int getWaitComment() {
        return waitComment;
    }

    public void setWaitComment(int waitComment) {
        this.waitComment = waitComment;
    }

    public int getWaitPay() {
        return waitPay;
    }

    public void setWaitPay(int waitPay) {
        this.waitPay = waitPay;
    }

    public int getRefunding() {
        return refunding;
    }

    public void setRefunding(int refunding) {
        this.refunding = refunding;
    }
}
