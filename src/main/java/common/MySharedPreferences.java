/*
 * Writes single values or user fields into a SharedPreferences supplied by the caller. Each method
 * opens an editor, puts its keys and calls commit, which writes synchronously before returning.
 */
package common;

import android.content.SharedPreferences;

import entity.Company;

public class MySharedPreferences {

	public static void setMsgCount(SharedPreferences sp, String name,
			int msgCount) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(name, msgCount);
		editor.commit();
	}

	/**
	 * Stores the user's id, name and photo under fixed keys, and a null user throws.
	 */
	public static void loadUser(SharedPreferences sp, Company user) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("id", user.getId());
		editor.putString("name", user.getName());
		editor.putString("photo", user.getPhoto());
		editor.commit();
	}

	public static void setPushNews(SharedPreferences sp, String name,
			boolean isPushNews) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(name, isPushNews);
		editor.commit();
	}

	public static void setMessage(SharedPreferences sp, String name,
			String message) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(name, message);
		editor.commit();
		System.out.println("---------------------------catch:" + name);
	}

	/**
	 * Stores the password, hash and photo under fixed keys. It removes no keys, so earlier values
	 * such as id and name stay.
	 */
	public static void loginOut(SharedPreferences sp, Company user) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("password", user.getPassword());
		editor.putString("hash", user.getHash());
		editor.putString("photo", user.getPhoto());
		editor.commit();
	}

	/**
	 * Uses the fixed key people, and the name parameter is the value stored, not a key.
	 */
	public static void setPeople(SharedPreferences sp, String name) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("people", name);
		editor.commit();
	}

	public static void setAuto(SharedPreferences sp, boolean isAuto) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isAuto", isAuto);
		editor.commit();
	}

	/**
	 * This method and the two below do nothing when sp is null. The methods above would throw on a
	 * null sp.
	 */
	public static void Hide(SharedPreferences sp, String cacheName,
			boolean ifHide) {
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(cacheName, ifHide);
			editor.commit();
		}
	}

	public static void isFirstRun(SharedPreferences sp, boolean ifFirstRun) {
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(MyConstant.isFirstRun, ifFirstRun);
			editor.commit();
		}
	}

	public static void isLogin(SharedPreferences sp, boolean ifIsLogin) {
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(MyConstant.isLogin, ifIsLogin);
			editor.commit();
		}
	}

}
