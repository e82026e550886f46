package com.zalredex.android.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BzRegionButton extends Button {
	public BzRegionButton(Context context) {
		super(context);
	}

	public BzRegionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRegion(Context context, String prov, String city) {}
}
