/*
 * Shows a short toast with the illegal-URL message and the code appended in parentheses; for
 * example, code 3 ends the text with " (3)".
 */
package com.zalredex.android.platform.util;

import android.content.Context;
import android.widget.Toast;

import com.zalredex.android.platform.R;

/**
 * 오류 번호를 붙여 주소 오류 토스트를 띄운다.
 */
public class BzErrorToaster {
	public static void showToastError(Context context, int code) {
		Toast.makeText(context, context.getString(R.string.error_illegal_url_form) + " (" + code + ")", Toast.LENGTH_SHORT).show();
	}
}
