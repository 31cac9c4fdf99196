/*
 * Shows a share material's image and text in the QR-share layout, lets the user copy the text, and
 * closes on the close icon. The factory stores the text and the image path. onActivityCreated
 * hides the save and points rows, puts the text in the link view and loads the image where the QR
 * code normally goes. The dialog itself is the click listener for both copy and close.
 */
package com.norletec.andes.widget.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.norletec.andes.R;

import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

/**
 * 分享素材：素材图片和文案，文案可复制
 */
public class ShareMaterialDialog extends BaseCircleDialog implements View.OnClickListener {
    private String words;
    private String sourceImage;

    public static ShareMaterialDialog newInstance(String words, String sourceImage, Context context) {
        ShareMaterialDialog dialog = new ShareMaterialDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidth(1f);
        dialog.words = words;
        dialog.sourceImage = sourceImage;
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_share_qrcode, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // Only the close icon and copy get this listener, so any click that is not copy means
        // close.
        view.findViewById(R.id.img_close).setOnClickListener(this);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        view.findViewById(R.id.tv_save_qr).setVisibility(View.GONE);
        view.findViewById(R.id.tv_get_point).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_link)).setText(words);
        // The stored path goes through ImageUrlUtils.getImageUrl first. Glide.with(this) ties the
        // load to this fragment's lifecycle.
        Glide.with(this).load(ImageUrlUtils.getImageUrl(sourceImage)).into((ImageView) view.findViewById(R.id.img_qr_code));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_copy) {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the stored words exactly as plain text under the clip label "words", and a
            // toast confirms the copy.
            cmb.setPrimaryClip(ClipData.newPlainText("words", words));
            ToastUtils.showToast(getContext(), getString(R.string.copy_success));
        } else {
            dismiss();
        }
    }
}
