/*
 * Broadcast receiver that decodes the referrer string into key/value pairs and stores them in a
 * private preferences file, replacing anything stored before. retrieveReferralParams reads them
 * back for BzCampaignService.
 */
package com.zalredex.android.platform.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 마켓이 설치 뒤에 보내는 INSTALL_REFERRER 를 받아 referrer 의 값들(utm_source=..&utm_medium=..)을
 * SharedPreferences 에 담아 둔다. 새 referrer 가 오면 앞의 값들을 바꾼다.
 */
public class ReferralReceiver extends BroadcastReceiver {
	private static final String PREFS = "referral_params";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer == null) {
			return;
		}
		// clear() drops the earlier values, but nothing is committed until the end, so a decoding
		// failure leaves the old values in place.
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear();
		try {
			for (String param : URLDecoder.decode(referrer, "UTF-8").split("&")) {
				// The limit of 2 keeps any '=' inside the value, so "a=b=c" stores a -> "b=c".
				// Entries without '=' or with an empty name are skipped.
				String[] pair = param.split("=", 2);
				if (pair.length == 2 && pair[0].length() > 0) {
					editor.putString(pair[0], pair[1]);
				}
			}
		} catch (UnsupportedEncodingException e) {
			return;
		}
		editor.commit();
	}

	/** @return 받아 둔 referrer 의 값들, 없으면 빈 Map */
	public static Map<String, String> retrieveReferralParams(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll().entrySet()) {
			// Every stored value was written with putString, so String.valueOf only turns them
			// into the declared String type.
			params.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return params;
	}
}
