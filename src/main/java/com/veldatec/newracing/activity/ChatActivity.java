/*
 * Chat screen on BzChatActivity that takes its settings and service name from GlobalDefine and
 * turns off the tab bar: tab clicks, tab status and the left menu button do nothing, and no tab
 * bar resource IDs are returned.
 */
package com.veldatec.newracing.activity;

import android.os.Bundle;
import android.view.View;

import com.zalredex.android.platform.BzSettings;
import com.zalredex.android.platform.activity.BzChatActivity;
import com.veldatec.newracing.GlobalDefine;

public class ChatActivity extends BzChatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onLeftMenuButton() {}

	@Override
	public String getServiceName() {
		// The service name comes from the same GlobalDefine settings object that getSettings
		// returns.
		return getSettings().ServiceName;
	}

	@Override
	public BzSettings getSettings() {
		return GlobalDefine.getSetting();
	}

	@Override
	public void onTabButtonClick(View v) {}

	@Override
	public void setTabButtonStatus(String button, boolean show) {}

	@Override
	public int[] getTabBarResourceId() {
		return null;
	}

	@Override
	public String getPackageAndName() {
		return ChatActivity.class.getName();
	}
}
