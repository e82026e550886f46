/*
 * GCM 클라이언트 라이브러리(gcm.jar)의 GCMBroadcastReceiver 대역(stand-in). GCM 이 방송하는
 * RECEIVE / REGISTRATION 인텐트를 받아 앱의 GCMIntentService 에 건넨다.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Sets no result code, unlike gcm.jar's receiver.
		GCMBaseIntentService.runIntentInService(context, intent);
	}
}
