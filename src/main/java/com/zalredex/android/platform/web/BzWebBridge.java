/*
 * Connects the pages shown in a WebView with native Android features, so page script can read
 * device and app data, open native screens, dialogs and other apps, run purchases, and get answers
 * back. Most methods take a JSON or comma-separated string from the page, pull out fields, then
 * start an activity with extras, show a toast or dialog, or delegate to the hosting
 * BzAbstractActivity. Results that arrive later come back by queueing a JavaScript call on
 * mWebView through BzJavascriptPool. The shake, date picker and billing flows work this way. All
 * methods share the one activity and web view held in the fields. Billing always initialises
 * before it buys, consumes or lists. A shake report needs registerShakeSensor first.
 */
package com.zalredex.android.platform.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.google.Base64;
import com.zalredex.android.platform.R;
import com.zalredex.android.platform.activity.BzAbstractActivity;
import com.zalredex.android.platform.activity.BzFirstActivity;
import com.zalredex.android.platform.activity.BzGeneralActivity;
import com.zalredex.android.platform.activity.BzLayerActivity;
import com.zalredex.android.platform.billing.GooglePlayBilling;
import com.zalredex.android.platform.camera.BzPhotoHandler;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.extend.KakaoLink;
import com.zalredex.android.platform.util.BzCommonUtil;
import com.zalredex.android.platform.util.BzConfig;
import com.zalredex.android.platform.util.BzJavascriptPool;
import com.zalredex.android.platform.util.BzPhoneInfoInvestigator;
import com.zalredex.android.platform.util.ShakeEventListener;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 지니 웹브릿지를 사용하면 HTML 로 구성된 부분과 안드로이드의 기능이 서로 연결되도록 해준다.
 */
public class BzWebBridge {
	/**
	 * Target for locationReplace and for every queued JavaScript callback (shake, date picker,
	 * billing), so callbacks always land in the page that owns this bridge.
	 */
	protected WebView mWebView;
	/**
	 * Nearly every method dereferences this activity. Only the two-argument constructor sets it,
	 * so those methods need a bridge built that way.
	 */
	protected BzAbstractActivity mActivity;
	
	/**
	 * Holds only the web view; the activity field is not set here.
	 */
	public BzWebBridge(WebView v) {
		mWebView = v;
	}
	public BzWebBridge(BzAbstractActivity activity, WebView v) {
		mActivity = activity;
		mWebView = v;
	}
	
	//================================================================
	// 기본적인 정보 전달용
	//================================================================
	/**
	 * 디바이스 코드를 리턴함.
	 * @return	디바이스 코드
	 */
	public String getDeviceID() {
		// Delegates to the shared BzPhoneInfoInvestigator for the device code. getDeviceIdAes
		// further down reads an encrypted variant from the same object.
		BzPhoneInfoInvestigator  traceDevice = BzPhoneInfoInvestigator.getInstance(mActivity);
		return traceDevice.getDeviceCode();
	}
	
	/**
	 * 디바이스 정보를 json 스트링으로 리턴함.
	 * @return	device_code, device_os, device_type, service, app_name, app_version, key 를 담은 json 스트링. json 오류시 빈 문자열.
	 */
	public String getDeviceInfo() {
		// Builds one JSON object in a fixed order: device fields first, then service, then package
		// name and version. The key is added only when it is non-null.
		JSONObject json = new JSONObject();
		BzPhoneInfoInvestigator phoneInfo = BzPhoneInfoInvestigator.getInstance(mActivity);
		String result = "";
		try {
			json.put("device_code", phoneInfo.getDeviceCode());
			json.put("device_os", phoneInfo.getOS());
			json.put("device_type", phoneInfo.getDeviceType());
			json.put("service", mActivity.getSettings().ServiceName);
			String packageName = mActivity.getPackageName();
			// If the package lookup fails, the catch below writes a fixed app_name and an
			// app_version of "Unknown". The device and service fields already put are kept, but
			// the key is skipped because the jump passes over it.
			PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(packageName, 0);
			String appVersion = packageInfo.versionName;
			json.put("app_name", packageName);
			json.put("app_version", appVersion);
			if (phoneInfo.getKey() != null) {
				json.put("key", phoneInfo.getKey());
			}
		} catch (JSONException e) {
			// Any JSON failure throws away the partly built object and returns the empty result.
			return result;
		} catch (PackageManager.NameNotFoundException e) {
			try {
				json.put("app_name", "com.zalredex.android");
				json.put("app_version", "Unknown");
			} catch (JSONException e1) {				
			}
		}
		result = json.toString();
		return result;
	}
	
	/**
	 * native 에서 UI 를 컨트롤하기 위해 제작된 sendToast 기능.
	 * UI Thread 에서 토스트를 띄움.
	 * @param msg	짧은 시간동안 표시할 메시지.
	 */
	public void sendToast(final String msg) {
		// Posting to the UI thread lets this be called from threads that may not touch views. The
		// other methods use it for all their error and status messages.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);

				LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

				// The toast's default view is replaced by the custom toast layout, so msg only
				// appears because it is also set on toast_text below.
				View layout = inflater.inflate(R.layout.toast, null);

				TextView textview = (TextView)layout.findViewById(R.id.toast_text);
				textview.setText(msg);

				toast.setView(layout);
				toast.show();
			}
		});
	}
	
	//================================================================
	// Location / Move Activity / Get Phone Info
	//================================================================
	public String getRegionInfo() {
		// The config is reloaded before each read, so values saved since the last call are seen.
		// With PROV "A" and CITY "B" the result is "A,B". If either value is missing, the result
		// is empty.
		BzConfig config = BzConfig.getInstance();
		config.loadConfig(mActivity);
		String city = config.getConfigString("CITY");
		String prov = config.getConfigString("PROV");
		if (city == null || prov == null) {
			return "";
		} else {
			return prov + ","+city;
		}
	}
	
	/**
	 * 지역을 변경할 수 있는 다이얼로그를 호출함
	 */
	public void changeLocation() {
		// Passes null to onRegionChange, which opens the region dialog with no preset choice from
		// here.
		mActivity.onRegionChange(null);
	}
	
	/**
	 * 푸시를 받기 위한 코드를 받음.
	 */
	public String getPushCode() {
		// Returns whatever registration id GCMRegistrar has stored for this app. No registration
		// is started here.
		String regid = GCMRegistrar.getRegistrationId(mActivity);
		Log.e("GCM","get regID");
		return regid;
	}
	/**
	 * Web 상에서 back event 를 호출할때 쓰는 메소드
	 * @param msg	받을 parameter는 back 카운트랑 새로고침 여부만 담고 있으므로 BACKCOUNT,DOREFRESH 형태로 넘어온다는 것을 가정한다.
	 */
	public void moveBack(String msg) {
		// Expects "BACKCOUNT,DOREFRESH". "2,true" gives backCount 2 and refresh true. "abc" keeps
		// the defaults of 1 and false.
		String[] splitText = msg.split(",");
		
		int backCount = 1;
		boolean doRefresh = false;
		
		try {
			// Integer.valueOf does not trim, so " 2" fails and backCount stays 1.
			backCount = Integer.valueOf(splitText[0]);
		} catch (NumberFormatException e) {
		}
		// Only the exact lowercase "true" turns refresh on. In "2, true" the second field is "
		// true", so refresh stays false.
		if (splitText.length > 1 && splitText[1].equals("true")) {
			doRefresh = true;
		}

		// BACKCOUNT와 DOREFRESH를 따로 담아서 돌려줌.
		Intent intent = new Intent();
		intent.putExtra("BACKCOUNT", backCount);
		intent.putExtra("DOREFRESH", doRefresh);
		// The result has to be set before finish(), because the calling activity reads BACKCOUNT
		// and DOREFRESH from it when it resumes.
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
	}
	@Deprecated
	public void moveBack () {
		mActivity.finish();
	}
	/**
	 * 문자 메시지를 발송하는 부분
	 * @param msg	json 타입의 스트링, {"number":"01000000000", "msg":"something"} 형태이며, num 칸의 이빨수는 마음대로임. 
	 */
	public void sendSMS(String msg) {
		// Both "number" and "msg" must be present. If either is missing or the JSON is malformed,
		// the method returns without opening anything.
		JSONObject obj;
		Uri uri;
		try {
			obj = new JSONObject(msg);
			// The smsto: scheme opens a messaging app with the recipient prefilled, and the
			// sms_body extra fills in the text.
			uri = Uri.parse("smsto:"+obj.getString("number"));
		} catch (JSONException e) {
			return;
		}		
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		try {
			intent.putExtra("sms_body", obj.getString("msg"));
		} catch (JSONException e) {
			return;
		}
		mActivity.startActivity(intent);
	}
	
	/**
	 * 새로운 카카오톡 연동 부분
	 * @param arg	json 형태의 메시지
	 *             {"ios_installurl":"val", "android_installurl":"val","message_text":"val","android_executeurl":"val","ios_executeurl":"val","app_name":"val"}
	 */
	public void sendKakaoNew(String arg) {
		// All six keys must be present, because getString throws on a missing key and that returns
		// silently. Empty strings are accepted.
		BzPhoneInfoInvestigator investigator = BzPhoneInfoInvestigator.getInstance(mActivity);
		JSONObject obj;
		try {
			obj = new JSONObject(arg);
		} catch (JSONException e1) {
			return;
		}
		// Package name and version come from the device investigator, not from the JSON. They
		// identify the sending app in the link message.
		String pkg_name =  investigator.getPackageName();
		String appver =  investigator.getAppVersion();
		
		String ios_installurl, android_installurl, message_text, android_executeurl, ios_executeurl, app_name;
		try {
			ios_installurl  =  obj.getString("ios_installurl");
			android_installurl  =  obj.getString("android_installurl");
			message_text  =  obj.getString("message_text");
			android_executeurl  =  obj.getString("android_executeurl");
			ios_executeurl  =  obj.getString("ios_executeurl");
			app_name  =  obj.getString("app_name");
		} catch (JSONException e) {
			return;
		}	   
	    KakaoLink kakaoLink = KakaoLink.getLink(mActivity);		
	    // If the messaging app cannot handle the link intent, the user sees a toast and nothing
	    // else happens.
	    if (!kakaoLink.isAvailableIntent()) {
	    	sendToast(mActivity.getString(R.string.error_send_kakao_not_install));
		} else {
			ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
			Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
			{
				metaInfoAndroid.put("os", "android");
				metaInfoAndroid.put("devicetype", "phone");
				if (android_installurl != null)
					metaInfoAndroid.put("installurl", android_installurl);
				metaInfoAndroid.put("executeurl", android_executeurl);
			}
			// The iOS entry is built only when both iOS URLs are non-empty. It is added to the
			// list before the Android entry, so the Android entry is always last.
			if (ios_installurl.equals("") == false && ios_executeurl.equals("") == false) {
				Map<String, String> metaInfoiOS = new Hashtable<String, String>(1);
				metaInfoiOS.put("os", "ios");
				metaInfoiOS.put("devicetype", "phone");
				if (ios_installurl != null)
					metaInfoiOS.put("installurl", ios_installurl);
				metaInfoiOS.put("executeurl", ios_executeurl);	 
				metaInfoArray.add(metaInfoiOS);
			}
			metaInfoArray.add(metaInfoAndroid);
			
			// The message goes out with UTF-8 encoding. The meta list carries one or two platform
			// entries, each with os, devicetype, installurl and executeurl.
			kakaoLink.openKakaoAppLink(mActivity, message_text, pkg_name, appver, app_name, "UTF-8", metaInfoArray);
		}
	}
	
	@Deprecated
	/**
	 * 카카오톡 전송함수.
	 * 이 메소드 대신 새로운 메소드 sendKakaoNew 를 호출할것
	 */
	public void sendKakao(String app_type, String app_name, String text, String url_meta) {
		// app_type chooses fixed package, iOS scheme and store URLs for "movie", "rest" and
		// "game". Any other value builds the package name by adding app_type to the common prefix,
		// and has no install URL and no iOS entry.
		BzPhoneInfoInvestigator investigator = BzPhoneInfoInvestigator.getInstance(mActivity);
		String pkg_name =  investigator.getPackageName();
		String appver =  investigator.getAppVersion();
		String installurl_ios = null;
		String installurl_and = null;
		String scheme_ios = null;
		if (app_type.compareTo("movie") == 0) {
			pkg_name = "com.andro.moviereview";
			scheme_ios = "buzznimovieguide";
			installurl_ios = "https://itunes.apple.com/us/app/sample-movie-guide/id426335057?mt=8";
			installurl_and = "https://play.google.com/store/apps/details?id=com.andro.moviereview";
		} else if (app_type.compareTo("rest") == 0) {
			pkg_name = "com.zalredex.android.restguide";
			scheme_ios = "restguide";
			installurl_ios = "https://itunes.apple.com/us/app/sample-restaurant-guide/id467296717?mt=8";
			installurl_and = "https://play.google.com/store/apps/details?id=com.zalredex.android.restguide";
		} else if (app_type.compareTo("game") == 0) {
			pkg_name = "com.zalredex.android.gamecokcok";
			installurl_and = "https://play.google.com/store/apps/details?id=com.zalredex.android.gamecokcok";
		} else {
			pkg_name = "com.zalredex.android."+app_type;
		}
	    KakaoLink kakaoLink = KakaoLink.getLink(mActivity);		
	    if (!kakaoLink.isAvailableIntent()) {
	    	sendToast(mActivity.getString(R.string.error_send_kakao_not_install));
		} else {
			Log.i("BzDebug","app_type: "+app_type +" / " +pkg_name);
			ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
			Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
			{
				metaInfoAndroid.put("os", "android");
				metaInfoAndroid.put("devicetype", "phone");
				if (installurl_and != null)
					metaInfoAndroid.put("installurl", installurl_and);
				metaInfoAndroid.put("executeurl", "zalredex"+app_type+"://"+pkg_name+"?next_url="+url_meta);
			}
			// Only "movie" and "rest" set an iOS scheme, so "game" and the fallback types send an
			// Android entry only.
			if (scheme_ios != null) {
				Map<String, String> metaInfoiOS = new Hashtable<String, String>(1);
				metaInfoiOS.put("os", "ios");
				metaInfoiOS.put("devicetype", "phone");
				if (installurl_ios != null)
					metaInfoiOS.put("installurl", installurl_ios);
				String meta = url_meta.replace("http://", "");
				metaInfoiOS.put("executeurl", scheme_ios+"://"+meta);	 
				Log.i("BzTrace", "URL_META : "+meta+" and scheme : "+scheme_ios);
				metaInfoArray.add(metaInfoiOS);
			}
			metaInfoArray.add(metaInfoAndroid);
	
			kakaoLink.openKakaoAppLink(mActivity, text, pkg_name, appver, app_name, "UTF-8", metaInfoArray);
		}
	}
	
	/**
	 * 카카오톡 전송함수. android / ios 의 installurl, executeurl 을 모두 fake_url 로 채워서 보냄.
	 */
	public void sendKakaoFake(String app_type, String app_name, String text, String url_meta, String fake_url, String os) {
		// Every install and execute URL, for both platforms, is set to fake_url. Here the Android
		// entry comes before the iOS entry, which is the reverse of the other link methods.
		BzPhoneInfoInvestigator investigator = BzPhoneInfoInvestigator.getInstance(mActivity);
		String pkg_name = investigator.getPackageName();
		String appver = investigator.getAppVersion();
		KakaoLink kakaoLink = KakaoLink.getLink(mActivity);
	    if (!kakaoLink.isAvailableIntent()) {
	    	sendToast(mActivity.getString(R.string.error_send_kakao_not_install));
		} else {
			Log.i("BzDebug","app_type: "+app_type +" / " +fake_url);
			ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
			Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
			{
				metaInfoAndroid.put("os", "android");
				metaInfoAndroid.put("devicetype", "phone");
				metaInfoAndroid.put("installurl", fake_url);
				metaInfoAndroid.put("executeurl", fake_url);
			}
			Map<String, String> metaInfoiOS = new Hashtable<String, String>(1);
			{
				metaInfoiOS.put("os", "ios");
				metaInfoiOS.put("devicetype", "phone");
				metaInfoiOS.put("installurl", fake_url);
				metaInfoiOS.put("executeurl",fake_url);
			}
			metaInfoArray.add(metaInfoAndroid);
			metaInfoArray.add(metaInfoiOS);
			kakaoLink.openKakaoAppLink(mActivity, text, pkg_name, appver, app_name, "UTF-8", metaInfoArray);
		}
	}
	
	/**
	 * 카카오톡 url 공유 기능.
	 */
	public void sendKakaoUrl(String app_type, String app_name, String url, String message) {
		// Sends a plain URL-and-message link through openKakaoLink instead of the per-platform
		// meta list. The availability check is the same as in the other link methods.
		BzPhoneInfoInvestigator investigator = BzPhoneInfoInvestigator.getInstance(mActivity);
		String pkg_name = investigator.getPackageName();
		String appver = investigator.getAppVersion();
		KakaoLink kakaoLink = KakaoLink.getLink(mActivity);
	    if (!kakaoLink.isAvailableIntent()) {
	    	sendToast(mActivity.getString(R.string.error_send_kakao_not_install));
		} else {
			kakaoLink.openKakaoLink(mActivity, url, message, pkg_name, appver, app_name, "UTF-8");
		}
	}
	
	/**
	 * 이메일을 보내는 기능.
	 * @param msg	json 타입의 스트링, {"text":"A", "subject":"hi"} 형태임. 
	 */
	public void sendEmail(String msg) {
		// Both "text" and "subject" are required, or nothing opens. No recipient is set, so the
		// user fills one in.
		JSONObject obj;
		try {
			obj = new JSONObject(msg);
		} catch (JSONException e) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		try {
			// The message/rfc822 type narrows the chooser to apps that handle mail.
			intent.setType("message/rfc822");		
			intent.putExtra(Intent.EXTRA_TEXT, obj.getString("text"));
			intent.putExtra(Intent.EXTRA_SUBJECT, obj.getString("subject"));		
		} catch (JSONException e) {
			return;
        }

        mActivity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
	}
	
	/**
	 * 음성 인식을 실행
	 * @param	arg: select(Default) / take_first, 비어있으면 select 로 처리함
	 */
	public void invokeVoiceRecognizer(String arg) { 
		// null, an empty string or "select" passes mode 1, "take_first" passes mode 0, and any
		// other value is ignored without a message.
		if(arg == null || arg.equals("") || arg.equals("select")){	//select 하는 경우		
			mActivity.invokeVoiceRecognizer(1);
		} else if (arg.equals("take_first")) {					//take 하는 경우
			mActivity.invokeVoiceRecognizer(0);
		}
	}

	/**
	 * 현재 앱이 해당 메소드를 호출하는 경우 postData 를 가져오도록 함.
	 * @return	httpPost 로 전송되는 postData
	 */
	public String getPostData() {
		// Reads a static value kept by BzFirstActivity, so every bridge instance sees the same
		// post data.
		return BzFirstActivity.getPostData();
	}
	
	/**
	 * 어플을 실행시켜주는 기능.
	 * @param	json 타입의 String, {"package":"a.b.c", "name":"abc", "param":"123abc", "market_uri":"..."}을 포함하고 있음.
	 * 
	 * 해당 어플이 없으면 마켓으로 이동할지 묻는 다이얼로그를 띄움.
	 */
	public void runApp(String arg) {
		// "package", "name" and "param" must be present. A missing key ends in the JSONException
		// catch at the bottom, which does nothing.
		JSONObject obj;
		Intent intent = null;
		
		try {
			obj = new JSONObject(arg);
		} catch (JSONException e1) {
			return;
		}
		

		try {
			intent = new Intent();
			PackageManager pm = mActivity.getPackageManager();
			String packageName = obj.getString("package"); 
			String appName = obj.getString("name");
			// getLaunchIntentForPackage returns null for a package that is not installed or has no
			// launcher entry. The putExtra call after it then throws NullPointerException, and
			// that exception is the path to the store dialog.
			intent = pm.getLaunchIntentForPackage(packageName);
			intent.putExtra("app_name", appName);
			String next_url = obj.getString("param");
			if (! next_url.startsWith("http://")) {
				next_url = "http://"+next_url;
			}
			intent.putExtra("next_url", next_url);
			mActivity.startActivity(intent);
		} catch (NullPointerException e) {
			String appuri = null;
			String appname = null;
			try {
				// The store dialog needs "market_uri" and "name". If either is missing, the method
				// returns and shows nothing.
				appuri = obj.getString("market_uri");
				appname = obj.getString("name");
			} catch (JSONException e1) {
				return;
			}
			

			String title = mActivity.getString(R.string.app_not_found_title);
			// The app name is put in front of the localized not-found text with no separator.
			String msg = appname + mActivity.getString(R.string.app_not_found);
			
			AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
			
			// Copied into a final local so the positive button's click listener can use it to open
			// the store page.
			final String marketUri = appuri;
			alert.setTitle(title);
			alert.setMessage(msg);
			alert.setCancelable(true);			
			alert.setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
					mActivity.startActivity(marketIntent);
				}
			});			
			alert.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).show();
		} catch (ArrayIndexOutOfBoundsException e) {
			mActivity.startActivity(intent);
		} catch (JSONException e) {
		}
	}
	
	/**
	 * 해당 패키지의 앱이 설치되어 있는지 확인함
	 * @param	패키지명
	 * @return	해당 패키지가 있으면 1, 없으면 0
	 */
	public int checkApp(String arg) {
		// Uses the launch intent rather than the installed-package list, so a package that is
		// installed but has no launcher activity reports 0.
		PackageManager pm = mActivity.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(arg);
		if (intent == null) {
			return 0;
		} else {
			return 1;
		}
	}
	
	/**
	 * 해당 어플에서 지도를 띄우고 arg를 뿌려줌
	 * @param	arg: #app_mode,#name,#lat,#lng,#thumbnailURL,#category,#menu,#price,#score,#addr
	 * @return	없음 
	 */
	public void showMapDetail(String arg) {
		// Expects exactly the ten comma fields in the documented order. Commas inside a value
		// shift all later fields. Fewer than ten shows the error toast and opens nothing, and
		// fields after the tenth are ignored.
		Intent intent = new Intent(mActivity, mActivity.getSettings().MapActivityClass);
		String[] splitText = arg.split(",");
		try {
			// Mode 0 is the single-place detail view. The list, address and history methods below
			// use modes 2 or 1, 4 and 5 on the same map activity.
			intent.putExtra("mode", 0);
			intent.putExtra("app_mode", splitText[0]);
			intent.putExtra("name", splitText[1]);
			intent.putExtra("lat", splitText[2]);
			intent.putExtra("lng", splitText[3]);
			intent.putExtra("thumbnailURL", splitText[4]);
			intent.putExtra("category", splitText[5]);
			intent.putExtra("menu", splitText[6]);
			intent.putExtra("price", splitText[7]);
			intent.putExtra("score", splitText[8]);
			intent.putExtra("addr", splitText[9]);
			intent.putExtra("title", "지도");
			intent.putExtra("popup", true);
		} catch (ArrayIndexOutOfBoundsException e) {
			sendToast("지도 표시중 에러가 발생했습니다. 관리자에게 문의해주세요");
			return;
		} catch (Exception e) {
			sendToast("지도 표시중 에러가 발생했습니다. 관리자에게 문의해주세요");
			return;
		}

		// overridePendingTransition must come right after starting the activity so the slide-up
		// animation applies to that transition.
		intent.putExtra("animation", true);
		mActivity.startActivityForResult(intent, 1);
		// 인터페이스가 위로 열리는 동작을 추가함.
		mActivity.overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
	}

	/**
	 * 해당 어플에서 지도를 띄우고 arg를 뿌려줌
	 * @param	arg: region 인 경우 #mode,#start_page,#landmark,#menu,#province,#city,#metro,#coupon,#latitude,#longitude,#cate_btn,#cate_mode
	 *              nearby 인 경우 #mode,#start_page,#latitude,#longitude,#distance,#cate_btn,#cate_mode
	 * @return	없음
	 */
	public void showMapList(String arg) {
		// The first field picks the layout through contains(), so any value holding "region" or
		// "nearby" matches. Region needs twelve fields and uses mode 2. Nearby needs seven and
		// uses mode 1. Any other first field returns silently.
		Intent intent = new Intent(mActivity, mActivity.getSettings().MapActivityClass);
		String[] splitText = arg.split(",");
		try {
			if (splitText[0].contains("region")) {
				intent.putExtra("mode", 2);
				intent.putExtra("start_page", splitText[1]);
				intent.putExtra("landmark", splitText[2]);
				intent.putExtra("menu", splitText[3]);
				intent.putExtra("province", splitText[4]);
				intent.putExtra("city", splitText[5]);
				intent.putExtra("metro", splitText[6]);
				intent.putExtra("coupon", splitText[7]);
				intent.putExtra("latitude", splitText[8]);
				intent.putExtra("longitude", splitText[9]);
				intent.putExtra("cate_btn", splitText[10]);
				intent.putExtra("cate_mode", splitText[11]);
				
				intent.putExtra("title", mActivity.getString(R.string.map_title_region));
			} else if (splitText[0].contains("nearby")){
				intent.putExtra("mode", 1);
				intent.putExtra("start_page", splitText[1]);
				intent.putExtra("latitude", splitText[2]);
				intent.putExtra("longitude", splitText[3]);
				intent.putExtra("distance", splitText[4]);
				intent.putExtra("cate_btn", splitText[5]);
				intent.putExtra("cate_mode", splitText[6]);
				intent.putExtra("title", mActivity.getString(R.string.map_title_near));
			} else {
				return;
			}
		} catch (IndexOutOfBoundsException e) {
			// When fields run out, a region list of exactly ten fields or a nearby list of exactly
			// six falls through and still opens the map without the later extras. Any other short
			// list shows the failure toast and stops.
			if (splitText[0].contains("region")) {
				if (splitText.length != 10) {
					sendToast(mActivity.getString(R.string.error_map_run_fail));
					return;
				}
			} else if (splitText[0].contains("nearby")) {
				if (splitText.length != 6) {
					sendToast(mActivity.getString(R.string.error_map_run_fail));
					return;
				}
			}
		}
		intent.putExtra("popup", true);
		// The progress dialog is shown only after the fields are accepted, and it is handed to the
		// activity so it can be closed from there.
		ProgressDialog pd = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.map_loading));
		mActivity.setProgressDialog(pd);
		intent.putExtra("animation", true);
		mActivity.startActivityForResult(intent, 1);
		// 인터페이스가 위로 열리는 동작을 추가함.
		mActivity.overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
	}
	
	/**
	 * 지도에서 결제한 내역을 보여줌 
	 * @param title
	 * @param user_id
	 * @return 없음
	 */
	public void showMapHistory(String title, String user_id) {
		// Opens the map in mode 5 with just the user id and title. No argument parsing is done, so
		// nothing can fail before launch.
		Intent intent = new Intent(mActivity, mActivity.getSettings().MapActivityClass);
		intent.putExtra("mode", 5);
		intent.putExtra("user_id", user_id);
		intent.putExtra("title", title);
		intent.putExtra("popup", true);
		ProgressDialog pd = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.map_loading));
		mActivity.setProgressDialog(pd);
		intent.putExtra("animation", true);
		mActivity.startActivityForResult(intent, 1);
		// 인터페이스가 위로 열리는 동작을 추가함.
		mActivity.overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
	}
	
	/**
	 * 오픈소스 라이센스 파일을 읽어서 Dialog 를 띄움
	 */
	public void showOpenSourceLicense() {		
		// Shows the bundled license text from assets in a cancelable dialog.
		LinearLayout linear = (LinearLayout) View.inflate(mActivity, R.layout.opensource, null);
		TextView view = (TextView) linear.findViewById(R.id.editText);
		String text = "";
		try {
			InputStream is = mActivity.getAssets().open("opensourcelicense.txt");
			int size = is.available();
		            
			// The buffer is sized from available() and filled by a single read. On IOException the
			// text stays empty and the dialog still opens.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			text = new String(buffer);
		} catch (IOException e) {
		}
		view.setText(text);
		
		
		new AlertDialog.Builder(mActivity)
			.setTitle("오픈소스 라이센스")
			.setView(linear)
			.setCancelable(true)
			.show();
	}
	
	/**
	 * GPS Position 을 받아오게 함.
	 */
	public void getCurrentLocation() {
		// Only forwards to the activity. The position reaches the page through whatever the
		// activity does with it.
		mActivity.getCurrentLocation();		
	}
	
	/**
	 * 현재자리로 주소찾기 메시지 날려줌.
	 * @param arg : 위치
	 */
	public void getAddress(String arg ) {
		// Request code 4, unlike the 1 used by the other map launches, lets the activity tell the
		// address result apart from theirs.
		Intent intent = new Intent(mActivity, mActivity.getSettings().MapActivityClass);
		intent.putExtra("mode", 4);
		intent.putExtra("location", arg);
		intent.putExtra("title", "주소찾기");
		intent.putExtra("popup", true);
		mActivity.startActivityForResult(intent, 4);
		// 인터페이스가 위로 열리는 동작을 추가함.
		mActivity.overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
	}
	
	//================================================================
	// Photo Handler
	//================================================================	
	/**
	 * 이미지를 업로드하는 과정을 담당함. 
	 * 카메라 / 앨범 중 하나를 고르는 다이얼로그를 띄움.
	 * @param msg: BzPhotoHandler 로 넘길 메시지
	 * @return	없음 
	 */
	public void uploadPhoto(String msg){
		// List item 0 sends IMAGEMODE 1 and item 1 sends IMAGEMODE 2. Both use request code 9, so
		// the result handler tells them apart only by what BzPhotoHandler returns.
		new AlertDialog.Builder(mActivity)
			.setItems(R.array.photo_dialog, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						Intent intent = new Intent(mActivity, BzPhotoHandler.class);
						intent.putExtra("MESSAGE", msg);
						intent.putExtra("IMAGEMODE", 1);
						mActivity.startActivityForResult(intent, 9);
					} else if (which == 1){
						Intent intent = new Intent(mActivity, BzPhotoHandler.class);
						intent.putExtra("MESSAGE", msg);
						intent.putExtra("IMAGEMODE", 2);
						mActivity.startActivityForResult(intent, 9);
					}
					dialog.dismiss();
				}
		}).create().show();
	}

	/**
	 * 이미지를 업로드하는 과정을 담당함.
	 * 이 메소드는 uploadPhoto와 동일하지만 IMAGEMODE 가 앨범(2)으로 고정되어있음.
	 * @param	msg: BzPhotoHandler 로 넘길 메시지
	 * @return	없음
	 */
	public void uploadPhotoFromAlbum(String msg){
		// Skips the chooser dialog and always sends IMAGEMODE 2, so BzPhotoHandler opens in the
		// same mode as the second list item in uploadPhoto.
		Intent intent = new Intent(mActivity, BzPhotoHandler.class);
		intent.putExtra("MESSAGE", msg);
		intent.putExtra("IMAGEMODE", 2);
		mActivity.startActivityForResult(intent, 9);
	}
	
	//================================================================
	// Popup
	//================================================================
	/**
	 * 팝업창을 띄워줌
	 * @param	{"next_url":"...", "navbar_title":"...", "left_btn":"...", "right_btn":"..."}
	 */
	public void showPopupWindowNew(String args) {
		// All four keys are required. A missing one returns before any screen opens.
		Intent intent;
		String next_url, navbar_title, left_btn, right_btn;
		try {
			JSONObject obj = new JSONObject(args);
			next_url = obj.getString("next_url");
			navbar_title = obj.getString("navbar_title");
			left_btn = obj.getString("left_btn");
			right_btn = obj.getString("right_btn");
		} catch (JSONException e) {
			return;
		}

		// When the settings use a left menu, the popup opens in the activity class without one.
		// Otherwise it opens in the general activity class.
		if(this.mActivity.getSettings().IsLeftMenuUse)
			intent = new Intent(mActivity, mActivity.getSettings().NonLeftMenuActivityClass);
		else
			intent = new Intent(mActivity, mActivity.getSettings().GeneralActivityClass);
		intent.putExtra("next_url", next_url);
		intent.putExtra("title", navbar_title);
		intent.putExtra("left_btn", left_btn);
		intent.putExtra("right_btn", right_btn);
		// The popup hides the tab bar, slides up, and is marked popup and sidebar, so the
		// receiving activity can handle it differently from a normal page.
		intent.putExtra("tabbar", "hide");
		intent.putExtra("animation", true);
		intent.putExtra("popup", true);
		intent.putExtra("sidebar", true);
		mActivity.startActivityForResult(intent, 1);
		
		// 인터페이스가 위로 열리는 동작을 추가함.
		mActivity.overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
	}
	
	/**
	 * 팝업창을 띄워줌.
	 * 카메라 버튼이 있는 팝업창을 띄움.
	 * @param	url,title
	 * @return	없음
	 */
	@Deprecated
	public void showPopupWindow(String args) {
		// Expects "url,title" with at least two fields. A comma inside the URL splits it in the
		// wrong place. Fewer fields do nothing.
		String[] param = args.split(",");	//url,title
		if (param.length >= 2) {
			Intent intent = new Intent(mActivity, mActivity.getSettings().GeneralActivityClass);
			intent.putExtra("next_url", param[0]);
			intent.putExtra("title", param[1]);
			intent.putExtra("tabbar", "hide");
			// This older popup always shows the upload button on the right.
			intent.putExtra("right_btn", "upload");
			intent.putExtra("animation", true);
			intent.putExtra("popup", true);
			mActivity.startActivityForResult(intent, 1);					
			// 인터페이스가 위로 열리는 동작을 추가함.
			mActivity.overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
		}
	}
	
	/**
	 * 이 메소드는 칼럼이 넘어오지 않고 오직 팝업창을 닫을때만 사용됨
	 */
	public void closePopupWindow() {
		// Sends a result asking the caller to refresh and not return home. finish(true) is the
		// activity's own overload, which closes this screen.
		Intent intent = new Intent();
		intent.putExtra("DOREFRESH", true);
		intent.putExtra("DONOTGOHOME", true);
		intent.putExtra("animation", true);
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish(true);
	}
	
	/**
	 * 팝업창을 닫음
	 * @param	{"url":"http://www.foo.example/maincall.check", "callback":"closePopupWindowCallback"}
	 */
	public void closePopupWindowNew(String args) {
		// Malformed JSON returns at once and leaves the popup open. If "url" or "callback" is
		// missing, the popup closes as cancelled through a plain finish(). With both present, they
		// are handed back in a RESULT_OK intent.
		JSONObject obj;
		String url, callback;
		try {
			obj = new JSONObject(args);
		} catch (JSONException e) {
			return;
		}
		try {
			url = obj.getString("url");
			callback = obj.getString("callback");
			
		} catch (JSONException e) {
			mActivity.setResult(Activity.RESULT_CANCELED);
			mActivity.finish();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("animation", true);
		intent.putExtra("url", url);
		intent.putExtra("callback", callback);
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish(true);		
	}
	
	//================================================================
	// Shake Event
	//================================================================
	ShakeEventListener shaker = null;
	/**
	 * Counts onShake calls between registration and the end of shaking. onShakeEnd unregisters the
	 * sensor, so one registerShakeSensor call gives at most one report. Three shakes with a known
	 * fix queue returnShakeAction(lat, lng, 3).
	 */
	ShakeEventListener.OnShakeListener listener = new ShakeEventListener.OnShakeListener() {
		private int shakeCount = 0;
		
		@Override
		public void onShakeEnd() {
			SensorManager sensor = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
			LocationManager location = (LocationManager)mActivity.getSystemService(Context.LOCATION_SERVICE); 
			// Unregistering first stops further events from changing shakeCount while the report
			// is built.
			sensor.unregisterListener(shaker);
			// With enabledOnly true, getBestProvider returns null when no provider is enabled. The
			// null check then skips the location lookup.
			String provider = location.getBestProvider(new Criteria(), true);
			Location loc = provider == null ? null : location.getLastKnownLocation(provider);
			// 위치를 모르면 페이지를 부르지 않는다.
			if (loc != null) {
				BzJavascriptPool.getInstance().add(mWebView, "returnShakeAction("+loc.getLatitude()+", "+ loc.getLongitude() + ", "+shakeCount +");");
			}
			// The count is reset even when no location was found, so the next registration starts
			// again from zero.
			shakeCount = 0;
		}
		
		@Override
		public void onShake() {
			shakeCount++;
		
		}
	}; 
	
	/**
	 * Each call builds a new ShakeEventListener around the shared listener and registers it for
	 * the accelerometer at UI rate. The listener keeps this instance in shaker so it can
	 * unregister it later.
	 */
	public void registerShakeSensor() {
		shaker = new ShakeEventListener(listener, (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE));
		SensorManager sensor = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
		sensor.registerListener(shaker, sensor.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		sendToast("흔들어 주세요");
	}
	
	//================================================================
	// Package Control
	//================================================================
	
	/**
	 * 디바이스내에 존재하는 application list를 JSONArray형태로 제작
	 * @param arg	사용하지 않음
	 * @return JSONArray, json 오류시 빈 문자열
	 */
	public String getAppList(String arg) {
		// Lists every installed application, including system apps, with its label, package name
		// and target SDK.
		PackageManager pm = mActivity.getPackageManager();
		List<ApplicationInfo> appInfo = pm.getInstalledApplications(PackageManager.GET_ACTIVITIES);
		JSONArray jsonArray = new JSONArray();
		String result= "";
		try {
			for (ApplicationInfo aInfo : appInfo) {
				JSONObject json = new JSONObject();		
				json.put("name", pm.getApplicationLabel(aInfo).toString());
				json.put("package_name", aInfo.packageName);
				json.put("target_sdk", aInfo.targetSdkVersion);
				jsonArray.put(json);
			}
		} catch (JSONException e) {
			// One JSON failure discards every entry collected so far and returns the empty result.
			return result;
		}
		result = jsonArray.toString();
		return result;
	}
	
	/**
	 * 디바이스내에 존재하는 최근 App Task list를 JSONArray형태로 제작
	 * @param arg	가져올 최대 task 수 (기본 30)
	 * @return JSONArray
	 */
	public String getRecentList(String arg) {
		// A null or non-numeric arg keeps the default of 30. "10" asks the system for at most ten
		// tasks.
		int maxRecentTasks = 30;
		List<ActivityManager.RecentTaskInfo> recentTasks;

		try {
			maxRecentTasks = Integer.parseInt(arg);
		} catch (Exception e) {}
		ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);

		try {
			recentTasks = activityManager.getRecentTasks(maxRecentTasks, ActivityManager.RECENT_WITH_EXCLUDED);
		} catch (SecurityException e) {
			sendToast(mActivity.getString(R.string.error_do_not_support));
			return null;
		}

		PackageManager pm = mActivity.getPackageManager();
		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < recentTasks.size(); i++) {
			// A task is skipped when it has no base intent or component, when it belongs to this
			// app, or when it resolves to no activity. The array can therefore hold fewer than
			// maxRecentTasks entries.
			if (recentTasks.get(i).baseIntent == null || recentTasks.get(i).baseIntent.getComponent() == null)
				continue;

			Intent intent = new Intent(recentTasks.get(i).baseIntent);
			// origActivity, when present, replaces the base intent's component, so the label and
			// package come from the activity that first started the task.
			if (recentTasks.get(i).origActivity != null)
				intent.setComponent(recentTasks.get(i).origActivity);
			
			/* Remove the FLAG_ACTIVITY_RESET_TASK_IF_NEEDED flag because this can
			 * launch the target intent into a new task - we want the current task! */
			intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) | Intent.FLAG_ACTIVITY_NEW_TASK);
			
			if (intent.getComponent().getPackageName().equals(mActivity.getPackageName()))
				continue;

			ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
			if (resolveInfo != null) {
				Log.i("BzDebug", resolveInfo.activityInfo.loadLabel(pm).toString() +" / "+resolveInfo.activityInfo.packageName);
				JSONObject json = new JSONObject();		

				try {
					json.put("name", resolveInfo.activityInfo.loadLabel(pm).toString());
					json.put("package_name", resolveInfo.activityInfo.packageName);
					jsonArray.put(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}

		}
		return jsonArray.toString();
	}
	
	/**
	 * Package 를 지우는 Intent 를 실행하는 메소드 
	 * @param packageName	지우려는 app의 패키지명
	 * @return 없음
	 */
	public void removeApp(String packageName) {
		// A null package name does nothing. Otherwise the system uninstall prompt opens, and the
		// user still has to confirm.
		if (packageName != null) {
			Uri packageURI = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			mActivity.startActivity(uninstallIntent);
		}
	}
	
	/**
	 * Package 를 설치하는 intent 을 실행하는 메소드
	 * @param packageName	설치하려는 app의 패키지명
	 * @return 없음
	 */
	public void installApp(String packageName) {
		// Opens the store details page for the package through a market: URI.
		String appuri = "market://details?id="+packageName;
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appuri));
		mActivity.startActivity(marketIntent);
	}
	
	//================================================================
	// Layer
	//================================================================	
	/**
	 * 주어진 url 을 layer 에 띄움
	 * @param args	{"url":"..."}
	 */
	public void showLayer(String args) {
		// The "url" key is required. The layer activity is started with request code 40, separate
		// from the popup and map codes.
		String next_url;
		try {
			JSONObject obj = new JSONObject(args);
			next_url = obj.getString("url");
		} catch (JSONException e) {
			return;
		}
		Intent intent = new Intent(mActivity, BzLayerActivity.class);
		intent.putExtra("next_url", next_url);
    	mActivity.startActivityForResult(intent, 40); 
	}
	
	//================================================================
	// Notification Badge
	//================================================================
	/**
	 * Notification Badge 변경하기.
	 * @param index
	 * @param count
	 */
	public void setBadgeCount(int index, String count) {
		// A count that is not an integer is ignored, with no change and no message. "3" sets badge
		// index to 3.
		int badge_count;
		try {
			badge_count = Integer.parseInt(count);
		} catch (NumberFormatException e) {
			return;
		}
		Log.d("badge","Index:"+ index + "badge count : " + badge_count);
		mActivity.setBadgeCount(index, badge_count);
	}
	
	/**
	 * 탭바모드 변경하기
	 * @param mode
	 * @param change_anim
	 */
	public void setTabBarMode(String mode, boolean change_anim) {
		// Forwards the mode string and animation flag unchanged. The activity decides which modes
		// it accepts.
		mActivity.setTabBarMode(mode, change_anim);
	}
	
	/**
	 * 액션바 모드 변경하기
	 * @param mode
	 * @param change_anim
	 */
	public void setActionBarMode(String mode, boolean change_anim) {
		mActivity.setActionBarMode(mode, change_anim);
	}
	
	/**
	 * 업데이트 다이얼로그
	 * @param updateVersion
	 * @param tstoreMsg
	 */
	public void showUpdateDialog(String updateVersion, String tstoreMsg) {
		// Hands both strings to the activity's update dialog without any checks.
		mActivity.updateDialog(updateVersion, tstoreMsg);
	}
	
	//================================================================
	// GoTop
	//================================================================
	/**
	 * 고투탑배너 보이기
	 */
	public void showGoTopBtn() {		
		// Both showGoTopBtn and hideGoTopBtn call the same activity method and differ only in the
		// boolean.
		mActivity.showGoTopBtn(true);
	}

	/**
	 * 고투탑 버튼 숨기기
	 */
	public void hideGoTopBtn() {
		mActivity.showGoTopBtn(false);
	}

	/**
	 * 좌측 상단 뱃지 보이기
	 */
	public void showUpperLeftBadge(String status) {
		mActivity.showUpperLeftBadge(status);
	}
	
	public void showUpperLeftBadgeNum(String cnt) {
		mActivity.showUpperLeftBadgeNum(cnt);
	}
	
	/**
	 * 우측 상단 뱃지 보이기
	 */
	public void showUpperRightBadge(String badgeText) {
		mActivity.showUpperRightBadge(badgeText);
	}
	
	public String getDeviceIdAes() {
		// Same source as getDeviceID, but returns the AES variant of the device code.
		BzPhoneInfoInvestigator traceDevice = BzPhoneInfoInvestigator.getInstance(mActivity);
		return traceDevice.getDeviceCodeAES();
	}
	
	public String getCountryCode() {
		// Country and language codes both come from BzCommonUtil for the current activity context.
		return BzCommonUtil.getCountryCode(mActivity);
	}
	
	public String getLanguageCode() {
		return BzCommonUtil.getLanguageCode(mActivity);
	}
	
	//================================================================
	// Login & Logout
	//================================================================
	/**
	 * 로그인이든 로그아웃이든 data를 갱신시켜주도록하는 메소드
	 */
	public void reloadUserInfo() {
		// Refreshes all stored user data in the shared DataStorage after a login or logout on the
		// page.
		DataStorage storage = DataStorage.getInstance(mActivity);
		storage.refreshAllInfo();
	}
	
	//================================================================
	// Invoke Chat
	//================================================================
	/**
	 * 채팅창을 열어줌.
	 * @param user_id 상대방 사용자의 아이디 (whose chat you wanna watch)
	 * @param title 채팅창에 보여질 이름
	 * @param user_name 상대방 사용자의 닉네임 (For push)
	 * @param user_img 상대방 사용자의 이미지경로 (절대경로)
	 * @param room_id 채팅방의 ID
	 */
	public void showChat(String arg) {
		// All five keys are required. Title is passed last to invokeChat, after room_id, which
		// differs from its place in the JSON.
		try {
			JSONObject jsonObj = new JSONObject(arg);
			String user_id = jsonObj.getString("user_id");
			String title = jsonObj.getString("title");
			String user_name = jsonObj.getString("user_name");
			String user_img = jsonObj.getString("user_img");
			String room_id = jsonObj.getString("room_id");
			mActivity.invokeChat(user_id, user_name, user_img, room_id, title);
		} catch (JSONException e) {
			// Unlike sendToast, this toast is shown on the calling thread with the default layout.
			Toast.makeText(mActivity, "Param error - chat", Toast.LENGTH_SHORT).show();
		}
		
	}
	

	
	/**
	 * 좌측메뉴바가 없는 창을 열기
	 * @param url
	 */
	public void openWithoutLeftMenu(final String url) {
		// setupActivityIntent fills in the target class and URL. The screen then slides in from
		// the right, unlike the slide-up used for popups.
		Intent intent = new Intent();
		BzAbstractActivity.setupActivityIntent(mActivity, intent, url);
        mActivity.startActivityForResult(intent, 1);
        // 인터페이스가 열리는 방법을 업데이트함.
        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);	
	}
	
	@SuppressLint("NewApi")
	public void copyToClipboard(final String text) {
		// API 11 and later use ClipData with the fixed label "kakao id" whatever the text is.
		// Older versions use the text-only clipboard.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
	        // clipboard
	        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
	        
	        // 클립보드에 붙이기
	        android.content.ClipData clip = android.content.ClipData.newPlainText("kakao id", text);
	        clipboard.setPrimaryClip(clip);
	    } else{
	        // clipboard
	        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
	        clipboard.setText(text);
	    }
		sendToast("클립보드에 해당 내용을 복사했습니다.");
	}
	
	public void showDatePicker(String str) {
		int y = 0;
		int m = 0;
		int d =0;
		try {
			JSONObject obj = new JSONObject(str);
			// Values are read as strings and parsed as floats, then truncated, so "3.0" and "3.7"
			// both give 3. A missing key or a non-number returns without a dialog.
			y = (int) Float.parseFloat(obj.getString("year"));
			m = (int) Float.parseFloat(obj.getString("month"));
			d = (int) Float.parseFloat(obj.getString("day"));
		} catch (JSONException e) {
			return;
		} catch (NumberFormatException e) {
			return;
		}
		final int year = y;
		// The page sends months from 1, but DatePickerDialog counts from 0. Month "3" becomes
		// index 2, and the callback adds 1 back, so the page gets 3 again.
		final int month = m - 1;
		final int day = d;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
					// The flag lets at most one date_picker call be queued for each dialog,
					// however often onDateSet fires.
					private boolean isCalled = false;

					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						if (isCalled == false) {
							isCalled= true;
							BzJavascriptPool.getInstance().add(mWebView, "date_picker(" + year + ", " + (monthOfYear + 1) + ", " + dayOfMonth + ");");
						}
					}
				}, year, month, day).show();
			}
		});
	}
	
	/**
	 * 언어 변경
	 * locale : 언어 코드. ex=en, ko, ja, zh-rCN, zh-rTW
	 * 중국어: zh-rCN(간체) / zh-rTW(번체)
	 */
	public void changeLanguage(final String locale) {
		// Passes the locale code through unchanged. The activity does the actual switch.
		mActivity.changeLanguage(locale);
	}
	
	/**
	 * Both "sku" and "payload" are required. Billing is always initialised first, and buy runs
	 * only when init reports 0. Any other init code goes straight to the fail callback.
	 */
	public void purchaseOnGooglePlay(String args) {
		String sku;
		String payload;
		try {
			JSONObject obj = new JSONObject(args);
			sku = obj.getString("sku");
			payload = obj.getString("payload");
		} catch (JSONException e) {
			return;
		}
		final String finalSku = sku;
		final String finalPayload = payload;
		
		GooglePlayBilling.getInstance().init(mActivity, new GooglePlayBilling.OnFinishedListener() {
			@Override
			public void onResult(final int response, final String message) {
				if (response != 0) {
					BzJavascriptPool.getInstance().add(mWebView, "purchase_on_google_play_fail_callback(" + response + ", \"" +message +"\");");
				} else {
					GooglePlayBilling.getInstance().buy(mActivity, finalSku, finalPayload, new GooglePlayBilling.OnIabPurchaseFinishedListener(){	
						@Override
						public void onSuccess(final int response, final String json, final String signature){
							// The purchase JSON is Base64-encoded so its quotes cannot end the
							// JavaScript string literal. The signature is passed as given.
							BzJavascriptPool.getInstance().add(mWebView, "purchase_on_google_play_sucess_callback(" + response + ", \"" +Base64.encode(json.getBytes()) +"\", \"" + signature + "\");");
						}

						@Override
						public void onFail(final int response, final String message) {
							BzJavascriptPool.getInstance().add(mWebView, "purchase_on_google_play_fail_callback(" + response + ", \"" +message +"\");");
						}
					});
				}
			}	
		});
		
		
	}
	
	/**
	 * Same init-then-act order as purchases. An init failure and the consume result both go to
	 * consume_item_on_google_play_callback, so the page tells them apart by the response code.
	 */
	public void consumeItemOnGooglePlay(final String args) {
		String sku;
		String payload;
		try {
			JSONObject obj = new JSONObject(args);
			sku = obj.getString("sku");
			payload = obj.getString("payload");
		} catch (JSONException e) {
			return;
		}
		final String finalSku = sku;
		final String finalPayload = payload;
		
		GooglePlayBilling.getInstance().init(mActivity, new GooglePlayBilling.OnFinishedListener() {
			@Override
			public void onResult(final int response, final String message) {
				if (response != 0) {
					BzJavascriptPool.getInstance().add(mWebView, "consume_item_on_google_play_callback(" + response + ", \"" +message +"\");");
				} else {
					GooglePlayBilling.getInstance().consume(mActivity, finalSku, finalPayload, new GooglePlayBilling.OnFinishedListener(){	
						@Override
						public void onResult(final int response, final String message) {
							BzJavascriptPool.getInstance().add(mWebView, "consume_item_on_google_play_callback(" + response + ", \"" +message +"\");");
						}
					});
				}
			}	
		});
	}
	
	/**
	 * Needs no arguments. Init failures and the final status are both reported through
	 * consume_item_on_google_play_callback.
	 */
	public void checkItemListOnGooglePlay() {
		GooglePlayBilling.getInstance().init(mActivity, new GooglePlayBilling.OnFinishedListener() {
			@Override
			public void onResult(final int response, final String message) {
				if (response != 0) {
					BzJavascriptPool.getInstance().add(mWebView, "consume_item_on_google_play_callback(" + response + ", \"" +message +"\");");
				} else {
					GooglePlayBilling.getInstance().checkItemList(mActivity, new GooglePlayBilling.OnFinishedListener(){	
						@Override
						public void onResult(final int response, final String message) {
							BzJavascriptPool.getInstance().add(mWebView, "consume_item_on_google_play_callback(" + response + ", \"" +message +"\");");
						}
					}, new GooglePlayBilling.OnItemListListener() {
						@Override
						public void onItem(String item, String signature) {
							// Each owned item arrives as its own callback, with the item data
							// Base64-encoded and the signature as given.
							BzJavascriptPool.getInstance().add(mWebView, "check_item_list_on_google_play_callback_item(\"" +Base64.encode(item.getBytes()) + "\", \"" + signature + "\");");
						}
					});
				}
			}	
		});
	}
	
	/**
	 * webview loadurl을 초기화할 수 있도록 처리.
	 * @param url
	 */
	public void locationReplace(final String url) {
		// The flag is set before loadUrl so the activity already has it when this load happens.
		// The url is added straight after ServiceBaseURL with no separator inserted.
		mActivity.setNextTimeClearHistoryFlag();
		mWebView.loadUrl(mActivity.getSettings().ServiceBaseURL + url);
	}
}
