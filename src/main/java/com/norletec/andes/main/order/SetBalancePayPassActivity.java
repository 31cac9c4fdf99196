/*
 * Collects a six-character payment password twice and saves it on the server, as a first password
 * or, when the intent flag key_is_reset is true, as a reset. Two text watchers keep each clear
 * icon visible only while its field has text, and enable saving only when both trimmed fields are
 * six characters long. The save click repeats that check, requires the two fields to match, and
 * needs a logged-in user id. After a first password is saved it posts PayPassSetEvent, which
 * SelectPayWayActivity uses to resume balance payment.
 */
package com.norletec.andes.main.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.PayPassSetEvent;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.PaymentPassParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ResetPaymentPassParams;

public class SetBalancePayPassActivity extends BaseActivity implements View.OnClickListener {

    private Button saveButton;
    private ImageView clearNewPassButton;
    private ImageView clearConfirmPassButton;
    private TitleView titleView;
    private EditText newPassEdit;
    private EditText confirmPassEdit;

    /**
     * Selects the reset request and the reset title instead of the first-time request; it defaults
     * to false when the extra is absent.
     */
    private boolean isReset;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_balance_pass);
        isReset = getIntent().getBooleanExtra("key_is_reset", false);
        initViews();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.ttv_set_pass);
        // The activity itself handles the back, clear and save clicks through onClick.
        titleView.setOnBackClickListener(this);
        if (isReset) {
            titleView.setTitle("");
        }
        newPassEdit = (EditText) findViewById(R.id.et_pass);
        confirmPassEdit = (EditText) findViewById(R.id.et_pass_confirm);

        clearNewPassButton = (ImageView) findViewById(R.id.img_clear_1);
        clearConfirmPassButton = (ImageView) findViewById(R.id.img_clear_2);

        clearNewPassButton.setOnClickListener(this);
        clearConfirmPassButton.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.bt_save);
        saveButton.setOnClickListener(this);

        newPassEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both fields are read on every change because the save button depends on the
                // pair, not just on the edited field.
                String newPass = newPassEdit.getText().toString().trim();
                String confirmPass = confirmPassEdit.getText().toString().trim();
                if (TextUtils.isEmpty(newPass)) {
                    clearNewPassButton.setVisibility(View.GONE);
                } else {
                    clearNewPassButton.setVisibility(View.VISIBLE);
                }
                updateSaveButton(newPass, confirmPass);
            }
        });

        confirmPassEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The names are swapped relative to the first watcher, but updateSaveButton treats
                // its two arguments alike, so the result does not depend on their order.
                String newPass = confirmPassEdit.getText().toString().trim();
                String confirmPass = newPassEdit.getText().toString().trim();
                if (TextUtils.isEmpty(newPass)) {
                    clearConfirmPassButton.setVisibility(View.GONE);
                } else {
                    clearConfirmPassButton.setVisibility(View.VISIBLE);
                }

                updateSaveButton(confirmPass, newPass);
            }
        });

    }

    /**
     * Saving is enabled only when both strings are exactly six characters long. For example,
     * "123456" and "654321" enable it even though they differ, because equality is checked only on
     * save. Empty strings also fail the length test.
     */
    private void updateSaveButton(String pass1, String pass2) {
        if (TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2) || pass1.length() != 6 || pass2.length() != 6) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_clear_1:
                // Setting empty text also triggers the watcher, which hides the icon; hiding it
                // here as well keeps the result the same regardless of that order.
                newPassEdit.setText("");
                clearNewPassButton.setVisibility(View.GONE);
                break;
            case R.id.img_clear_2:
                confirmPassEdit.setText("");
                clearConfirmPassButton.setVisibility(View.GONE);
                break;
            case R.id.bt_save:
                //判断两次输入
                String pass1 = newPassEdit.getText().toString().trim();
                String pass2 = confirmPassEdit.getText().toString().trim();
                // The length check is repeated on click, and the trimmed values checked here are
                // the ones that get sent.
                if (TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2) || pass1.length() != 6 || pass2.length() != 6) {
                    ToastUtils.showToast(context, getString(R.string.pass_lenth_error));
                } else {
                    //判断前后是不是一样
                    if (!TextUtils.equals(pass1, pass2)) {
                        ToastUtils.showToast(context, getString(R.string.pass_different));
                    } else {
                        // With no login response the click does nothing and shows no message.
                        if (PassPayApp.getInstance().loginResponse != null) {
                            int userId = PassPayApp.getInstance().loginResponse.getUserId();
                            if (isReset) {
                                // The reset request sends the password twice, as the new and
                                // confirmed value; on success it only shows a toast and closes,
                                // without posting an event.
                                ShopApi.resetPaymentPassword(context, new ResetPaymentPassParams(userId, pass1, pass2), new ResponseSubscriber<BaseResponse<String>>(context) {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        ToastUtils.showToast(context, getString(R.string.pay_pass_modify_success));
                                        finish();
                                    }
                                });
                            } else {
                                // The first-time request sends a single copy. The event is posted
                                // before finish, so SelectPayWayActivity, still registered
                                // underneath, calls payByBalance again.
                                ShopApi.setPaymentPassword(context, new PaymentPassParams(userId, pass1), new ResponseSubscriber<BaseResponse<String>>(context) {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        //告诉添加支付密码界面设置完成开始支付
                                        EventBus.getDefault().post(new PayPassSetEvent());
                                        ToastUtils.showToast(context, getString(R.string.set_pay_pass_success));
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
