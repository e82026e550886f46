/*
 * Keeps string settings in the private "config" SharedPreferences through one eagerly created
 * singleton. loadConfig must run before getConfigString, because mPref is set only there.
 * setConfigString loads the preferences again itself and writes them synchronously with commit.
 */
package com.zalredex.android.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 앱 설정 값 (지역 PROV, CITY 등). SharedPreferences 에 보관한다.
 */
public class BzConfig {
	private static final String PREF_NAME = "config";
	private static BzConfig mInstance = new BzConfig();

	private SharedPreferences mPref;

	public static BzConfig getInstance() {
		return mInstance;
	}

	public void loadConfig(Context context) {
		mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** @return 저장된 값, 없으면 null */
	public String getConfigString(String key) {
		return mPref.getString(key, null);
	}

	public void setConfigString(Context context, String key, String value) {
		loadConfig(context);
		mPref.edit().putString(key, value).commit();
	}
}
