/*
 * Form for creating or editing a delivery address. It holds a receiver name, a phone number, a
 * province/city/county region chosen in a picker dialog, a detail line and a default checkbox.
 * onCreate reads the edit flag and an optional existing address from the intent, binds views and
 * listeners, and prefills the form when an address was passed. The chosen region is kept in the
 * province, city and county fields along with the addressSelected flag. saveAddress re-reads the
 * inputs, validates them in a fixed order and shows a toast for the first failure, then calls the
 * update or add API depending on isEdit, finishing on success.
 */
package com.norletec.andes.main.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.addresslib.json.AddressJsonDialog;
import com.norletec.andes.addresslib.json.OnAddressJsonSelectedListener;
import com.norletec.andes.addresslib.jsonmodel.CityJson;
import com.norletec.andes.addresslib.jsonmodel.CountyJson;
import com.norletec.andes.addresslib.jsonmodel.ProvinceJson;
import com.norletec.andes.addresslib.jsonmodel.StreetJson;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddAddressParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.UpdateAddressParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AddressDetailResponse;

/**
 * Description : 新增收货地址和修改收货地址的界面
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private EditText phoneEdit;
    private EditText nameEdit;
    private EditText roomNumberEdit;
    private RelativeLayout selectAddressLayout;
    private Button saveButton;
    private TextView locationText;
    private ImageView locationIcon;
    private CheckBox defaultCheckBox;
    //是否是修改地址
    private boolean isEdit;
    private ProvinceJson province;
    private CityJson city;
    private CountyJson county;
    //姓名
    private String receiverName;
    private String phone;
    private String detailAddress;

    private boolean addressSelected;
    private boolean isDefault;

    private AddressJsonDialog addressDialog;
    private AddressDetailResponse addressDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_address);
        // isEdit and the address detail are separate extras. Edit mode needs the detail as well,
        // because the update path reads its id.
        isEdit = getIntent().getBooleanExtra("intent_is_edit", false);
        addressDetail = (AddressDetailResponse) getIntent().getSerializableExtra("intent_address_detail");
        bindViews();
        bindListeners();
        // saveAddress calls readInputs again, so the values submitted always come from the form at
        // save time, not from this first read.
        readInputs();
        fillForm();
    }

    private void fillForm() {
        // With no detail passed, the form stays empty and addressSelected stays false until the
        // picker dialog returns a choice.
        if (null != addressDetail) {
            //代表已经选择过収货地址
            addressSelected = true;
            // The region objects are rebuilt from the stored codes and names, so saving without
            // reopening the picker still sends the original ids.
            province = new ProvinceJson(addressDetail.getProvinceCode(), addressDetail.getProvince());
            city = new CityJson(addressDetail.getCityCode(), addressDetail.getCity());
            county = new CountyJson(addressDetail.getZoneCode(), addressDetail.getZone());
            nameEdit.setText(addressDetail.getName());
            phoneEdit.setText(addressDetail.getPhone());
            roomNumberEdit.setText(addressDetail.getAddress());
            //设置位置信息的显示
            locationText.setText(addressDetail.getProvince() + addressDetail.getCity() + addressDetail.getZone());
            LogHelper.logInfo("detailResponse.getDefaultAddress()==" + addressDetail.getDefaultAddress());
            //设置默认收货地址按钮的勾选状态
            defaultCheckBox.setChecked(1 == addressDetail.getDefaultAddress());
        }
    }

    /**
     * 通过findViewById绑定各View
     */
    private void bindViews() {
        // Starts false so that only fillForm or the picker listener can mark a region as chosen.
        addressSelected = false;
        defaultCheckBox = (CheckBox) findViewById(R.id.ct_toggle);
        saveButton = (Button) findViewById(R.id.btn_save_address);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        roomNumberEdit = (EditText) findViewById(R.id.et_room_number);
        selectAddressLayout = (RelativeLayout) findViewById(R.id.receive_rl_select_address);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        locationText = (TextView) findViewById(R.id.tv_location);
        titleView = (TitleView) findViewById(R.id.address_title);
    }

    /**
     * 绑定各View事件
     */
    private void bindListeners() {
        selectAddressLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // The title view's back click is routed into onClick under the img_back id.
        titleView.setOnBackClickListener(this);
    }

    /**
     * 读取用户输入的信息
     */
    private void readInputs() {
        receiverName = nameEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        detailAddress = roomNumberEdit.getText().toString().trim();
        isDefault = defaultCheckBox.isChecked();
    }

    @Override
    public void onClick(View v) {
        // Save, back and region selection are all dispatched here by view id.
        switch (v.getId()) {
            case R.id.btn_save_address:
                saveAddress();
                break;
            case R.id.img_back:
                finish();
                break;

            case R.id.receive_rl_select_address:
                // Passes the activity field inherited from BaseActivity, which is used as the
                // dialog's owner.
                showAddressDialog(activity);
                break;
        }
    }

    /**
     * 提交保存地址的操作
     */
    private void saveAddress() {
        //读取各输入信息
        readInputs();
        //验证输入是否合法
        if (TextUtils.isEmpty(receiverName)) {
            ToastUtils.showToast(this, getString(R.string.plz_input_recive_name));
            return;
        }
        //判断手机号
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, getString(R.string.please_input_phone));
            return;
        }
        // The emptiness check runs first, so an empty phone gets its own message before the format
        // check.
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, getString(R.string.input_right_phone));
            return;
        }
        //验证是否选择了地址还是详情信息
        if (!addressSelected) {
            ToastUtils.showToast(this, getString(R.string.plz_select_zone));
            return;
        }
        //判断详细地址
        if (TextUtils.isEmpty(detailAddress)) {
            ToastUtils.showToast(this, getString(R.string.plz_input_detail_address));
            return;
        }
        //验证完成向服务器提交请求，先读取各个信息
        String provinceText = province == null ? "" : province.getName();
        String provinceId = province == null ? "" : province.getCode();
        String cityText = city == null ? "" : city.getName();
        String cityId = city == null ? "" : city.getCode();
        String countryText = county == null ? "" : county.getName();
        String countryId = county == null ? "" : county.getCode();
        // Chooses between the update and add API calls.
        if (isEdit) {
            //向服务器提交修改请求
            ShopApi.updateAddress(activity, new UpdateAddressParams(addressDetail.getId(), receiverName, phone, provinceText,
                    provinceId, cityText, cityId, countryText, countryId, detailAddress, isDefault ? 1 : 0), new ResponseSubscriber<BaseResponse<String>>(activity) {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    ToastUtils.showToast(activity, getString(R.string.update_address_success));
                    finish();
                }
            });
        } else {
            //向服务器提交新增地址请求
            ShopApi.addAddress(activity, new AddAddressParams(receiverName, phone, provinceText,
                    provinceId, cityText, cityId, countryText, countryId, detailAddress, isDefault ? 1 : 0), new ResponseSubscriber<BaseResponse<String>>(activity) {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    ToastUtils.showToast(activity, getString(R.string.add_address_success));
                    finish();
                }
            });
        }
    }


    /**
     * 显示地址选取对话框
     * 向对话框中传递目前的省市区信息
     */
    private void showAddressDialog(BaseActivity activity) {
        // The dialog is built once and reused, so later openings keep the picker's state. The
        // initial codes from addressDetail apply only at that first construction, with "" given as
        // the fourth code.
        if (null == addressDialog) {
            if (addressDetail != null) {
                addressDialog = new AddressJsonDialog(activity,
                        addressDetail.getProvinceCode(), addressDetail.getCityCode(), addressDetail.getZoneCode(), "");
            } else
                addressDialog = new AddressJsonDialog(activity);
            //设置监听器
            addressDialog.setOnAddressSelectedListener(new OnAddressJsonSelectedListener() {
                @Override
                public void onAddressSelected(ProvinceJson province, CityJson city, CountyJson county, StreetJson street) {
                    // The street argument is ignored. Only the province, city and county are
                    // stored.
                    addressSelected = true;
                    AddAddressActivity.this.province = province;
                    AddAddressActivity.this.city = city;
                    AddAddressActivity.this.county = county;
                    //先将地址显示上去
                    String provinceText = province == null ? "" : province.getName();
                    String cityText = city == null ? "" : city.getName();
                    String countryText = county == null ? "" : county.getName();
                    String showText = provinceText + cityText + countryText;
                    locationText.setText(showText);
                    locationText.setSelected(true);
                    // The dialog closes itself once a full selection arrives.
                    addressDialog.dismiss();
                }
            });
        }
        // Runs on every click, whether the dialog was just built or reused.
        addressDialog.show();
    }
}
