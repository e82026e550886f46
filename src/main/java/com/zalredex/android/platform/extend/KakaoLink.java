package com.zalredex.android.platform.extend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 카카오톡으로 보내기. kakaolink://sendurl?msg=..&url=..&appid=..&appver=..&appname=..&apiver=2.0&type=link|app
 * 링크를 만들어 카카오톡(kakaolink: 링크를 받는 앱)에 넘긴다. 값은 주어진 인코딩으로 url 인코딩하고,
 * 앱 링크는 기기별 설치/실행 주소를 metainfo={"metainfo":[{"os":..,"devicetype":..,"installurl":..,"executeurl":..}]} 로 덧붙인다.
 */
public class KakaoLink {
	private static final String KAKAO_LINK = "kakaolink://sendurl";
	private static final String API_VERSION = "2.0";

	private Context mContext;

	private KakaoLink(Context context) {
		mContext = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context);
	}

	/** kakaolink: 링크를 받을 앱이 설치되어 있으면 true */
	public boolean isAvailableIntent() {
		// Uses the same action as open(), but checks against the bare link without a query string.
		// A non-empty match means some activity accepts that link.
		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(KAKAO_LINK));
		return !mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public void openKakaoAppLink(Activity activity, String message, String appId, String appVer, String appName, String encoding, ArrayList<Map<String, String>> metaInfoArray) {
		JSONObject metaInfo = new JSONObject();
		try {
			JSONArray infos = new JSONArray();
			// Each map becomes one object in the array with its keys as given; an empty list gives
			// {"metainfo":[]}.
			for (Map<String, String> info : metaInfoArray) {
				infos.put(new JSONObject(info));
			}
			metaInfo.put("metainfo", infos);
		} catch (JSONException e) {
			// If building the JSON fails, nothing is sent and the caller is not told.
			return;
		}
		open(activity, encoding, "msg", message, "url", "", "appid", appId, "appver", appVer, "appname", appName,
				"apiver", API_VERSION, "type", "app", "metainfo", metaInfo.toString());
	}

	public void openKakaoLink(Activity activity, String url, String message, String appId, String appVer, String appName, String encoding) {
		open(activity, encoding, "msg", message, "url", url, "appid", appId, "appver", appVer, "appname", appName,
				"apiver", API_VERSION, "type", "link");
	}

	/** @param pairs 이름, 값, 이름, 값 ... */
	private void open(Activity activity, String encoding, String... pairs) {
		StringBuilder link = new StringBuilder(KAKAO_LINK);
		try {
			// Pairs are read two at a time, so the array must have an even length. The first pair
			// gets '?' and the rest get '&': ("msg","hi","url","") gives ?msg=hi&url=. Only values
			// are URL-encoded, not names.
			for (int i = 0; i < pairs.length; i += 2) {
				link.append(i == 0 ? '?' : '&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], encoding));
			}
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding name drops the whole link silently.
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_SEND, Uri.parse(link.toString())));
	}
}
