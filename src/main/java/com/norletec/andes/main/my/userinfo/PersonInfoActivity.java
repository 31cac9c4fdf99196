/*
 * Shows and edits the logged-in user's profile: phone, name, sex, region, identity verification
 * and invite binding. onCreate registers with EventBus, binds the views, then fetches the profile
 * from the server into personInfo, which showPersonInfo renders and the click handlers read. Sex
 * and region are edited here through dialogs and saved straight to the server. Phone, name,
 * identity and invite are edited in other activities, which post events back here. The event
 * handlers either refetch the profile or patch personInfo and its text views directly.
 */
package com.norletec.andes.main.my.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.norletec.andes.bean.LabelInfo;
import com.norletec.andes.bean.NameHolder;
import com.norletec.andes.bean.StringTriple;
import com.norletec.andes.bean.TextHolder;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.util.AppPrefs;
import com.norletec.andes.widget.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.SaveSexParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.SaveZoneParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ViewPersonInfoResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

@SuppressWarnings("all")
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout phoneLayout;
	private LinearLayout userNameLayout;
	private LinearLayout locationLayout;
	private LinearLayout sexLayout;
	private LinearLayout bindInviteLayout;

	private TextView invitedText;
	/**
	 * 身份认证布局，需要点击事件
	 */
	private LinearLayout identifyLayout;
	/**
	 * 显示身份认证内容的TextView控件
	 */
	private TextView identifyText;
	
	private TextView phoneText;
	private TextView sexText;
	private TextView locationText;
	private TextView userNameText;
	
	private TitleView titleView;
	/**
	 * Created on the first region click and reused after that, so the starting province, city and
	 * zone codes are read from personInfo only once.
	 */
	private AddressJsonDialog addressDialog;
	
	private PassPayApp app;
	/**
	 * Last profile returned by the server, null until loadPersonInfo succeeds. The event handlers
	 * change it in place, so later clicks see the new identity and invite state.
	 */
	private ViewPersonInfoResponse personInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		app = PassPayApp.getInstance();
		// Paired with the unregister in onDestroy; without this the @Subscribe methods below never
		// receive events.
		EventBus.getDefault().register(this);
		initViews();
		loadPersonInfo();
	}
	
	private void loadPersonInfo() {
		// Fetches the profile by the logged-in user's id. A response with null data leaves
		// personInfo and the views as they were.
		ShopApi.getPersonInfo(activity, new IdParams(app.loginResponse.getUserId()), new ResponseSubscriber<BaseResponse<ViewPersonInfoResponse>>(activity) {
			@Override
			public void onSuccess(BaseResponse<ViewPersonInfoResponse> response) {
				if(response.getData()!=null){
					personInfo = response.getData();
					showPersonInfo(response.getData());
				}
			}
		});
	}
	
	private void showPersonInfo(ViewPersonInfoResponse personInfo) {
		phoneText.setText(personInfo.getUser().getPhone());
		userNameText.setText(personInfo.getUser().getUserName());
		// Sex codes are 1 for men and 2 for women. Any other value, including the 0 that
		// showSexDialog saves, shows the secrecy text.
		if(personInfo.getUser().getSex()==1){
			sexText.setText(getResources().getString(R.string.tv_sex_men));
		}else if(personInfo.getUser().getSex()==2){
			sexText.setText(getResources().getString(R.string.tv_sex_women));
		}else{
			sexText.setText(getResources().getString(R.string.tv_sex_secrecy));
		}
		// Region is shown only when a province is set. Province, city and zone names are joined
		// with no separator; otherwise the text keeps its previous value.
		if(!TextUtils.isEmpty(personInfo.getUser().getUserProvince())){
			locationText.setText(personInfo.getUser().getUserProvince()+personInfo.getUser()
			.getUserCity()+personInfo.getUser().getUserZone());
		}
		// A card status of 0 counts as verified and puts the card name into the format string. Any
		// other status shows the unverified text.
		if (personInfo.getUser().getCardStatus() == 0) {
			identifyText.setText(String.format(getString(R.string.person_name_identify), personInfo.getUser().getCardName()));
		} else {
			identifyText.setText(R.string.no_verify);
		}
		
		// Bind status 1 shows the inviter's code and card name, with the name's last character
		// masked by maskLastChar. Other values show the prompt to bind.
		if(personInfo.getBindStatus() ==1){
			invitedText.setText(String.format(getString(R.string.invited_value),personInfo.getBeInvitationCode(),StringUtils.maskLastChar(personInfo.getBeCardName())));
		}else{
			invitedText.setText(R.string.plz_bind_invited2);
		}
	}
	
	@Subscribe
	public void onPhoneChangeEvent(NameHolder event) {
		// The new phone is read from app.loginResponse, not from the event. It is shown masked,
		// then the logged-in flag, last login phone and user are written to the login preferences.
		if (app.loginResponse != null) {
			phoneText.setText(StringUtils.maskMiddle(app.loginResponse.getPhone()));
			AppPrefs.LoginPrefs.setLoggedIn(activity, app.loggedIn);
			AppPrefs.LoginPrefs.setLastLoginPhone(activity, app.loginResponse.getPhone());
			AppPrefs.LoginPrefs.saveLoginUser(app);
		}
	}
	
	@Subscribe
	public void onNameChangeEvent(TextHolder textHolder) {
		// The posted TextHolder carries no text: the changed name is read back from the server.
		loadPersonInfo();
	}
	
	private void initViews() {
		phoneLayout = (LinearLayout)findViewById(R.id.ll_phone_number);
		invitedText = (TextView)findViewById(R.id.tv_bind_invited);
		bindInviteLayout = (LinearLayout)findViewById(R.id.ll_bind_invite);
		userNameLayout = (LinearLayout)findViewById(R.id.ll_username);
		locationLayout = (LinearLayout)findViewById(R.id.ll_location);
		sexLayout = (LinearLayout)findViewById(R.id.ll_sex);
		identifyLayout = (LinearLayout)findViewById(R.id.ll_identify);

		bindInviteLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		userNameLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		identifyLayout.setOnClickListener(this);
		identifyText = (TextView) findViewById(R.id.tv_identify_name);
		phoneText = (TextView)findViewById(R.id.tv_phone);
		sexText = (TextView)findViewById(R.id.tv_sex);
		locationText = (TextView)findViewById(R.id.tv_location);
		userNameText = (TextView)findViewById(R.id.tv_username);
		titleView = (TitleView)findViewById(R.id.person_title);
		// Back clicks from the title bar are routed into this activity's onClick.
		titleView.setOnBackClickListener(this);
		if (app.loginResponse != null) {
			// Shows the masked phone at once. showPersonInfo later overwrites it with the phone
			// from the server response as it arrives.
			phoneText.setText(StringUtils.maskMiddle(app.loginResponse.getPhone()));
		}
	}
	
	/**
	 * 身份认证成功，刷新UI
	 * @param lebelInfo
	 */
    @Subscribe
    public void onUserIdentifySuccess(LabelInfo lebelInfo) {
        // Patches the cached profile from the event: the title becomes the card name, the subtitle
        // the id card, the code the card type, and status 0 marks it verified. A later identify
        // click then opens HadIdentifyActivity with these values. The event is ignored while
        // personInfo is null.
        if (personInfo != null) {
            personInfo.getUser().setCardName(lebelInfo.getTitle());
            personInfo.getUser().setCardStatus(0);
            personInfo.getUser().setIdCard(lebelInfo.getSubtitle());
            personInfo.getUser().setCardType(lebelInfo.getCode());
            if (personInfo.getUser().getCardStatus() == 0) {
                identifyText.setText(String.format(getString(R.string.person_name_identify), personInfo.getUser().getCardName()));
            } else {
                identifyText.setText(R.string.no_verify);
            }
        }
    }
    
    
    @Subscribe
    public void onInviteBindSuccess(StringTriple tripleInfo) {
    	// The triple's first value is the invitation code and its second the inviter's card name.
    	// Setting bind status 1 makes later clicks on the invite row do nothing.
    	if(tripleInfo != null && personInfo != null){
    		personInfo.setBindStatus(1);
    		personInfo.setBeCardName(tripleInfo.getSecond());
    		personInfo.setBeInvitationCode(tripleInfo.getFirst());
    		if(personInfo.getBindStatus() ==1){
    			invitedText.setText(String.format(getString(R.string.invited_value),personInfo.getBeInvitationCode(),StringUtils.maskLastChar(personInfo.getBeCardName())));
    		}
    	}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.ll_phone_number:
			// Passes on the unmasked phone from the login response; PhoneVerifyActivity masks it
			// for display.
			if(app.loginResponse != null){
				Intent intent = new Intent(activity, PhoneVerifyActivity.class);
				intent.putExtra("intent_phone_number", app.loginResponse.getPhone());
				startActivity(intent);
			}
			break;
		case R.id.ll_username:
			// Hands over whatever the name view currently shows, which is empty before the first
			// fetch succeeds.
			startActivity(new Intent(activity, ModifyUserNameActivity.class).putExtra("intent_NAME", userNameText.getText().toString()));
			break;
		case R.id.ll_bind_invite:
			// Opens binding only when the profile is loaded and not already bound.
			if(personInfo != null && personInfo.getBindStatus() != 1){
				startActivity(new Intent(activity,BindInviteActivity.class));
			}
			break;
		case R.id.ll_location:
			showAddressDialog(activity);
			break;
		case R.id.ll_birthday:
			onBirthdayClick(v);
			break;
		case R.id.ll_sex:
			showSexDialog();
		break;
			/**
			 * 判断是否已经身份认证。未认证就进入身份认证页面
			 * 否，查看
			 */
			case R.id.ll_identify:
				if (personInfo != null) {
					// Verified (status 0) opens the read-only view with name, id card and card
					// type. Any other status opens the verification flow.
					if (personInfo.getUser().getCardStatus() == 0) {
						Intent intent = new Intent(activity, HadIdentifyActivity.class);
						intent.putExtra("intent_NAME", personInfo.getUser().getCardName());
						intent.putExtra("intent_cardId", personInfo.getUser().getIdCard());
						intent.putExtra("intent_card_type", personInfo.getUser().getCardType());
						startActivity(intent);
					} else {
						startActivity(new Intent(activity, IdentifyActivity.class));
					}
				}
				
				break;
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void onBirthdayClick(View v) {
	}
	
	/**
	 * 性别选择
	 */
	private void showSexDialog() {
		// Without a profile no dialog is shown; a fetch starts instead, and the user has to tap
		// again.
		if (personInfo != null) {
			// The order of these items fixes the position mapping in the click handler below.
			final String[] sexStringItems = {getResources().getString(R.string.tv_sex_men), getResources().getString(R.string.tv_sex_women), getResources().getString(R.string.tv_sex_secrecy)};
			new com.mylhyl.circledialog.CircleDialog.Builder(activity).configDialog(new com.mylhyl.circledialog.callback.ConfigDialog() {
				@Override
				public void onConfig(DialogParams params) {
					params.animStyle = R.style.dialogWindowAnim;
				}
			}).configItems(new com.mylhyl.circledialog.callback.ConfigItems() {
				@Override
				public void onConfig(ItemsParams params) {
					params.textColor = getResources().getColor(R.color.text_66);
				}
			}).setItems(sexStringItems, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The label is updated at once, before the save request is made and whatever
					// its outcome.
					sexText.setText(sexStringItems[position]);
					
					// 男 1,女 2 保密 0
					int sex = 0;
					// Maps list position to the server code: position 0 to 1 (men), 1 to 2
					// (women), 2 to 0 (secrecy). For example, tapping the third item gives
					// position+1 = 3, so sex is 0.
					switch (position + 1) {
					case 1:
						sex = 1;
						break;
					case 2:
						sex = 2;
						break;
					case 3:
						sex = 0;
						break;
					default:
						break;
					}
					
					// With no login response no save is sent, and only the local label changes.
					if(PassPayApp.getInstance().loginResponse != null){
						ShopApi.saveSex(activity, new SaveSexParams(sex, PassPayApp.getInstance().loginResponse.getUserId()), new ResponseSubscriber<BaseResponse<String>>(activity) {
							@Override
							public void onSuccess(BaseResponse<String> response) {
								ToastUtils.showToast(activity, getString(R.string.save_success));
							}
						});
					}
				}
			}).setNegative(getResources().getString(R.string.cancel), null).configNegative(new com.mylhyl.circledialog.callback.ConfigButton() {
				@Override
				public void onConfig(ButtonParams params) {
					params.textColor = Color.RED;
				}
			}).show();
		} else {
			loadPersonInfo();
		}
	}
	
	/**
	 * 选择地址
	 * @param baseActivity
	 */
	private void showAddressDialog(final BaseActivity baseActivity) {
		if (personInfo != null) {
			// Later opens reuse this instance, so the codes passed to the constructor are read
			// only on the first open.
			if (addressDialog == null) {
				addressDialog = new AddressJsonDialog(baseActivity, personInfo.getUser().getUserProvinceCode(), personInfo.getUser().getUserCityCode(), personInfo.getUser().getUserZoneCode(), "");
				addressDialog.setOnAddressSelectedListener(new OnAddressJsonSelectedListener() {
					@Override
					public void onAddressSelected(ProvinceJson province, CityJson city, CountyJson county, StreetJson street) {
						// A null level adds an empty string. For example, a province and city with
						// no county give just those two names joined.
						String addressText = (province == null ? "" : province.getName()) + (city == null ? "" : city.getName()) + (county == null ? "" : county.getName());
						locationText.setText(addressText);
						addressDialog.dismiss();
						//保存地址
						if(PassPayApp.getInstance().loginResponse != null){
							// Sends the code and name of each level, with empty strings for
							// missing levels; the street is not saved.
							ShopApi.saveZone(baseActivity, new SaveZoneParams(PassPayApp.getInstance().loginResponse.getUserId(), province == null ? "" : province.getCode(),
									province == null ? "" : province.getName(), city == null ? "" : city.getCode(), city == null ? "" : city.getName(), county == null ? "" : county.getCode(),
									county == null ? "" : county.getName()), new ResponseSubscriber<BaseResponse<String>>(baseActivity) {
								@Override
								public void onSuccess(BaseResponse<String> response) {
									ToastUtils.showToast(baseActivity, getString(R.string.save_success));
								}
							});
						}
					}
				});
			}
			addressDialog.show();
		} else {
			loadPersonInfo();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering here stops events from reaching the views of a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
