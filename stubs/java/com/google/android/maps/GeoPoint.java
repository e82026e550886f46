/*
 * Google Maps Android API v1 (maps.jar) 의 com.google.android.maps.GeoPoint 대역(stand-in):
 * 위도와 경도를 1E6 정수로 지닌다.
 */
package com.google.android.maps;

/**
 * Compares by identity here; maps.jar's GeoPoint overrides equals.
 */
public class GeoPoint {
	private final int mLatitudeE6;
	private final int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() { return mLatitudeE6; }
	public int getLongitudeE6() { return mLongitudeE6; }
}
