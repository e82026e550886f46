package com.zalredex.android.platform.web;

import android.app.Activity;
import android.webkit.WebChromeClient;

public class BzChromeClient extends WebChromeClient {
	public BzChromeClient(Activity activity) {}
}
