/*
 * Started service that reports the stored install referrer values once. onStartCommand stops at
 * once when there is no intent, no stored referral or the reported flag is already set. Otherwise
 * it posts on a background thread and sets the flag only when the call returns a reply object, so
 * a failed report is tried again on the next start.
 */
package com.zalredex.android.platform.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.zalredex.android.platform.network.socket.json.BzJSONClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 설치 캠페인 보고. 첫 화면이 extra deviceid 로 띄운다.
 * ReferralReceiver 가 받아 둔 referrer 값들(utm_source 등)에 device_id 를 더해 서비스 서버의
 * report_install_campaign 으로 한 번 보내고 스스로 멈춘다. referrer 가 아직 없으면 보내지 않고 멈춰,
 * 다음에 띄울 때 다시 본다. 서버가 받으면 다시는 보내지 않는다.
 */
public class BzCampaignService extends Service {
	private static final String PREFS = "campaign";
	private static final String REPORTED = "reported";

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		Map<String, String> referral = ReferralReceiver.retrieveReferralParams(this);
		if (intent == null || referral.isEmpty() || prefs.getBoolean(REPORTED, false)) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// The referral pairs are copied into the params and device_id is added alongside them.
		final HashMap<String, Object> params = new HashMap<String, Object>(referral);
		params.put("device_id", intent.getStringExtra("deviceid"));
		new Thread() {
			public void run() {
				if (BzJSONClient.call("http://rpc.service.example:5300", "report_install_campaign", params) != null) {
					prefs.edit().putBoolean(REPORTED, true).commit();
				}
				// stopSelf(startId) only stops the service if no newer start request has arrived
				// since this one.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
