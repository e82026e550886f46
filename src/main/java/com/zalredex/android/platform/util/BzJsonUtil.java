/*
 * Null-tolerant JSON getters that return a default (or null for objects) when the object is null,
 * the key is missing or the value cannot be converted.
 */
package com.zalredex.android.platform.util;

import org.json.JSONException;
import org.json.JSONObject;

public class BzJsonUtil {
	
	public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
		int result = defaultValue;
		if (jsonObject != null) {			
			try {
				// org.json converts the value here, so a string "12" gives 12 and a double 3.7 is
				// truncated to 3.
				result = jsonObject.getInt(key);				
			} catch (JSONException e) {
				result = defaultValue;
			}
		}
		return result;
	}
	
	public static String getString(JSONObject jsonObject, String key, String defaultValue) {
		String result = defaultValue;
		if (jsonObject != null) {			
			try {
				result = jsonObject.getString(key);			
			} catch (JSONException e) {
				result = defaultValue;
			}
		}
		return result;
	}
	
	public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
		JSONObject result = null;
		if (jsonObject != null) {
			try {
				result = jsonObject.getJSONObject(key);
			} catch (JSONException e) {
				result = null;
			}
		}
		return result;
	}
}
