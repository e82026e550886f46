/*
 * GCM 클라이언트 라이브러리(gcm.jar)의 GCMBaseIntentService 대역(stand-in). GCM 이 보내는 인텐트를
 * 앱의 <패키지>.GCMIntentService 에서 받아 REGISTRATION 은 onRegistered / onUnregistered 로,
 * RECEIVE 는 onMessage 로 넘긴다.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onMessage(Context context, Intent intent);
	protected abstract void onRegistered(Context context, String registrationId);
	protected abstract void onUnregistered(Context context, String registrationId);

	/** GCM 에서 온 인텐트를 앱의 GCMIntentService 에 건넨다 */
	static void runIntentInService(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(service);
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		// An intent carrying only an error extra does nothing here, where gcm.jar's service passes
		// the error to onError.
		if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			String regId = intent.getStringExtra("registration_id");
			String unregistered = intent.getStringExtra("unregistered");
			if (regId != null) {
				onRegistered(context, regId);
			} else if (unregistered != null) {
				onUnregistered(context, unregistered);
			}
		} else if (INTENT_FROM_GCM_MESSAGE.equals(action)) {
			onMessage(context, intent);
		}
	}
}
