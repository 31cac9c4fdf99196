/*
 * Shares a goods item as a link carrying the user's invitation code, plus the points earned by
 * sharing. The factory only sets the dialog's window options, and setGoodsDetail fills link and
 * point.
 */
package com.norletec.andes.widget.dialog;

import android.content.Context;
import android.view.Gravity;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShareGoodsDetailResponse;

/**
 * 分享商品：带邀请码的商品链接及其二维码，以及分享可得的积分
 */
public class ShareDialog extends ShareQrCodeDialog {

    public static ShareDialog newInstance(Context context) {
        ShareDialog dialog = new ShareDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidth(1f);
        return dialog;
    }

    /**
     * Must come before the dialog's view is made, which happens after show returns.
     */
    public void setGoodsDetail(ShareGoodsDetailResponse goods) {
        // goodsId and invitationCode are appended as query values exactly as returned, without URL
        // encoding.
        link = "http://www.shop.example/mshop/goodDetail?goodsId=" + goods.getGoodsId() + "&invitationCode=" + goods.getInvitationCode();
        // point holds the points the sharer can earn.
        point = goods.getCanGetPoint();
    }
}
