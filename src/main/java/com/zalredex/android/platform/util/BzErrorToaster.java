package com.zalredex.android.platform.util;

import android.content.Context;

public class BzErrorToaster {
	public static void showToastError(Context context, int code) {}
}
