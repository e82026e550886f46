package com.zalredex.android.platform.map;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

/**
 * <p><strong> 현재 위치를 캐치하는 매니저</strong>
 * <p>
 * gps, network provider의 기능을 지원
 */

public class BzLocationManager {

	/**
	 * Single shared instance, so every caller sees the same best location.
	 */
	private static BzLocationManager zalredexLocationManager = new BzLocationManager();

	public static BzLocationManager get() {
		return zalredexLocationManager;
	}

	private LocationManager mLocManager;
	
	public static final int NONE_PROVIDER = 0;
	public static final int GPS_ONLY = 1;
	public static final int NETWORK_ONLY = 2;
	public static final int ALL_PROVIDER = 3;

	private Location betterLocation = null;

	/**
	 * 
	 * @param context
	 *            Context to get Location Service
	 */
	public void catchCurrentLocation(Context context) {
		mLocManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// Seeds the result with the last known fix of the best enabled provider before any live
		// update arrives.
		String bestProvider = mLocManager.getBestProvider(new Criteria(), true);
		if (bestProvider != null) {
			betterLocation = mLocManager.getLastKnownLocation(bestProvider);
		} else {
			betterLocation = null;
		}

		List<String> providers = mLocManager.getAllProviders();

		// start listening on available providers to update
		// the current position on the map
		for (String provider : providers) {
			// Each provider has its own try, so one that throws doesn't stop the others.
			try {
				// A 0 ms and 0 m threshold delivers every fix the provider produces.
				mLocManager.requestLocationUpdates(provider, 0, 0, locationListener);
			}
			// TODO Provider 예외처리 (catch의 하위 class에서 메세지 처리하도록 수정요망.
			catch (IllegalArgumentException e) {
			} catch (RuntimeException f) {
			}
		}
	}

	/**
	 * stop location receiving. 
	 */
	public void stopDetect() {
		// Needs catchCurrentLocation or getEnableProvider to have set mLocManager first.
		mLocManager.removeUpdates(locationListener);
	}

	LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (betterLocation == null) {
				betterLocation = location;
			} else {

				// Keeps the fix with the smaller accuracy radius, unless the kept one is more than
				// two minutes older; on a tie the older one stays.
				if (betterLocation.getAccuracy() > location.getAccuracy()
						|| location.getTime() - betterLocation.getTime() > 2 * 60 * 1000) {
					betterLocation = location;
				}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};
	
	/**
	 * @return <p> null : 로케이션 프로바이더 오프&서치중
	 *         <p> STRING : latitude,longitude
	 */
	public String getCurrentLocationString() {
		if (betterLocation == null) {
			return null;
		} else {
			// For example "37.5,127.0". This is null until a fix is known.
			return betterLocation.getLatitude() + "," + betterLocation.getLongitude();
		}
	}

	public int getEnableProvider(Context context) {
		// This also replaces mLocManager, which stopDetect later uses.
		mLocManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPS = mLocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNETWORK = mLocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (isGPS && !isNETWORK) {
			return GPS_ONLY;
		} else if (!isGPS && isNETWORK) {
			return NETWORK_ONLY;
		} else if (!isGPS && !isNETWORK) {
			return NONE_PROVIDER;
		} else if (isGPS && isNETWORK) {
			return ALL_PROVIDER;
		}
		// we can't do this
		return NONE_PROVIDER;
	}
} // end of Zalredex Location Manager
