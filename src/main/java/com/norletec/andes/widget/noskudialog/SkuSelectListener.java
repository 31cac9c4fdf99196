/*
 * Callbacks from the sku list: a complete sku once every attribute has a value, otherwise the one
 * attribute chosen or cleared.
 */
package com.norletec.andes.widget.noskudialog;

import singapore.alpha.wzb.tlibrary.net.module.NoSkuAttribute;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SkuInfo;

public interface SkuSelectListener {
    void onSkuSelected(SkuInfo sku);
    void onAttributeSelected(NoSkuAttribute attribute);

   void onAttributeDeselected(NoSkuAttribute attribute);
}
