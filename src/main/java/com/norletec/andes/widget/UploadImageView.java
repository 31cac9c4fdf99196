/*
 * Image tile with a delete button. It inflates offline_pay_image, loads imageUrl into the
 * RoundImageView with Glide (center-cropped, color placeholder, all disk caching), and forwards
 * image and delete taps to an UploadImageListener. Only the four-argument constructor sets the url
 * and listener before initView runs. The XML constructors start loading with a null url and attach
 * no click handlers.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norletec.andes.R;

public class UploadImageView extends FrameLayout {

    /**
     * Public so callers can reach the loaded image view directly.
     */
    public RoundImageView imageView;
    private ImageView deleteButton;
    private String imageUrl;
    private UploadImageListener listener;

    public UploadImageView(Context context, String url,UploadImageListener listener, boolean showDelete) {
        super(context);
        this.imageUrl = url;
        this.listener = listener;
        // initView reads imageUrl and listener, so both fields are assigned before it is called.
        initView(context);
        // Set after initView because deleteButton is only found there.
        deleteButton.setVisibility(showDelete ? VISIBLE : GONE);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.offline_pay_image, this);
        imageView = (RoundImageView) findViewById(R.id.riv_img);
        deleteButton = (ImageView) findViewById(R.id.img_delete);
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.main_sel).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with(this) ties the load to this view's lifecycle.
        Glide.with(this).load(imageUrl).apply(options).into(imageView);
        // Without a listener neither the image nor the delete button gets a click handler.
        if (listener != null){
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(UploadImageView.this);
                }
            });
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(UploadImageView.this);
                }
            });
        }
    }

    /**
     * Both callbacks receive the tile itself, so one listener can tell which of several tiles was
     * tapped or deleted.
     */
    public interface UploadImageListener{
        void onImageClick(UploadImageView view);
        void onDelete(UploadImageView view);
    }
}
