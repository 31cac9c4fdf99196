/*
 * Shows the logged-in phone number with its middle masked and starts the phone change flow.
 * onCreate sets the layout, calls EventBus.getDefault().register(this), which onDestroy pairs with
 * EventBus.getDefault().unregister(this), caches the PassPayApp singleton and then runs initViews. Pressing
 * btn_change opens PhoneVerifyActivity with the full number under "intent_phone_number". When a
 * NameHolder event reaches onChangePhoneSuccess, this screen closes.
 */
package com.norletec.andes.main.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.NameHolder;
import com.norletec.andes.main.my.userinfo.PhoneVerifyActivity;
import com.norletec.andes.widget.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.util.StringUtils;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private Button btnChange;
    private TextView tvPhone;
    private PassPayApp app;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        EventBus.getDefault().register(this);
        // Must be set before initViews, which reads app.loginResponse to fill tvPhone.
        app = PassPayApp.getInstance();
        initViews();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.title_setting);
        titleView.setOnBackClickListener(this);
        btnChange = (Button) findViewById(R.id.btn_change);
        btnChange.setOnClickListener(this);
        tvPhone = (TextView) findViewById(R.id.tv_phone);

        // With no loginResponse, tvPhone keeps whatever text the layout gives it.
        if (app.loginResponse != null) {
            tvPhone.setText(StringUtils.maskMiddle(app.loginResponse.getPhone()));
        }
    }

    //关闭当前页面
    @Subscribe
    public void onChangePhoneSuccess(NameHolder nameHolder) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // The braces only scope intent. Without a loginResponse the click does nothing, and
            // the break after the block stops fall-through.
            case R.id.btn_change: {
                if (app.loginResponse != null) {
                    Intent intent = new Intent(activity, PhoneVerifyActivity.class);
                    // Sends the unmasked number. The receiving screen has to read this same key.
                    intent.putExtra("intent_phone_number", app.loginResponse.getPhone());
                    startActivity(intent);
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so this activity no longer gets NameHolder events once it is
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
