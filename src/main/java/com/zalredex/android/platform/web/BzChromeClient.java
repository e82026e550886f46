/*
 * Replaces the WebView's own JavaScript alert and confirm with AlertDialogs on the given Activity,
 * and grants every geolocation request. Each dialog answers its JsResult from a button, and the
 * page's script waits until that answer arrives.
 */
package com.zalredex.android.platform.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalredex.android.platform.R;

/**
 * 페이지의 alert, confirm 을 다이얼로그로 띄우고 위치 정보 사용을 허락한다.
 */
public class BzChromeClient extends WebChromeClient {
	private Activity mActivity;

	public BzChromeClient(Activity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(mActivity)
			.setTitle(mActivity.getString(R.string.app_name))
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			}).show();
		// Returning true tells the WebView that the dialog is handled here, so it shows none of
		// its own.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		// The dialog cannot be cancelled, so the user must press a button, and the JsResult is
		// always either confirmed or cancelled.
		new AlertDialog.Builder(mActivity)
			.setTitle(mActivity.getString(R.string.app_name))
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			})
			.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			}).show();
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Grants the origin access without retaining the grant, so each new prompt is granted
		// again.
		callback.invoke(origin, true, false);
	}
}
