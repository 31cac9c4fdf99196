package com.norletec.andes.main.order;

import java.util.Map;

/**
 * Holds the resultStatus and result entries of a payment reply map. A key that is missing from the
 * map leaves its field null.
 */
class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        this.resultStatus = rawResult.get("resultStatus");
        this.result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
