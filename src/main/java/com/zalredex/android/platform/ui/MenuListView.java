package com.zalredex.android.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MenuListView extends ListView {
	public MenuListView(Context context) {
		super(context);
	}

	public MenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
