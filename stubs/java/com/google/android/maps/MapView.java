/*
 * Google Maps Android API v1 (maps.jar) 의 com.google.android.maps.MapView 대역(stand-in):
 * 지도 그림(타일)은 없이 바탕색 위에 오버레이를 그리고, 자식 뷰(말풍선)를 그 GeoPoint 자리에 놓는다.
 * GeoPoint 는 지도 중심과 줌으로 화면 좌표가 된다 (줌 z 에서 360도가 256*2^z 픽셀인 단순 투영).
 * 끌면 중심이 움직이고, 거의 움직이지 않은 터치는 그 자리의 GeoPoint 로 오버레이에 탭을 넘긴다.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoom = 16;
	private float mDownX, mDownY, mLastX, mLastY;
	private boolean mDragging;

	/** 자식 뷰를 지도 위 한 점에 붙이는 배치 정보 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = 81;

		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public List<Overlay> getOverlays() { return mOverlays; }
	public MapController getController() { return mController; }
	public GeoPoint getMapCenter() { return mCenter; }

	void moveCenter(GeoPoint center) {
		mCenter = center;
		requestLayout();
		invalidate();
	}

	private double pixelsPerDegree() {
		return 256.0 * (1 << mZoom) / 360.0;
	}

	public Projection getProjection() {
		return new Projection() {
			@Override
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) {
					out = new Point();
				}
				double scale = pixelsPerDegree() / 1E6;
				out.x = getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - mCenter.getLongitudeE6()) * scale);
				out.y = getHeight() / 2 - (int) Math.round((in.getLatitudeE6() - mCenter.getLatitudeE6()) * scale);
				return out;
			}

			@Override
			public GeoPoint fromPixels(int x, int y) {
				double scale = 1E6 / pixelsPerDegree();
				return new GeoPoint(mCenter.getLatitudeE6() - (int) Math.round((y - getHeight() / 2) * scale),
						mCenter.getLongitudeE6() + (int) Math.round((x - getWidth() / 2) * scale));
			}
		};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEAE6DC);
		for (Overlay overlay : mOverlays) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (int i = mOverlays.size() - 1; i >= 0; i--) {
			if (mOverlays.get(i).onTouchEvent(event, this)) {
				return true;
			}
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = x;
			mDownY = mLastY = y;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(x - mDownX) > slop || Math.abs(y - mDownY) > slop) {
				mDragging = true;
			}
			if (mDragging) {
				// 손가락을 따라 지도가 움직이므로 중심은 반대로 간다
				double scale = 1E6 / pixelsPerDegree();
				moveCenter(new GeoPoint(mCenter.getLatitudeE6() + (int) Math.round((y - mLastY) * scale),
						mCenter.getLongitudeE6() - (int) Math.round((x - mLastX) * scale)));
				mLastX = x;
				mLastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				GeoPoint p = getProjection().fromPixels((int) x, (int) y);
				for (int i = mOverlays.size() - 1; i >= 0; i--) {
					if (mOverlays.get(i).onTap(p, this)) {
						break;
					}
				}
			}
			break;
		}
		return true;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, mCenter, LayoutParams.BOTTOM_CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** 자식은 아래 가운데가 제 GeoPoint 의 화면 좌표에 오도록 놓는다 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Projection projection = getProjection();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			Point p = projection.toPixels(lp.point, null);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
		}
	}
}
