package com.zalredex.android.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BzLeftMenuMyStatus extends LinearLayout {
	public BzLeftMenuMyStatus(Context context) {
		super(context);
	}

	public BzLeftMenuMyStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
