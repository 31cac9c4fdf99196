/*
 * Lets a view hand out the listener that receives SKU selection events.
 */
package com.norletec.andes.widget.noskudialog;

public interface SkuViewDelegate {
    SkuSelectListener getSkuSelectListener();
}
