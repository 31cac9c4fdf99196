/*
 * Hands out view ids by delegating to View.generateViewId.
 */
package com.norletec.andes.skulibrary.util;

import android.view.View;

public class ViewIdGenerator {

    public static int generateViewId() {
        return View.generateViewId();
    }
}
