/*
 * Application subclass that keeps a static reference to itself. At startup it initializes
 * image-loading, sharing and analytics libraries. It also reloads the saved login state, so
 * getToken can return a token before any new login happens.
 */
package com.norletec.andes.base;

import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mob.MobSDK;
import com.norletec.andes.util.AppPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import singapore.alpha.wzb.tlibrary.net.util.AppHolder;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.LoginResponse;

public class PassPayApp extends MultiDexApplication {
	public LoginResponse loginResponse;
	public boolean loggedIn;


	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, because restoreLoginUser below receives this instance and getInstance or
		// getToken may be called as soon as startup finishes.
		instance = this;

		AppHolder.init(this);
		Fresco.initialize(this);
		MobSDK.init(this);
		loggedIn = AppPrefs.LoginPrefs.isLoggedIn(this);
		if (loggedIn) {
			AppPrefs.LoginPrefs.restoreLoginUser(instance);
		}
		UMConfigure.init(this,1,"");
		UMConfigure.setEncryptEnabled(true);
		UMConfigure.setLogEnabled(false);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	private static PassPayApp instance;


	public static PassPayApp getInstance() {
		return instance;
	}

	public static String getToken() {
		if (instance.loginResponse != null)
			return instance.loginResponse.getToken();
		// Empty string when no user was restored, for example when the stored login flag was false
		// at startup.
		return "";
	}

}
