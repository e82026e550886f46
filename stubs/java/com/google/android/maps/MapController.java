/*
 * Google Maps Android API v1 (maps.jar) 의 com.google.android.maps.MapController 대역(stand-in):
 * 지도의 중심을 옮긴다. 애니메이션 없이 바로 옮긴다.
 */
package com.google.android.maps;

public class MapController {
	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mMapView.moveCenter(point);
	}

	public void animateTo(GeoPoint point) {
		mMapView.moveCenter(point);
	}
}
