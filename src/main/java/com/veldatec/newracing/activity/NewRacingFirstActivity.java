/*
 * Main screen with a left drawer menu and a bottom tab bar, in which nearly every action builds a
 * URL from the GlobalDefine ServiceBaseURL, passes it to setUiWithURL and loads it in mWebView.
 * onCreate sets up the base first screen and starts BzCampaignService when it is not running. It
 * then selects menu index 1 and shows a one-time manual after two seconds. The menu and tab
 * handlers, moveToFirstPage and onActivityResult share mWebView, the selected index in mAdapter
 * and the tab state in mBottomBar, and index 1 stands for the home page throughout.
 */
package com.veldatec.newracing.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zalredex.android.platform.BzSettings;
import com.zalredex.android.platform.activity.BzLeftMenuFirstActivity;
import com.zalredex.android.platform.activity.BzManualActivity;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.dataset.LeftMenuListItem;
import com.zalredex.android.platform.network.BzGCMReceiver;
import com.zalredex.android.platform.service.BzCampaignService;
import com.zalredex.android.platform.ui.BzLeftMenuItem;
import com.zalredex.android.platform.util.BzJavascriptPool;
import com.zalredex.android.platform.util.BzPhoneInfoInvestigator;
import com.veldatec.newracing.GCMIntentService;
import com.veldatec.newracing.GlobalDefine;
import com.veldatec.newracing.R;

import java.util.List;

public class NewRacingFirstActivity extends BzLeftMenuFirstActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The nav bar button and the "tabbar" extra are set before super.onCreate, so they are
		// already in place while the base onCreate runs.
		mFirstNavBarButton = "write";
		getIntent().putExtra("tabbar", "hide");
		super.onCreate(savedInstanceState);
		// Passes the same "catenewracing" string that the splash screen uses when it initialises
		// DataStorage.
		initialFirstActivity(GlobalDefine.getSetting().ServiceName, GlobalDefine.isTStore, true, GlobalDefine.getSetting().ServiceBaseURL, "catenewracing", true);
		// Starts the campaign service only when isMyServiceRunning returns false, sending the
		// device code under "deviceid".
		if (!isMyServiceRunning()) {
			Intent intent = new Intent(this, BzCampaignService.class);
			intent.putExtra("deviceid", BzPhoneInfoInvestigator.getInstance(this).getDeviceCode());
			startService(intent);
		}
		// Index 1 is the home entry, the same index that moveToFirstPage selects and that
		// leftMenuEventHandler treats as home.
		mAdapter.setSelectedMenuIndex(1);
		// The manual opens when the "manual_main_00" flag in the "manual" preferences is false or
		// absent. The same key goes to BzManualActivity as "manual_key", and the launch is posted
		// on the content view with a 2000 ms delay.
		SharedPreferences pref = getSharedPreferences("manual", 0);
		boolean isHideManual = pref.getBoolean("manual_main_00", false);
		if (!isHideManual) {
			findViewById(android.R.id.content).postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(NewRacingFirstActivity.this, BzManualActivity.class);
					intent.putExtra("manual_key", "manual_main_00");
					startActivity(intent);
				}
			}, 2000);
		}
	}
	
	@Override
	public void updateDialog(String updateVersion, String tstoreMsg) {
		// Whatever tstoreMsg was given is replaced with a fixed message string; updateVersion
		// passes through unchanged.
		String msg = "PRODUCT_UPDATE/O000024675/0";
		super.updateDialog(updateVersion, msg);
	}

	@Override
	protected void setupNotificationManager() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Cancels the notification whose tag is the service name and whose ID is 0.
		manager.cancel(GlobalDefine.getSetting().ServiceName, 0);
	}

	@Override
	public Class<? extends BzGCMReceiver> getGCMReceiverClass() {
		return GCMIntentService.class;
	}

	@Override
	protected boolean showRegionButton() {
		return false;
	}

	@Override
	public List<Object> setupLeftMenu() {
		return GlobalDefine.getLeftmenuItems(this);
	}

	@Override
	public void onClickLeftMenuMyStatus() {
		mMenuDrawer.closeMenu();
		// Clears the stored pushNum count before the status page opens. The URL is ServiceBaseURL
		// + LEFT_MY_STATUS_URL + "&title=" + the stored name, appended as is. Index -1 leaves no
		// menu entry selected.
		DataStorage.getInstance(this).getLeftMenuData().pushNum = 0;
		BzSettings setting = GlobalDefine.getSetting();
		String url = setting.ServiceBaseURL + GlobalDefine.LEFT_MY_STATUS_URL;
		DataStorage.Data data = DataStorage.getInstance(this).getLeftMenuData();
		url += "&title=" + data.name;
		mAdapter.setSelectedMenuIndex(-1);
		updateLeftUserInfoLayout();
		setUiWithURL(url);
		mWebView.loadUrl(url);
	}

	// 좌측 메뉴 공유하기 이벤트 핸들러
	@Override
	public void onClickLeftMenuShare() {
		mMenuDrawer.closeMenu();
		BzSettings setting = GlobalDefine.getSetting();
		setUiWithURL(setting.ServiceBaseURL + GlobalDefine.LEFT_SHARE_URL);
		mWebView.loadUrl(setting.ServiceBaseURL + GlobalDefine.LEFT_SHARE_URL);
	}

	// 좌측 메뉴 별점 남기기 이벤트 핸들러
	@Override
	public void onClickLeftMenuStar() {
		mMenuDrawer.closeMenu();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String packageName = getPackageName();
		String url = "market://details?id=" + packageName;
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * 좌측 메뉴 아이템 클릭 이벤트 핸들러
	 */
	@Override
	public void leftMenuEventHandler(int position) {
		// Position 1 is home and goes to moveToFirstPage. Any other position loads its item's mUrl
		// relative to ServiceBaseURL when one is set, and then moves the highlight. The cast
		// expects every entry at that position in the GlobalDefine list to be a LeftMenuListItem.
		if (1 != position) {
			List<Object> items = GlobalDefine.getLeftmenuItems(this);
			LeftMenuListItem item = (LeftMenuListItem) items.get(position);
			if (item != null) {
				String url = item.mUrl;
				if (url != null) {
					BzSettings setting = GlobalDefine.getSetting();
					setUiWithURL(setting.ServiceBaseURL + url);
					mWebView.loadUrl(setting.ServiceBaseURL + url);
				}
			}
			// Turns the adapter position into a visible-child index. Example: first visible
			// position 3 with 1 header gives firstPosition 2, so position 5 maps to child 3. The
			// loop marks only that BzLeftMenuItem selected and clears all the others.
			int firstPosition = mList.getFirstVisiblePosition() - mList.getHeaderViewsCount();
			int wantedChild = position - firstPosition;
			int listviewChildCount = mList.getChildCount();
			for (int i = 0; i < listviewChildCount; i++) {
				View v = mList.getChildAt(i);
				if (v instanceof BzLeftMenuItem) {
					BzLeftMenuItem leftView = (BzLeftMenuItem) v;
					if (wantedChild == i) {
						leftView.setSelectedItem(true);
					} else {
						leftView.setSelectedItem(false);
					}
				}
			}
			mAdapter.setSelectedMenuIndex(position);
			return;
		}
		moveToFirstPage();
	}

	/**
	 * 하단 탭 클릭 이벤트 핸들러
	 */
	@Override
	public void onTabButtonClick(View v) {
		Resources resources = getResources();
		int id = v.getId();
		String serviceBaseUrl = GlobalDefine.getSetting().ServiceBaseURL;
		// Tab 01 goes home. Tabs 02 to 05 set menuId 1 to 4 and a tab-specific path with a title
		// from string resources and btn=write. An unmatched id leaves nextUrl empty and menuId 0.
		if (id == R.id.btn_tab_01) {
			moveToFirstPage();
			return;
		}
		String nextUrl = "";
		int menuId = 0;
		if (id == R.id.btn_tab_02) {
			menuId = 1;
			nextUrl = serviceBaseUrl + "/movie/tab1?tab=1&title=" + resources.getString(R.string.menu_bottom_1) + "&btn=write";
		} else if (id == R.id.btn_tab_03) {
			menuId = 2;
			nextUrl = serviceBaseUrl + "/movie/tab6?tab=2&title=" + resources.getString(R.string.menu_bottom_2) + "&btn=write";
		} else if (id == R.id.btn_tab_04) {
			menuId = 3;
			nextUrl = serviceBaseUrl + "/movie/tab7?tab=3&title=" + resources.getString(R.string.menu_bottom_3) + "&btn=write";
		} else if (id == R.id.btn_tab_05) {
			menuId = 4;
			nextUrl = serviceBaseUrl + "/movie/tab8?tab=4&title=" + resources.getString(R.string.menu_bottom_4) + "&btn=write";
		}
		// Example: btn_tab_03 sets menuId 2, so the page reloads in this WebView only when
		// getTabIndex() returns 3. Otherwise startActivityWithURLnIntent opens the URL.
		if (menuId == mBottomBar.getTabIndex() - 1) {
			setUiWithURL(nextUrl);
			mWebView.loadUrl(nextUrl);
			return;
		}
		startActivityWithURLnIntent(nextUrl);
	}

	@Override
	public void setTabButtonStatus(String button, boolean show) {
		// All five tabs get their off images and the selection is cleared with index -1 first, so
		// at most one tab ends up on. A null button throws inside the second try, where the
		// exception is only printed. Values other than "1" to "5" leave every tab off.
		try {
			mBottomBar.setupTabImage(1, R.drawable.tab_btn_movie_off);
			mBottomBar.setupTabImage(2, R.drawable.tab_btn_cinema_off);
			mBottomBar.setupTabImage(3, R.drawable.tab_btn_moviestar_off);
			mBottomBar.setupTabImage(4, R.drawable.tab_btn_search_off);
			mBottomBar.setupTabImage(5, R.drawable.tab_btn_community_off);
			mBottomBar.selectTabIndex(-1, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(show) {
			try {
				if (button.equals("1")) {
					mBottomBar.selectTabIndex(1, R.drawable.tab_btn_movie_on, 0);
				} else if (button.equals("2")) {
					mBottomBar.selectTabIndex(2, R.drawable.tab_btn_cinema_on, 0);
				} else if (button.equals("3")) {
					mBottomBar.selectTabIndex(3, R.drawable.tab_btn_moviestar_on, 0);
				} else if (button.equals("4")) {
					mBottomBar.selectTabIndex(4, R.drawable.tab_btn_search_on, 0);
				} else if (button.equals("5")) {
					mBottomBar.selectTabIndex(5, R.drawable.tab_btn_community_on, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK and a data intent is handled here; everything else
		// goes to super. With DOREFRESH, the page reloads in place when DONOTGOHOME is set and
		// otherwise goes home.
		if ((1 == requestCode) && (RESULT_OK == resultCode) && (data != null)) {
			boolean doRefresh = data.getBooleanExtra("DOREFRESH", false);
			if (doRefresh) {
				boolean doNotGoHome = data.getBooleanExtra("DONOTGOHOME", false);
	            if (doNotGoHome) {
	                if (mWebView != null) {
	                    mWebView.reload();
	                }
	            } else {
	                // 대기화면으로 이동
	                moveToFirstPage();
	            }
			}
			// An ACTIVITY_REPONSE of 3 is passed on to this activity's caller with RESULT_OK and
			// the activity finishes. finish() does not return early, so the callback step below
			// still runs.
			int responseCode = data.getIntExtra("ACTIVITY_REPONSE", -1);
            if (responseCode == 3) {
                Intent intent = new Intent();
                intent.putExtra("ACTIVITY_REPONSE", responseCode);
                setResult(RESULT_OK, intent);
                finish();
            }
			String nextUrl = data.getStringExtra("url");
			String callback = data.getStringExtra("callback");
			// When url and a non-empty callback are both present, the script callback('url') is
			// queued for mWebView. Example: callback "onDone" with url "/a" gives onDone('/a').
			if ((nextUrl != null) && (callback != null) && (callback.length() != 0)) {
				// 웹뷰에 콜백 함수를 지정해 주어야 함
				BzJavascriptPool.getInstance().add(mWebView, callback + "('" + nextUrl + "')");
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public int[] getTabBarResourceId() {
		// Supplies one drawable per tab, for tabs 1 to 5 in order.
		return new int[] { R.drawable.btn_1, R.drawable.btn_2, R.drawable.btn_3, R.drawable.btn_4, R.drawable.btn_5 };
	}

	public BzSettings getSettings() {
		return GlobalDefine.getSetting();
	}

	@Override
	public void onActionButtonClick(View v) {
		// This button loads the ServiceHomeUrl setting directly, not the URL that
		// getServiceHomeUrl builds. Other buttons go to the base handler.
		if (v.getId() == R.id.action_btn_tab_04) {
			String serviceHomeUrl = GlobalDefine.getSetting().ServiceHomeUrl;
			setUiWithURL(serviceHomeUrl);
			mWebView.loadUrl(serviceHomeUrl);
			return;
		}
		super.onActionButtonClick(v);
	}

	@Override
	protected void showExitDialog() {
		// The dialog can be cancelled with back. Rating opens the store page, OK sets result code
		// 3 and finishes, and cancel only closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.exit));
		alert.setMessage(getString(R.string.is_exit));
		alert.setCancelable(true);
		final String packageName = getPackageName();
		// 평가하기 버튼을 클릭한 경우
		alert.setPositiveButton(getString(R.string.rating), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String url = "market://details?id=" + packageName;
				intent.setData(Uri.parse(url));
				startActivity(intent);

			}
		});
		// 종료 버튼을 클릭한 경우
		alert.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				setResult(3);
				finish();
			}
		});
		// 취소버튼을 클릭한 경우
		alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}

	// Server Home URL
	protected String getServiceHomeUrl() {
		// The home URL is ServiceBaseURL + LEFT_FIRST_MENU_URL + the menu_left_0 string.
		return GlobalDefine.getSetting().ServiceBaseURL + GlobalDefine.LEFT_FIRST_MENU_URL + getResources().getString(R.string.menu_left_0);
	}

	/**
	 * Loads home, selects index 1 and records mLoadURL. loadUrl returns before the page loads, so
	 * clearHistory runs on the old history, and setNextTimeClearHistoryFlag is also called on
	 * mWebViewClient.
	 */
	protected void moveToFirstPage() {
		String serviceHomeUrl = getServiceHomeUrl();
		setUiWithURL(serviceHomeUrl);
		mWebView.loadUrl(serviceHomeUrl);
		mAdapter.setSelectedMenuIndex(1);
		updateLeftUserInfoLayout();
		mLoadURL = serviceHomeUrl;
		mWebView.clearHistory();
		mWebViewClient.setNextTimeClearHistoryFlag();
	}
}
