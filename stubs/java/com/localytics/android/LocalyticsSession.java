package com.localytics.android;

import android.content.Context;

public class LocalyticsSession {
	public LocalyticsSession(Context context, String key) {}
	public void open() {}
	public void close() {}
	public void upload() {}
	public void tagEvent(String event) {}
}
