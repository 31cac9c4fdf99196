/*
 * Collects one comment per goods item of an order, lets the user attach up to five images to each,
 * uploads every image one by one, and then submits all comments together. Picking images replaces
 * that item's media and restarts the upload pass. The submit button starts uploadNext, which finds
 * the image at global index retryCount and posts it through OkHttp. UploadCallback hands the
 * result to UploadHandler on the main thread, which stores the returned value in that item's tags
 * and either uploads the next image or calls submitEvaluation. submitEvaluation joins each item's
 * tags into its image field. Any failed upload clears all tags and counters, so the next tap
 * starts again from the first image.
 */
package com.norletec.andes.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nex3z.flowlayout.FlowLayout;
import com.norletec.andes.R;
import com.norletec.andes.adapter.CommentOrderAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.EvaluateSuccessEvent;
import com.norletec.andes.bean.GoodsItem;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddCommentListParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CommentDetailParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderListResponse;
import singapore.alpha.wzb.tlibrary.util.PermissionUtils;

/**
 * 评价页面
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created along with the activity, so it runs messages on the main looper; it holds the
     * activity only weakly so a pending upload does not keep a closed screen alive.
     */
    private final UploadHandler uploadHandler = new UploadHandler(this);
    private TitleView titleView;
    private FlowLayout flowLayout;
    private Button submitButton;
    private RecyclerView recyclerView;
    private CommentOrderAdapter adapter;
    /**
     * One entry per goods item of the order, in order, so an index here is the adapter position
     * and the position sent with each upload; each item's tags collect the upload results for its
     * media.
     */
    public List<GoodsItem> evaluateItems;
    /**
     * Scratch list used to pass the current selection into the picker and to receive its result.
     */
    private List<LocalMedia> selectedMedia;

    private OrderListResponse order;

    /**
     * The item whose picker is open, read back in onActivityResult to know which media to replace.
     */
    private int currentIndex;
    /**
     * Counts the images uploaded successfully in the current pass and so is also the global index
     * of the next image to upload.
     */
    private int retryCount = 0;
    private int totalImages = 0;
    /**
     * Stays true until the handler sees the last image uploaded; while true, submitting starts or
     * continues uploads instead of posting the comments.
     */
    private boolean imagesPending = true;
    /**
     * True while an image upload is in flight, so further submit taps are ignored until it ends.
     */
    private boolean uploading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        evaluateItems = new ArrayList<>();
        selectedMedia = new ArrayList<>();

        order = (OrderListResponse) getIntent().getSerializableExtra("intent_order_detail");
        if (order != null) {
            for (int i = 0; i < order.getOrderDetailGoodsDtoList().size(); i++) {
                // Each item starts with quantity 1, empty text and no images; when order is null
                // the list stays empty.
                GoodsItem item = new GoodsItem(order.getOrderDetailGoodsDtoList().get(i),
                        1, "", new ArrayList<LocalMedia>());
                evaluateItems.add(item);
            }
        }

        // Camera and storage access are requested up front because the picker can take photos and
        // writes compressed images to external storage.
        requestPermissions();
        initViews();
    }

    private void initViews() {
        submitButton = (Button) findViewById(R.id.bt_commit);
        submitButton.setOnClickListener(this);
        flowLayout = (FlowLayout) findViewById(R.id.fl_content);
        titleView = (TitleView) findViewById(R.id.tv_address);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_evaluate);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentOrderAdapter(context, evaluateItems, new CommentOrderAdapter.OrderItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                openImagePicker(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                if (!uploading) {
                    uploadNext();
                }
                break;
        }
    }

    /**
     * Finds the image at global index retryCount across all items' media, counted in item order,
     * and uploads it; with nothing left to upload it submits instead.
     */
    private void uploadNext() {
        if (imagesPending) {
            int next = -1;
            int item = -1;
            totalImages = 0;
            // The running total finds the owning item: with 2 and 3 images and retryCount 3, the
            // total reaches 5 > 3 at item 1, so item = 3 - (5 - 3) = 1, the second image of item 1.
            for (int i = 0; i < evaluateItems.size(); i++) {
                totalImages += evaluateItems.get(i).getMedia().size();
                if (totalImages > retryCount) {
                    next = i;
                    item = retryCount - (totalImages - evaluateItems.get(i).getMedia().size());
                    break;
                }
            }
            // No match means every image is already uploaded or no item has images, so the
            // comments are sent at once.
            if (next != -1 && item != -1) {
                // The compressed copy is uploaded, which exists because the picker is opened with
                // compress(true).
                File file = new File(evaluateItems.get(next).getMedia().get(item).getCompressPath());
                // The session token goes in the query string; uploadImage masks it before logging
                // the URL.
                String url = System.getProperty("andes.server", "https://www.shop.example/behindshop/") + "shop/upload/uploadimg/passpayshop/evaluate?token=" + PassPayApp.getToken();
                uploading = true;
                uploadImage(url, file, next);
            } else {
                submitEvaluation();
            }
        } else {
            // Once the handler has cleared imagesPending, later taps resubmit without uploading
            // again.
            submitEvaluation();
        }
    }

    private void openImagePicker(int index) {
        currentIndex = index;
        selectedMedia.clear();
        // The item's current images are handed to the picker so they appear preselected and can be
        // removed.
        selectedMedia.addAll(evaluateItems.get(currentIndex).getMedia());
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
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// glide 加载宽高
                .compressSavePath(createImageDirectory())// 压缩图片保存地址
                .selectionMedia(selectedMedia)// 传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .minimumCompressSize(100)
                .synOrAsy(true)//同步true或异步false 压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Changing any item's images shifts the global image indices, so all earlier
                    // upload results are dropped and the pass restarts from image 0.
                    imagesPending = true;
                    retryCount = 0;
                    for (int i = 0; i < evaluateItems.size(); i++) {
                        evaluateItems.get(i).getTags().clear();
                    }
                    selectedMedia.clear();
                    selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));
                    // The picker result replaces, rather than adds to, this item's media.
                    evaluateItems.get(currentIndex).getMedia().clear();
                    evaluateItems.get(currentIndex).getMedia().addAll(selectedMedia);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void requestPermissions() {
        PermissionUtils.requestCameraAndStoragePermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                // 权限申请成功回调。
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // 权限申请失败回调。

                // 用户勾选了不再提示并拒绝了权限
                if (AndPermission.hasAlwaysDeniedPermission(EvaluateActivity.this, deniedPermissions)) {
                    // 弹出对话框，引导用户去设置中授权
                    AndPermission.defaultSettingDialog(EvaluateActivity.this, 300).show();
                }
            }
        });
    }

    private String createImageDirectory() {
        String directory;
        directory = Environment.getExternalStorageDirectory() + "/passPayShop/image/";
        File file = new File(directory);
        // The same path is returned whether or not mkdirs created it; mkdirs also returns false
        // when the folder already exists.
        if (file.mkdirs()) {
            return directory;
        }
        return directory;
    }

    /**
     * OkHttp calls these methods on a background thread, so they only post messages; all state
     * changes happen in UploadHandler.
     */
    class UploadCallback implements Callback {
        /**
         * Index of the evaluated item that owns the image; it travels to the handler as arg1.
         */
        private int position;

        public UploadCallback(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void onFailure(Call call, IOException exception) {
            // what 0 makes the handler reset the whole upload pass.
            uploadHandler.sendEmptyMessage(0);
        }

        public void onResponse(Call call, Response response) throws IOException {
            try {
                // The body is parsed as a status plus a string; if reading or parsing throws, the
                // error is printed and the handler resets the upload pass.
                String str = response.body().string();
                Log.i("EvaluateActivity", "uploadMultiFile() response=" + str);
                BaseResponse<String> resultData = new Gson().fromJson(str, new TypeToken<BaseResponse<String>>() {
                }.getType());
                uploadHandler.obtainMessage(1, getPosition(), getPosition(), resultData).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                uploadHandler.sendEmptyMessage(0);
            }
        }
    }

    private void uploadImage(String url, File file, int position) {
        // 不记录 token
        LogHelper.logError("url==" + url.replaceAll("token=[^&]*", "token=***"));
        LogHelper.logError("file.getName" + file.getName());
        LogHelper.logError("file.getAbsolutePath" + file.getAbsolutePath());
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("image/*");
        // The file is sent as a multipart form part named "file" with its own file name.
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file",
                file.getName(), fileBody).build();
        // 构造请求
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // 构造client
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS).build();
        Call call = client.newCall(request);
        // Enqueued asynchronously, so uploadNext returns at once and the next step runs from the
        // callback.
        call.enqueue(new UploadCallback(position));
    }

    private static class UploadHandler extends Handler {

        private final WeakReference<EvaluateActivity> activityRef;

        public UploadHandler(EvaluateActivity activity) {
            activityRef = new WeakReference<EvaluateActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EvaluateActivity ac = activityRef.get();
            // The activity may already be collected when the response arrives; the message is then
            // dropped.
            if (ac == null) {
                return;
            }
            ac.uploading = false;
            switch (msg.what) {
                case 1:
                    BaseResponse<String> bean = (BaseResponse<String>) msg.obj;
                    // Only the success status counts; the returned data is added to the tags of
                    // the item at arg1, so tags keep upload order.
                    if (bean != null && TextUtils.equals(bean.getStatus(), ResponseSubscriber.StatusCode.SUCCESS.getCode())) {
                        activityRef.get().evaluateItems.get(msg.arg1).getTags().add(bean.getData());
                        int size = 0;
                        // Recounts all images; when the total equals retryCount + 1 this was the
                        // last one, e.g. with 5 images the fifth success sees retryCount 4.
                        for (int i = 0; i < activityRef.get().evaluateItems.size(); i++) {
                            size += activityRef.get().evaluateItems.get(i).getMedia().size();
                        }
                        // 全部图片上传完成后提交评价
                        if (size == activityRef.get().retryCount + 1) {
                            activityRef.get().imagesPending = false;
                            activityRef.get().submitEvaluation();
                        } else {
                            activityRef.get().retryCount++;
                            activityRef.get().uploadNext();
                        }
                    } else {
                        // A non-success status resets progress; the user must tap submit again,
                        // and uploading restarts from the first image.
                        activityRef.get().resetUploadState();
                    }
                    break;
                case 0:
                default:
                    activityRef.get().resetUploadState();
                    break;
            }
        }
    }

    /**
     * Builds one comment per item, with its text, quantity as comment type, goods fields and
     * uploaded image values joined by commas, e.g. tags "a" and "b" give "a,b" and no tags give
     * "".
     */
    private void submitEvaluation() {
        List<CommentDetailParams> itemParams = new ArrayList<>();
        for (int i = 0; i < evaluateItems.size(); i++) {
            StringBuffer tagsBuffer = new StringBuffer();
            for (int k = 0; k < evaluateItems.get(i).getTags().size(); k++) {
                tagsBuffer.append(evaluateItems.get(i).getTags().get(k));
                if (k != evaluateItems.get(i).getTags().size() - 1) {
                    tagsBuffer.append(",");
                }
            }
            CommentDetailParams item = new CommentDetailParams();
            item.setCommentContent(evaluateItems.get(i).getSpecification());
            item.setCommentImage(tagsBuffer.toString());
            item.setCommentType(evaluateItems.get(i).getQuantity());
            item.setGoodsAttribute(evaluateItems.get(i).getGoods().getGoodsAttribute());
            item.setGoodsId(evaluateItems.get(i).getGoods().getGoodsId());
            item.setOrderDetailId(evaluateItems.get(i).getGoods().getOrderDetailId());
            itemParams.add(item);
        }
        AddCommentListParams params = new AddCommentListParams(order.getOrderId(), itemParams);
        ShopApi.addComment(context, params, new ResponseSubscriber<BaseResponse<String>>(context) {

            @Override
            public void onSuccess(BaseResponse<String> stringBaseResponse) {
                // Other screens are told through EventBus that the order was evaluated before this
                // one closes; on failure the screen stays open for another try.
                EventBus.getDefault().post(new EvaluateSuccessEvent());
                finish();
            }
        });
    }

    /**
     * imagesPending is left true, so the next submit uploads every image again from index 0.
     */
    private void resetUploadState() {
        retryCount = 0;
        for (int i = 0; i < evaluateItems.size(); i++) {
            evaluateItems.get(i).getTags().clear();
        }
    }

}
