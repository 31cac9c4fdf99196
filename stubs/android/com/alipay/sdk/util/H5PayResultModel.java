// Plain stand-in for the Alipay SDK's H5PayResultModel (billing): an unpaid result has no return URL.
package com.alipay.sdk.util;

public class H5PayResultModel {
    public String getReturnUrl() {
        return null;
    }
}
