/*
 * Starts account registration. It takes a phone number and an optional invite id, requests an SMS
 * code, checks the code in a dialog, and hands phone, code and invite id to SetLoginPassActivity.
 * While the user types, the invite field is held to one upper-case letter followed by digits, and
 * a lookup shows the inviter's name when exactly five characters are present. When an invite id is
 * given, the code is requested only after the server lookup succeeds and the user confirms the
 * inviter in a BindConfirmDialog. The phone and inviteId fields are captured in submitRegister and
 * read by the later callbacks.
 */
package com.norletec.andes.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.main.ProtocolWebViewActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.dialog.BindConfirmDialog;
import com.norletec.andes.widget.dialog.InputCodeDialog;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CheckVerifyCodeParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.InvitationInfoParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.PhoneParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.InvitationInfoResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private EditText phoneInput;
    private Button registerButton;
    private TextView clauseView;
    private String phone;
    /**
     * Captured on submit and possibly empty. It is passed unchanged as an extra to
     * SetLoginPassActivity.
     */
    private String inviteId;
    private ImageView clearPhoneButton;
    private ImageView clearIdButton;
    private EditText inviteInput;
    private TextView inviteNameView;
    private String inviteName;
    private String invitePhone;
    private InputCodeDialog verifyDialog;
    /**
     * True while a send-code request is outstanding. sendPhoneAndShowCode checks and sets it, and
     * the subscriber's onFinish clears it so a later tap can send again.
     */
    private boolean codeRequested;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.ttv_register);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneInput = (EditText) findViewById(R.id.et_phone);
        registerButton = (Button) findViewById(R.id.bt_register);
        clauseView = (TextView) findViewById(R.id.tv_clause);
        registerButton.setOnClickListener(this);
        clauseView.setOnClickListener(this);

        clearPhoneButton = (ImageView) findViewById(R.id.img_phone_clear);
        clearIdButton = (ImageView) findViewById(R.id.img_id_clear);
        inviteInput = (EditText) findViewById(R.id.et_invite_id);
        inviteNameView = (TextView) findViewById(R.id.tv_id_name);
        clearPhoneButton.setOnClickListener(this);
        clearIdButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the trimmed phone text is non-empty.
                if (!TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
            }
        });

        inviteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String idStr = inviteInput.getText().toString().trim();
                // The inviter name is blanked on every edit, so a name found for an earlier id is
                // not left showing while the id changes.
                inviteNameView.setText("");

                // An invite id is one leading letter followed by digits
                if (!TextUtils.isEmpty(idStr)) {
                    clearIdButton.setVisibility(View.VISIBLE);
                    char[] idChars = idStr.toCharArray();
                    // A single character only goes through the letter check. With length 1 the
                    // five-character lookup below does not fire.
                    if (idChars.length == 1) {
                        validateInviteChar(idStr, idChars[0]);
                    } else {
                        for (int i = 0; i < idChars.length; i++) {
                            if (i == 0) {
                                // Returns when the first character was invalid, which has already
                                // cleared the field, or lower case, which has already replaced the
                                // field with its upper-case form. Either setText runs this watcher
                                // again on the new text, so continuing this pass would act on the
                                // stale string. For example, typing a1 becomes A1, and the second
                                // pass goes on.
                                if (!validateInviteChar(idStr, idChars[0]) || idChars[0] >= 'a') {
                                    return;
                                }
                            } else {
                                // A non-digit after the first character is cut out, for example
                                // A12x becomes A12. The rewritten text re-enters this watcher, so
                                // this pass stops after the toast.
                                if (idChars[i] < '0' || idChars[i] > '9') {
                                    LogHelper.logWarning("idStr 1111==" + idStr);
                                    idStr = idStr.substring(0, i) + idStr.substring(i + 1);
                                    LogHelper.logWarning("idStr 2222==" + idStr);
                                    inviteInput.setText(idStr);
                                    inviteInput.setSelection(inviteInput.getText().toString().length());
                                    ToastUtils.showToast(activity, R.string.input_invite_style);
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    clearIdButton.setVisibility(View.GONE);
                }

                // The lookup fires only at exactly five characters, such as A1234. Shorter or
                // longer ids leave the name blank.
                if (idStr.length() == 5) {
                    ShopApi.getInvitationInfo(activity, new InvitationInfoParams(idStr), new ResponseSubscriber<BaseResponse<InvitationInfoResponse>>(activity) {
                        @Override
                        public void onSuccess(BaseResponse<InvitationInfoResponse> t) {
                            inviteNameView.setText(t.getData().getBeCardName());
                        }

                        @Override
                        public void showFailure(BaseResponse<InvitationInfoResponse> data) {
                            super.showFailure(data);
                            // After the standard failure handling, the name stays blank.
                            inviteNameView.setText("");
                        }
                    });
                }
            }
        });
    }

    /**
     * Accepts an ASCII letter and returns true, upper-casing the whole field when the letter is
     * lower case. Anything else clears the field, shows the format toast and returns false.
     * Callers must stop after either setText, because the text watcher runs again on the new
     * content.
     */
    private boolean validateInviteChar(String idStr, char c) {
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            if (c >= 'a') {
                inviteInput.setText(idStr.toUpperCase());
                inviteInput.setSelection(inviteInput.getText().toString().length());
            }
            return true;
        } else {
            inviteInput.setText("");
            ToastUtils.showToast(activity, R.string.input_invite_style);
            return false;
        }
    }

    private void showVerifyDialog() {
        verifyDialog = InputCodeDialog.newInstance(activity, phone, new InputCodeDialog.CodeListener() {
            @Override
            public void onCodeComplete(View v, String text) {
                ShopApi.checkVerifyCode(activity, new CheckVerifyCodeParams(phone, text), new ResponseSubscriber<BaseResponse<String>>(activity, false, text) {
                    @Override
                    public void onSuccess(BaseResponse<String> t) {
                        verifyDialog.dismiss();
                        ToastUtils.showToast(activity, "验证成功");
                        Intent intent = new Intent(activity, SetLoginPassActivity.class);
                        // The code extra comes from the subscriber's tag, and the subscriber was
                        // constructed with the entered code. The phone and invite id captured in
                        // submitRegister go along with it.
                        intent.putExtra("key_verify_code", getTag());
                        intent.putExtra("intent_phone_number", phone);
                        intent.putExtra("key_invite_id", inviteId);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void showFailure(BaseResponse<String> data) {
                        super.showFailure(data);
                        // A rejected code empties the dialog's entry so the user can retype it.
                        verifyDialog.clearCode();
                    }

                });
            }
        });
        verifyDialog.show(getSupportFragmentManager(), "code");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_phone_clear:
                phoneInput.setText("");
                break;
            case R.id.img_id_clear:
                inviteInput.setText("");
                break;
            case R.id.tv_clause:
                startActivity(new Intent(activity, ProtocolWebViewActivity.class));
                break;
            case R.id.bt_register:
                submitRegister();
                break;
        }
    }

    private void submitRegister() {
        phone = phoneInput.getText().toString().trim();
        // Only the phone is checked locally. The invite id is checked by the server lookup below.
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(activity, R.string.input_right_phone);
            return;
        }
        inviteId = inviteInput.getText().toString().trim();
        if (!TextUtils.isEmpty(inviteId)) {
            ShopApi.getInvitationInfo(activity, new InvitationInfoParams(inviteId), new ResponseSubscriber<BaseResponse<InvitationInfoResponse>>(activity) {
                @Override
                public void onSuccess(BaseResponse<InvitationInfoResponse> t) {
                    // The inviter's name and phone are stored and shown in the confirm dialog, so
                    // the user can check the binding before any code is sent.
                    inviteNameView.setText(t.getData().getBeCardName());
                    inviteName = t.getData().getBeCardName();
                    invitePhone = t.getData().getBePhone();
                    BindConfirmDialog.newInstance(new BindConfirmDialog.BindConfirmListener() {
                        @Override
                        public void onConfirm(BindConfirmDialog dialog) {
                            dialog.dismiss();
                            sendPhoneAndShowCode();
                        }

                        @Override
                        public void onCancel(BindConfirmDialog dialog) {
                            dialog.dismiss();
                            // Cancel re-enables the invite field and puts focus and the cursor at
                            // its end, so the id can be corrected before submitting again.
                            inviteInput.setEnabled(true);
                            inviteInput.setFocusable(true);
                            inviteInput.requestFocus();
                            inviteInput.setSelection(inviteInput.getText().toString().length());
                        }
                    }, inviteId, inviteName, invitePhone).show(getSupportFragmentManager(), "invite_confirm");
                }

                @Override
                public void showFailure(BaseResponse<InvitationInfoResponse> data) {
                    super.showFailure(data);
                    inviteNameView.setText("");
                    // A failed lookup ends the flow here, and no code is requested for that id.
                    ToastUtils.showToast(activity, getString(R.string.plz_input_right_id));
                }
            });
        } else {
            // With no invite id there is nothing to confirm, so the code is requested directly.
            sendPhoneAndShowCode();
        }
    }

    private void sendPhoneAndShowCode() {
        // Ignore repeated taps while a request is still running
        if (!codeRequested) {
            codeRequested = true;
            ShopApi.sendPhoneCode(activity, new PhoneParams(phone), new ResponseSubscriber<BaseResponse<String>>(activity) {
                @Override
                public void onSuccess(BaseResponse<String> t) {
                    // The code dialog opens only after the server accepted the send.
                    showVerifyDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    codeRequested = false;
                }
            });
        }
    }
}
