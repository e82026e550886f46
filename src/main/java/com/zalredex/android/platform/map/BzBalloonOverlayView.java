package com.zalredex.android.platform.map;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;

public class BzBalloonOverlayView<Item extends OverlayItem> extends FrameLayout {
	protected LinearLayout layout_2;
	protected TextView title;

	public BzBalloonOverlayView(Context context) {
		super(context);
	}

	public void setData(Item item) {}
}
