/*
 * Checks that the user owns the current phone number with a verification code before moving on to
 * bind a new one. The number arrives as an intent extra and is shown masked. Tapping send
 * validates the number and requests a code; the 60-second cooldown starts only after the server
 * accepts. Tapping next validates the number and the typed code and asks the server to check them.
 * On success it replaces this screen with BindNewPhoneActivity.
 */
package com.norletec.andes.main.my.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.main.my.BindNewPhoneActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CheckVerifyCodeParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetVerifyCodeParamsByType;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

@SuppressWarnings("all")
public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener{

	
	private TextView phoneText;
	private EditText authCodeEdit;
	private TextView sendCodeText;
	private Button nextButton;
	private TitleView titleView;
	private PassPayApp app;
	
	/**
	 * Set once from the intent extra in onCreate. Both requests use it, so a null or malformed
	 * extra blocks them with a toast.
	 */
	private String phoneNumber;
	private String authCode;
    
    /**
     * Counts down 60 s in 1 s ticks. Each tick disables the send text and shows the whole seconds
     * left; for example, 42,500 ms remaining shows 42. onFinish enables it again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			sendCodeText.setEnabled(false);
			sendCodeText.setText(String.format(getString(R.string.had_send), String.valueOf(millisUntilFinished/1000)));
		}
		
		@Override
		public void onFinish() {
			sendCodeText.setEnabled(true);
			sendCodeText.setText(R.string.send_auth_code);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_verify);
		// Must be read before initViews, which masks and displays it.
		phoneNumber = getIntent().getStringExtra("intent_phone_number");
		app = (PassPayApp) getApplication();
		initViews();
	}
	
	private void initViews(){
		phoneText = (TextView)findViewById(R.id.tv_phone);
		authCodeEdit = (EditText)findViewById(R.id.et_auth_code);
		sendCodeText = (TextView)findViewById(R.id.tv_send);
		nextButton = (Button)findViewById(R.id.bt_next);
		sendCodeText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		titleView = (TitleView) findViewById(R.id.tv_verify_phone);
		titleView.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String hidePhone = StringUtils.maskMiddle(phoneNumber);
		phoneText.setText(hidePhone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.tv_send:
			requestAuthCode();
			break;
		case R.id.bt_next:
			verifyAuthCode();
			break;
		}
	}
	
	private void requestAuthCode() {
		if(TextUtils.isEmpty(phoneNumber)){
			ToastUtils.showToast(this, R.string.phone_null_hint);
			return;
		}
		if(!StringUtils.isPhoneNumber(phoneNumber)){
			ToastUtils.showToast(this, getString(R.string.input_right_phone));
			return;
		}
		// The timer starts only in onSuccess, so a failed request leaves the send text enabled for
		// another try.
		ShopApi.getVerifyCodeByType(activity, new GetVerifyCodeParamsByType(phoneNumber, 0), new ResponseSubscriber<BaseResponse<String>>(activity) {
			@Override
			public void onSuccess(BaseResponse<String> response) {
				countDownTimer.start();
				ToastUtils.showToast(activity, getString(R.string.verify_send));
			}
		});
	}
	
	private void verifyAuthCode() {
		// Trimmed so that surrounding spaces do not reach the server check; a code of only spaces
		// counts as empty.
		authCode = authCodeEdit.getText().toString().trim();
		
		// Checks run in this order: empty phone, empty code, phone format. The first one that
		// fails shows a toast and stops.
		if(TextUtils.isEmpty(phoneNumber)){
			ToastUtils.showToast(this, R.string.phone_null_hint);
			return;
		}
		
		if(TextUtils.isEmpty(authCode)){
			ToastUtils.showToast(this, R.string.auth_code_null_hint);
			return;
		}
		if(!StringUtils.isPhoneNumber(phoneNumber)){
			ToastUtils.showToast(this, getString(R.string.input_right_phone));
			return;
		}
		ShopApi.checkVerifyCode(activity, new CheckVerifyCodeParams(phoneNumber, authCode), new ResponseSubscriber<BaseResponse<String>>(activity) {
			@Override
			public void onSuccess(BaseResponse<String> response) {
				Intent intent = new Intent(activity, BindNewPhoneActivity.class);
				startActivity(intent);
				// Finishing here keeps back navigation from returning to the step that has already
				// been verified.
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from updating the views of a destroyed activity.
		countDownTimer.cancel();
		super.onDestroy();
	}
}
