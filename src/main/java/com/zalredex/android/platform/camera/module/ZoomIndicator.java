/*
 * Vertical zoom slider view. Each touch event sets mZoom in the range 0..1, redraws the thumb at
 * that height and passes the value to the listener. This covers every event, including moves and
 * the final lift.
 */
package com.zalredex.android.platform.camera.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalredex.android.platform.R;

/**
 * 카메라 화면의 줌 막대. 손가락을 위로 올릴수록 크게 당기며, 0(아래 끝)..1(위 끝) 값을
 * OnZoomChangeListener 에 알린다.
 */
public class ZoomIndicator extends View {
	public interface OnZoomChangeListener {
		void onZoomChanged(float zoom);
	}

	private OnZoomChangeListener mListener = null;
	private Drawable mThumb;
	private float mZoom = 0;

	public ZoomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThumb = context.getResources().getDrawable(R.drawable.zoom_btn);
	}

	public void setOnZoomChangeListener(OnZoomChangeListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Y grows downward, so 1 - y/height gives 1 at the top edge. For a 200px view, a touch at
		// y=50 gives 0.75. Drags outside the view are clamped to 0 or 1.
		mZoom = Math.max(0, Math.min(1, 1 - event.getY() / getHeight()));
		invalidate();
		if (mListener != null) {
			mListener.onZoomChanged(mZoom);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = mThumb.getIntrinsicWidth();
		int height = mThumb.getIntrinsicHeight();
		int left = (getWidth() - width) / 2;
		// The thumb travels over the view height minus its own height, so it stays inside the
		// view. Zoom 0 puts its top at getHeight()-height, and zoom 1 puts it at 0.
		int top = (int) ((1 - mZoom) * (getHeight() - height));
		mThumb.setBounds(left, top, left + width, top + height);
		mThumb.draw(canvas);
	}
}
