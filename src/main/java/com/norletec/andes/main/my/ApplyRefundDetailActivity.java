/*
 * Collects a refund request for one purchased item. It shows the item passed in the starting
 * Intent, lets the user pick a reason from a dialog, write up to 500 characters and choose up to
 * five compressed images. On submit, the selected images are uploaded one at a time: each OkHttp
 * callback posts its result to a Handler on the main thread, which advances uploadIndex, appends
 * the returned URL to imageUrls and starts the next upload. When uploadIndex reaches the number of
 * selected images, the URLs are joined with commas and sent with the reason and description.
 * Picking a new image set resets the index and the URL list, so the chain starts over.
 */
package com.norletec.andes.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.nex3z.flowlayout.FlowLayout;
import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.RoundImageView;
import com.norletec.andes.widget.TitleView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.RefundOrderParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetCanRefundListResponse;
import singapore.alpha.wzb.tlibrary.util.PermissionUtils;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class ApplyRefundDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView goodsImage;
    private TextView goodsName, price, count, size, reasonLabel, reasonValue, refundTotal, expressCost, inputCount;
    private EditText describeEdit;
    private ImageView selectImage;
    private RelativeLayout reasonLayout;
    private Button applyButton;
    private FlowLayout imageFlow;
    private List<LocalMedia> selectedMedia;
    private GetCanRefundListResponse refundItem;
    private TitleView titleView;
    /**
     * 0 means no reason has been chosen, and that blocks submission. Otherwise it holds the chosen
     * list position plus one, so the first entry in the reason array is sent as 1.
     */
    private int reasonId;
    /**
     * Position in selectedMedia of the next image to upload. While the chain succeeds it equals
     * imageUrls.size(). Both are reset to 0 and empty on any failed upload or new selection.
     */
    private int uploadIndex = 0;
    /**
     * Server URLs of the images uploaded so far, in selection order. submitRefund joins them with
     * commas into the refund request.
     */
    private List<String> imageUrls;
    /**
     * Counts image selections. Each upload is tagged with it so results from an earlier selection
     * are ignored.
     */
    private int uploadGeneration;
    /**
     * True while an upload chain is running, so another tap on apply does not start a second one.
     */
    private boolean uploading;
    /**
     * Built while the activity is constructed, so the no-argument Handler constructor binds it to
     * that thread's Looper. Upload results from OkHttp worker threads reach the UI only through
     * it.
     */
    private final UploadHandler handler = new UploadHandler(this);
    /**
     * Upload endpoint with the session token appended. It is built once in onCreate and reused for
     * every image in a chain.
     */
    private String uploadUrl;

    /**
     * Holds the activity only weakly, so a pending upload message does not keep a finished
     * activity alive. Messages that arrive after the activity is collected are dropped.
     */
    private static class UploadHandler extends Handler {
        private final WeakReference<ApplyRefundDetailActivity> activityRef;

        public UploadHandler(ApplyRefundDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ApplyRefundDetailActivity activity = activityRef.get();
            if (activity != null) {
                // Results tagged with an older selection or another index are ignored.
                if (msg.arg2 != activity.uploadGeneration || msg.arg1 != activity.uploadIndex) {
                    return;
                }
                // what == 1 carries a parsed server response from UploadCallback.onResponse. Any
                // other value, such as message 0 from onFailure, is handled as a failed
                // upload.
                if (msg.what == 1) {
                    BaseResponse<String> response = (BaseResponse<String>) msg.obj;
                    // Success is decided by the status code inside the body, not by the HTTP
                    // status. A missing body or any other status counts as a failed upload.
                    if (response != null && TextUtils.equals(response.getStatus(), ResponseSubscriber.StatusCode.SUCCESS.getCode())) {
                        //upload success
                        activityRef.get().uploadIndex++;
                        activityRef.get().imageUrls.add(response.getData());
                        // Continues the chain: uploadImages either uploads the image at the new
                        // index or, once every image is done, submits the refund. Example: with 2
                        // images, the second success makes uploadIndex 2, which triggers
                        // submitRefund.
                        activityRef.get().uploadImages();
                    } else {
                        //upload fail
                        ToastUtils.showToast(activityRef.get(), (activity.getString(R.string.upload_img_fail)));
                        // Resetting both the index and the URL list means the next tap on apply
                        // uploads every image again from the first one rather than resuming.
                        activityRef.get().uploadIndex = 0;
                        activityRef.get().imageUrls.clear();
                        activityRef.get().uploading = false;
                    }
                } else {
                    //upload fail
                    ToastUtils.showToast(activityRef.get(), (activity.getString(R.string.upload_img_fail)));
                    activityRef.get().uploadIndex = 0;
                    activityRef.get().imageUrls.clear();
                    activityRef.get().uploading = false;
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund_detail);

        selectedMedia = new ArrayList<>();
        imageUrls = new ArrayList<>();
        uploadUrl = System.getProperty("andes.server", "https://www.shop.example/behindshop/") + "shop/upload/uploadimg/shop/evaluate?token=" + PassPayApp.getToken();

        // The item to refund arrives as a Serializable extra under this key. initViews fills the
        // item views only when it is present.
        refundItem = (GetCanRefundListResponse) getIntent().getSerializableExtra("intent_order_detail");
        initViews();
        // Requested on every creation. A denial opens a settings dialog only when AndPermission
        // reports the permission as permanently denied.
        requestPermissions();
        loadExpressCost();
    }

    private void loadExpressCost() {
        ShopApi.isLastRefundGoods(context, refundItem.getOrderId(), new ResponseSubscriber<BaseResponse<String>>(context) {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                // The response data is a string parsed as a boolean. Anything other than "true"
                // (ignoring case), including null, parses as false and takes the goods-only
                // branch.
                boolean lastRefundGoods = Boolean.parseBoolean(response.getData());
                if (lastRefundGoods) {
                    expressCost.setVisibility(View.VISIBLE);
                    expressCost.setText(String.format(getString(R.string.and_express_cost), refundItem.getLogisticsAmount()));
                    // On true, the displayed total is the goods total plus the logistics amount,
                    // and the express line is shown. For example, goods 100 and logistics 8
                    // display their sum.
                    refundTotal.setText(String.valueOf(refundItem.getGoodsTotalPrice() + refundItem.getLogisticsAmount()));
                } else {
                    expressCost.setVisibility(View.GONE);
                    // Hides the express line and shows only the goods total, replacing what
                    // initViews set.
                    refundTotal.setText(String.valueOf(refundItem.getGoodsTotalPrice()));
                }
            }
        });
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.tv_apply);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyRefundDetailActivity.this.finish();
            }
        });
        goodsImage = (ImageView) findViewById(R.id.img_goods);
        goodsName = (TextView) findViewById(R.id.tv_name);
        price = (TextView) findViewById(R.id.tv_price);
        size = (TextView) findViewById(R.id.tv_size);
        count = (TextView) findViewById(R.id.tv_count);
        reasonLayout = (RelativeLayout) findViewById(R.id.rl_reason);
        reasonLabel = (TextView) findViewById(R.id.tv_reason);
        reasonValue = (TextView) findViewById(R.id.tv_reason_value);
        describeEdit = (EditText) findViewById(R.id.et_describe);
        selectImage = (ImageView) findViewById(R.id.img_select);

        imageFlow = (FlowLayout) findViewById(R.id.fl_image);
        refundTotal = (TextView) findViewById(R.id.tv_refund_total);
        expressCost = (TextView) findViewById(R.id.tv_express);
        applyButton = (Button) findViewById(R.id.bt_apply);
        inputCount = (TextView) findViewById(R.id.tv_input_count);

        //set data
        if (refundItem != null) {
            Glide.with(this).load(StringUtils.toAbsoluteUrl(refundItem.getGoodsImage())).into(goodsImage);
            goodsName.setText(refundItem.getGoodsName());
            price.setText(String.format(getString(R.string.price_), refundItem.getGoodsPrice()));
            count.setText(String.format(getString(R.string.count_), refundItem.getGoodsNum()));
            size.setText(String.format(getString(R.string.size_), refundItem.getGoodsAttribute()));
            // Initial total shown until loadExpressCost answers; that callback may replace it with
            // goods plus logistics.
            refundTotal.setText(String.valueOf(refundItem.getGoodsTotalPrice()));
            expressCost.setText(String.format(getString(R.string.and_express_cost), refundItem.getLogisticsAmount()));
        }

        applyButton.setOnClickListener(this);
        reasonLayout.setOnClickListener(this);
        selectImage.setOnClickListener(this);

        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String desStr = describeEdit.getText().toString();
                // Caps the description at 500 characters. setText re-enters this watcher, but that
                // second pass sees at most 500 characters and does not truncate again, so it
                // cannot loop.
                if (desStr.length() > 500) {
                    desStr = desStr.substring(0, 500);
                    describeEdit.setText(desStr);
                    // Truncating with setText moves the cursor, so it is put back at the end of
                    // the kept text.
                    describeEdit.setSelection(describeEdit.getText().toString().length());
                }
                inputCount.setText(String.format(getString(R.string.count_500), desStr.length()));
            }
        });
        // Sets the counter to 0 up front, because afterTextChanged only runs after an edit.
        inputCount.setText(String.format(getString(R.string.count_500), 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_reason:
                final String[] reasonArray = getResources().getStringArray(R.array.refund_reason);
                // Shows a selection dialog over the refund_reason string array with a cancel
                // button. The item listener below records the choice.
                new CircleDialog.Builder(this)
                        .configDialog(new com.mylhyl.circledialog.callback.ConfigDialog() {
                            @Override
                            public void onConfig(DialogParams dialogParams) {
                                dialogParams.animStyle = R.style.dialogWindowAnim;
                            }
                        })
                        .setTitle(getString(R.string.tv_selector))
                        .setTitleColor(getResources().getColor(R.color.text_33))
                        .configItems(new ConfigItems() {
                            @Override
                            public void onConfig(ItemsParams params) {
                                params.itemHeight = getResources().getDimensionPixelSize(R.dimen.d_80);
                                params.textColor = getResources().getColor(R.color.text_66);
                            }
                        })
                        .setNegative(getString(R.string.cancel), null)
                        .configNegative(new com.mylhyl.circledialog.callback.ConfigButton() {
                            @Override
                            public void onConfig(ButtonParams params) {
                                params.textColor = getResources().getColor(R.color.text_66);
                            }
                        })
                        .setItems(reasonArray, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Stored 1-based so that 0 can keep meaning "none selected". For
                                // example, tapping the third entry (i = 2) gives reasonId 3.
                                reasonId = i + 1;
                                reasonValue.setText(reasonArray[i]);
                            }
                        })
                        .show();

                break;
            case R.id.img_select:

                openGallery();

                break;

            case R.id.bt_apply:
                // A reason is the only requirement; images and description are optional. With no
                // images, uploadImages goes straight to submitRefund with an empty image list.
                if (reasonId == 0) {
                    ToastUtils.showToast(context, (getString(R.string.plz_select_refund_reason)));
                    return;
                }
                if (uploading) {
                    return;
                }
                uploading = true;
                // submits the refund once all images are uploaded
                uploadImages();
                break;
            default:
                break;
        }
    }

    /**
     * One step of the sequential upload. If images remain, it uploads the one at uploadIndex, and
     * the handler calls back in here after a success; otherwise it submits. The index is kept
     * between calls, so once every image has been uploaded, another call submits at once without
     * uploading again.
     */
    private void uploadImages() {
        if (uploadIndex < selectedMedia.size()) {
            // Sends the compressed copy the picker produced, not the original file.
            File image = new File(selectedMedia.get(uploadIndex).getCompressPath());
            // Each upload gets its own callback tagged with the index it was issued for.
            ShopApi.uploadImage(uploadUrl, image, new UploadCallback(uploadIndex));
        } else {
            uploading = false;
            submitRefund();
        }
    }

    /**
     * Joins the uploaded URLs with commas and no trailing comma, so [u1, u2, u3] becomes
     * "u1,u2,u3" and an empty list gives "". The joined string is sent with both order ids, the
     * reason id and the description. On success it shows a toast and closes the screen.
     */
    private void submitRefund() {
        String desStr = describeEdit.getText().toString();
        StringBuffer bufferImgs = new StringBuffer();
        for (int i = 0; i < imageUrls.size(); i++) {
            bufferImgs.append(imageUrls.get(i));
            if (i != imageUrls.size() - 1) {
                bufferImgs.append(",");
            }
        }
        ShopApi.applyRefund(context, new RefundOrderParams(refundItem.getOrderDetailId(),
                        refundItem.getOrderId(), reasonId, desStr, bufferImgs.toString()),
                new ResponseSubscriber<BaseResponse<String>>(context) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        ToastUtils.showToast(ApplyRefundDetailActivity.this.context, getString(R.string.apply_refund_success));
                        finish();
                    }
                });
    }

    private void requestPermissions() {
        PermissionUtils.requestCameraAndStoragePermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // Only permanently denied permissions lead to the settings dialog; an ordinary
                // denial is ignored here.
                if (AndPermission.hasAlwaysDeniedPermission(ApplyRefundDetailActivity.this, deniedPermissions)) {
                    // 用默认的提示语引导用户去设置
                    AndPermission.defaultSettingDialog(ApplyRefundDetailActivity.this, 300).show();
                }
            }
        });
    }

    private void openGallery() {
        // Opens the multi-select image picker: at most five images, camera capture allowed,
        // compressed into createImageDir. The current selection is passed in as the starting
        // selection. The result comes back through onActivityResult under request code PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(5)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")
                .enableCrop(false)
                .compress(true)
                .glideOverride(160, 160)
                .compressSavePath(createImageDir())
                .selectionMedia(selectedMedia)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous selection and upload progress untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> tempImages = PictureSelector.obtainMultipleResult(data);

                    // A new selection replaces the old one, so upload progress and collected URLs
                    // are discarded. The next submit uploads the new set from the start.
                    uploadIndex = 0;
                    uploadGeneration++;
                    uploading = false;
                    selectedMedia.clear();
                    imageUrls.clear();

                    selectedMedia.addAll(tempImages);
                    // Thumbnails are rebuilt from scratch, so the flow layout always mirrors
                    // selectedMedia in order.
                    imageFlow.removeAllViews();
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        LocalMedia media = selectedMedia.get(i);
                        RoundImageView roundImageView = new RoundImageView(context);
                        // Added before its layout params are read, because addView gives the child
                        // default params. Those params are then resized in place.
                        imageFlow.addView(roundImageView);

                        ViewGroup.LayoutParams ivParam = roundImageView.getLayoutParams();
                        ivParam.width = getResources().getDimensionPixelSize(R.dimen.d_74);
                        ivParam.height = getResources().getDimensionPixelSize(R.dimen.d_74);

                        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.main_sel).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(this)
                                .load(media.getCompressPath())
                                .apply(options)
                                .into(roundImageView);

                        // Copied into a final local so each thumbnail's click opens the preview at
                        // its own position.
                        final int position = i;
                        roundImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PictureSelector.create(ApplyRefundDetailActivity.this).themeStyle(R.style.picture_white_style).openExternalPreview(position, selectedMedia);
                            }
                        });
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Builds the compression folder under external storage. It returns the same path in both
     * branches, so an existing directory (mkdirs returns false) gives the same result as a newly
     * created one.
     */
    private String createImageDir() {
        String path = Environment.getExternalStorageDirectory() + "/passPayShop/" + "image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    /**
     * OkHttp callback that runs off the main thread. It touches no views and passes every outcome
     * to the handler.
     */
    class UploadCallback implements Callback {
        private int index;
        private final int generation = uploadGeneration;

        public int getIndex() {
            return index;
        }

        public UploadCallback(int index) {
            this.index = index;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A network failure posts message 0, which the handler treats as a failed upload and
            // uses to reset the chain.
            handler.obtainMessage(0, getIndex(), generation).sendToTarget();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                // The body can be read only once, so it is read here into a string. If reading or
                // parsing throws, the exception is printed and message 0 is posted as a failed
                // upload.
                String str = response.body().string();
                LogHelper.logWarning("uploadMultiFile() response=" + str);
                Gson gson = new Gson();
                BaseResponse<String> httpResult = gson.fromJson(str, new TypeToken<BaseResponse<String>>() {
                }.getType());
                //返回主线程更新UI
                handler.obtainMessage(1, getIndex(), generation, httpResult).sendToTarget();
            } catch (Exception ex) {
                ex.printStackTrace();
                handler.obtainMessage(0, getIndex(), generation).sendToTarget();
            }
        }
    }

}
