/*
 * Collects the details needed for a membership upgrade (region, identity document type, name and
 * number, and the inviter's code) and submits them. onCreate binds views and fetches the user's
 * profile, which is kept in personInfo. That field is the single shared state: the form is
 * pre-filled from it, the address dialog, card type dialog and invitation lookup write into it,
 * and submitUpgrade validates it and sends its values. Fields the profile shows as already set are
 * made read-only. Actions that need personInfo before it has loaded start another fetch instead.
 */
package com.norletec.andes.main.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.norletec.andes.R;
import com.norletec.andes.addresslib.json.AddressJsonDialog;
import com.norletec.andes.addresslib.json.OnAddressJsonSelectedListener;
import com.norletec.andes.addresslib.jsonmodel.CityJson;
import com.norletec.andes.addresslib.jsonmodel.CountyJson;
import com.norletec.andes.addresslib.jsonmodel.ProvinceJson;
import com.norletec.andes.addresslib.jsonmodel.StreetJson;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.UpgradeSuccessEvent;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.dialog.UpgradeSuccessDialog;

import org.greenrobot.eventbus.EventBus;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.InvitationInfoParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.SaveUpgradeParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.InvitationInfoResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SaveUpgardeResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ViewPersonInfoResponse;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

/**
 * 描    述: 会员升级的界面
 */
public class UserUpgradeActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private LinearLayout locationLayout, cardTypeLayout, realNameLayout, cardNoLayout, inviteLayout, inviteNameLayout;
    private TextView locationText, cardTypeText, inviteNameText;
    private EditText nameEdit, cardNoEdit, inviteEdit;
    private Button commitButton;
    private ImageView locationIcon;

    /**
     * Created on first use and then reused, so its initial selection comes from the codes held at
     * the moment it was first built.
     */
    private AddressJsonDialog addressDialog;
    /**
     * Null until getPersonInfo succeeds with data; only loadPersonInfo assigns it.
     */
    private ViewPersonInfoResponse personInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_upgrade);
        initViews();
        loadPersonInfo();
    }

    private void initViews() {
        titleView = findViewById(R.id.person_title);
        locationLayout = findViewById(R.id.ll_location);
        locationText = findViewById(R.id.tv_location);
        locationIcon = findViewById(R.id.iv_location);
        cardTypeLayout = findViewById(R.id.ll_card_type);
        cardTypeText = findViewById(R.id.tv_card_type);
        realNameLayout = findViewById(R.id.ll_real_name);
        nameEdit = findViewById(R.id.et_name);
        cardNoLayout = findViewById(R.id.ll_card_no);
        cardNoEdit = findViewById(R.id.et_number);
        inviteLayout = findViewById(R.id.ll_invite);
        inviteEdit = findViewById(R.id.et_invite_id);
        inviteNameLayout = findViewById(R.id.ll_invite_name);
        inviteNameText = findViewById(R.id.tv_invite_name);
        commitButton = findViewById(R.id.bt_commit);


        titleView.setOnBackClickListener(this);
        locationLayout.setOnClickListener(this);
        cardTypeLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        inviteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is read again here instead of using s, since the corrections below
                // call setText, which runs this watcher again with the new text.
                String code = inviteEdit.getText().toString().trim();
                // The inviter's name is cleared on every change, so a name never stays next to a
                // code that has since been edited.
                inviteNameText.setText("");
                if (!TextUtils.isEmpty(code)) {
                    char[] chars = code.toCharArray();
                    // The first character must be a letter; a one-character code is only checked
                    // here and uppercased if needed.
                    if (chars.length == 1) {
                        checkInviteChar(code, chars[0]);
                    } else {
                        for (int i = 0; i < chars.length; i++) {
                            if (i == 0) {
                                // If the first character fails, checkInviteChar has already
                                // emptied the field, so the loop stops.
                                if (!(checkInviteChar(code, chars[0]))) {
                                    code = "";
                                    break;
                                }
                            } else {
                                // Every later character must be a digit; on a non-digit the last
                                // character is cut off and the field reset, e.g. typing "AB"
                                // leaves "A".
                                if (chars[i] < '0' || chars[i] > '9') {
                                    code = code.substring(0, code.length() - 1);
                                    inviteEdit.setText(code);
                                    inviteEdit.setSelection(inviteEdit.getText().toString().length());
                                    ToastUtils.showToast(activity, R.string.input_invite_style);
                                }
                            }
                        }
                    }
                }
                // A lookup runs only when the code is exactly 5 characters, such as "A1234"; its
                // returned name and code are stored in personInfo for submission.
                if (code.length() == 5) {
                    ShopApi.getInvitationInfo(activity, new InvitationInfoParams(code), new ResponseSubscriber<BaseResponse<InvitationInfoResponse>>(activity) {
                        @Override
                        public void onSuccess(BaseResponse<InvitationInfoResponse> response) {
                            inviteNameText.setText(response.getData().getBeCardName());
                            if (personInfo != null) {
                                personInfo.setBeCardName(response.getData().getBeCardName());
                                personInfo.setBeInvitationCode(response.getData().getBeInvitationCode());
                            }
                        }

                        @Override
                        public void showFailure(BaseResponse<InvitationInfoResponse> response) {
                            super.showFailure(response);
                            // A failed lookup leaves the name blank, and personInfo keeps whatever
                            // inviter it held before.
                            inviteNameText.setText("");
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns false and empties the field when the character is not an ASCII letter; for a
     * lowercase letter the whole code is put back uppercased with the cursor at the end; returns
     * true in both letter cases.
     */
    private boolean checkInviteChar(String code, char charAt) {
        if ((charAt < 'A' || charAt > 'Z') && (charAt < 'a' || charAt > 'z')) {
            inviteEdit.setText("");
            ToastUtils.showToast(activity, R.string.input_invite_style);
            return false;
        }
        // Past the letter check above, a value of at least 'a' can only be a lowercase letter.
        if (charAt >= 'a') {
            inviteEdit.setText(code.toUpperCase());
            inviteEdit.setSelection(inviteEdit.getText().toString().length());
        }
        return true;
    }

    private void loadPersonInfo() {
        // The user id comes from the app's loginResponse, so this screen relies on a logged-in
        // session.
        ShopApi.getPersonInfo(activity, new IdParams(PassPayApp.getInstance().loginResponse.getUserId()), new ResponseSubscriber<BaseResponse<ViewPersonInfoResponse>>(activity) {
            @Override
            public void onSuccess(BaseResponse<ViewPersonInfoResponse> response) {
                // A response without data leaves personInfo null, and later actions then retry the
                // fetch.
                if (response.getData() != null) {
                    personInfo = response.getData();
                    fillPersonInfo(response.getData());
                }
            }
        });
    }

    private void fillPersonInfo(ViewPersonInfoResponse response) {
        // A stored province means the region is already set: it is shown as province, city and
        // zone joined with no separator, and the row stops accepting clicks.
        if (!TextUtils.isEmpty(response.getUser().getUserProvince())) {
            locationText.setText(String.valueOf(response.getUser().getUserProvince() + response.getUser().getUserCity() + response.getUser().getUserZone()));
            locationLayout.setClickable(false);
        } else {
            locationLayout.setClickable(true);
        }
        // Card status 0 is shown as already on file: type, name and number are displayed and both
        // inputs locked; card type 1 uses the identify_card string and any other type uses the
        // second identify_type entry.
        if (response.getUser().getCardStatus() == 0) {
            String[] types = getResources().getStringArray(R.array.identify_type);
            if (response.getUser().getCardType() == 1) {
                cardTypeText.setText(R.string.identify_card);
            } else {
                cardTypeText.setText(types[1]);
            }
            nameEdit.setText(response.getUser().getCardName());
            cardNoEdit.setText(response.getUser().getIdCard());
            nameEdit.setEnabled(false);
            cardNoEdit.setEnabled(false);
        } else {
            // Otherwise only the name is cleared and both inputs are opened; the card number field
            // keeps any text it had.
            nameEdit.setText("");
            nameEdit.setEnabled(true);
            cardNoEdit.setEnabled(true);
        }
        if (response.getBindStatus() == 1) {
            // The code is set before the name because setting the code fires the watcher, which
            // clears inviteNameText.
            inviteEdit.setText(response.getBeInvitationCode());
            inviteNameText.setText(response.getBeCardName());
            inviteEdit.setEnabled(false);
        } else {
            inviteEdit.setEnabled(true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_location:
                showAddressDialog();
                break;
            case R.id.ll_card_type:
                showCardTypeDialog();
                break;
            case R.id.bt_commit:
                submitUpgrade();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void submitUpgrade() {
        if (personInfo != null) {
            // Submission needs a province code; a pick without a province stores an empty string.
            if (TextUtils.isEmpty(personInfo.getUser().getUserProvinceCode())) {
                ToastUtils.showToast(activity, R.string.plz_select_zone2);
                return;
            }
            // Identity data is checked and copied only when card status isn't 0; with status 0 the
            // stored name and number are sent unchanged.
            if (personInfo.getUser().getCardStatus() != 0) {
                String name = nameEdit.getText().toString().trim();
                String idCard = cardNoEdit.getText().toString().trim();
                // Card type 0 is the state before a type has been picked in the card type dialog.
                if (personInfo.getUser().getCardType() == 0 || TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    ToastUtils.showToast(activity, R.string.plz_complete_person_info);
                    return;
                }
                // For type 1 only lengths 8, 10, 15 and 18 are accepted; a 12-character number is
                // rejected, while other types skip the length check.
                if (personInfo.getUser().getCardType() == 1 && (idCard.length() != 8 && idCard.length() != 10 && idCard.length() != 15 && idCard.length() != 18)) {
                    ToastUtils.showToast(activity, getString(R.string.plz_input_right_user_number));
                    return;
                }
                personInfo.getUser().setCardName(name);
                personInfo.getUser().setIdCard(idCard);
            }
            if (personInfo.getBindStatus() != 1) {
                //已绑定的邀请码不能修改
                String code = inviteEdit.getText().toString();
                // Unlike the watcher, this read is not trimmed, so the length check below counts
                // every character as typed.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(activity, R.string.invite_id);
                    return;
                }
                if (code.length() != 5) {
                    ToastUtils.showToast(activity, R.string.input_invite_style);
                    return;
                }
                // Overwrites any code the lookup stored, so the typed text is what gets sent.
                personInfo.setBeInvitationCode(code);
            }
            // Every value comes from personInfo, already updated by the dialogs, the lookup and
            // the checks above, so those must run first.
            ShopApi.saveUpgrade(activity, new SaveUpgradeParams(personInfo.getUser().getUserProvinceCode(), personInfo.getUser().getUserProvince(), personInfo.getUser().getUserCityCode(), personInfo.getUser().getUserCity(),
                    personInfo.getUser().getUserZoneCode(), personInfo.getUser().getUserZone(), personInfo.getUser().getCardName(), personInfo.getUser().getIdCard(), personInfo.getBeInvitationCode(), personInfo.getUser().getCardType()),
                    new ResponseSubscriber<BaseResponse<SaveUpgardeResponse>>(activity) {
                        @Override
                        public void onSuccess(BaseResponse<SaveUpgardeResponse> response) {
                            EventBus.getDefault().post(new UpgradeSuccessEvent());
                            // On success a dialog is shown whose confirm closes the dialog and
                            // then this screen.
                            UpgradeSuccessDialog.newInstance(new UpgradeSuccessDialog.SuccessListener() {
                                @Override
                                public void onConfirm(UpgradeSuccessDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show(getSupportFragmentManager(), "upgrade_success");
                        }
                    });

        } else {
            // The profile isn't loaded yet, so it is fetched again and the user has to tap submit
            // once more.
            loadPersonInfo();
        }
    }

    private void showAddressDialog() {
        if (personInfo != null) {
            if (addressDialog == null) {
                // The initial selection uses the stored province, city and zone codes; the last
                // argument is an empty string.
                addressDialog = new AddressJsonDialog(activity, personInfo.getUser().getUserProvinceCode(), personInfo.getUser().getUserCityCode(), personInfo.getUser().getUserZoneCode(), "");
                addressDialog.setOnAddressSelectedListener(new OnAddressJsonSelectedListener() {
                    @Override
                    public void onAddressSelected(ProvinceJson province_json, CityJson city_json, CountyJson county_json, StreetJson street_json) {
                        // Missing levels add empty text, so a province-only pick shows just the
                        // province name.
                        String address = (province_json == null ? "" : province_json.getName())
                                + (city_json == null ? "" : city_json.getName())
                                + (county_json == null ? "" : county_json.getName());
                        locationText.setText(address);
                        addressDialog.dismiss();
                        // Codes and names for missing levels are stored as empty strings rather
                        // than null.
                        personInfo.getUser().setUserProvinceCode(province_json == null ? "" : province_json.getCode());
                        personInfo.getUser().setUserProvince(province_json == null ? "" : province_json.getName());
                        personInfo.getUser().setUserCityCode(city_json == null ? "" : city_json.getCode());
                        personInfo.getUser().setUserCity(city_json == null ? "" : city_json.getName());
                        personInfo.getUser().setUserZoneCode(county_json == null ? "" : county_json.getCode());
                        personInfo.getUser().setUserZone(county_json == null ? "" : county_json.getName());
                    }
                });
            }
            addressDialog.show();
        } else {
            loadPersonInfo();
        }
    }


    private void showCardTypeDialog() {
        if (personInfo == null) {
            loadPersonInfo();
            return;
        }
        final String[] types = getResources().getStringArray(R.array.identify_type);
        new CircleDialog.Builder(activity)
                .configDialog(new com.mylhyl.circledialog.callback.ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.animStyle = R.style.dialogWindowAnim;
                    }
                })
                .configItems(new com.mylhyl.circledialog.callback.ConfigItems() {
                    @Override
                    public void onConfig(ItemsParams params) {
                        params.textColor = getResources().getColor(R.color.text_66);
                    }
                })
                .setItems(types, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        cardTypeText.setText(types[position]);
                        // List positions are 0-based while card types are stored 1-based: the
                        // first entry becomes type 1 and the second type 2, matching
                        // fillPersonInfo's and submitUpgrade's checks on type 1.
                        personInfo.getUser().setCardType(position + 1);
                    }
                })
                .setNegative(getResources().getString(R.string.cancel), null)
                .configNegative(new com.mylhyl.circledialog.callback.ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = Color.RED;
                    }
                })
                .show();
    }

}
