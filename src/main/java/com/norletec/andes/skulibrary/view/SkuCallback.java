/*
 * Declares the notifications for a SKU change and for an attribute being selected or deselected.
 */
package com.norletec.andes.skulibrary.view;

import com.norletec.andes.skulibrary.bean.Sku;
import com.norletec.andes.skulibrary.bean.SkuAttribute;

public interface SkuCallback {
    void onSkuChanged(Sku sku);
    void onAttributeSelected(SkuAttribute attribute);
    void onAttributeDeselected(SkuAttribute attribute);
}
