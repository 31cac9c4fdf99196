/*
 * Launch screen that waits two seconds after each resume, then either shows the stored launcher ad
 * image for one more second or goes straight to the main screen. Timing runs through a static
 * Handler that holds only a weak reference to the activity. Message 1 marks the first delay and
 * message 2 the post-ad delay, and onDestroy clears both.
 */
package com.norletec.andes.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.main.MainActivity;
import com.norletec.andes.util.AppPrefs;

import java.lang.ref.WeakReference;

/**
 * Description :  启屏页面
 * 如果有广告展示广告，页面倒计时跳转
 */
public class SplashActivity extends BaseActivity {
    private SplashHandler handler;
    private ImageView adImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adImage = (ImageView) findViewById(R.id.img_ad);
        handler = new SplashHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume starts the wait again, so a message left from an earlier resume is dropped.
        handler.removeCallbacksAndMessages(null);
        // Message 1 fires after 2000 ms and decides whether an ad is shown.
        handler.sendEmptyMessageDelayed(1, 2000L);
    }

    @Override
    protected void onDestroy() {
        // Removing both pending message codes stops a delayed message from starting MainActivity
        // after this activity is destroyed.
        handler.removeMessages(1);
        handler.removeMessages(2);
        super.onDestroy();
    }

    /**
     * 防止泄漏的Handler
     */
    static class SplashHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while a delayed message is still
         * queued.
         */
        private WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityRef.get();
            if (msg.what == 1) {
                // An empty or null URL from the launcher ad preference means no ad is shown.
                String adImageUrl = AppPrefs.VersionPrefs.getLauncherAd(activity);
                if (!TextUtils.isEmpty(adImageUrl)) {
                    Glide.with(activity).load(adImageUrl).into(activity.adImage);
                    // Showing the ad adds 1000 ms, so the total wait is about 3 seconds instead of
                    // 2.
                    sendEmptyMessageDelayed(2, 1000L);
                } else {
                    //进入首页
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
            } else if (msg.what == 2) {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        }
    }
}
