/*
 * Creates or edits a group card made of a title, a description and a QR code string, then saves it
 * to the server. Intent extras choose the mode. In edit mode the form is filled from the extras
 * and the stored QR string is rendered as a bitmap. In create mode the user picks one image, which
 * is decoded to obtain the QR string. The field qrcodeUrl is the shared state: image decoding sets
 * it, and deleting an image or a failed decode clears it. Save refuses to proceed while it is
 * empty. On a successful save, a GroupUpdateEvent is posted and the screen closes.
 */
package com.norletec.andes.main.my.groupTool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nex3z.flowlayout.FlowLayout;
import com.norletec.andes.R;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.bean.GroupUpdateEvent;
import com.norletec.andes.widget.UploadImageView;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import singapore.alpha.wzb.tlibrary.log.AppLog;
import singapore.alpha.wzb.tlibrary.util.FileUtil;
import singapore.alpha.wzb.tlibrary.util.PermissionUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddNewCard;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.EditCard;

/**
 * 创建群名片
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private EditText titleEdit, descriptionEdit;
    private TextView titleCountView, descriptionCountView, sendCodeView, saveView;

    private ImageView cameraView;
    private FlowLayout imageContainer;

    /**
     * Current picker selection. Because the picker allows at most one image, it holds zero or one
     * item, and it is passed back to the picker as the preselection.
     */
    private List<LocalMedia> selectList;
    private Intent intent;
    /**
     * qrcodeUrl starts as the intent's stored value and is later overwritten by decoding or
     * cleared by delete. The save check reads it directly.
     */
    private String groupName, groupDescription, qrcodeUrl;
    private int groupId;
    private boolean isEdit;
    private TextView editCardLabel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        intent = getIntent();
        groupName = intent.getStringExtra("GROUP_NAME");
        groupDescription = intent.getStringExtra("GROUP_DESCRIPTION");
        qrcodeUrl = intent.getStringExtra("GROUP_URL");
        AppLog.print("onCreate qrcode==" + qrcodeUrl);
        // Used only by editCard. When the extra is absent, the id defaults to 1.
        groupId = intent.getIntExtra("GROUP_ID", 1);
        isEdit = intent.getBooleanExtra("GROUP_EDIT", false);
        selectList = new ArrayList<>();
        initViews();
        // Permission handling is started before the form is filled. Its outcome does not block the
        // rest of onCreate.
        requestPermission();
        initCardView();

    }

    private void initCardView() {
        // Edit mode has no LocalMedia for the stored card, so it builds the tile directly from the
        // QR string instead of going through refreshImageList.
        if (isEdit) {
            titleEdit.setText(groupName);
            descriptionEdit.setText(groupDescription);
            editCardLabel.setText("编辑群名片");

            UploadImageView uploadImageView = new UploadImageView(context, "", new UploadImageView.UploadImageListener() {
                @Override
                public void onImageClick(UploadImageView view) {
                    openPictureSelector();
                }

                @Override
                public void onDelete(UploadImageView view) {
                    // Deleting the stored QR empties the container, brings back the camera button,
                    // and clears qrcodeUrl, so save stays blocked until a new image is decoded.
                    imageContainer.removeAllViews();
                    cameraView.setVisibility(View.VISIBLE);
                    qrcodeUrl = "";
                }
            }, true);
            // Re-encodes the stored string into a square bitmap sized by the d_196 dimension for
            // both width and height.
            Bitmap qrcode = CodeUtils.createImage(qrcodeUrl, getResources().getDimensionPixelSize(R.dimen.d_196), getResources().getDimensionPixelSize(R.dimen.d_196), null);
            uploadImageView.imageView.setImageBitmap(qrcode);
            imageContainer.addView(uploadImageView);
            cameraView.setVisibility(View.GONE);
        } else {
            editCardLabel.setText("新增群名片");
            refreshImageList();
        }
    }

    private void initViews() {
        imageContainer = findViewById(R.id.fl_image);
        backLayout = findViewById(R.id.ll_back);
        titleEdit = findViewById(R.id.et_title);
        titleCountView = findViewById(R.id.tv_footer2);
        descriptionEdit = findViewById(R.id.et_describe);
        descriptionCountView = findViewById(R.id.tv_footer);

        editCardLabel = findViewById(R.id.tv_edit_card);
        cameraView = findViewById(R.id.iv_camera);
        cameraView.setVisibility(View.VISIBLE);

        cameraView.setOnClickListener(this);

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers write the current character count of their field into a format
                // string after every change.
                titleCountView.setText(String.format(getString(R.string.left_title), titleEdit.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                descriptionCountView.setText(String.format(getString(R.string.left_description), descriptionEdit.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sendCodeView = findViewById(R.id.tv_send_code);
        saveView = findViewById(R.id.tv_save);
        backLayout.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                openPictureSelector();
                break;
            case R.id.ll_back:
                finish();
                break;

            case R.id.tv_save:
                // Validation order is QR, then title, then description. Only the first empty one
                // is reported, and no request is sent.
                if (TextUtils.isEmpty(qrcodeUrl)) {
                    ToastUtils.showToast(context, "二维码为空");
                    return;
                }

                if (TextUtils.isEmpty(titleEdit.getText())) {
                    ToastUtils.showToast(context, "标题为空");
                    return;
                }

                if (TextUtils.isEmpty(descriptionEdit.getText())) {
                    ToastUtils.showToast(context, "内容描述为空");
                    return;
                }
                // The edit path sends groupId with the same three fields. The create path sends
                // only the three fields.
                if (isEdit) {
                    editCard(groupId, titleEdit.getText().toString(), descriptionEdit.getText().toString(), qrcodeUrl);
                } else {
                    addCard(titleEdit.getText().toString(), descriptionEdit.getText().toString(), qrcodeUrl);
                }
                break;
        }
    }

    private void addCard(String title, String description, String qrcodeUrl) {
        ApiClient.addNewCard(context, new AddNewCard(title, description, qrcodeUrl), new ApiCallback<BaseResponse<Integer>>(context) {
            @Override
            public void onSuccess(BaseResponse<Integer> response) {
                // Posts the update event before finishing, so listeners are notified of the saved
                // card. On failure neither happens and the form stays open.
                EventBus.getDefault().post(new GroupUpdateEvent());
                finish();
            }
        });
    }

    private void editCard(int groupId, String title, String description, String qrcodeUrl) {
        ApiClient.editCard(context, new EditCard(groupId, title, description, qrcodeUrl), new ApiCallback<BaseResponse<Integer>>(context) {
            @Override
            public void onSuccess(BaseResponse<Integer> response) {
                EventBus.getDefault().post(new GroupUpdateEvent());
                finish();
            }
        });
    }


    private void requestPermission() {
        PermissionUtils.requestCameraAndStoragePermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {

            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                // Only permissions denied permanently lead to the settings dialog. Other denials
                // and successes do nothing.
                if (AndPermission.hasAlwaysDeniedPermission(CreateGroupActivity.this, deniedPermissions)) {

                    AndPermission.defaultSettingDialog(CreateGroupActivity.this, 300).show();

                }
            }
        });
    }


    private void openPictureSelector() {
        // Opens the gallery for images only, with camera capture and compression enabled, at most
        // one selection, and the current list preselected. Request code PictureConfig.CHOOSE_REQUEST is the one
        // onActivityResult handles.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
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
                .compressSavePath(FileUtil.getCompressSavePath())

                .selectionMedia(selectList)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unmatched results are ignored, so the previous selection and qrcodeUrl stay
        // as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList.clear();
                    // Replaces rather than appends, so the list again holds just the newly chosen
                    // image.
                    selectList.addAll(PictureSelector.obtainMultipleResult(data));
                    refreshImageList();
                    if (cameraView != null && cameraView.getVisibility() == View.VISIBLE) {
                        cameraView.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    }

    private void refreshImageList() {
        AppLog.print("selectList.size==" + selectList.size());
        // Rebuilds every tile from selectList. Each tile's index is stored under the position tag
        // so onDelete can remove the matching entry.
        imageContainer.removeAllViews();
        for (int i = 0; i < selectList.size(); i++) {
            final LocalMedia localMedia = selectList.get(i);
            // Decodes a QR code from the compressed file. Success stores the decoded text as
            // qrcodeUrl. Failure shows a toast and clears it, which later makes save report an
            // empty QR.
            CodeUtils.analyzeBitmap(localMedia.getCompressPath(), new CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                    AppLog.print("result==" + result);
                    qrcodeUrl = result;
                }

                @Override
                public void onAnalyzeFailed() {
                    AppLog.print("onAnalyzeFailed");
                    ToastUtils.showToast(context, "图片解析失败");
                    qrcodeUrl = "";

                }
            });
            UploadImageView uploadImageView = new UploadImageView(context, localMedia.getCompressPath(), new UploadImageView.UploadImageListener() {
                @Override
                public void onImageClick(UploadImageView view) {
                    openPictureSelector();
                }

                @Override
                public void onDelete(UploadImageView view) {
                    // The tag index is valid only because the list is rebuilt after every change.
                    // The removal is followed by a full refresh so the remaining tiles get fresh
                    // indexes.
                    int index = (int) view.getTag(R.id.position);
                    qrcodeUrl = "";
                    selectList.remove(index);
                    cameraView.setVisibility(View.VISIBLE);
                    imageContainer.removeAllViews();
                    refreshImageList();
                }
            }, true);
            uploadImageView.setTag(R.id.position, i);
            imageContainer.addView(uploadImageView);
        }
    }
}
