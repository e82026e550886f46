package com.zalredex.android.platform.activity;

import com.google.android.maps.MapActivity;
import com.zalredex.android.platform.BzSettings;
import com.zalredex.android.platform.ui.BzNavigationBar;

public abstract class BzMapActivity extends MapActivity implements BzNavigationBar.OnNavigationListener {
	protected abstract Class<? extends BzMapActivity> getClassReference();
	public abstract String getServiceBaseURL();
	public abstract Class<? extends BzAbstractActivity> getGeneralActivityClass();
	protected abstract String[] getCategoryInfo();
	public abstract String getServiceName();
	public abstract void onButton(String button);
	public abstract void onLeftMenuButton();
	public abstract BzSettings getSettings();

	protected void onReturnAddress() {}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
