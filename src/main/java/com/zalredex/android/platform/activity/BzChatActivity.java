package com.zalredex.android.platform.activity;

import java.util.Map;

public abstract class BzChatActivity extends BzAbstractActivity {
	public static Map<String, String> CHAT_INIT_DATA;

	public abstract String getServiceName();
	public abstract String getPackageAndName();
}
