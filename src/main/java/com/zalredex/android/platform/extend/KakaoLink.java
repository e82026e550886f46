package com.zalredex.android.platform.extend;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class KakaoLink {
	public static KakaoLink getLink(Context context) { return new KakaoLink(); }
	public boolean isAvailableIntent() { return false; }
	public void openKakaoAppLink(Activity activity, String message, String appId, String appVer, String appName, String encoding, ArrayList<Map<String, String>> metaInfoArray) {}
	public void openKakaoLink(Activity activity, String url, String message, String appId, String appVer, String appName, String encoding) {}
}
