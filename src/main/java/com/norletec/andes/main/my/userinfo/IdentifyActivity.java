/*
 * Collects a document type, real name and document number and submits them to verify the logged-in
 * user. Tapping the type text opens a choice of R.array.identify_type entries, and the item click
 * stores a 1-based index in selectedType. submit validates in a fixed order, then calls
 * ShopApi.validateUser with the user ID from PassPayApp. On success it posts a LabelInfo with the
 * entered values on EventBus and closes.
 */
package com.norletec.andes.main.my.userinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.LabelInfo;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ValidUserParams;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class IdentifyActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private Button identifyButton;
    private EditText nameInput;
    private EditText numberInput;
    private TextView typeText;

    //1-based position in R.array.identify_type, 0 while nothing is selected
    private int selectedType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.ttv_identify);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        identifyButton = findViewById(R.id.bt_identify);
        nameInput = findViewById(R.id.et_name);
        numberInput = findViewById(R.id.et_number);
        typeText = findViewById(R.id.tv_type);

        identifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        typeText.setOnClickListener(this);
    }

    /**
     * Checks stop at the first failure, each with its own toast: type chosen, name non-empty,
     * number non-empty, then a length rule that applies only to type 1.
     */
    private void submit() {
        if (selectedType == 0) {
            ToastUtils.showToast(context, getString(R.string.plz_select_type));
            return;
        }
        final String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(context, getString(R.string.real_name_not_null));
            return;
        }
        final String number = numberInput.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showToast(context, getString(R.string.pzl_input_user_number));
            return;
        }
        // For type 1 the number must have 8, 10, 15 or 18 characters, so "12345678" passes and a
        // 9-character number is rejected; other types accept any non-empty number.
        if (selectedType == 1 && (number.length() != 8 && number.length() != 10 && number.length() != 15 && number.length() != 18)) {
            ToastUtils.showToast(context, getString(R.string.plz_input_right_user_number));
            return;
        }
        // Without a login response nothing is sent and no message is shown.
        if (PassPayApp.getInstance().loginResponse != null) {
            ShopApi.validateUser(context, new ValidUserParams(name, number, PassPayApp.getInstance().loginResponse.getUserId(),
                    selectedType), new ResponseSubscriber<BaseResponse<String>>(context) {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    // name and number are final so this callback can read them; selectedType is
                    // read when the response arrives, not when the request was sent.
                    EventBus.getDefault().post(new LabelInfo(name, number, selectedType));
                    finish();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                showTypeDialog();
                break;
            default:
                break;
        }
    }

    //选择证件
    private void showTypeDialog() {
        // The same array fills the choices and the label, so the clicked position indexes it
        // directly; HadIdentifyActivity reads this array too.
        final String[] types = getResources().getStringArray(R.array.identify_type);
        new CircleDialog.Builder(context)
                .configDialog(new com.mylhyl.circledialog.callback.ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.animStyle = R.style.dialogWindowAnim;
                    }
                })
                .configItems(new com.mylhyl.circledialog.callback.ConfigItems() {
                    @Override
                    public void onConfig(ItemsParams params) {
                        //设置颜色
                        params.textColor = getResources().getColor(R.color.text_66);
                    }
                })
                .setItems(types, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Shows the picked label and stores position + 1, e.g. tapping the first
                        // entry sets selectedType to 1, which turns on the length rule in submit;
                        // 0 stays reserved for no choice.
                        typeText.setText(types[position]);
                        selectedType = position + 1;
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
