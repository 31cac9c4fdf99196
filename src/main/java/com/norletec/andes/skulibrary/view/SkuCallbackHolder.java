/*
 * Holds one SkuCallback reference and hands it out through getCallback.
 */
package com.norletec.andes.skulibrary.view;

public class SkuCallbackHolder {
    private SkuCallback callback;

    public SkuCallback getCallback() {
        return callback;
    }
}
