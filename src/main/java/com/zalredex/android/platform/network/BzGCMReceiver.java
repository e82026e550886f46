package com.zalredex.android.platform.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.zalredex.android.platform.activity.BzChatActivity;

public abstract class BzGCMReceiver extends GCMBaseIntentService {
	public BzGCMReceiver(String senderId) {
		super(senderId);
	}

	protected abstract String getServiceBaseUrl();
	protected abstract String getServiceName();
	protected abstract Class<? extends Activity> getPushServiceActivity();
	protected abstract Class<? extends BzChatActivity> getChatServiceActivity();

	@Override
	protected void onRegistered(Context context, String registrationId) {}

	@Override
	protected void onUnregistered(Context context, String registrationId) {}

	@Override
	protected void onMessage(Context context, Intent intent) {}
}
