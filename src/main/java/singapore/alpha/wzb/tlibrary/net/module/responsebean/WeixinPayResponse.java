/*
 * Holds the five string values of a payment answer, read through getters only. No setter or
 * constructor assigns them, so they stay null until filled from outside.
 */
package singapore.alpha.wzb.tlibrary.net.module.responsebean;

public class WeixinPayResponse {
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String timeStamp;
    private String paySign;

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPaySign() {
        return paySign;
    }
}
