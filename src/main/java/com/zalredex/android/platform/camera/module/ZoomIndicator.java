package com.zalredex.android.platform.camera.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ZoomIndicator extends View {
	public interface OnZoomChangeListener {
		void onZoomChanged(float zoom);
	}

	public ZoomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnZoomChangeListener(OnZoomChangeListener listener) {}
}
