/*
 * Base for the app's first screen. It builds the nav bar, notifications and region button through
 * subclass hooks, then forwards any "next_url" from launch or new intents to the general activity
 * class from settings. initialFirstActivity handles push registration, then either posts a device
 * profile to the service's /first page or loads the base URL; the posted string is kept in a
 * static for getPostData. Back press opens BzExitLayerActivity or a confirm dialog, and result
 * code 3 from a child finishes this screen with 3 too. A static flag, set at the end of onCreate
 * and cleared in finish, reports whether the screen is alive.
 */
package com.zalredex.android.platform.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.zalredex.android.platform.BzSettings;
import com.zalredex.android.platform.R;
import com.zalredex.android.platform.service.BzCampaignService;
import com.zalredex.android.platform.service.ReferralReceiver;
import com.zalredex.android.platform.ui.BzRegionButton;
import com.zalredex.android.platform.util.BzCommonUtil;
import com.zalredex.android.platform.util.BzConfig;
import com.zalredex.android.platform.util.BzPhoneInfoInvestigator;
import com.google.android.gcm.GCMRegistrar;
import com.localytics.android.LocalyticsSession;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.util.EncodingUtils;

public abstract class BzFirstActivity extends BzAbstractActivity {
	/**
	 * The last body posted to /first; null until initialFirstActivity runs with isFirst true.
	 */
	private static String mPostData = null;
	/**
	 * Static, so it is shared across instances; true from the end of onCreate until finish.
	 */
	private static boolean mIsRunning = false;

	public static String getPostData() {
		return mPostData;
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore UI state from the savedInstanceState.
		// This bundle has also been passed to onCreate.
		mIsFirstRunning = savedInstanceState.getBoolean("first_running");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		outState.putBoolean("first_running", mIsFirstRunning);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * True until the first onStart; saved and restored across recreation, and it gates the region
	 * button setup in onCreate.
	 */
	protected boolean mIsFirstRunning = true;
	/**
	 * When null the nav bar gets the "my" button; a subclass must set this before this onCreate
	 * reaches the nav bar setup.
	 */
	protected String mFirstNavBarButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String tabbar = getIntent().getStringExtra("tabbar");
		String nextUrl = getIntent().getStringExtra("next_url");
		// With both extras present, tabbar is removed before super.onCreate reads the intent; the
		// local copy still reaches openNextUrl below.
		if( tabbar != null && nextUrl != null) {
			getIntent().removeExtra("tabbar");	
		}
		super.onCreate(savedInstanceState);
		
		BzSettings settings = getSettings();
		
		String head = null;
		// head is "show" only when ShowHead is "first"; otherwise null is passed.
		if(settings.ShowHead.equals("first")) {
			head = "show";
		}
		if(mFirstNavBarButton == null) {
			mNavbar.setupNavibar(null , "my", false, settings.IsLeftMenuUse,
					settings.ThemeMode, head);
		} else {
			mNavbar.setupNavibar(null , mFirstNavBarButton, false, 	settings.IsLeftMenuUse,
					settings.ThemeMode, head);
		}
				
		setupNotificationManager();
		
		if (mIsFirstRunning && showRegionButton()) { 
			setRegionButton(true, true);
		}
		
		String next_url = getIntent().getStringExtra("next_url");
		openNextUrl(next_url, tabbar);

		// Localytics
		String localyticsSessionId = getLocalyticsSessionId();
		if (localyticsSessionId != null) {
			localyticsSession = new LocalyticsSession(getApplicationContext(), localyticsSessionId);
			localyticsSession.open();
			localyticsSession.upload();

			// The flag lives in a preferences file of the same name, so the referral source is
			// tagged at most once until app data is cleared.
			SharedPreferences storage = getSharedPreferences(IS_FIRST_FIRED, 0);
			boolean isFirstFire = storage.getBoolean(IS_FIRST_FIRED, false);
			if (!isFirstFire) {
				Map<String, String> referralParams = ReferralReceiver.retrieveReferralParams(getApplicationContext());
				String referralSource = referralParams.get("utm_source");
				if (referralSource != null) {
					localyticsSession.tagEvent(referralSource);
				}

				SharedPreferences.Editor editor = storage.edit();
				editor.putBoolean(IS_FIRST_FIRED, true);
				editor.commit();
			}
		}

		// Set last, so isRunning stays false if anything above throws.
		mIsRunning = true;
	}

	// singleTask 인 첫 화면이 떠 있으면 링크의 인텐트는 onNewIntent 로 온다
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openNextUrl(intent.getStringExtra("next_url"), intent.getStringExtra("tabbar"));
	}

	/**
	 * Does nothing for a null or empty url. A url under ServiceBaseURL + "/___push_chat" only
	 * fills intentChat from its query parameters and is not started here. Any other url gets
	 * tabbar appended and opens in GeneralActivityClass.
	 */
	private void openNextUrl(String next_url, String tabbar) {
		if(next_url != null && next_url.length() > 0) {
			Intent intent = new Intent(this, getSettings().GeneralActivityClass);
			if(next_url.startsWith(getSettings().ServiceBaseURL + "/___push_chat")) {
				Map<String, String> params = BzCommonUtil.urlParams(next_url);
				intentChat = BzCommonUtil.getChatIntent(this,
						getSettings().chatActivityClass, params);
			} else {
				if(tabbar != null) {
					if(next_url.contains("?")) {
						next_url += "&tabbar=" + tabbar;
					} else {
						next_url += "?tabbar=" + tabbar;
					}
				}
				setupActivityIntent(this, intent, next_url);
				startActivity(intent);
			}
		}
	}

	protected String getLocalyticsSessionId() { return null; };

	private LocalyticsSession localyticsSession;
	private final String IS_FIRST_FIRED = "is_first_fired";

	@Override
	protected void onResume() {
		super.onResume();

		if (localyticsSession != null) {
			localyticsSession.open();
		}
	}

	@Override
	protected void onPause() {
		if (localyticsSession != null) {
			localyticsSession.close();
			localyticsSession.upload();
		}
		super.onPause();
	}

	protected abstract void setupNotificationManager();
	protected abstract boolean showRegionButton();
	
	@Override
	public void onLeftMenuButton() {
	}

	protected boolean initialFirstActivity(final String service,
										final boolean isTstore, final boolean pushOn,
										final String serviceBaseURL, 
										final String key, final boolean isFirst) {
		// Returns false and does nothing when service or serviceBaseURL is null.
		if (service != null && serviceBaseURL != null ) {
			String packageName = null;
			// Stays "Unknown" if the package lookup fails.
			String version = "Unknown";
			try {
				packageName = getPackageName();
				PackageInfo pinfo = getPackageManager().getPackageInfo(packageName, 0);
				version = pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {}		

			// GCM
			if(pushOn) {
				SharedPreferences pref = getSharedPreferences("setting", MODE_PRIVATE);
				// "noti" defaults to true, so the device registers until the user turns it off,
				// which unregisters.
				if(pref.getBoolean("noti", true)) {
					GCMRegistrar.checkDevice(this);
					GCMRegistrar.checkManifest(this);
					
					final String regId = GCMRegistrar.getRegistrationId(this);
					// An empty registration id means the device is not yet registered.
					if (regId.equals("")) {
						Log.e("GCM", "Register");
						GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
					} else {
						Log.e("GCM", "Already registered");
					}
				} else {
					GCMRegistrar.unregister(this);
				}
			}
			
			TimeZone tz = TimeZone.getDefault();
			Date now = new Date();
			// Whole hours from UTC by integer division: +9h is 32,400,000 ms / 3,600,000 = 9, and
			// a +5:30 zone gives 5.
			int offsetFromUtc = tz.getOffset(now.getTime())/(1000*60*60);

			Map<String, String> referralParams = ReferralReceiver.retrieveReferralParams(getApplicationContext());
			String referralSource = referralParams.get("utm_source");
			if (referralSource == null) {
				referralSource = "";
			}

			BzPhoneInfoInvestigator deviceInfo = BzPhoneInfoInvestigator.getInstance(this);
			// Only os, device type, referral source and key are URI-encoded; the other values are
			// concatenated as they are.
			String postData = "device_code=" + deviceInfo.getDeviceCode() 
							+ "&phone_code=" + deviceInfo.getPhoneID()
							+ "&device_os=" + Uri.encode(deviceInfo.getOS())
							+ "&device_type=" + Uri.encode(deviceInfo.getDeviceType())
							+ "&app_name=" + packageName 
							+ "&app_version=" + version 
							+ "&tstore=" + String.valueOf(isTstore) 
							+ "&service=" + service
							+ "&aes_code=" + deviceInfo.getDeviceCodeAES()
							+ "&country="+ BzCommonUtil.getCountryCode(this)
							+ "&language=" + BzCommonUtil.getLanguageCode(this)
							+ "&t_zone=" + offsetFromUtc
							+ "&from=" + Uri.encode(referralSource);

			if (key != null) {
				postData += "&key=" + Uri.encode(key);
				// The key is also stored on the shared device info instance.
				deviceInfo.setKey(key);
			}
			
			// With isFirst the body is posted to /first and kept for getPostData; otherwise the
			// base URL is loaded with a GET. mLoadURL records which one was used.
			if (isFirst) {
				mPostData = postData;
				mWebView.postUrl(serviceBaseURL + "/first", EncodingUtils.getBytes(postData, "BASE64"));
				mLoadURL = serviceBaseURL + "/first";
			} else {
				mWebView.loadUrl(serviceBaseURL);
				mLoadURL = serviceBaseURL;
			}
			
			return true;
		}
		
		return false;
	}
	
	@Override
	protected void onStart(){
		// The first onStart only clears the flag, because onCreate already set the region button;
		// later starts reload CITY and PROV from config into it.
		if (mIsFirstRunning) {
			mIsFirstRunning = false;
		} else {
			if (showRegionButton()) {
				BzConfig config = BzConfig.getInstance();
				config.loadConfig(this);

				String city = config.getConfigString("CITY");
				String prov = config.getConfigString("PROV");

				BzRegionButton region = (BzRegionButton) findViewById(R.id.region_button);
				if (region != null) {
					region.setRegion(mContext, prov, city);
				}
			}
		}

		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(getString(R.string.menu_about)).setIcon(android.R.drawable.ic_menu_info_details); 
		menu.add(getString(R.string.menu_refresh)).setIcon(android.R.drawable.ic_menu_rotate);

		super.onCreateOptionsMenu(menu);

		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch uses resultCode alone, so a child result is handled the same whatever request
		// code started the child.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// RESULT_OK without data does nothing, not even the super call.
			if(data != null) {
				boolean doRefresh = data.getBooleanExtra("DOREFRESH", false);
				if(doRefresh && mWebView != null) {
					mWebView.loadUrl("javascript:location.reload(true)");
				}
				
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		// Code 3 from the exit layer or a child is passed up and ends this screen as well.
		case 3:
			// exit requested by a child activity
			setResult(3);
			finish();
			break;
		default:
			break;
		}
	}
	
	 @Override
	 public void onBackPressed() {
		 // A non-blank exit layer url opens BzExitLayerActivity with request code 123, and its
		 // result returns to onActivityResult. A null or blank url shows the native dialog
		 // instead.
		 String exitUrl = getExitLayerUrl();
		 if(exitUrl != null &&  exitUrl.trim().equals("") == false){
			 Intent intent = new Intent(this, BzExitLayerActivity.class);
			 intent.putExtra("next_url", exitUrl);
			 this.startActivityForResult(intent, 123);
		 }else{
			 showExitDialog();
		 }
	 }
	 
	 protected void showExitDialog(){
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

		alert_confirm.setTitle(getString(R.string.exit));
		alert_confirm.setMessage(getString(R.string.is_exit));
		alert_confirm.setCancelable(true);
		
		alert_confirm.setPositiveButton(getString(R.string.confirm),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
				// Uses the same code 3 as the exit layer's exit button, so callers handle both
				// alike.
				setResult(3);
				finish();
			}
		});
		alert_confirm.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}									
		}).show();		 
	 }
	
	
	@Override
	public void updateDialog(final String updateMarketURL, final String tstoreMsg) {
		// Show the Alert Dialog box
		String message = "";
		boolean isTstore = false;
		
		// A null or empty store url selects the store-app path, whose message says the store app
		// was not found. OK then sends the tstoreMsg bytes to the component named below. Otherwise
		// OK opens updateMarketURL.
		if (updateMarketURL == null || updateMarketURL.equals("")) {
			isTstore = true;
			message = getString(R.string.TSTORE_NOT_FOUND);
		} else {
			message = getString(R.string.UPDATE_NOTICE);
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		final boolean tstore = isTstore;
		
		alert.setTitle(getString(R.string.app_name)).setMessage(message)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (tstore) {
							// TStore App. Install Banner
							Intent i = new Intent();
							i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							i.setClassName("com.skt.skaf.A000Z00040","com.skt.skaf.A000Z00040.A000Z00040");
							i.setAction("COLLAB_ACTION");
							i.putExtra("com.skt.skaf.COL.URI",tstoreMsg.getBytes());
							i.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
							startActivity(i);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(updateMarketURL));
							startActivity(intent);
							dialog.dismiss();
						}
					}
				})
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).create().show();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Cleared right after super.finish, so isRunning reports false once finishing starts,
		// before onDestroy.
		mIsRunning = false;
	}
	
	@Override
	protected void onDestroy() {
		clearApplicationCache(null);
		
		super.onDestroy();
	}
	
	protected boolean isMyServiceRunning() {
	    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE lists every running service; a match is by BzCampaignService's class
	    // name.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (BzCampaignService.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}

	public static boolean isRunning() {
		return mIsRunning;
	}
}
