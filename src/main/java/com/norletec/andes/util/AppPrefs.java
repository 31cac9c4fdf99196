/*
 * Persists app state in SharedPreferences, grouped by nested static classes. Each class uses one
 * named file: login data in "login_user", search history in "search_sp", version and ad text in
 * "version_sp", and cart selection in "select_shop_car_sp". Each setter opens the file, edits its
 * keys and calls apply(). apply() updates the in-memory copy at once and writes to disk in the
 * background, so a getter called right after sees the new value. Getters return a fixed default
 * for keys never written. Lists and maps are stored as JSON text through Gson.
 */
package com.norletec.andes.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norletec.andes.base.PassPayApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.LoginResponse;

public class AppPrefs {

	/**
	 * All login-related keys share the "login_user" file, so every key name in this class must
	 * stay distinct.
	 */
	public static class LoginPrefs {
		//保存 登录状态
		public static void setLoggedIn(Context context, boolean loggedIn) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("isLogin", loggedIn);
			editor.apply();
		}

		// 获取 登录状态
		public static boolean isLoggedIn(Context context) {
			SharedPreferences sps = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			// The false default means a fresh install reads as logged out, so PassPayApp skips
			// restoring a user.
			return sps.getBoolean("isLogin", false);
		}

		//保存 是否关闭升级
		public static void setCloseUpgrade(Context context, boolean isClose) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("is_close_upgrade", isClose);
			editor.apply();
		}

		// 获取 是否关闭升级
		public static boolean isCloseUpgrade(Context context) {
			SharedPreferences sps = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			return sps.getBoolean("is_close_upgrade", false);
		}

		//保存 最后一次登录手机号
		public static void setLastLoginPhone(Context context, String lastPhone) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("last_login_phone", lastPhone);
			editor.apply();
		}

		// 获取 最后一次登录手机号
		public static String getLastLoginPhone(Context context) {
			SharedPreferences sps = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			// Returns an empty string when no phone has been saved yet.
			return sps.getString("last_login_phone", "");
		}

		//保存 最后一次登录密码
		public static void setLastPassword(Context context, String lastPhone) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("last_password", lastPhone);
			editor.apply();
		}

		// 获取 最后一次登录密码
		public static String getLastPassword(Context context) {
			SharedPreferences sps = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			return sps.getString("last_password", "");
		}

		//保存 记住密码
		public static void setRememberPassword(Context context, boolean isClose) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// This key string must stay exactly as written, because values already stored are read
			// back only under this exact key.
			editor.putBoolean("remerber_password", isClose);
			editor.apply();
		}

		// 是否是记住密码
		public static boolean isRememberPassword(Context context) {
			SharedPreferences sps = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			return sps.getBoolean("remerber_password", false);
		}

		//还原 登录用户信息
		public static void restoreLoginUser(PassPayApp app) {
			// Builds a new LoginResponse from the stored fields and replaces whatever the app
			// held. Missing keys give userId 0, an empty token, name and phone, and loginTime 0.
			SharedPreferences sps = app.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			app.loginResponse = new LoginResponse();
			app.loginResponse.setUserId(sps.getInt("userId", 0));
			app.loginResponse.setToken(sps.getString("token", ""));
			app.loginResponse.setUserName(sps.getString("userName", ""));
			app.loginResponse.setPhone(sps.getString("phone", ""));
			app.loginResponse.setLoginTime(sps.getLong("loginTime", 0));
		}

		//保存 登录用户信息
		public static void saveLoginUser(PassPayApp app) {
			SharedPreferences sps = app.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sps.edit();
			// With no user held, placeholders are written instead of the keys being removed:
			// userId -1, empty strings and loginTime 0. A later restoreLoginUser then yields
			// userId -1, whereas a file that was never saved yields 0.
			if (app.loginResponse != null) {
				editor.putInt("userId", app.loginResponse.getUserId());
				editor.putString("token", app.loginResponse.getToken());
				editor.putString("userName", app.loginResponse.getUserName());
				editor.putString("phone", app.loginResponse.getPhone());
				editor.putLong("loginTime", app.loginResponse.getLoginTime());
				editor.apply();
			} else {
				editor.putInt("userId", -1);
				editor.putString("token", "");
				editor.putString("userName", "");
				editor.putString("phone", "");
				editor.putLong("loginTime", 0);
				editor.apply();
			}
		}

	}

	public static class SearchPrefs {
		/**
		 * 保存 搜索
		 */
		public static void saveSearchHistory(Context context, ArrayList<String> datas) {
			Gson gson = new Gson();
			SharedPreferences sps = context.getSharedPreferences("search_sp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sps.edit();
			// The list is stored as a JSON array such as ["a","b"]. A null list is written as the
			// text null, which reads back as null.
			editor.putString("search_str", gson.toJson(datas));
			editor.apply();
		}

		/**
		 * 获取 搜索
		 */
		public static ArrayList<String> getSearchHistory(Context context) {
			SharedPreferences sps = context.getSharedPreferences("search_sp", Context.MODE_PRIVATE);
			// The "[]" default parses to an empty list, so a device with no saved history gets an
			// empty list rather than null.
			String datasStr = sps.getString("search_str", "[]");
			return new Gson().fromJson(datasStr, new TypeToken<List<String>>() {
			}.getType());

		}

	}

	public static class VersionPrefs {
		/**
		 * 保存 升级版本
		 */
		public static void setVersionCode(Context context, int code) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("version_sp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("version_info", code);
			editor.apply();
		}

		/**
		 * 获取 升级版本
		 */
		public static int getVersionCode(Context context) {
			SharedPreferences sps = context.getSharedPreferences("version_sp", Context.MODE_PRIVATE);
			// Returns 0 when no version code has been stored.
			return sps.getInt("version_info", 0);
		}

		//保存 启动广告
		public static void setLauncherAd(Context context, String adJson) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("version_sp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("launcher_ad", adJson);
			editor.apply();
		}

		//获取 启动广告
		public static String getLauncherAd(Context context) {
			SharedPreferences sps = context.getSharedPreferences("version_sp", Context.MODE_PRIVATE);
			// Ad JSON is stored and returned as unparsed text, or "" when none was saved.
			return sps.getString("launcher_ad", "");
		}

		//保存 详情广告
		public static void setDetailAd(Context context, String adJson) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("version_sp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("detail_ad", adJson);
			editor.apply();
		}

		//获取 详情广告
		public static String getDetailAd(Context context) {
			SharedPreferences sps = context.getSharedPreferences("version_sp", Context.MODE_PRIVATE);
			return sps.getString("detail_ad", "");
		}

	}

	public static class SelectCartPrefs {

		public static void saveSelectedCart(Context context, Map<Integer, Boolean> selectedCart) {
			Gson gson = new Gson();
			SharedPreferences sps = context.getSharedPreferences("select_shop_car_sp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sps.edit();
			// Gson writes the Integer keys as JSON object key strings, so {3=true} is stored as
			// {"3":true}. The TypeToken in getSelectedCart turns them back into Integer keys.
			editor.putString("select_str", gson.toJson(selectedCart));
			editor.apply();
		}

		public static Map<Integer, Boolean> getSelectedCart(Context context) {
			SharedPreferences sps = context.getSharedPreferences("select_shop_car_sp", Context.MODE_PRIVATE);
			// The "{}" default gives an empty map when no selection was ever saved.
			String selectStr = sps.getString("select_str", "{}");
			return new Gson().fromJson(selectStr, new TypeToken<Map<Integer, Boolean>>() {
			}.getType());
		}

	}


}
