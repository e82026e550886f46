/*
 * Base for every web-view screen. onCreate inflates the main layout unless a subclass already set
 * one. It then wires whichever of the navigation bar, web view and bottom bar that layout has,
 * using intent extras to choose how they look. Those extras come from setupActivityIntent, which
 * copies named query parameters of a page URL into the intent that opens the next screen. The web
 * view gets a client built from the settings and a JavaScript bridge; the public bridge-facing
 * methods update bars, badges, language, location and voice input, often by posting to the UI
 * thread. Answers go back to the page as JavaScript calls queued in BzJavascriptPool, either
 * directly or from onActivityResult, which also dismisses any pending progress dialog.
 */
package com.zalredex.android.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalredex.android.platform.BzSettings;
import com.zalredex.android.platform.R;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.dataset.SingletonData;
import com.zalredex.android.platform.map.BzLocationManager;
import com.zalredex.android.platform.ui.BzBottomBar;
import com.zalredex.android.platform.ui.BzNavigationBar;
import com.zalredex.android.platform.ui.BzRegionButton;
import com.zalredex.android.platform.util.AllenRegEx;
import com.zalredex.android.platform.util.BzCommonUtil;
import com.zalredex.android.platform.util.BzConfig;
import com.zalredex.android.platform.util.BzJavascriptPool;
import com.zalredex.android.platform.web.BzChromeClient;
import com.zalredex.android.platform.web.BzWebBridge;
import com.zalredex.android.platform.web.BzWebViewClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 모든 웹뷰 화면의 바탕. 네비게이션 바, 웹뷰, 하단 탭/액션 바를 셋업하고 웹 브릿지가 부르는 기능을 처리한다.
 */
public abstract class BzAbstractActivity extends Activity implements BzBottomBar.OnBottomBarClick, BzNavigationBar.OnNavigationListener {
	/**
	 * Request codes for the location-settings screen and the speech recognizer. onActivityResult's
	 * switch has no case for REQUEST_LOCATION, so a return from the settings screen only dismisses
	 * the progress dialog.
	 */
	protected static final int REQUEST_LOCATION = 5;
	protected static final int REQUEST_VOICE = 7;

	/** 화면이 읽는 URL 의 문자열 값 */
	private static final String[] URL_STRING_KEYS = { "title", "btn", "tabbar", "head", "left_btn", "right_btn", "search_flag", "ad" };
	/** 화면이 읽는 URL 의 참/거짓 값 */
	private static final String[] URL_BOOLEAN_KEYS = { "nav", "popup", "region", "animation", "sidebar" };

	protected WebView mWebView;
	protected BzWebViewClient mWebViewClient;
	protected BzNavigationBar mNavbar;
	protected BzBottomBar mBottomBar;
	protected ProgressBar mProgressBar;
	protected ProgressDialog mProgressDialog;
	protected String mLoadURL;
	protected Context mContext;
	public Intent intentChat;

	/**
	 * With 1, the recognizer results go through a choice dialog; with 0, the first result is sent.
	 * invokeVoiceRecognizer sets it, and onActivityResult reads it later.
	 */
	private int mVoiceMode = 1;
	private Geocoder mGeocoder;

	public abstract BzSettings getSettings();
	public abstract void onLeftMenuButton();
	public abstract void onTabButtonClick(View v);
	public abstract void setTabButtonStatus(String button, boolean show);
	public abstract int[] getTabBarResourceId();

	public void updateDialog(String updateVersion, String tstoreMsg) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mGeocoder = new Geocoder(this, Locale.KOREA);

		// 좌측 메뉴 화면은 super 호출 전에 MenuDrawer 에 main 을 넣어 둔다
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		// A subclass that calls setContentView before super.onCreate, as BzChatActivity does,
		// leaves a child here, so its layout is kept; otherwise main is used. Each view below is
		// looked up by id, and its setup runs only if the layout has that view.
		if (content.getChildCount() == 0) {
			setContentView(R.layout.main);
		}

		mNavbar = (BzNavigationBar) findViewById(R.id.nav_bar);
		mWebView = (WebView) findViewById(R.id.webview);
		mBottomBar = (BzBottomBar) findViewById(R.id.bottom_bar);
		mProgressBar = (ProgressBar) findViewById(R.id.loadingProgressbar);

		if (mNavbar != null) {
			setupNavBar();
		}
		if (mBottomBar != null) {
			// The tabbar extra picks the kind of bottom bar; a missing value falls through to the
			// tab bar.
			setupBottomBar(getIntent().getStringExtra("tabbar"));
		}
		if (mWebView != null) {
			setupWebView();
		}

		View goTop = findViewById(R.id.btn_go_top1);
		if (goTop != null) {
			goTop.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mWebView.scrollTo(0, 0);
				}
			});
		}
	}

	protected void setupNavBar() {
		BzSettings settings = getSettings();
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// Popup screens get a bar with left and right buttons taken from left_btn and right_btn.
		// Other screens get the normal bar built from btn, region and head.
		if (intent.getBooleanExtra("popup", false)) {
			mNavbar.setupPopup(title, intent.getStringExtra("left_btn"), intent.getStringExtra("right_btn"), settings.ThemeMode);
		} else {
			mNavbar.setupNavibar(title, intent.getStringExtra("btn"), intent.getBooleanExtra("region", false),
					false, settings.ThemeMode, intent.getStringExtra("head"));
		}
		mNavbar.setNavigationListener(this);
		// nav defaults to true, so the bar is hidden only when the URL set nav to something other
		// than "true" or "1".
		if (!intent.getBooleanExtra("nav", true)) {
			mNavbar.setVisibility(View.GONE);
		}
	}

	private void setupBottomBar(String tabbar) {
		// "hide" hides the bar and "action" loads the action bar layout. Any other value, null
		// included, builds the tab bar from getTabBarResourceId with -1 as the second argument.
		if ("hide".equals(tabbar)) {
			mBottomBar.setVisibility(View.GONE);
		} else if ("action".equals(tabbar)) {
			mBottomBar.setupActionBar(this, R.layout.bottom_action_bar);
			mBottomBar.setVisibility(View.VISIBLE);
		} else {
			mBottomBar.setupTabBar(this, -1, getTabBarResourceId(), getSettings().ThemeMode);
			mBottomBar.setVisibility(View.VISIBLE);
		}
	}

	private void setupWebView() {
		// Creates the CookieSyncManager singleton, which must exist before any
		// CookieSyncManager.getInstance call.
		CookieSyncManager.createInstance(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		BzSettings settings = getSettings();
		// Builds the settings' WebViewClientClass through its (BzAbstractActivity, ProgressBar,
		// Class) constructor, so a subclass can supply its own client. If that constructor is
		// missing or throws, the plain BzWebViewClient is used instead.
		try {
			mWebViewClient = settings.WebViewClientClass
					.getConstructor(BzAbstractActivity.class, ProgressBar.class, Class.class)
					.newInstance(this, mProgressBar, settings.GeneralActivityClass);
		} catch (ReflectiveOperationException e) {
			mWebViewClient = new BzWebViewClient(this, mProgressBar, settings.GeneralActivityClass);
		}
		mWebView.setWebViewClient(mWebViewClient);
		// Pages reach this screen's bridge methods through the JavaScript object ZalredexHybrid.
		mWebView.addJavascriptInterface(new BzWebBridge(this, mWebView), "ZalredexHybrid");
		mWebView.setWebChromeClient(new BzChromeClient(this));
	}

	/**
	 * url 로 열 화면의 인텐트를 채운다. 클래스가 없는 인텐트는 좌측 메뉴 없는 화면으로 연다.
	 */
	public static void setupActivityIntent(Context context, Intent intent, String url) {
		// An intent with no target class opens the screen class without a left menu, taken from
		// the last BzSettings instance.
		if (intent.getComponent() == null) {
			intent.setClass(context, BzSettings.getLastInstance().NonLeftMenuActivityClass);
		}
		intent.putExtra("next_url", url);
		// For url "list?title=Shops&left_btn=back&nav=0" this puts next_url, title "Shops",
		// left_btn "back" and nav false. btn is not set, because its pattern needs ? or & right
		// before the name. Keys absent from the URL add no extra, so the reading side's defaults
		// stay in force.
		for (String key : URL_STRING_KEYS) {
			String value = getUrlParam(url, key);
			if (value != null) {
				intent.putExtra(key, value);
			}
		}
		for (String key : URL_BOOLEAN_KEYS) {
			String value = getUrlParam(url, key);
			if (value != null) {
				// Only the exact strings "true" and "1" give true; "TRUE", "yes" and "0" all give
				// false.
				intent.putExtra(key, value.equals("true") || value.equals("1"));
			}
		}
	}

	private static String getUrlParam(String url, String key) {
		// 이름 앞이 ? 나 & 인 값만 (btn 이 left_btn 에 걸리지 않도록)
		return AllenRegEx.getURLdecodeWithParam(url, "[?&]" + key);
	}

	/**
	 * 보이는 화면을 url 에 맞춘다: 네비게이션 바의 제목과 버튼, 선택된 탭.
	 */
	protected void setUiWithURL(String url) {
		// A null or empty URL leaves the screen unchanged.
		if (url == null || url.length() == 0) {
			return;
		}
		if (mNavbar != null) {
			mNavbar.updateTitleAndButton(getUrlParam(url, "title"), getUrlParam(url, "btn"));
		}
		// tab is not among the keys copied into intents, so it only acts here. With no tab,
		// setTabButtonStatus receives null and false.
		String tab = getUrlParam(url, "tab");
		setTabButtonStatus(tab, tab != null);
	}

	protected void startActivityWithURLnIntent(String url) {
		// Always opens the settings' GeneralActivityClass with request code 1. onActivityResult
		// has no case for 1, so that screen's return only dismisses the progress dialog.
		Intent intent = new Intent(this, getSettings().GeneralActivityClass);
		setupActivityIntent(this, intent, url);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	public void finish(boolean animation) {
		// finish runs first, because overridePendingTransition takes effect only right after
		// finish or startActivity. Popups leave by sliding up; other screens slide back to the
		// right.
		finish();
		if (animation) {
			if (getIntent().getBooleanExtra("popup", false)) {
				overridePendingTransition(0, R.anim.slide_out_up);
			} else {
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		}
	}

	// 네트워크 오류 화면
	public void showNetworkError() {
		View error = findViewById(R.id.main_network_error_layout);
		if (error != null) {
			error.setVisibility(View.VISIBLE);
		}
	}

	public void onTryRefresh(View view) {
		// Hides the error layout, then reloads the last stored URL if there is one; with mLoadURL
		// still null, only the layout is hidden.
		findViewById(R.id.main_network_error_layout).setVisibility(View.GONE);
		if (mLoadURL != null) {
			mWebView.loadUrl(mLoadURL);
		}
	}

	public void onActionButtonClick(View v) {
	}

	// 네비게이션 바의 이름 있는 버튼
	public void onButton(String button) {
		// "back" and "close" are handled natively. Any other name goes to the page as
		// navigation_button_callback('name'), so the page decides what that button does.
		if ("back".equals(button)) {
			onBackPressed();
		} else if ("close".equals(button)) {
			finish(true);
		} else if (mWebView != null) {
			BzJavascriptPool.getInstance().add(mWebView, "navigation_button_callback('" + button + "')");
		}
	}

	//================================================================
	// 웹 브릿지가 부르는 기능
	//================================================================
	public void hideTabbar() {
		if (mBottomBar != null) {
			mBottomBar.setVisibility(View.GONE);
		}
	}

	public void clearWebviewHistory() {
		mWebView.clearHistory();
	}

	public void setNextTimeClearHistoryFlag() {
		mWebViewClient.setNextTimeClearHistoryFlag();
	}

	public void setBadgeCount(int index, int count) {
		// updateBadge takes no count, so the value is stored in SingletonData first; the redraw is
		// then posted to the UI thread.
		SingletonData.getInstance().setBadge(index, count);
		runOnUiThread(new Runnable() {
			public void run() {
				mBottomBar.updateBadge();
			}
		});
	}

	public void setTabBarMode(final String mode, boolean changeAnim) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Old children are removed before setupBottomBar, so the bar is rebuilt rather
				// than stacked. "show" maps to null, which builds the tab bar; any other mode
				// hides it.
				mBottomBar.removeAllViews();
				setupBottomBar("show".equals(mode) ? null : "hide");
			}
		});
	}

	public void setActionBarMode(final String mode, boolean changeAnim) {
		runOnUiThread(new Runnable() {
			public void run() {
				mBottomBar.removeAllViews();
				// Same rebuild as setTabBarMode, but "show" builds the action bar instead.
				setupBottomBar("show".equals(mode) ? "action" : "hide");
			}
		});
	}

	public void showGoTopBtn(final boolean show) {
		runOnUiThread(new Runnable() {
			public void run() {
				findViewById(R.id.btn_go_top1).setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void showUpperLeftBadge(final String status) {
		runOnUiThread(new Runnable() {
			public void run() {
				mNavbar.showLeftBadge(status);
			}
		});
	}

	public void showUpperLeftBadgeNum(final String count) {
		runOnUiThread(new Runnable() {
			public void run() {
				mNavbar.showLeftBadgeNum(count);
			}
		});
	}

	public void showUpperRightBadge(final String badgeText) {
		runOnUiThread(new Runnable() {
			public void run() {
				mNavbar.showRightBadge(badgeText);
			}
		});
	}

	/** 다음 화면이나 페이지가 뜨면 닫을 진행 다이얼로그 */
	public void setProgressDialog(ProgressDialog dialog) {
		// onPause and onActivityResult dismiss the stored dialog and clear the field, so it stays
		// up until this screen is covered or a started screen returns.
		mProgressDialog = dialog;
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			// Clearing the field stops a later call from dismissing the same dialog twice.
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected void onPause() {
		dismissProgressDialog();
		super.onPause();
	}

	/**
	 * @param lang 언어 코드. ex=en, ko, ja, zh-rCN, zh-rTW
	 */
	public void changeLanguage(String lang) {
		// "zh-rCN" splits into "zh" and "CN", giving Locale("zh", "CN"); "ko" has no "-r" and
		// gives Locale("ko").
		String[] parts = lang.split("-r");
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		// A copy of the current configuration gets the new locale and is applied to this app's
		// resources, then the page is reloaded on the UI thread.
		Configuration config = new Configuration(getResources().getConfiguration());
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		runOnUiThread(new Runnable() {
			public void run() {
				mWebView.reload();
			}
		});
	}

	/**
	 * 음성 인식. @param mode 1 = 결과 중 사용자가 고름, 0 = 첫 결과
	 */
	public void invokeVoiceRecognizer(int mode) {
		// The mode is saved before launching, because the answer arrives later in onActivityResult
		// under REQUEST_VOICE.
		mVoiceMode = mode;
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		try {
			startActivityForResult(intent, REQUEST_VOICE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.error_voice_recognize), Toast.LENGTH_SHORT).show();
		}
	}

	private void returnVoiceText(String text) {
		// Single quotes are escaped so the text stays inside the single-quoted JavaScript string:
		// it's becomes voice_recognizer_callback('it\'s').
		BzJavascriptPool.getInstance().add(mWebView, "voice_recognizer_callback('" + text.replace("'", "\\'") + "')");
	}

	/**
	 * 현재 위치를 페이지에 돌려준다. 켜진 위치 제공자가 없으면 위치 설정을 켜도록 묻는다.
	 */
	public void getCurrentLocation() {
		final BzLocationManager manager = BzLocationManager.get();
		// With no location provider enabled, the user is asked to open the location settings
		// (REQUEST_LOCATION), and the page gets no callback this time.
		if (manager.getEnableProvider(this) == BzLocationManager.NONE_PROVIDER) {
			runOnUiThread(new Runnable() {
				public void run() {
					new AlertDialog.Builder(BzAbstractActivity.this)
						.setMessage(getString(R.string.location_question_not_available))
						.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION);
							}
						})
						.setNegativeButton(getString(R.string.cancel), null)
						.show();
				}
			});
			return;
		}
		// Starts detection, reads the current string, then stops. The string is
		// "latitude,longitude" and lands as two numeric arguments, e.g.
		// current_location_callback(37.5,127.0). A null location sends nothing.
		manager.catchCurrentLocation(this);
		String location = manager.getCurrentLocationString();
		manager.stopDetect();
		if (location != null) {
			BzJavascriptPool.getInstance().add(mWebView, "current_location_callback(" + location + ")");
		}
	}

	/**
	 * 현재 위치의 주소로 지역(PROV, CITY)을 바꾼다.
	 */
	public void onRegionChange(View view) {
		BzLocationManager manager = BzLocationManager.get();
		manager.catchCurrentLocation(this);
		String location = manager.getCurrentLocationString();
		manager.stopDetect();
		// No location yet: a toast says it is still being found, and the region is left unchanged.
		if (location == null) {
			Toast.makeText(this, getString(R.string.getting_current_location), Toast.LENGTH_SHORT).show();
			return;
		}
		String[] latLng = location.split(",");
		try {
			// Only the first geocoder match is used: its admin area becomes PROV and its locality
			// becomes CITY.
			List<Address> addresses = mGeocoder.getFromLocation(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]), 1);
			if (addresses == null || addresses.isEmpty()) {
				return;
			}
			final String prov = addresses.get(0).getAdminArea();
			final String city = addresses.get(0).getLocality();
			BzConfig config = BzConfig.getInstance();
			config.loadConfig(this);
			config.setConfigString(this, "PROV", prov);
			config.setConfigString(this, "CITY", city);
			// The region button is updated on the UI thread, and only if this layout has one.
			runOnUiThread(new Runnable() {
				public void run() {
					BzRegionButton region = (BzRegionButton) findViewById(R.id.region_button);
					if (region != null) {
						region.setRegion(mContext, prov, city);
					}
				}
			});
		} catch (IOException e) {
			Toast.makeText(this, getString(R.string.getting_current_location), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * show sets the button's visibility and enable sets whether it can be tapped; layouts without
	 * the button are skipped.
	 */
	protected void setRegionButton(boolean show, boolean enable) {
		View region = findViewById(R.id.region_button);
		if (region != null) {
			region.setVisibility(show ? View.VISIBLE : View.GONE);
			region.setEnabled(enable);
		}
	}

	public void invokeChat(String userId, String userName, String userImg, String roomId, String title) {
		// The five values are packed under fixed keys for BzCommonUtil.getChatIntent.
		// BzChatActivity reads room_id, title and user_img under these same names.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("user_name", userName);
		params.put("user_img", userImg);
		params.put("room_id", roomId);
		params.put("title", title);
		startActivity(BzCommonUtil.getChatIntent(this, getSettings().chatActivityClass, params));
		overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
	}

	/** 사용자 정보의 종료 광고 주소. 비어 있으면 종료 다이얼로그를 띄운다 */
	public String getExitLayerUrl() {
		return DataStorage.getInstance(this).getLeftMenuData().exitAd;
	}

	/** @param dir 지울 폴더, null 이면 앱의 캐시 폴더 */
	public void clearApplicationCache(File dir) {
		// A null dir means the app cache. The method recurses depth-first, emptying each
		// subdirectory before deleting it, because File.delete fails on a directory that is not
		// empty. The starting directory itself is kept.
		if (dir == null) {
			dir = getCacheDir();
		}
		File[] children = dir.listFiles();
		// listFiles returns null for a non-directory or on an I/O error, and either case ends this
		// level quietly.
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				clearApplicationCache(child);
			}
			child.delete();
		}
	}

	// 옵션 메뉴: 홈 (BzGeneralActivity), 정보 (BzFirstActivity), 새로고침
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are matched by title text against string resources, so menu titles must equal
		// these strings exactly.
		String title = item.getTitle().toString();
		if (title.equals(getString(R.string.menu_refresh))) {
			mWebView.reload();
		} else if (title.equals(getString(R.string.menu_home))) {
			Intent intent = new Intent();
			// Home returns RESULT_OK with ACTIVITY_REPONSE 2 and DOREFRESH true to the screen that
			// started this one, then closes.
			intent.putExtra("ACTIVITY_REPONSE", 2);
			intent.putExtra("DOREFRESH", true);
			setResult(RESULT_OK, intent);
			finish();
		} else if (title.equals(getString(R.string.menu_about))) {
			new AlertDialog.Builder(this)
				.setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.menu_about_message))
				.setPositiveButton(getString(R.string.ok), null)
				.show();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The progress dialog is dismissed on every return, including cancelled and data-less
		// ones, before those are dropped.
		dismissProgressDialog();
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case 40: // 레이어
		case 9: // 사진 올리기
			// Layer (40) and photo upload (9) results call the JavaScript function named in
			// callback, passing the url: callback "onPhoto" and url "a.jpg" give onPhoto('a.jpg').
			// A null url or an empty callback sends nothing.
			String url = data.getStringExtra("url");
			String callback = data.getStringExtra("callback");
			if (url != null && callback != null && callback.length() != 0) {
				BzJavascriptPool.getInstance().add(mWebView, callback + "('" + url + "')");
			}
			break;
		case 4: // 지도에서 고른 주소
			// Matches the extras from BzMapActivity.onReturnAddress: the address goes in quotes
			// and lat and lng go in as numbers, e.g. return_address('Main St 1', 37.5, 127.0).
			BzJavascriptPool.getInstance().add(mWebView, "return_address('" + data.getStringExtra("address") + "', "
					+ data.getStringExtra("lat") + ", " + data.getStringExtra("lng") + ")");
			break;
		case REQUEST_VOICE:
			// Empty results show a toast. Mode 0 returns the first guess; any other mode lets the
			// user pick one. results is final so the dialog listener can index into it.
			final ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results == null || results.isEmpty()) {
				Toast.makeText(this, getString(R.string.error_voice_no_recognize), Toast.LENGTH_SHORT).show();
			} else if (mVoiceMode == 0) {
				returnVoiceText(results.get(0));
			} else {
				new AlertDialog.Builder(this)
					.setTitle(getString(R.string.voice_select))
					.setItems(results.toArray(new String[results.size()]), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							returnVoiceText(results.get(which));
						}
					}).show();
			}
			break;
		default:
			break;
		}
	}
}
