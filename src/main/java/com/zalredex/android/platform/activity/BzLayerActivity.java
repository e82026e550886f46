/*
 * Shows a web page in a WebView, taking its URL from the "next_url" intent extra, and lets that
 * page control the activity through a JavaScript object named "ZalredexHybrid". onCreate
 * configures the WebView through webViewPreference before loading. onPause and onResume pause and
 * resume the WebView together with its timers. Through LayerWebBridge, the page can end the
 * activity and return a url and callback to the caller, or show a centered custom toast.
 */
package com.zalredex.android.platform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.zalredex.android.platform.R;
import com.zalredex.android.platform.web.BzChromeClient;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class BzLayerActivity extends Activity {

	protected Activity mActivity;

	protected WebView mWebView;

	protected BzChromeClient mChromeClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_activity);

		String nextUrl = getIntent().getStringExtra("next_url");

		mWebView = (WebView) findViewById(R.id.webview);
		webViewPreference();
		mActivity = this;
		mWebView.loadUrl(nextUrl);
		mWebView.addJavascriptInterface(new LayerWebBridge(), "ZalredexHybrid");
	}

	@Override
	protected void onResume() {
		try {
			// WebView.onResume is looked up by reflection and any failure is swallowed, so
			// resuming always goes on to resumeTimers.
			Method resumeMethod = WebView.class.getMethod("onResume");
			resumeMethod.invoke(mWebView);
		} catch (Exception ignored) {
		}

		mWebView.resumeTimers();
		super.onResume();
	}

	@Override
	protected void onPause() {
		try {
			Method pauseMethod = WebView.class.getMethod("onPause");
			pauseMethod.invoke(mWebView);
		} catch (Exception ignored) {
		}

		// pauseTimers is process-wide: it pauses JavaScript timers for every WebView, and onResume
		// undoes it with resumeTimers.
		mWebView.pauseTimers();
		super.onPause();
	}

	public class TestWebViewClient extends WebViewClient {
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void webViewPreference() {

		mWebView = (WebView) findViewById(R.id.webview);

		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		WebSettings webSetting = mWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setPluginState(WebSettings.PluginState.ON);
		webSetting.setGeolocationEnabled(true);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setLightTouchEnabled(false);
		webSetting.setDomStorageEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setBuiltInZoomControls(false);

		// 일부 기기 모델은 캐시를 끈다.
		final String deviceType = Build.MODEL;
		// Models whose name contains one of these prefixes get no caching: the cache mode skips
		// the cache, and CacheManager's setCacheDisabled is called reflectively as a static method
		// with every error ignored. All other models get a 2,097,152-byte app cache and the
		// default cache mode.
		if (deviceType.contains("SHW-") || deviceType.contains("SHV-") || deviceType.contains("IM-")) {
			webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
			try {
				Method m = CacheManager.class.getDeclaredMethod("setCacheDisabled", boolean.class);
				m.setAccessible(true);
				m.invoke(null, true);
			} catch (Throwable t) {
			}
		} else {
			webSetting.setAppCacheEnabled(true);
			webSetting.setAppCacheMaxSize(1024 * 1024 * 2); // 2M
			webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		}

		mWebView.clearFocus();

		mWebView.clearHistory();
		mChromeClient = new BzChromeClient(this);
		mWebView.setWebChromeClient(mChromeClient);

	}

	public class LayerWebBridge {
		/**
		 * Called from page script with a JSON string. Unparseable JSON returns without closing the
		 * activity. A missing "url" or "callback" key, or an empty url, ends it with
		 * RESULT_CANCELED. Otherwise both values go back as extras with RESULT_OK, so
		 * {"url":"","callback":"cb"} cancels while {"url":"a","callback":""} succeeds with an
		 * empty callback.
		 */
		public void closeLayer(String data) {
			String url, callback;
			JSONObject jo;
			try {
				jo = new JSONObject(data);
			} catch (JSONException e) {
				return;
			}

			try {
				url = jo.getString("url");
				callback = jo.getString("callback");
				if (url.compareTo("") == 0) {
					// Sends an empty url through the same catch as a missing key, so both cases
					// cancel.
					throw new JSONException((String) null);
				}
			} catch (JSONException e) {
				mActivity.setResult(Activity.RESULT_CANCELED);
				mActivity.finish();
				return;
			}
			Intent i = new Intent();
			i.putExtra("url", url);
			i.putExtra("callback", callback);
			mActivity.setResult(Activity.RESULT_OK, i);
			mActivity.finish();
		}

		public void sendToast(final String msg) {
			// Bridge methods are invoked off the UI thread, so the toast is built and shown there
			// through runOnUiThread.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					View layout = View.inflate(mActivity, R.layout.toast, null);
					
					TextView bzToast = (TextView) layout.findViewById(R.id.toast_text);
					bzToast.setText(msg);
					toast.setView(layout);
					toast.show();
				}
			});
		}
	}
}
