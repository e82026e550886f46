/*
 * Shows an exit layer: a full-screen WebView loads the page from the "next_url" extra, or a fixed
 * default, and the user's choice goes back to the caller as the activity result. Layout buttons
 * either finish with RESULT_CANCELED, finish with result code 3, or open this app's store page.
 * Page JavaScript reaches the nested bridge under the name "ZalredexHybrid". Through it the page
 * can check for, install or launch other apps, or close the layer with a url and callback.
 */
package com.zalredex.android.platform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalredex.android.platform.R;
import com.zalredex.android.platform.web.BzChromeClient;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class BzExitLayerActivity extends Activity {
	
	protected BzChromeClient mChromeClient;
	protected WebView mWebView;
	/**
	 * Holds this activity so the inner bridge class can reach the package manager, start
	 * activities and set the result.
	 */
	protected Activity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_layer);
		
		mWebView = (WebView) findViewById(R.id.webview);
		
		mActivity = this;
		// Settings and the chrome client are in place before the bridge is added and the first
		// page loads.
		webViewPreference();
		
		mWebView.addJavascriptInterface(new LayerWebBridge(), "ZalredexHybrid");
		
		String next_url = "http://mobile.platform.example";
		Intent intent = getIntent(); 
		if(intent != null && intent.getStringExtra("next_url") != null) {
			next_url = intent.getStringExtra("next_url");
		}
		
		mWebView.loadUrl(next_url);
		// onResume calls getInstance().sync(), which relies on the instance created here; onCreate
		// always runs before onResume.
		CookieSyncManager.createInstance(this);
	}
	
	@Override
	protected void onResume() {
		CookieSyncManager.getInstance().sync();
		try {
			// Looked up by reflection; if the lookup or call fails, the exception is dropped and
			// only the timers are resumed.
			Method resume = WebView.class.getMethod("onResume");
			resume.invoke(mWebView);
		} catch (Exception ignored) {}
		mWebView.resumeTimers();
		super.onResume();		
	}

	@Override
	protected void onPause() {
		try {
			Method pause = WebView.class.getMethod("onPause");
			pause.invoke(mWebView);
		} catch (Exception ignored) {}
		// pauseTimers affects every WebView in the process, so onResume must resume them again.
		mWebView.pauseTimers();
		super.onPause();
	}
	
	public void onClickCancel(View v) {
		// The first screen's onActivityResult ignores RESULT_CANCELED, so the user simply returns
		// to it.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	public void onClickExit(View v) {
		// 3: request to exit the app
		setResult(3);
		finish();
	}

	public void onClickRating(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String packageName = getPackageName();
		String appAddr = "market://details?id="+packageName;

		intent.setData(Uri.parse(appAddr));
		
		startActivity(intent);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void webViewPreference() {
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		
		WebSettings webSetting = mWebView.getSettings();
		// JavaScript must be on for the page to call the bridge added in onCreate.
		webSetting.setJavaScriptEnabled(true);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setSupportZoom(false);
		webSetting.setPluginState(WebSettings.PluginState.ON);
		mWebView.clearFocus();

        mChromeClient = new BzChromeClient(this);
        mWebView.setWebChromeClient(mChromeClient);
	}
	
	public class LayerWebBridge {
		// bridge to 'hybrid'
		
		//앱을 실행하고자 할때 실행할 수 있는지 검사 한다. 아래 함수를 참고 하시는 걸 추천
		public int checkApp(String package_name){
			// Returns 1 only when the package has a launch intent; an installed app without a
			// launcher activity also gives 0.
			PackageManager pm = mActivity.getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(package_name);
			if(intent==null){ 
				return 0; // not install
			}
			else{ 
				return 1; // installed
			}
		}
		
		//앱을 설치 하고자 할때 마켓으로 보낸다.  market://details?id=패키지면  형식으로 보내면 됨
		public void installApp(String market_url){
			String appAddr = "market://details?id="+market_url;
			Intent goToMarket= new Intent(Intent.ACTION_VIEW, Uri.parse(appAddr));
			mActivity.startActivity(goToMarket);
		}
		
		public void runApp(String data){
			Intent intent = null;
			JSONObject jsonData = null;
			try {
				// Malformed JSON returns silently and launches nothing.
				jsonData = new JSONObject(data);
			} catch (JSONException e) {
				return;
			}
			
			// A missing "package", "name" or "param" key throws JSONException, which the last
			// catch swallows, so nothing is launched.
			try{
				intent = new Intent();
				PackageManager pm = mActivity.getPackageManager();
				String package_name = jsonData.getString("package");
				String app_name = jsonData.getString("name");
				
				// When the app is not installed this returns null, so the putExtra below throws
				// NullPointerException and control moves to the store fallback.
				intent = pm.getLaunchIntentForPackage(package_name);
				intent.putExtra("app_name", app_name);
				
				String next_url = jsonData.getString("param");
				if(next_url.startsWith("http://") == false) {
					next_url = "http://" + next_url;
				}
				intent.putExtra("next_url", next_url);
				mActivity.startActivity(intent);
			}
			catch (NullPointerException e) {
				String appuri;
				String app_name;
				try {
					// The fallback needs "market_uri" and "name"; if either is absent, no dialog
					// is shown.
					appuri = jsonData.getString("market_uri");
					app_name = jsonData.getString("name");
				} catch (JSONException e1) {
					return;
				}
				
				String notFoundTitleString = mActivity.getString(R.string.app_not_found_title);
				String notFoundMsgString = app_name + mActivity.getString(R.string.app_not_found);
				
				AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);

				alert.setTitle(notFoundTitleString);
				alert.setMessage(notFoundMsgString);
				alert.setCancelable(true);
				alert.setPositiveButton(mActivity.getString(R.string.ok),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.dismiss();
						// market_uri is used as a complete URI, unlike installApp, which builds
						// one.
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appuri));
						mActivity.startActivity(goToMarket);
					}
				});
				alert.setNegativeButton(mActivity.getString(R.string.cancel),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}									
				}).show();
			}
			catch (ArrayIndexOutOfBoundsException e){
				mActivity.startActivity(intent);
			} catch (JSONException e) {
			}
		}

		//App을 종료한다.
		public void closeLayer(String data) {
			JSONObject jsonData = null;

			try {
				// Malformed JSON returns without closing the layer.
				jsonData = new JSONObject( data );
			} catch (JSONException e) {
				return;
			}

			String url;
			String callback;

			try {
				url = jsonData.getString("url");
				callback = jsonData.getString("callback");

				// An empty url takes the same cancel path as a missing key.
				if (url.compareTo("") == 0) {
					throw new JSONException( (String) null );
				}
			} catch (JSONException e) {
				mActivity.setResult(Activity.RESULT_CANCELED);
				mActivity.finish();
				return;
			}

			Intent intent = new Intent();
			intent.putExtra( "url", url );
			intent.putExtra("callback", callback);
			// The caller receives RESULT_OK with the url and callback extras.
			mActivity.setResult(Activity.RESULT_OK, intent);
			mActivity.finish();
		}
		
	}
}
