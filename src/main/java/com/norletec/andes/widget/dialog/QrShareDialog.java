/*
 * Shows a piece of text, such as a link or a group's QR content, in the QR-share layout with the
 * points row hidden. Subclasses create an instance and call share to set the text.
 */
package com.norletec.andes.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.norletec.andes.R;

/**
 * 分享二维码：把一段文字（链接、群二维码内容等）显示成二维码，可复制、可保存，不显示积分
 */
public class QrShareDialog extends ShareQrCodeDialog {

    public static QrShareDialog newInstance(Context context, String qrcode) {
        return new QrShareDialog().share(qrcode);
    }

    /**
     * Sets the cancel rules, centre gravity and width, and stores the text in link. It returns
     * this so a factory can chain it.
     */
    protected QrShareDialog share(String link) {
        setCanceledBack(true);
        setCanceledOnTouchOutside(true);
        setGravity(Gravity.CENTER);
        setWidth(1f);
        this.link = link;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after super has built the view, then hides the points row.
        getView().findViewById(R.id.tv_get_point).setVisibility(View.GONE);
    }
}
