/*
 * Google Maps Android API v1 (maps.jar) 의 com.google.android.maps.OverlayItem 대역(stand-in):
 * 지도 위 한 항목의 자리, 제목, 설명과 (따로 정한 경우) 마커.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() { return mPoint; }
	public String getTitle() { return mTitle; }
	public String getSnippet() { return mSnippet; }
	/** 따로 정한 마커가 없으면 null (그때는 오버레이의 기본 마커를 쓴다) */
	public Drawable getMarker(int stateBitset) { return mMarker; }
	public void setMarker(Drawable marker) { mMarker = marker; }
}
