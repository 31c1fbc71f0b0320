/*
 * Reads and writes the signed-in user's data in shared preferences. That covers the user as JSON,
 * the user id and token stored encrypted, and cached home and order JSON plus two list-mode flags.
 * Login state and the token are derived by decrypting stored values, and any decryption error is
 * swallowed into a logged-out or empty result. clearPrefs wipes the whole file named by prefsName.
 */
package com.obtavel.tianlongyoupin.personal.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtavel.tianlongyoupin.util.CryptoUtil;
import com.obtavel.tianlongyoupin.util.JsonUtil;
import com.obtavel.tianlongyoupin.util.PreferenceUtil;
import com.obtavel.tianlongyoupin.util.StringUtil;
import com.obtavel.tianlongyoupin.personal.model.User;

public class UserPrefs {

	public static String prefsName = "user_info";
	public static String userIdKey = "userId";
	public static String tokenKey = "token";
	public static String homeMainKey="HOME_MAIN";
	public static String orderListKey="ORDER_LIST";
	public static String homeIsListKey="HOME_ISLIST";
	public static String caIsListKey="CA_ISLIST";

	public static User getUser(Context context) {
		String jsonStr = PreferenceUtil.getString(context, prefsName, "");
		// Returns null when nothing is stored under prefsName; otherwise returns the parsed JSON.
		if (!StringUtil.isEmpty(jsonStr)) {
			return JsonUtil.fromJson(jsonStr, User.class);
		} 
		return null;
	}
	
	public static void saveUser(Context context, User user) {
		
		// The encrypted id and token are written only for a non-null user, and a failure there is
		// only printed. The JSON write below runs either way.
		if(user != null) {
			try {
				String userIdStr = String.valueOf(user.getUserId());
				PreferenceUtil.putString(context, userIdKey, CryptoUtil.encrypt(userIdStr));
				PreferenceUtil.putString(context, tokenKey, CryptoUtil.encrypt(user.getToken()));
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		PreferenceUtil.putString(context, prefsName, JsonUtil.toJson(user));
	}

	public static boolean isLoggedIn(Context context) {
		boolean isLogin = false;
		// MODE_MULTI_PROCESS makes this call reload the file when another process has changed it.
		SharedPreferences sharedPref = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
		try {
			String userIdStr = sharedPref.getString(userIdKey, null);
			// Logged in means the stored id decrypts to non-empty text. A missing value or any
			// exception leaves the result false.
			if(!TextUtils.isEmpty(CryptoUtil.decrypt(userIdStr))) {
				isLogin = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return isLogin;
	}
	
	public static String getToken(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
		String tokenStr = "";
		try {
			// Decrypts the stored token. A decryption failure yields the empty string instead of
			// throwing, and that string is what requests then send as "token".
			tokenStr = CryptoUtil.decrypt(sharedPref.getString(tokenKey, null));
		} catch(Exception e) {
			tokenStr = "";
			e.printStackTrace();
		}
		return tokenStr;
	}
	
	public static void clearPrefs(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPref.edit();
		// Removes every key in this file, including the cached home data and list flags, not only
		// the login values.
		edit.clear();
		edit.commit();
	}
	public static void saveHomeMain(Context context,String json){
		// Each saver skips a null context and uses commit, which writes synchronously, so the
		// value is on disk when it returns.
		if(context!=null){
			SharedPreferences sharedPreferences=context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putString(homeMainKey, json);
			editor.commit();
		}
	}
	public static String getHomeMain(Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
		// Empty string when nothing was cached.
		return (sharedPreferences.getString(homeMainKey, ""));
	}

	public static void saveOrderList(Context context,String json){
		if(context!=null){
			SharedPreferences sharedPreferences=context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putString(orderListKey, json);
			editor.commit();
		}
	}

	public static void saveHomeIsList(Context context,boolean b){
		if(context!=null){
			SharedPreferences sharedPreferences=context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putBoolean(homeIsListKey,b);
			editor.commit();
		}
	}
	public static boolean getHomeIsList(Context context){
		SharedPreferences sharedPreferences=context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
		// Defaults to false before any save.
		return sharedPreferences.getBoolean(homeIsListKey,false);
	}
	public static void saveCaIsList(Context context,boolean b){
		if(context!=null){
			SharedPreferences sharedPreferences=context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putBoolean(caIsListKey,b);
			editor.commit();
		}
	}
	public static boolean getCaIsList(Context context){
		SharedPreferences sharedPreferences=context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(caIsListKey,false);
	}

}
