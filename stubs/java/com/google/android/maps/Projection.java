/*
 * Google Maps Android API v1 (maps.jar) 의 com.google.android.maps.Projection 대역(stand-in):
 * GeoPoint 와 MapView 안의 화면 좌표를 서로 바꾼다 (계산은 MapView 대역이 한다).
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint in, Point out);
	GeoPoint fromPixels(int x, int y);
}
