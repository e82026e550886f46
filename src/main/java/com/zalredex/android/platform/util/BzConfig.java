package com.zalredex.android.platform.util;

import android.content.Context;

public class BzConfig {
	private static BzConfig mInstance = new BzConfig();

	public static BzConfig getInstance() {
		return mInstance;
	}

	public void loadConfig(Context context) {}

	public String getConfigString(String key) {
		return null;
	}
}
