/*
 * Localytics 분석 라이브러리의 LocalyticsSession 대역(stand-in): 아무 곳에도 보내지 않는다.
 */
package com.localytics.android;

import android.content.Context;

public class LocalyticsSession {
	public LocalyticsSession(Context context, String key) {}
	public void open() {}
	public void close() {}
	public void upload() {}
	public void tagEvent(String event) {}
}
