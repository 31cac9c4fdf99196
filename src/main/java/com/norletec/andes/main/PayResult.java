/*
 * Wraps one payment-result string that WebViewActivity receives as an event and loads as a page.
 */
package com.norletec.andes.main;

class PayResult {
    private String payResult;

    public PayResult(String payResult) {
        this.payResult = payResult;
    }

    public String getPayResult() {
        return payResult;
    }

}
