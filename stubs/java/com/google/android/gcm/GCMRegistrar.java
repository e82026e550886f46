/*
 * GCM 클라이언트 라이브러리(gcm.jar, com.google.android.gcm)의 대역(stand-in). GCM 서버는 만들지 않는다:
 * register 는 앱 패키지와 sender id 로 등록 id 를 계산해 SharedPreferences 에 두고, GCM 이 답하듯
 * REGISTRATION 인텐트(registration_id)로 앱의 GCMIntentService 에 건넨다. unregister 는 그 id 를 지우고
 * REGISTRATION 인텐트(unregistered)를 건넨다.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	/** 대역에서는 모든 기기가 GCM 을 지원한다 */
	public static void checkDevice(Context context) {}

	/** 리시버와 서비스는 AndroidManifest.xml 에 선언되어 있다 */
	public static void checkManifest(Context context) {}

	/** @return 등록 id, 없으면 "" */
	public static String getRegistrationId(Context context) {
		// Returns the stored id as is; gcm.jar also discards it after an app version change.
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String seed = context.getPackageName() + ":" + Arrays.toString(senderIds);
		// The same package and sender ids always give the same id here, where GCM issues ids from
		// its servers.
		String regId = "APA91" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();

		Intent intent = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.putExtra("registration_id", regId);
		GCMBaseIntentService.runIntentInService(context, intent);
	}

	public static void unregister(Context context) {
		String regId = getRegistrationId(context);
		getPreferences(context).edit().remove(PROPERTY_REG_ID).commit();

		Intent intent = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.putExtra("unregistered", regId);
		GCMBaseIntentService.runIntentInService(context, intent);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
