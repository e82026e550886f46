/*
 * Map screen whose behaviour depends on the mode extra: mode 0 pins one place from intent extras,
 * mode 4 turns the map into an address picker, and other modes load a list of places from the
 * server. Location detection starts on create so the my-location button has a position, and stops
 * on destroy. Place lists load on a worker thread and return to onPlacesLoaded on the UI thread.
 * They are kept whole in mPlaces, then filtered by category into a fresh overlay by placesOf and
 * showPlaces. In mode 4, each finished drag geocodes the map center in the background, and
 * onReturnAddress packs that address with the center for the caller.
 */
package com.zalredex.android.platform.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalredex.android.platform.BzSettings;
import com.zalredex.android.platform.R;
import com.zalredex.android.platform.exception.MaxValueLimitException;
import com.zalredex.android.platform.map.AllenMapLib;
import com.zalredex.android.platform.map.BzEntityInfo;
import com.zalredex.android.platform.map.BzLocationManager;
import com.zalredex.android.platform.map.BzMapOverlay;
import com.zalredex.android.platform.network.socket.json.BzJSONClient;
import com.zalredex.android.platform.ui.BzNavigationBar;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p><strong> 지도 화면</strong></p>
 * 팝업 내비게이션 바 아래에 지도를 띄운다. mode 는 BzWebBridge 가 정한다.
 * <p> 0 : 한 곳 (showMapDetail)
 * <p> 1 : 내 주변 장소, 2 : 지역의 장소 (showMapList)
 * <p> 4 : 지도 가운데의 주소찾기 (getAddress), "ok" 로 주소와 위치를 돌려준다
 * <p> 5 : 사용자의 기록에 있는 장소 (showMapHistory)
 */
public abstract class BzMapActivity extends MapActivity implements BzNavigationBar.OnNavigationListener {
	private static final String RPC_URL = "http://rpc.service.example:5300";

	protected abstract Class<? extends BzMapActivity> getClassReference();
	public abstract String getServiceBaseURL();
	public abstract Class<? extends BzAbstractActivity> getGeneralActivityClass();
	protected abstract String[] getCategoryInfo();
	public abstract String getServiceName();
	public abstract void onButton(String button);
	public abstract void onLeftMenuButton();
	public abstract BzSettings getSettings();

	private int mMode;
	private MapView mMapView;
	/* 처음 보인 자리: map_destination 으로 돌아간다 */
	private GeoPoint mDestination;
	/* 서버에서 받은 장소 전체 (필터 전) */
	private ArrayList<BzEntityInfo> mPlaces;
	private Geocoder mGeocoder;
	private TextView mTextAddress;
	/* 지도 가운데의 주소, 아직 못 찾았으면 null */
	private String mAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);

		Intent intent = getIntent();
		mMode = intent.getIntExtra("mode", 0);

		BzNavigationBar navbar = (BzNavigationBar) findViewById(R.id.nav_bar);
		// The right button is "ok" only in the address picker; other modes get "home". Presses go
		// to the subclass's onButton.
		navbar.setupPopup(intent.getStringExtra("title"), null, mMode == 4 ? "ok" : "home", getSettings().ThemeMode);
		navbar.setNavigationListener(this);

		mMapView = (MapView) findViewById(R.id.mapview);
		findViewById(R.id.map_my_location).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveToMyLocation();
			}
		});
		findViewById(R.id.map_destination).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mDestination != null) {
					mMapView.getController().animateTo(mDestination);
				}
			}
		});
		findViewById(R.id.map_filter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showCategoryFilter();
			}
		});

		// Detection starts here and stops in onDestroy, so the location string read later by
		// moveToMyLocation and setupAddressFinder may still be null if no position has arrived.
		BzLocationManager.get().catchCurrentLocation(this);

		if (mMode == 0) {
			showPlace(intent);
		} else if (mMode == 4) {
			setupAddressFinder(intent);
		} else {
			loadPlaces(intent);
		}
	}

	@Override
	protected void onDestroy() {
		BzLocationManager.get().stopDetect();
		super.onDestroy();
	}

	/**
	 * mode 4 에서 "ok" 를 누르면 지도 가운데의 주소와 위치를 요청 4 의 결과로 돌려준다.
	 * address (못 찾았으면 ""), lat, lng (도 단위 문자열)
	 */
	protected void onReturnAddress() {
		// E6 integers become degree strings: a latitudeE6 of 37566000 gives "37.566". The address
		// is "" while the lookup for the current center is unfinished or has failed, because
		// findCenterAddress clears mAddress first.
		GeoPoint center = mMapView.getMapCenter();
		Intent intent = new Intent();
		intent.putExtra("address", mAddress == null ? "" : mAddress);
		intent.putExtra("lat", String.valueOf(center.getLatitudeE6() / 1E6));
		intent.putExtra("lng", String.valueOf(center.getLongitudeE6() / 1E6));
		// Only sets the result; finish is not called here.
		setResult(RESULT_OK, intent);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/** "위도", "경도" 문자열을 GeoPoint 로 */
	private static GeoPoint toGeoPoint(String lat, String lng) throws MaxValueLimitException {
		return new GeoPoint(AllenMapLib.convertE6IntegerFromString(lat), AllenMapLib.convertE6IntegerFromString(lng));
	}

	private void closeWithError(int message) {
		Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * mode 0 : 한 곳의 마커와 그 말풍선 (메뉴, 가격, 평점, 썸네일)
	 */
	private void showPlace(Intent intent) {
		try {
			// A MaxValueLimitException or an unparsable number closes the screen with a toast
			// before any map work.
			mDestination = toGeoPoint(intent.getStringExtra("lat"), intent.getStringExtra("lng"));
		} catch (MaxValueLimitException e) {
			closeWithError(R.string.error_map_run_fail);
			return;
		} catch (NumberFormatException e) {
			closeWithError(R.string.error_map_run_fail);
			return;
		}
		mMapView.getController().setCenter(mDestination);

		BzMapOverlay overlay = new BzMapOverlay(getResources().getDrawable(R.drawable.pin_selected), mMapView,
				intent.getStringExtra("thumbnailURL"), intent.getStringExtra("menu"), intent.getStringExtra("price"),
				intent.getStringExtra("score"), intent.getStringExtra("addr"));
		overlay.setMode(0);
		mMapView.getOverlays().add(overlay);
		overlay.addOverlay(new OverlayItem(mDestination, intent.getStringExtra("name"), intent.getStringExtra("addr")));
		// 마커를 탭한 것처럼 말풍선을 열어 썸네일도 불러온다
		overlay.onTap(mDestination, mMapView);
	}

	/**
	 * mode 1, 2, 5 : 서버에 장소 목록을 묻는다.
	 * 1 은 위치와 거리(m), 2 는 지역, 5 는 사용자로 고른다.
	 */
	private void loadPlaces(Intent intent) {
		final String method;
		final HashMap<String, Object> params = new HashMap<String, Object>();
		// service and start_page are sent in every mode; the other parameters depend on the mode.
		params.put("service", getServiceName());
		params.put("start_page", intent.getStringExtra("start_page"));
		try {
			// Mode 1 parses latitude and longitude twice, into mDestination and as numbers for the
			// request, and adds distance. Mode 2 centers on the same extras but sends region
			// fields. Every other mode, 5 included, asks for one user's places and leaves
			// mDestination null until they arrive.
			if (mMode == 1) {
				method = "map_nearby_places";
				mDestination = toGeoPoint(intent.getStringExtra("latitude"), intent.getStringExtra("longitude"));
				params.put("lat", Double.parseDouble(intent.getStringExtra("latitude")));
				params.put("lng", Double.parseDouble(intent.getStringExtra("longitude")));
				params.put("distance", Double.parseDouble(intent.getStringExtra("distance")));
			} else if (mMode == 2) {
				method = "map_region_places";
				mDestination = toGeoPoint(intent.getStringExtra("latitude"), intent.getStringExtra("longitude"));
				params.put("province", intent.getStringExtra("province"));
				params.put("city", intent.getStringExtra("city"));
				params.put("metro", intent.getStringExtra("metro"));
				params.put("landmark", intent.getStringExtra("landmark"));
				params.put("menu", intent.getStringExtra("menu"));
				params.put("coupon", intent.getStringExtra("coupon"));
			} else {
				method = "map_user_places";
				params.put("user_id", intent.getStringExtra("user_id"));
			}
		} catch (MaxValueLimitException e) {
			// A parse error shows the nearby message in mode 1 and the regional message otherwise,
			// then closes the screen.
			closeWithError(mMode == 1 ? R.string.error_map_illegal_nearby_info : R.string.error_map_illegal_regional_info);
			return;
		} catch (NumberFormatException e) {
			closeWithError(mMode == 1 ? R.string.error_map_illegal_nearby_info : R.string.error_map_illegal_regional_info);
			return;
		}
		if (mDestination != null) {
			mMapView.getController().setCenter(mDestination);
		}

		new Thread() {
			public void run() {
				// A missing answer, result or places key becomes null, and the result is always
				// handed back to the UI thread.
				JSONObject answer = BzJSONClient.call(RPC_URL, method, params);
				JSONArray places = null;
				try {
					if (answer != null) {
						places = answer.getJSONObject("result").getJSONArray("places");
					}
				} catch (JSONException e) {
					places = null;
				}
				final JSONArray result = places;
				runOnUiThread(new Runnable() {
					public void run() {
						onPlacesLoaded(result);
					}
				});
			}
		}.start();
	}

	private void onPlacesLoaded(JSONArray places) {
		// The answer can arrive after the screen has started closing; in that case it is dropped.
		if (isFinishing()) {
			return;
		}
		if (places == null) {
			// A failed load shows a toast but keeps the map open, unlike the parse errors in
			// loadPlaces.
			Toast.makeText(this, getString(R.string.error_map_run_fail), Toast.LENGTH_SHORT).show();
			return;
		}
		mPlaces = new ArrayList<BzEntityInfo>();
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.optJSONObject(i);
			// Null entries in the array are skipped.
			if (place != null) {
				mPlaces.add(new BzEntityInfo(place));
			}
		}
		// 기록(mode 5)은 정해진 자리가 없으므로 첫 장소에서 시작한다
		if (mDestination == null && !mPlaces.isEmpty()) {
			mDestination = new GeoPoint(mPlaces.get(0).getLatitude1E6(), mPlaces.get(0).getLongitude1E6());
			mMapView.getController().setCenter(mDestination);
		}
		// cate_btn 이 "false" 나 "0" 이면 분류 버튼을 숨기고, cate_mode 는 처음 보일 분류 (getCategoryInfo() 의 순서)
		String cateBtn = getIntent().getStringExtra("cate_btn");
		// The filter button is shown unless cate_btn is exactly "false" or "0", so a missing extra
		// shows it.
		if (!"false".equals(cateBtn) && !"0".equals(cateBtn)) {
			findViewById(R.id.map_filter).setVisibility(View.VISIBLE);
		}
		int cateMode = 0;
		try {
			// Integer.parseInt throws NumberFormatException for null or non-numbers, so a missing
			// or bad cate_mode stays 0, which means all places.
			cateMode = Integer.parseInt(getIntent().getStringExtra("cate_mode"));
		} catch (NumberFormatException e) {
		}
		showPlaces(placesOf(cateMode));
	}

	/**
	 * 장소마다 마커를 둔다. 말풍선을 탭하면 BzMapOverlay 가 그 장소의 페이지를 연다.
	 */
	private void showPlaces(ArrayList<BzEntityInfo> places) {
		// Clears all overlays and child views first, so switching category replaces the markers
		// instead of adding to them.
		mMapView.getOverlays().clear();
		mMapView.removeAllViews();

		Drawable marker = getResources().getDrawable(R.drawable.pin_basic);
		BzMapOverlay overlay = new BzMapOverlay(marker, mMapView, places);
		overlay.setMode(mMode);
		for (BzEntityInfo place : places) {
			OverlayItem item = new OverlayItem(new GeoPoint(place.getLatitude1E6(), place.getLongitude1E6()),
					place.getName(), place.getSnippetString());
			// 생성자가 가운데를 맞춘 마커 (BzMapOverlay 가 겹친 마커를 찾을 때 쓴다)
			item.setMarker(marker);
			overlay.addOverlay(item);
		}
		// The overlay is attached after all its items are added, and invalidate redraws the map.
		mMapView.getOverlays().add(overlay);
		mMapView.invalidate();
	}

	/**
	 * getCategoryInfo() 중 하나를 골라 그 분류의 장소만 보인다. 첫 항목은 전체.
	 */
	private void showCategoryFilter() {
		// The dialog index is the category index, so choosing the first entry shows all places.
		new AlertDialog.Builder(this).setItems(getCategoryInfo(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showPlaces(placesOf(which));
			}
		}).show();
	}

	/** getCategoryInfo() 의 which 번째 분류의 장소, 0 이나 없는 번호는 전체 */
	private ArrayList<BzEntityInfo> placesOf(int which) {
		String[] categories = getCategoryInfo();
		ArrayList<BzEntityInfo> chosen = new ArrayList<BzEntityInfo>();
		for (BzEntityInfo place : mPlaces) {
			// With categories {"All", "Cafe", "Bar"}, which 1 keeps places whose category equals
			// "Cafe", while which 0, -1 or 3 keeps every place.
			if (which <= 0 || which >= categories.length || categories[which].equals(place.getCategory())) {
				chosen.add(place);
			}
		}
		return chosen;
	}

	private void moveToMyLocation() {
		String location = BzLocationManager.get().getCurrentLocationString();
		// No position yet: a toast is shown and the map stays where it is.
		if (location == null) {
			Toast.makeText(this, getString(R.string.finding_mylocation), Toast.LENGTH_SHORT).show();
			return;
		}
		String[] latLng = location.split(",");
		try {
			// A parse error leaves the map in place and skips the address update.
			mMapView.getController().animateTo(toGeoPoint(latLng[0], latLng[1]));
		} catch (MaxValueLimitException e) {
			return;
		}
		// In the address picker, moving the map changes the center, so its address is looked up
		// again.
		if (mMode == 4) {
			findCenterAddress();
		}
	}

	/**
	 * mode 4 : 지도 가운데 표시를 보이고, 지도를 움직일 때마다 가운데의 주소를 textAddress 에 보인다.
	 * 페이지가 준 위치("위도,경도")에서, 없으면 내 위치에서 시작한다.
	 */
	private void setupAddressFinder(Intent intent) {
		findViewById(R.id.map_center_indicator).setVisibility(View.VISIBLE);
		findViewById(R.id.relative_address).setVisibility(View.VISIBLE);
		mTextAddress = (TextView) findViewById(R.id.textAddress);
		mGeocoder = new Geocoder(this, Locale.KOREA);

		String location = intent.getStringExtra("location");
		// The location extra must split into exactly two parts on ','; otherwise my current
		// location is used. If that is missing or fails to parse, the map keeps its default
		// center.
		if (location == null || location.split(",").length != 2) {
			location = BzLocationManager.get().getCurrentLocationString();
		}
		if (location != null) {
			String[] latLng = location.split(",");
			try {
				mDestination = toGeoPoint(latLng[0].trim(), latLng[1].trim());
				mMapView.getController().setCenter(mDestination);
			} catch (MaxValueLimitException e) {
			} catch (NumberFormatException e) {
			}
		}

		// 지도를 끌고 손을 떼면 새 가운데의 주소를 찾는다
		mMapView.getOverlays().add(new Overlay() {
			@Override
			public boolean onTouchEvent(MotionEvent event, MapView mapView) {
				// Only lifting the finger triggers a lookup, not every move event.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					findCenterAddress();
				}
				// Returning false leaves the touch unconsumed, so the map still pans and zooms.
				return false;
			}
		});
		// Looks up the address of the starting center right away.
		findCenterAddress();
	}

	/**
	 * 지도 가운데의 주소를 Geocoder 로 찾는다. 찾는 사이 지도가 움직였으면 그 답은 버린다.
	 */
	private void findCenterAddress() {
		final GeoPoint center = mMapView.getMapCenter();
		// Clearing the address first makes onReturnAddress send "" until this lookup finishes.
		mAddress = null;
		new Thread() {
			public void run() {
				String address = null;
				try {
					// Geocoder may do network I/O, so the lookup runs on its own thread; only the
					// first address line of the first match is kept.
					List<Address> found = mGeocoder.getFromLocation(center.getLatitudeE6() / 1E6,
							center.getLongitudeE6() / 1E6, 1);
					if (found != null && !found.isEmpty()) {
						address = found.get(0).getAddressLine(0);
					}
				} catch (IOException e) {
					address = null;
				}
				final String result = address;
				runOnUiThread(new Runnable() {
					public void run() {
						if (center == mMapView.getMapCenter()) {
							mAddress = result;
							// A failed or empty lookup shows the no-address text and leaves
							// mAddress null.
							mTextAddress.setText(result == null ? getString(R.string.map_address_no) : result);
						}
					}
				});
			}
		}.start();
	}
}
