/*
 * Settings hub. It shows the app version name and the masked phone number, and shows the login
 * section and logout button only when PassPayApp reports loggedIn. Clicks open ChangePhoneActivity
 * or PasswordSettingActivity, start a cache-clearing AsyncTask, or log out. EventBus.getDefault().register(this)
 * in onCreate is paired with EventBus.getDefault().unregister(this) in onDestroy. During that time a NameHolder
 * event updates the phone text and a LogoutEvent, posted by this screen's logout or by
 * ResetLoginPassActivity, finishes the screen.
 */
package com.norletec.andes.main.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.LogoutEvent;
import com.norletec.andes.bean.NameHolder;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.util.AppPrefs;
import com.norletec.andes.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.LogoutParams;
import singapore.alpha.wzb.tlibrary.net.util.VersionUtil;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private Button btnLogOut;
    private RelativeLayout rlCleanCache;
    private RelativeLayout rlVersion;
    private TitleView titleView;
    private TextView tvCacheSize;
    private TextView tvVersionName;
    private LinearLayout llPhoneNumber;
    private LinearLayout llLoginContent;
    private LinearLayout llPasswordSet;
    private TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        EventBus.getDefault().register(this);
        // Must come before bindListeners, which attaches listeners to the views found here.
        initViews();
        bindListeners();
        noop();
    }

    private void initViews() {
        llPhoneNumber = (LinearLayout) findViewById(R.id.ll_phone_number);
        llLoginContent = (LinearLayout) findViewById(R.id.ll_login_content);
        llPasswordSet = (LinearLayout) findViewById(R.id.ll_password_set);
        btnLogOut = (Button) findViewById(R.id.btn_log_out);
        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        tvVersionName = (TextView) findViewById(R.id.tv_version_name);
        rlVersion = (RelativeLayout) findViewById(R.id.rl_version);
        rlCleanCache = (RelativeLayout) findViewById(R.id.rl_clean_cache);
        titleView = (TitleView) findViewById(R.id.title_setting);
        tvPhone = (TextView) findViewById(R.id.tv_phone);

        tvVersionName.setText(VersionUtil.getVersionName(this));

        if (PassPayApp.getInstance().loginResponse != null) {
            tvPhone.setText(StringUtils.maskMiddle(PassPayApp.getInstance().loginResponse.getPhone()));
        }

        // Visibility is decided once, at creation. After a logout this screen does not update the
        // sections; it finishes when the LogoutEvent arrives.
        if (PassPayApp.getInstance().loggedIn) {
            llLoginContent.setVisibility(View.VISIBLE);
            btnLogOut.setVisibility(View.VISIBLE);
        } else {
            llLoginContent.setVisibility(View.GONE);
            btnLogOut.setVisibility(View.GONE);

        }

    }

    private void bindListeners() {
        btnLogOut.setOnClickListener(this);
        rlCleanCache.setOnClickListener(this);
        titleView.setOnBackClickListener(this);
        llPhoneNumber.setOnClickListener(this);
        llPasswordSet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_log_out:
                logout();
                break;
            case R.id.ll_phone_number:
                startActivity(new Intent(activity, ChangePhoneActivity.class));
                break;
            case R.id.ll_password_set:
                startActivity(new Intent(activity, PasswordSettingActivity.class));
                break;
            case R.id.rl_clean_cache:
                // A new task starts on every tap, so repeated taps run several clears and show
                // several toasts.
                new ClearCacheTask(this).execute();
                break;

        }
    }


    //更新显示的手机号
    @Subscribe
    public void onChangePhoneEvent(NameHolder nameHolder) {
        if (nameHolder != null) {
            // Shows the event's name exactly as given, without the maskMiddle step used in
            // initViews.
            tvPhone.setText(nameHolder.getName());
        }
    }

    //关闭当前页面
    @Subscribe
    public void onLoginOutEvent(LogoutEvent bean) {
        finish();
    }

    /**
     * Static, and holding only a WeakReference, so a pending task keeps no strong reference to the
     * activity.
     */
    private static class ClearCacheTask extends AsyncTask<Void, Void, String> {
        private WeakReference<SettingActivity> activityRef;

        ClearCacheTask(SettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(Void... params) {

            // 清除磁盘缓存一定要在后台线程执行
            Glide.get((Context) activityRef.get()).clearDiskCache();

            // This string only goes to onPostExecute. The toast text comes from
            // clear_cache_success.
            return "task finished";
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        protected void showResult(String result) {
            final SettingActivity activity = activityRef.get();
            // Skips the toast when the activity has been collected or is already finishing.
            if ((null == activity) || activity.isFinishing()) return;

            ToastUtils.showToast(activity, activity.getString(R.string.clear_cache_success));
        }
    }

    private void logout() {
        // Does nothing when not logged in; the button is also hidden in that state.
        if (PassPayApp.getInstance().loggedIn) {
            // app is not declared in this class, so it is the field inherited from BaseActivity.
            ShopApi.logout(activity, new LogoutParams(app.loginResponse.getPhone(), app.loginResponse.getToken()), new ResponseSubscriber<BaseResponse<String>>(activity) {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    MobclickAgent.onProfileSignOff();
                    // Local state is cleared only after the server logout succeeds, unlike
                    // ResetLoginPassActivity, which clears it without waiting.
                    app.loggedIn = false;
                    app.loginResponse = null;
                    AppPrefs.LoginPrefs.setLoggedIn(activity, false);
                    AppPrefs.LoginPrefs.saveLoginUser(app);
                    // The same event reaches onLoginOutEvent here, so this screen closes itself
                    // after a logout succeeds.
                    EventBus.getDefault().post(new LogoutEvent());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void noop() {

    }
}
