package com.zalredex.android.platform.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalredex.android.platform.BzSettings;
import com.zalredex.android.platform.ui.BzBottomBar;
import com.zalredex.android.platform.ui.BzNavigationBar;
import com.zalredex.android.platform.web.BzWebViewClient;

public abstract class BzAbstractActivity extends Activity implements BzBottomBar.OnBottomBarClick, BzNavigationBar.OnNavigationListener {
	protected static final int REQUEST_LOCATION = 2;

	protected WebView mWebView;
	protected BzWebViewClient mWebViewClient;
	protected BzNavigationBar mNavbar;
	protected BzBottomBar mBottomBar;
	protected String mLoadURL;
	protected Context mContext;
	public Intent intentChat;

	public abstract BzSettings getSettings();
	public abstract void onLeftMenuButton();
	public abstract void onTabButtonClick(View v);
	protected void setupNavBar() {}
	public abstract void setTabButtonStatus(String button, boolean show);
	public abstract int[] getTabBarResourceId();
	public void updateDialog(String updateVersion, String tstoreMsg) {}

	public static void setupActivityIntent(Context context, Intent intent, String url) {}
	protected void setUiWithURL(String url) {}
	protected void startActivityWithURLnIndent(String url) {}
	public void finish(boolean animation) {}
	public void showNetworkError() {}
	public void onTryRefresh(View view) {}
	public void onActionButtonClick(View v) {}
	public void onButton(String button) {}
	public void hideTabbar() {}
	public void clearWebviewHistory() {}
	public void setNextTimeClearHistoryFlag() {}
	public void setBadgeCount(int index, int count) {}
	public void setTabBarMode(String mode, boolean changeAnim) {}
	public void setActionBarMode(String mode, boolean changeAnim) {}
	public void showGoTopBtn(boolean show) {}
	public void showUpperLeftBadge(String status) {}
	public void showUpperLeftBadgeNum(String count) {}
	public void showUpperRightBadge(String badgeText) {}
	public void setProgressDialog(ProgressDialog dialog) {}
	public void changeLanguage(String lang) {}
	public void invokeVoiceRecognizer(int mode) {}
	public void getCurrentLocation() {}
	public void onRegionChange(View view) {}
	protected void setRegionButton(boolean show, boolean enable) {}
	public void invokeChat(String userId, String userName, String userImg, String roomId, String title) {}
	public String getExitLayerUrl() { return null; }
	public void clearApplicationCache(java.io.File dir) {}
}
