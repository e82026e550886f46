/*
 * Google Maps Android API v1 (maps.jar) 의 com.google.android.maps.Overlay 대역(stand-in):
 * MapView 가 그리기, 터치, 탭을 넘겨 주는 층. 기본은 아무것도 하지 않는다.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {}
	public boolean onTouchEvent(MotionEvent event, MapView mapView) { return false; }
	public boolean onTap(GeoPoint p, MapView mapView) { return false; }
}
