/*
 * Invites friends to join a group buy by showing a QR code for the goods detail link.
 */
package com.norletec.andes.widget.dialog;

import android.app.Activity;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.AssembleInfo;

/**
 * 邀请好友参团：拼团商品链接的二维码
 */
public class ShareAssembleDialog extends QrShareDialog {

    public static ShareAssembleDialog newInstance(Activity activity, AssembleInfo assembleInfo, Activity host) {
        ShareAssembleDialog dialog = new ShareAssembleDialog();
        // The goods id is appended to the shop link as the goodsId query value.
        dialog.share("http://www.shop.example/mshop/goodDetail?goodsId=" + assembleInfo.getGoodsId());
        return dialog;
    }
}
