/*
 * Edits the user's display name, starting from the current name passed in the intent under
 * "intent_NAME". Confirm trims the input and rejects an empty or invalid name with a toast. Only
 * when a login response exists does it call ShopApi.modifyUserName with the user ID. On success it
 * toasts, posts an empty TextHolder on EventBus as a bare change signal and finishes, so listeners
 * must fetch the new name themselves.
 */
package com.norletec.andes.main.my.userinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.TextHolder;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ModifyUserName;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class ModifyUserNameActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private EditText nameInput;
    private Button confirmButton;

    private String oldName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_name);
        oldName = getIntent().getStringExtra("intent_NAME");
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.ttv_modify_name);
        // Back clicks arrive in onClick like the confirm button; only a view with id R.id.img_back
        // closes the screen.
        titleView.setOnBackClickListener(this);
        nameInput = findViewById(R.id.et_name);
        confirmButton = findViewById(R.id.bt_identify);
        confirmButton.setOnClickListener(this);

        // Prefilled with the old name, which is null if the extra is absent; confirming the
        // unchanged text still sends a request.
        nameInput.setText(oldName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_identify:
                final String userName = nameInput.getText().toString().trim();
                // These returns leave onClick early and skip the request; the trimmed value is
                // what gets checked and sent.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showToast(context, getString(R.string.user_name_not_null));
                    return;
                }
                if (!StringUtils.isValidUserName(userName)) {
                    ToastUtils.showToast(context, getString(R.string.user_name_hint));
                    return;
                }
                // With no login response nothing is sent and no toast is shown.
                if (PassPayApp.getInstance().loginResponse != null) {
                    ShopApi.modifyUserName(context, new ModifyUserName(PassPayApp.getInstance().loginResponse.getUserId(),
                            userName), new ResponseSubscriber<BaseResponse<String>>(context) {
                        @Override
                        public void onSuccess(BaseResponse<String> response) {
                            ToastUtils.showToast(ModifyUserNameActivity.this.context, getString(R.string.modify_user_success));
                            EventBus.getDefault().post(new TextHolder());
                            finish();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
