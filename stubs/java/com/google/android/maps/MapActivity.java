/*
 * Google Maps Android API v1 (maps.jar) 의 com.google.android.maps.MapActivity 대역(stand-in):
 * MapView 를 담는 화면의 바탕. 여기서는 보통의 Activity 와 같다.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
