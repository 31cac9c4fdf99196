/*
 * Lets the user enter an invite ID, see who it belongs to and bind it after confirming. A
 * TextWatcher keeps the input as a letter followed by digits and upper-cases a lowercase first
 * letter. Whenever the trimmed text is exactly five characters, it fetches the owner's card name
 * and phone into the two text views. The bind button checks the length again, fetches the same
 * info, stores it in the fields and opens a confirmation dialog. Confirming sends the bind
 * request, posts a StringTriple of ID, name and phone on EventBus and closes the screen.
 */
package com.norletec.andes.main.my.userinfo;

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
import com.norletec.andes.bean.StringTriple;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.dialog.BindConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BindInviteParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.InvitationInfoParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.InvitationInfoResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class BindInviteActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private EditText inviteIdInput;
    private ImageView clearImage;
    private TextView nameText;
    private TextView phoneText;
    private Button bindButton;

    /**
     * Trimmed ID captured when bind is pressed; the nested dialog and request callbacks read this
     * field, not the input box.
     */
    private String inviteId;

    /**
     * Phone and card name from the latest successful lookup in bindInvite, passed to the dialog
     * and to the posted StringTriple; the watcher's preview lookup leaves these untouched.
     */
    private String bePhone;
    private String beCardName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_invite);
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.ttv_bind_invite);
        // Back clicks go through onClick, which closes the screen only for a view with id
        // R.id.img_back.
        titleView.setOnBackClickListener(this);
        inviteIdInput = findViewById(R.id.et_invite_id);
        clearImage = findViewById(R.id.img_clear);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        bindButton = findViewById(R.id.bt_bind);
        bindButton.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        inviteIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both views are cleared on every edit so owner info never stays next to a changed
                // ID; the lookup below refills them at five characters.
                String inviteId = inviteIdInput.getText().toString().trim();
                nameText.setText("");
                phoneText.setText("");
                if (!TextUtils.isEmpty(inviteId)) {
                    clearImage.setVisibility(View.VISIBLE);

                    // For "a12": 'a' is a letter, so checkFirstChar upper-cases the box, then '1'
                    // and '2' pass the digit check. A non-letter first character empties the box
                    // and breaks out before any digit is checked.
                    char[] inviteIdChars = inviteId.toCharArray();
                    if (inviteIdChars.length == 1) {
                        checkFirstChar(inviteId, inviteIdChars[0]);
                    } else {
                        for (int i = 0; i < inviteIdChars.length; i++) {
                            if (i == 0) {
                                if (!checkFirstChar(inviteId, inviteIdChars[0])) {
                                    break;
                                }
                            } else {
                                char current = inviteIdChars[i];
                                // On a non-digit after the first position, the last character is
                                // dropped, the cursor goes to the end and a format toast is shown;
                                // setText runs this watcher again on the shorter text.
                                if (current < '0' || current > '9') {
                                    inviteId = inviteId.substring(0, inviteId.length() - 1);
                                    inviteIdInput.setText(inviteId);
                                    inviteIdInput.setSelection(inviteIdInput.getText().toString().length());
                                    ToastUtils.showToast(context, R.string.input_invite_style);
                                }
                            }
                        }
                    }
                } else {
                    clearImage.setVisibility(View.GONE);
                }
                // Only exactly five characters trigger the lookup, so typing "A1234" queries once
                // and a sixth character does not query again.
                if (inviteId.length() == 5) {
                    ShopApi.getInvitationInfo(context, new InvitationInfoParams(inviteId), new ResponseSubscriber<BaseResponse<InvitationInfoResponse>>(context) {
                        @Override
                        public void onSuccess(BaseResponse<InvitationInfoResponse> response) {
                            nameText.setText(response.getData().getBeCardName());
                            phoneText.setText(StringUtils.maskMiddle(response.getData().getBePhone()));
                        }

                        // On failure the preview views are emptied so no earlier owner stays
                        // shown.
                        @Override
                        public void showFailure(BaseResponse<InvitationInfoResponse> response) {
                            super.showFailure(response);
                            nameText.setText("");
                            phoneText.setText("");
                        }
                    });
                }
            }
        });
    }

    /**
     * Accepts an ASCII letter and returns true; a lowercase one also rewrites the box in upper
     * case with the cursor at the end, e.g. "b2" becomes "B2". Anything else empties the box,
     * shows the format toast and returns false so the caller stops checking.
     */
    private boolean checkFirstChar(String inviteId, char firstChar) {
        if ((firstChar >= 'A' && firstChar <= 'Z') || (firstChar >= 'a' && firstChar <= 'z')) {
            if (firstChar >= 'a') {
                inviteIdInput.setText(inviteId.toUpperCase());
                inviteIdInput.setSelection(inviteIdInput.getText().toString().length());
            }
            return true;
        }
        inviteIdInput.setText("");
        ToastUtils.showToast(context, R.string.input_invite_style);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Emptying the box also runs the watcher, which hides this icon and clears the name
            // and phone.
            case R.id.img_clear:
                inviteIdInput.setText("");
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_bind:
                bindInvite();
                break;
            default:
                break;
        }
    }

    /**
     * Validates again instead of relying on the preview: empty and wrong-length input each get
     * their own toast. Only then is the owner queried again, so the dialog shows the info for the
     * exact ID being bound.
     */
    private void bindInvite() {
        inviteId = inviteIdInput.getText().toString().trim();
        if (TextUtils.isEmpty(inviteId)) {
            ToastUtils.showToast(context, R.string.plz_input_right_id);
            return;
        }
        if (inviteId.length() != 5) {
            ToastUtils.showToast(context, R.string.input_invite_style);
            return;
        }
        ShopApi.getInvitationInfo(context, new InvitationInfoParams(inviteId), new ResponseSubscriber<BaseResponse<InvitationInfoResponse>>(context) {
            @Override
            public void onSuccess(BaseResponse<InvitationInfoResponse> response) {
                nameText.setText(response.getData().getBeCardName());
                phoneText.setText(StringUtils.maskMiddle(response.getData().getBePhone()));
                // Kept so the confirm path can post them once the bind succeeds.
                beCardName = response.getData().getBeCardName();
                bePhone = response.getData().getBePhone();
                BindConfirmDialog.newInstance(new BindConfirmDialog.BindConfirmListener() {
                    @Override
                    public void onConfirm(BindConfirmDialog dialog) {
                        dialog.dismiss();
                        // Only this success callback posts the StringTriple and closes the screen.
                        ShopApi.bindInvite(BindInviteActivity.this.context, new BindInviteParams(inviteId, inviteId), new ResponseSubscriber<BaseResponse<String>>(BindInviteActivity.this.context) {
                            @Override
                            public void onSuccess(BaseResponse<String> response) {
                                ToastUtils.showToast(BindInviteActivity.this.context, R.string.bind_invite_success);
                                EventBus.getDefault().post(new StringTriple(inviteId, beCardName, bePhone));
                                finish();
                            }
                        });
                    }

                    // Cancel keeps the entered ID and puts focus back in the box with the cursor
                    // at the end of the trimmed text, ready for editing.
                    @Override
                    public void onCancel(BindConfirmDialog dialog) {
                        dialog.dismiss();
                        inviteIdInput.setEnabled(true);
                        inviteIdInput.setFocusable(true);
                        inviteIdInput.requestFocus();
                        inviteIdInput.setSelection(inviteIdInput.getText().toString().trim().length());
                    }
                }, inviteId, beCardName, bePhone).show(getSupportFragmentManager(), "invite_confirm");
            }

            @Override
            public void showFailure(BaseResponse<InvitationInfoResponse> response) {
                super.showFailure(response);
                nameText.setText("");
                phoneText.setText("");
            }
        });

    }
}
