package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class MapView extends ViewGroup {
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Projection getProjection() { return null; }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {}
}
