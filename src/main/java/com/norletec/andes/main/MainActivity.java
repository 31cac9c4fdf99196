/*
 * Runs the four-tab main screen: the tab bar drives selectTab, which keeps one fragment visible in
 * R.id.container by hiding the previous one and lazily adding or showing the next. At start it
 * pre-adds the home and category fragments, shows home, checks the server's version info and
 * fetches the cart count for the red badge. The badge is later refreshed from CountBean events,
 * and a login event can move to a pending tab; the activity stays registered on the default
 * EventBus from onCreate to onDestroy.
 */
package com.norletec.andes.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.bean.CountBean;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.bean.LogoutEvent;
import com.norletec.andes.main.cart.ShopCarFragment;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.util.AppPrefs;
import com.norletec.andes.widget.MainTabBar;
import com.norletec.andes.widget.dialog.UpdateVersionDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.util.VersionUtil;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetAppVersionResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShopCarDetailResponse;

public class MainActivity extends BaseActivity implements MainTabBar.OnSelectChangedListener {

	private FragmentManager fragmentManager;
	public MainTabBar tabBar;

	private BaseFragment currentFragment;
	/**
	 * -1 matches no tab, so the first selectTab(0) call never returns early.
	 */
	private int currentIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		EventBus.getDefault().register(this);
		// The fragment manager must be set before initFragments and selectTab use it, and
		// initFragments must run first so selectTab(0) finds homeFragment already added and only
		// shows it.
		fragmentManager = getSupportFragmentManager();
		initViews();
        initFragments();

		selectTab(0);
		checkAppVersion();
        loadCartCount();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an intent carrying intent_go_home=true asks the tab bar for tab 0; other
		// re-delivered intents change nothing.
		if (intent.getBooleanExtra("intent_go_home", false))  {
			tabBar.setSelect(0);
		}
	}

	private void checkAppVersion() {
		ShopApi.getAppVersion(activity, new ResponseSubscriber<BaseResponse<GetAppVersionResponse>>(activity, false) {
			@Override
			public void onSuccess(BaseResponse<GetAppVersionResponse> responseBody) {

				// The ad images are saved on every successful response, even when the version
				// fields are empty and no update check follows.
				AppPrefs.VersionPrefs.setLauncherAd(activity, responseBody.getData().getStartUpImage());
				AppPrefs.VersionPrefs.setDetailAd(activity, responseBody.getData().getGoodsDetailAdimage());

				if(!TextUtils.isEmpty(responseBody.getData().getLatestVersion())  && !TextUtils.isEmpty(responseBody.getData().getMinsupportVersion())) {
					// Each version string is split on "#" and used only when it has exactly two
					// parts, name then numeric code; otherwise the code stays 0, and
					// Integer.parseInt throws on a non-numeric code part. Example: "1.3.0#13"
					// gives name 1.3.0 and code 13.
					String[] latestVersionAll = responseBody.getData().getLatestVersion().split("#");
					String[] minSupportVersionAll = responseBody.getData().getMinsupportVersion().split("#");
					String latestName = "";
					int latestCode = 0;
					int minSupportCode = 0;
					boolean mustForce = true;
					if(latestVersionAll.length == 2) {
						latestName = latestVersionAll[0];
						latestCode = Integer.parseInt(latestVersionAll[1]);
					}

					if(minSupportVersionAll.length == 2) {
						minSupportCode = Integer.parseInt(minSupportVersionAll[1]);
					}

					// 版本过低，升级
					if(VersionUtil.getVersionCode(activity) < latestCode) {

						// With installed code 11 and latest "1.3.0#13", 11 < 13 reaches here; if
						// the user earlier cancelled the dialog for code 13, onCancel stored 13
						// and the prompt is skipped until a newer code appears, unless the update
						// is forced.
						if(AppPrefs.VersionPrefs.getVersionCode(activity) == latestCode
								&& VersionUtil.getVersionCode(activity) >= minSupportCode)
							return;

						// 强制升级
						mustForce = VersionUtil.getVersionCode(activity) < minSupportCode;

						// The update is forced when the installed code is below the minimum
						// supported code: with minimum "1.2.0#12", installed 11 is forced and
						// installed 12 is not.
						String finalLatestName = latestName;
						boolean finalMustForce = mustForce;
						UpdateVersionDialog.newInstance(finalLatestName, finalMustForce, responseBody.getData().getDownloadUrl(), latestCode, new UpdateVersionDialog.UpdateListener() {
							@Override
							public void onUpdate(UpdateVersionDialog dialog, String url) {
								Uri uri = Uri.parse(url);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
							}

							@Override
							public void onCancel(UpdateVersionDialog dialog, int versionCode) {
								// Remembering the declined code is what lets the check above skip
								// this same version on later launches.
								AppPrefs.VersionPrefs.setVersionCode(activity, versionCode);
							}

						}).show(getSupportFragmentManager(), "update");
					}
				}


			}
		});
	}

    // 加载购物车列表
	private void loadCartCount() {

		// Logged-out users send no request, so the badge stays hidden as initViews left it.
		if(!app.loggedIn)
			return;

		ShopApi.getShopCarList(activity, new ResponseSubscriber<BaseResponse<BasePageResponse<ShopCarDetailResponse>>>(activity, false) {
			@Override
			public void onSuccess(BaseResponse<BasePageResponse<ShopCarDetailResponse>> responseBody) {
				// The badge shows the number of entries in the returned list, not a summed item
				// quantity; an empty list hides it.
				int cartSize = responseBody.getData().getList().size();

				if(cartSize != 0) {
					redCountView.setVisibility(View.VISIBLE);
					redCountView.setText(String.valueOf(cartSize));
				}else {
					redCountView.setVisibility(View.GONE);
				}

			}
		});

	}

	@Subscribe
	public void onShopCarChange(CountBean countBean) {
		// A null event or a count of zero or less hides the badge.
		if(countBean != null && countBean.getCount() > 0){
			redCountView.setVisibility(View.VISIBLE);
			redCountView.setText(String.valueOf(countBean.getCount()));
		}else {
			redCountView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void selectTab(int tab) {
		// Reselecting the visible tab does nothing, so no fragment is hidden and reshown.
		if (currentIndex == tab) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		// Only the previous fragment is hidden; each tab's fragment is created and added once,
		// then only shown, so its state survives tab switches.
		switch (tab) {
			// default also catches 0 and any unknown index, all of which show home while
			// currentIndex records the number given.
			default:
				if (homeFragment == null) {
					homeFragment = new HomeFragment();
					transaction.add(R.id.container, homeFragment, homeFragment.getClass().getName());
				} else {
					transaction.show(homeFragment);
				}
				currentFragment = homeFragment;
				break;
			case 1:
				if (categoryFragment == null) {
					categoryFragment = new ClassifyFragment();
					transaction.add(R.id.container, categoryFragment, categoryFragment.getClass().getName());
				} else {
					transaction.show(categoryFragment);
				}
				currentFragment = categoryFragment;
				break;
			case 2:
				LogHelper.logWarning("buyCarFragment == null=="+(buyCarFragment == null));
				if (buyCarFragment == null) {
					buyCarFragment = new ShopCarFragment();
					transaction.add(R.id.container, buyCarFragment, buyCarFragment.getClass().getName());
				} else {
					transaction.show(buyCarFragment);

				}
				currentFragment = buyCarFragment;
				break;
			case 3:
				if (mineFragment == null) {
					mineFragment = new MyFragment();
					transaction.add(R.id.container, mineFragment, mineFragment.getClass().getName());
				} else {
					transaction.show(mineFragment);
				}
				currentFragment = mineFragment;
				break;
		}

		// commitAllowingStateLoss lets a switch requested after the state is saved go through
		// instead of throwing.
		transaction.commitAllowingStateLoss();
		currentIndex = tab;
	}


	// 重新关联系统恢复的fragment并将其隐藏
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// After the system recreates the activity, restored fragments attach while these fields
		// are still null; binding and hiding them here keeps them from overlapping. Fragments this
		// class creates are assigned before being added, so they skip every branch.
		if (homeFragment == null && fragment instanceof HomeFragment) {
			homeFragment = (HomeFragment) fragment;
			getSupportFragmentManager().beginTransaction().hide(homeFragment).commit();
		} else if (categoryFragment == null && fragment instanceof ClassifyFragment) {
			categoryFragment = (ClassifyFragment) fragment;
			getSupportFragmentManager().beginTransaction().hide(categoryFragment).commit();
		} else if (buyCarFragment == null && fragment instanceof ShopCarFragment) {
			buyCarFragment = (ShopCarFragment) fragment;
			getSupportFragmentManager().beginTransaction().hide(buyCarFragment).commit();
		} else if (mineFragment == null && fragment instanceof MyFragment) {
			mineFragment = (MyFragment) fragment;
			getSupportFragmentManager().beginTransaction().hide(mineFragment).commit();
		}

	}

	private TextView redCountView;

	private void initViews() {
		tabBar = (MainTabBar) findViewById(R.id.mtb);
        tabBar.setOnSelectChangedListener(this);
		redCountView = (TextView) findViewById(R.id.tv_red_count);
		redCountView.setVisibility(View.GONE);
	}

    private HomeFragment homeFragment;
    private ClassifyFragment categoryFragment;
    private ShopCarFragment buyCarFragment;
    private MyFragment mineFragment;

    private void initFragments() {
        // Category is added hidden and home is added visible; selectTab(0) then only shows home
        // and records index 0. Fragments restored by the system are already bound and kept.
        if (homeFragment != null || categoryFragment != null) {
            return;
        }
        homeFragment = new HomeFragment();
        categoryFragment = new ClassifyFragment();
        fragmentManager.beginTransaction()
                .add(R.id.container, categoryFragment, categoryFragment.getClass().getName())
                .hide(categoryFragment)
                .add(R.id.container, homeFragment, homeFragment.getClass().getName())
                .commit();

    }

	@Override
	public boolean onTabSelected(int tabId) {

	    selectTab(tabId);
		return true;
	}

	private int pendingTabIndex = 0;
	@Subscribe
	public void onLoginEvent(LoginEvent loginEvent) {
		// A pending index of 0 means there is no tab to move to after login.
		if(pendingTabIndex != 0) {
		    tabBar.setSelect(pendingTabIndex);
        }

	}

	@Subscribe
	public void onLogoutEvent(LogoutEvent logoutEvent) {
	}

	@Override
	public void onTrimMemory(int level) {

		// Only TRIM_MEMORY_MODERATE triggers releaseCache; the other listed levels are ignored.
		switch (level) {
			case TRIM_MEMORY_RUNNING_MODERATE:
				break;
			case TRIM_MEMORY_UI_HIDDEN:
				break;
			case TRIM_MEMORY_MODERATE:
				releaseCache();
				break;
		}
	}

    @Override
    protected void onDestroy() {
		// Unregistering pairs with the register in onCreate so the bus stops delivering events to
		// a destroyed activity.
		EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void releaseCache() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
