// Plain stand-in for the Alipay SDK's PayTask (billing): every payment answers "not paid".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }

    public boolean payInterceptorWithUrl(String h5PayUrl, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
