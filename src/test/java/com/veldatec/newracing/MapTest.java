/*
 * Robolectric tests for the map screen, which is driven from the page's bridge. screen() opens a
 * sub-screen, and a bridge call (showMapDetail, showMapList, showMapHistory or getAddress) on it
 * starts NewRacingMapActivity for a result. map() takes that started intent, checks its request
 * code and builds the map activity from it. places() reads the marker titles from the first
 * overlay, and waitForPlaces() waits for the server's places to arrive. Taps are turned into
 * screen pixels through the map's projection, so they hit the markers wherever they are drawn.
 * Each bridge call must be followed by exactly one map() call, because map() consumes the next
 * started intent.
 */
package com.veldatec.newracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.veldatec.newracing.activity.NewRacingGeneralActivity;
import com.veldatec.newracing.activity.NewRacingMapActivity;
import com.veldatec.newracing.activity.NonLeftMenuActivity;
import com.zalredex.android.platform.activity.BzMapActivity;
import com.zalredex.android.platform.map.BzMapOverlay;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTestBase {
	/**
	 * Host prefix used both to open the sub-screen and to build the page URLs the map is expected
	 * to start.
	 */
	private static final String BASE = "http://mobile.service.example";

	/** 첫 화면에서 연 하위 화면 (showMapList 는 BzGeneralActivity 에서 불린다) */
	private static Activity screen() {
		// The map bridge calls are made on a screen opened from the first screen, not on the first
		// screen itself.
		Activity first = launchFirst().get();
		bridge(first).openWithoutLeftMenu(BASE + "/cinema?title=a");
		Activity screen = Robolectric.buildActivity(NonLeftMenuActivity.class,
				shadowOf(first).getNextStartedActivityForResult().intent).setup().get();
		// Clears the intent that opened this screen's own start-up, so the next intent map() reads
		// is the one the bridge call started.
		shadowOf(screen).clearNextStartedActivities();
		return screen;
	}

	/** 화면이 연 지도 */
	private static NewRacingMapActivity map(Activity screen, int requestCode) {
		// Consumes the intent, so a second map() call for the same bridge call would read the next
		// one or null.
		ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(NewRacingMapActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals(requestCode, opened.requestCode);
		return Robolectric.buildActivity(NewRacingMapActivity.class, opened.intent).setup().get();
	}

	private static MapView mapView(Activity map) {
		return (MapView) map.findViewById(R.id.mapview);
	}

	/** 지도의 장소 이름들 (장소를 아직 못 받았으면 null) */
	private static List<String> places(Activity map) {
		// Null means no overlay has been added yet, which waitForPlaces() uses to tell "not
		// loaded" apart from an empty list.
		if (mapView(map).getOverlays().isEmpty()) {
			return null;
		}
		// Only the first overlay is read; its items are the place markers, in the order the
		// assertions list them.
		BzMapOverlay overlay = (BzMapOverlay) mapView(map).getOverlays().get(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < overlay.size(); i++) {
			names.add(overlay.getItem(i).getTitle());
		}
		return names;
	}

	private static List<String> waitForPlaces(final Activity map) throws Exception {
		// The lambda's value is not kept, so the names are read again once the condition holds.
		waitUntil(() -> places(map) != null);
		return places(map);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void touch(MapView view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same moment, with meta state 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void tap(MapView view, String lat, String lng) {
		// Degrees become microdegrees, so "37.5016" gives about 37501600, and the int cast
		// truncates any fraction.
		GeoPoint point = new GeoPoint((int) (Double.parseDouble(lat) * 1E6), (int) (Double.parseDouble(lng) * 1E6));
		// Projects the point to pixels under the map's current centre and zoom, so the touch lands
		// on the marker drawn there.
		Point p = view.getProjection().toPixels(point, null);
		// A down and an up at the same pixel, with no move between them, make a tap rather than a
		// drag.
		touch(view, MotionEvent.ACTION_DOWN, p.x, p.y);
		touch(view, MotionEvent.ACTION_UP, p.x, p.y);
	}

	@Test
	public void detailShowsOneMarkerWithItsBalloonAndBalloonTapClosesMap() {
		Activity screen = screen();
		// The assertions below show the second, seventh, eighth and ninth comma fields surfacing
		// as title, menu, price and score.
		bridge(screen).showMapDetail("game,CGV 강남,37.5016,127.0263,http://mobile.service.example/img/c101_s.jpg,CGV,팝콘,12000,4.5,서울 강남구 강남대로 438");
		// Detail mode opens the map with request code 1.
		NewRacingMapActivity map = map(screen, 1);
		assertEquals(Arrays.asList("CGV 강남"), places(map));
		assertEquals(View.VISIBLE, map.findViewById(R.id.balloon_main_layout).getVisibility());
		// The title is shown with "..." appended even when it is short.
		assertEquals("CGV 강남...", text(map, R.id.balloon_item_title));
		assertEquals("팝콘", text(map, R.id.balloon_item_menu));
		// The price field is shown with the won suffix added, so 12000 reads "12000원".
		assertEquals("12000원", text(map, R.id.balloon_item_price));
		assertEquals("4.5", text(map, R.id.balloon_item_score));

		// In detail mode a balloon tap finishes the map with RESULT_OK, while in list mode it
		// opens the place's page instead.
		map.findViewById(R.id.balloon_inner_layout).performClick();
		assertTrue(map.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
	}

	@Test
	public void nearbyShowsServersPlacesWithinDistanceAndFilterNarrowsThem() throws Exception {
		Activity screen = screen();
		// cate_mode 1 (CGV) 로 시작하고, 분류 버튼으로 넓히고 좁힌다
		bridge(screen).showMapList("nearby,1,37.4979,127.0276,1500,true,1");
		NewRacingMapActivity map = map(screen, 1);
		assertEquals(Arrays.asList("CGV 강남"), waitForPlaces(map));

		map.findViewById(R.id.map_filter).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 전체극장
		// With the filter off, two places are within the 1500 distance.
		assertEquals(Arrays.asList("롯데시네마 강남", "CGV 강남"), places(map));
		map.findViewById(R.id.map_filter).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // 롯데시네마
		// Item 3 keeps only the other brand, so the list shrinks to that one place.
		assertEquals(Arrays.asList("롯데시네마 강남"), places(map));

		// cate_btn 0 은 버튼을 숨기고, 읽을 수 없는 분류는 전체를 보인다
		bridge(screen).showMapList("nearby,1,37.4979,127.0276,1500,0,x");
		// Each bridge call starts a fresh map activity, so the variable is rebound to the new one.
		map = map(screen, 1);
		// "x" cannot be read as a category, so both nearby places are shown.
		assertEquals(2, waitForPlaces(map).size());
		assertEquals(View.GONE, map.findViewById(R.id.map_filter).getVisibility());
	}

	@Test
	public void regionShowsThatRegionsPlacesAndBalloonTapOpensPlacePage() throws Exception {
		Activity screen = screen();
		// cate_btn, cate_mode 가 없는 짧은 형식은 버튼과 전체를 보인다
		bridge(screen).showMapList("region,1,강남역,,서울,강남구,,0,37.4979,127.0276");
		NewRacingMapActivity map = map(screen, 1);
		// Region mode lists three places, one more than the nearby list gave with no filter.
		assertEquals(Arrays.asList("CGV 강남", "메가박스 코엑스", "롯데시네마 강남"), waitForPlaces(map));
		assertEquals(View.VISIBLE, map.findViewById(R.id.map_filter).getVisibility());

		// The trailing "false,1" hides the filter button and limits the list to category 1.
		bridge(screen).showMapList("region,1,강남역,,서울,강남구,,0,37.4979,127.0276,false,1");
		map = map(screen, 1);
		assertEquals(Arrays.asList("CGV 강남"), waitForPlaces(map));
		assertEquals(View.GONE, map.findViewById(R.id.map_filter).getVisibility());

		// Taps CGV 강남's own coordinates, so that marker's balloon opens.
		tap(mapView(map), "37.5016", "127.0263");
		assertEquals("CGV 강남...", text(map, R.id.balloon_item_title));
		// In list mode the menu text comes from the server's place data, here "팝콘,콜라", and not
		// from a bridge argument.
		assertEquals("팝콘,콜라", text(map, R.id.balloon_item_menu));
		map.findViewById(R.id.balloon_inner_layout).performClick();
		ShadowActivity.IntentForResult page = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(NewRacingGeneralActivity.class.getName(), page.intent.getComponent().getClassName());
		// The place page URL carries the title form-encoded (space as "+") and appends tabbar, btn
		// and mapbutton parameters that disable the map button.
		assertEquals(BASE + "/e/c101?title=CGV+%EA%B0%95%EB%82%A8&tabbar=action&btn=review&mapbutton=disable",
				page.intent.getStringExtra("next_url"));
	}

	@Test
	public void historyShowsThatUsersPlaces() throws Exception {
		Activity screen = screen();
		bridge(screen).showMapHistory("내 기록", "u100");
		// User u100's history has two places, listed in this order.
		assertEquals(Arrays.asList("롯데시네마 신림", "CGV 해운대"), waitForPlaces(map(screen, 1)));

		// 겹친 두 표시를 누르면 고르게 한다
		bridge(screen).showMapHistory("내 기록", "u300");
		NewRacingMapActivity map = map(screen, 1);
		waitForPlaces(map);
		// At these coordinates u300 has two markers on the same spot, so the tap asks which one to
		// show instead of opening a balloon.
		tap(mapView(map), "35.1688", "129.1310");
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("메가박스 해운대", chooser.getListView().getAdapter().getItem(1).toString());
		shadowOf(chooser).clickOnItem(1);
		// Picking item 1 opens the balloon of the second place.
		assertTrue(text(map, R.id.balloon_item_title).startsWith("메가박스"));
	}

	@Test
	public void myLocationTakesANewFixOverAnOldPreciseOne() {
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// With the network provider off, only GPS fixes reach the map.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// This fix is 10 minutes old but accurate to 5 m, and it is delivered before the map
		// opens.
		shadowOf(manager).simulateLocation(fix(37.4979, 127.0276, 5, System.currentTimeMillis() - 10 * 60 * 1000));
		Activity screen = screen();
		bridge(screen).showMapHistory("내 기록", "u200");
		NewRacingMapActivity map = map(screen, 1);
		// The newer fix is less precise (50 m) but current.
		shadowOf(manager).simulateLocation(fix(37.5665, 126.978, 50, System.currentTimeMillis()));
		// Runs the main looper so the new fix is delivered before the button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		map.findViewById(R.id.map_my_location).performClick();
		// 37.5665 × 1E6 = 37566500, so the centre is the new fix and not the older, more precise
		// one.
		assertEquals(37566500, mapView(map).getMapCenter().getLatitudeE6());
	}

	private static Location fix(double lat, double lng, float accuracy, long time) {
		// Marked as a GPS fix, matching the only provider left enabled.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(accuracy);
		location.setTime(time);
		return location;
	}

	@Test
	public void getAddressReturnsTheCentresAddressToThePage() throws Exception {
		final Activity screen = screen();
		// getAddress opens the map with request code 4.
		bridge(screen).getAddress("37.5665,126.9780");
		// Peeked rather than taken, so map() can still consume it; the intent is kept to return
		// the result to the screen later.
		ShadowActivity.IntentForResult opened = shadowOf(screen).peekNextStartedActivityForResult();
		final NewRacingMapActivity map = map(screen, 4);
		// The map's geocoder is a private field of BzMapActivity, reached by reflection so its
		// shadow can be given a result.
		Field field = BzMapActivity.class.getDeclaredField("mGeocoder");
		field.setAccessible(true);
		Address address = new Address(Locale.KOREA);
		address.setAddressLine(0, "서울특별시 중구 세종대로 110");
		((ShadowGeocoder) Shadow.extract((Geocoder) field.get(map))).setFromLocation(Arrays.asList(address));

		// 지도를 오른쪽으로 끌면 가운데가 서쪽으로 가고, 손을 떼면 그 자리의 주소를 찾는다
		MapView view = mapView(map);
		// A 50-pixel horizontal drag with no vertical movement, so only the longitude should
		// change.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 150, 100);
		touch(view, MotionEvent.ACTION_UP, 150, 100);
		waitUntil(() -> text(map, R.id.textAddress).equals("서울특별시 중구 세종대로 110"));

		map.findViewById(R.id.nav_btn).performClick(); // ok
		assertTrue(map.isFinishing());
		// Latitude is returned unchanged because the drag was horizontal.
		assertEquals("37.5665", shadowOf(map).getResultIntent().getStringExtra("lat"));
		// Dragging right moves the centre west, so the longitude falls below the starting 126.978.
		assertTrue(Double.parseDouble(shadowOf(map).getResultIntent().getStringExtra("lng")) < 126.978);
		// Returns the map's result to the screen under the intent that started the map.
		shadowOf(screen).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		// The screen's page is reported as finished loading before the test expects the address
		// call on it.
		shadowOf(webView(screen)).getWebViewClient().onPageFinished(webView(screen), BASE + "/cinema?title=a");
		// Only the prefix "126.97" is matched because the dragged longitude is slightly below
		// 126.978.
		waitUntil(() -> lastLoaded(screen).startsWith("javascript:return_address('서울특별시 중구 세종대로 110', 37.5665, 126.97"));
	}

	@Test
	public void malformedArgumentsGiveErrorToastAndNoMap() {
		Activity screen = screen();
		// Only three fields, so no map starts and an error toast is shown instead.
		bridge(screen).showMapDetail("game,CGV 강남,37.5");
		assertEquals("지도 표시중 에러가 발생했습니다. 관리자에게 문의해주세요", ShadowToast.getTextOfLatestToast());
		// A list call with too few fields gets a different toast, and neither call starts an
		// activity.
		bridge(screen).showMapList("nearby,1,37.4979");
		assertEquals("지도를 실행할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivityForResult());

		// 개수는 맞지만 위치가 숫자가 아니면 지도가 제 오류를 알리고 닫힌다
		bridge(screen).showMapList("nearby,1,abc,127.0,1500,show,0");
		// Here the field count is valid, so the map does start and checks the coordinates itself.
		NewRacingMapActivity map = map(screen, 1);
		assertEquals("내 주변 지도 정보가 올바르지 않습니다.", ShadowToast.getTextOfLatestToast());
		// The map shows its own message for the unreadable latitude "abc" and closes.
		assertTrue(map.isFinishing());
	}
}
