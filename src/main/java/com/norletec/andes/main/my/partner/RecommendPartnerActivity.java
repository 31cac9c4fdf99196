/*
 * Partner referral screen. onCreate fixes the QR size, binds the views, then requests the
 * partner's referral data. The success callback fills the level and rate fields through format
 * strings, shows the extension link and renders it as a QR bitmap. It keeps both the bitmap and
 * the link in fields, and the save and copy buttons in onClick read those fields. Until the
 * request succeeds, saving is skipped and copying shows a toast instead.
 */
package com.norletec.andes.main.my.partner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.RecommendPartnerResponse;
import singapore.alpha.wzb.tlibrary.util.ImageUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class RecommendPartnerActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private ImageView iconImage;
    private TextView levelText;
    private TextView dirtCrashText;
    private TextView dirtConsumeText;
    private TextView indirectCrashText;
    private TextView indirectConsumeText;
    private TextView addPowerText;
    private TextView officeHelpText;
    private TextView goodsIncomeText;
    private TextView saleIncomeText;
    private ImageView qrCodeImage;
    private TextView saveQrText;
    private TextView linkText;
    private TextView copyText;

    /**
     * Pixel size of the square QR image, read once from the d_512 dimension.
     */
    private int qrSize;
    /**
     * Null until the request succeeds; onClick checks it before saving.
     */
    private Bitmap qrBitmap;
    /**
     * Null until the request succeeds; onClick treats null or empty as having no link.
     */
    private String extensionLink;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_partner);
        // Must be set before loadData, whose callback uses it for both sides of the QR bitmap.
        qrSize = getResources().getDimensionPixelSize(R.dimen.d_512);
        initViews();
        // initViews runs first because the callback writes directly into the views it looks up.
        loadData();
    }

    private void loadData() {
        ShopApi.getRecommendPartners(activity, new ResponseSubscriber<BaseResponse<RecommendPartnerResponse>>(activity) {
            @Override
            public void onSuccess(BaseResponse<RecommendPartnerResponse> data) {
                RecommendPartnerResponse response = data.getData();
                levelText.setText(data.getData().getRuleName());
                // Single-value rates use value_ and ranges use value_2_ with min then max. The
                // sale income uses value_sale_, so each format string decides how the raw numbers
                // are shown.
                dirtCrashText.setText(String.format(getString(R.string.value_), response.getCashRate()));
                dirtConsumeText.setText(String.format(getString(R.string.value_), response.getConsumePointRate()));
                indirectCrashText.setText(String.format(getString(R.string.value_2_), response.getIndirectCashRateMin(), response.getIndirectCashRateMax()));
                indirectConsumeText.setText(String.format(getString(R.string.value_2_), response.getIndirectConsumePointRateMin(), response.getIndirectConsumePointRateMax()));
                addPowerText.setText(String.format(getString(R.string.value_), response.getGlobalWeightRate()));
                officeHelpText.setText(String.format(getString(R.string.value_), response.getOfficeRate()));
                goodsIncomeText.setText(String.format(getString(R.string.value_), response.getToGoodsMoney()));
                saleIncomeText.setText(String.format(getString(R.string.value_sale_), response.getChipRate()));
                linkText.setText(response.getExtensionLink());

                // CodeUtils.createImage, from the zxing library, encodes the link into a
                // qrSize-by-qrSize bitmap, with null passed as its last argument.
                qrBitmap = CodeUtils.createImage(response.getExtensionLink(), qrSize, qrSize, null);
                qrCodeImage.setImageBitmap(qrBitmap);
                // The link is stored last, after the QR image is set, so both buttons see data
                // from the same response.
                extensionLink = response.getExtensionLink();
            }
        });
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.tv_recommend_partner);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iconImage = (ImageView) findViewById(R.id.img_icon);
        levelText = (TextView) findViewById(R.id.tv_level);
        dirtCrashText = (TextView) findViewById(R.id.tv_dirt_crash);
        dirtConsumeText = (TextView) findViewById(R.id.tv_dirt_consume);
        indirectCrashText = (TextView) findViewById(R.id.tv_indirect_crash);
        indirectConsumeText = (TextView) findViewById(R.id.tv_indirect_consume);
        addPowerText = (TextView) findViewById(R.id.tv_add_power);
        officeHelpText = (TextView) findViewById(R.id.tv_office_help);
        goodsIncomeText = (TextView) findViewById(R.id.tv_goods_income);
        saleIncomeText = (TextView) findViewById(R.id.tv_sale_income);
        qrCodeImage = (ImageView) findViewById(R.id.img_qr_code);
        saveQrText = (TextView) findViewById(R.id.tv_save_qr);
        linkText = (TextView) findViewById(R.id.tv_link);
        copyText = (TextView) findViewById(R.id.tv_copy);

        saveQrText.setOnClickListener(this);
        copyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_qr:
                // Saving is skipped silently when no QR bitmap has been built yet.
                if (qrBitmap != null) {
                    ImageUtils.saveImage(activity, qrBitmap);
                    ToastUtils.showToast(activity, getString(R.string.qrcode_had_saved));
                }
                break;
            case R.id.tv_copy:
                // A missing or empty link shows the link_null toast instead of copying.
                if (!TextUtils.isEmpty(extensionLink)) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // "qrLink" is only the clip's label; the copied text is extensionLink.
                    ClipData clipData = ClipData.newPlainText("qrLink", extensionLink);
                    cm.setPrimaryClip(clipData);
                    ToastUtils.showToast(activity, getString(R.string.link_copy));
                } else {
                    ToastUtils.showToast(activity, getString(R.string.link_null));
                }
                break;
        }
    }
}
