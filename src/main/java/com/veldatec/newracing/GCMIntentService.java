/*
 * Configures the shared push receiver for this app: the base receiver gets a sender ID at
 * construction and, through these overrides, reads the service URL and name from GlobalDefine
 * settings and learns which activities open for general pushes and for chat.
 */
package com.veldatec.newracing;

import android.app.Activity;

import com.zalredex.android.platform.activity.BzChatActivity;
import com.zalredex.android.platform.network.BzGCMReceiver;
import com.veldatec.newracing.activity.ChatActivity;
import com.veldatec.newracing.activity.NewRacingGeneralActivity;

public class GCMIntentService extends BzGCMReceiver {
	
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected String getServiceBaseUrl() {
		return GlobalDefine.getSetting().ServiceBaseURL;
	}
	
	@Override
	protected String getServiceName() {
		return GlobalDefine.getSetting().ServiceName;
	}

	@Override
	protected Class<? extends Activity> getPushServiceActivity() {
		return NewRacingGeneralActivity.class;
	}

	@Override
	protected Class<? extends BzChatActivity> getChatServiceActivity() {
		return ChatActivity.class;
	}
}
