/*
 * A general activity with no tab behaviour: tab clicks and status updates do nothing, the tab
 * resource list is null, and settings come from GlobalDefine.
 */
package com.veldatec.newracing.activity;

import android.view.View;

import com.zalredex.android.platform.BzSettings;
import com.zalredex.android.platform.activity.BzGeneralActivity;
import com.veldatec.newracing.GlobalDefine;

public class NonLeftMenuActivity extends BzGeneralActivity {

	@Override
	public void onTabButtonClick(View v) {
	}
	
	@Override
	public BzSettings getSettings() {
		return GlobalDefine.getSetting();
	}
	
	@Override
	public void setTabButtonStatus (String button, boolean show) {
	}

	
	@Override
	public int[] getTabBarResourceId() {
		return null;
	}
}
