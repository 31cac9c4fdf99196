/*
 * Centred share dialog that shows a point count, a formatted share link and a QR code for that
 * link, with buttons to close, copy the link and save the QR image. onActivityCreated starts a
 * worker thread that renders the QR bitmap into qrBitmap and then sends message 1 to QrHandler.
 * The handler runs on the thread that created it and puts the bitmap into qrImage if the dialog
 * and its view still exist. The save button reads the same qrBitmap field, so it has an effect
 * only after rendering finishes.
 */
package com.norletec.andes.widget.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.norletec.andes.R;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.lang.ref.WeakReference;

import singapore.alpha.wzb.tlibrary.util.ImageUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

/**
 * 描述：分享下载二维码弹窗
 */

public class ShareQrCodeDialog extends BaseCircleDialog implements View.OnClickListener {
    protected int point;


    private TextView pointText, linkText;

    private ImageView qrImage;
    protected String link;
    private QrHandler handler;
    private Bitmap qrBitmap;

    public static ShareQrCodeDialog newInstance(int point, String link) {
        ShareQrCodeDialog messageDialog = new ShareQrCodeDialog();
        messageDialog.setCanceledBack(true);
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.setGravity(Gravity.CENTER);
        messageDialog.setWidth(1f);
        messageDialog.point = point;
        messageDialog.link = link;
        return messageDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_share_qrcode, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        view.findViewById(R.id.img_close).setOnClickListener(this);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        view.findViewById(R.id.tv_save_qr).setOnClickListener(this);

        pointText = (TextView) view.findViewById(R.id.tv_get_point);
        qrImage = (ImageView) view.findViewById(R.id.img_qr_code);
        linkText = (TextView) view.findViewById(R.id.tv_link);

        pointText.setText(String.valueOf(point));
        linkText.setText(String.format(getString(R.string.recommend_qr_link), link));

        // Created here, on the thread running onActivityCreated, so handleMessage runs on that
        // thread's looper. The worker thread itself never touches views.
        handler = new QrHandler(this);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Width and height both come from d_512, so the QR image is square.
                int qrWidth = getResources().getDimensionPixelSize(R.dimen.d_512);
                int qrHeight = getResources().getDimensionPixelSize(R.dimen.d_512);

                // qrBitmap is written by the worker and later read by the handler and the save
                // button. Until it is written it stays null.
                qrBitmap = CodeUtils.createImage(link,
                        qrWidth, qrHeight, null);
                // The handler acts only on what == 1.
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_copy:
                //得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the raw link under the label "qrLink", not the formatted text shown in
                // linkText.
                cmb.setPrimaryClip(ClipData.newPlainText("qrLink", link));
                ToastUtils.showToast(getContext(), getString(R.string.link_copy));
                break;
            case R.id.tv_save_qr:
                // A tap before the bitmap exists does nothing and shows no toast.
                if (qrBitmap != null) {
                    ImageUtils.saveImage(getContext(), qrBitmap);
                    ToastUtils.showToast(getContext(), getString(R.string.qrcode_had_saved));
                }

                break;

        }
    }

    /**
     * Holds the dialog only through a WeakReference, so a queued message does not keep it
     * reachable. If the dialog has been collected, the message is ignored.
     */
    static class QrHandler extends Handler {
        private WeakReference<ShareQrCodeDialog> dialogRef;

        public QrHandler(ShareQrCodeDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShareQrCodeDialog dialog = dialogRef.get();
            switch (msg.what) {
                case 1:
                    if (dialog != null) {
                        View view = dialog.getView();
                        // getView() is null once the dialog's view is destroyed; the bitmap is
                        // then not applied.
                        if (view != null) {
                            view.invalidate();
                            dialog.qrImage.setImageBitmap(dialog.qrBitmap);
                        }
                    }
                    break;
            }
        }
    }

}
