package com.zalredex.android.platform.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class ReferralReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {}

	public static Map<String, String> retrieveReferralParams(Context context) {
		return new HashMap<String, String>();
	}
}
