/*
 * Shows a full-screen web layer in a WebView, loading the reward exit page under a base URL that
 * the launching intent may supply, and returns a result to its caller when closed. Page script
 * drives it through a bridge object registered in onCreate: it can check for or launch other
 * installed apps, open store pages, or close the layer with a url and callback handed back in the
 * result intent. Layout buttons close with a cancel or custom result code, or open this app's
 * store page. Lifecycle callbacks pause and resume the WebView and its timers and sync cookies.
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

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class BzAdsLayerActivity extends Activity {
    protected Activity mActivity;
    protected WebView mWebView;
    protected BzChromeClient mChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_ads_layer);
        mWebView = (WebView)findViewById(R.id.webview);
        mActivity = this;

        // JavaScript must be enabled before loadUrl below, or the page script and its bridge calls
        // would not run.
        webViewPreference();
        // Page script reaches the LayerWebBridge methods under this name.
        mWebView.addJavascriptInterface(new LayerWebBridge(), "ZalredexHybrid");
        Intent intent = getIntent();
        // The default base is kept when there is no intent or no next_url extra; the page path is
        // appended in either case.
        String baseUrl = "http://mobile.example";
        if (intent != null) {
            String nextUrl = intent.getStringExtra("next_url");
            if (nextUrl != null) {
                baseUrl = nextUrl;
            }
        }
        mWebView.loadUrl(baseUrl + "/reward/exit");

        // Created here so that getInstance in onResume, which runs after onCreate, finds an
        // instance.
        CookieSyncManager.createInstance(this);
    }

    @Override
    protected void onResume() {
        CookieSyncManager.getInstance().sync();
        try {
            // Looked up by reflection; any failure, including a missing method, is ignored and
            // timer handling still runs.
            Method onResume = WebView.class.getMethod("onResume");
            onResume.invoke(mWebView);
        } catch (Exception e) {
        }
        // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
        mWebView.resumeTimers();
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            Method onPause = WebView.class.getMethod("onPause");
            onPause.invoke(mWebView);
        } catch (Exception e) {

        }
        mWebView.pauseTimers();
        super.onPause();
    }

    public void onClickCancel(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onClickExit(View v) {
        // Result code 3 lets the caller tell this exit choice apart from cancel and from the
        // bridge's RESULT_OK.
        setResult(3);
        finish();
    }

    public void onClickRating(View v) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        String pkgName = getPackageName();
        // Opens the store details page for this app's own package.
        String uriStr = "market://details?id=" + pkgName;
        intent.setData(Uri.parse(uriStr));
        startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void webViewPreference() {
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(false);
        webSetting.setPluginState(WebSettings.PluginState.ON);

        // focus
        mWebView.clearFocus();
        mWebView.clearHistory();
        mChromeClient = new BzChromeClient(this);
        mWebView.setWebChromeClient(mChromeClient);
    }

    public class LayerWebBridge {
        /**
         * Expects JSON with package, name and param keys, plus market_uri for the fallback;
         * unparseable input returns without any action.
         */
        public void runApp(String arg) {
            JSONObject obj = null;
            Intent intent = null;
            try {
                obj = new JSONObject(arg);
            } catch (JSONException e) {
                return;
            }

            try {
                intent = new Intent();
                PackageManager pm = mActivity.getPackageManager();
                String pkgName = obj.getString("package");
                String appName = obj.getString("name");

                // Returns null when the package has no launch activity, so the putExtra below
                // throws NullPointerException and control moves to the install dialog.
                intent = pm.getLaunchIntentForPackage(pkgName);
                intent.putExtra("app_name", appName);

                // A missing param, like a missing package or name, throws JSONException, which the
                // last catch swallows, so nothing is launched.
                String next_url = obj.getString("param");
                if (!next_url.startsWith("http://")) {
                    next_url = "http://" + next_url;
                }
                // Uses the same next_url extra name that onCreate reads, so another app built the
                // same way loads this URL as its base.
                intent.putExtra("next_url", next_url);

                mActivity.startActivity(intent);

            } catch (NullPointerException e) {

                String appuri;
                String appName = null;
                try {
                    // Without market_uri or name the call returns silently and no dialog appears.
                    appuri = obj.getString("market_uri");
                    appName = obj.getString("name");
                } catch (JSONException e1) {
                    return;
                }

                String notFoundTitleString = mActivity.getString(R.string.app_not_found_title);
                // The app name is placed directly in front of the localized message text.
                String notFoundMsgString = appName + mActivity.getString(R.string.app_not_found);
                AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);

                alert.setTitle(notFoundTitleString);
                alert.setMessage(notFoundMsgString);
                alert.setCancelable(true);

                alert.setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // OK opens the market_uri taken from the JSON; the negative button only
                        // closes the dialog.
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appuri));
                        mActivity.startActivity(goToMarket);
                    }
                }).setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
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
         * Returns 1 when the package has a launch intent and 0 otherwise, a number the page script
         * can test.
         */
        public int checkApp(String arg) {
            PackageManager pm = mActivity.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(arg);
            if (intent == null)
                return 0;
            return 1;
        }

        public void installApp(String package_uri) {
            // Takes a bare package name and builds the store details URI from it.
            String appuri = "market://details?id="+package_uri;
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appuri));
            mActivity.startActivity(goToMarket);
        }

        /**
         * Expects JSON with url and callback; unparseable input returns early and leaves the layer
         * open.
         */
        public void closeLayer(String arg) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(arg);
            } catch (JSONException e) {
                return;
            }

            String uri;
            String callback;
            try {
                uri = obj.getString("url");
                callback = obj.getString("callback");
                // An empty url is handled like a missing key, so {"url":"","callback":"f"} closes
                // the layer with RESULT_CANCELED.
                if( uri.compareTo("") == 0 ) throw new JSONException((String) null);
            } catch (JSONException e) {
                mActivity.setResult(RESULT_CANCELED);
                mActivity.finish();
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("url", uri);
            intent.putExtra("callback", callback);
            // RESULT_OK passes url and callback back to the activity that started this one.
            mActivity.setResult(RESULT_OK, intent);
            mActivity.finish();
        }
    } //end of class LayerWebBridge
}
