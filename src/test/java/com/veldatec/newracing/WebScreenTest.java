/*
 * Robolectric tests that drive the app's web screens from outside. Each test starts the first
 * screen through the base class, then feeds URLs to the web view's own client, calls JavaScript
 * bridge methods, or sends sensor, location and activity-result events. It then checks the intents
 * that were started, the state of the views, and the last URL or javascript: string the web view
 * loaded. The helpers chain together: follow hands a link to the installed client and pops the
 * started intent, and openSubPage builds that intent into a live screen so a test can go one level
 * deeper. getNextStartedActivity removes what it returns, so each check sees only intents started
 * after the previous one.
 */
package com.veldatec.newracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veldatec.newracing.activity.ChatActivity;
import com.veldatec.newracing.activity.NewRacingFirstActivity;
import com.veldatec.newracing.activity.NewRacingGeneralActivity;
import com.veldatec.newracing.activity.NewRacingLandscapeActivity;
import com.veldatec.newracing.activity.NonLeftMenuActivity;
import com.zalredex.android.platform.activity.BzAbstractActivity;
import com.zalredex.android.platform.activity.BzFirstActivity;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.dataset.SingletonData;
import com.zalredex.android.platform.web.BzWebViewClient;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class WebScreenTest extends AppTestBase {
	private static final String BASE = "http://mobile.service.example";

	/**
	 * Reads the client back through the shadow, so tests drive the exact client the activity
	 * installed rather than a fresh one.
	 */
	private static WebViewClient client(Activity activity) {
		return shadowOf(webView(activity)).getWebViewClient();
	}

	/**
	 * Hands the link to the installed client the way a click in the page would, and ignores its
	 * boolean answer; the result is the next started intent, or null when the client started
	 * nothing, and it is removed from the shadow's queue.
	 */
	private static Intent follow(Activity activity, String url) {
		client(activity).shouldOverrideUrlLoading(webView(activity), url);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String loadUrl(Activity activity) throws Exception {
		// mLoadURL is declared on BzAbstractActivity, so the field must be looked up on that
		// class; getDeclaredField on the subclass would not find it.
		Field field = BzAbstractActivity.class.getDeclaredField("mLoadURL");
		field.setAccessible(true);
		return (String) field.get(activity);
	}

	/** 링크를 따라 연 하위 화면 */
	private static NewRacingGeneralActivity openSubPage(Activity from, String url) {
		// The intent comes from the client's own routing, so the built screen gets exactly the
		// extras the link produced; setup runs create, start and resume before the test looks at
		// views.
		Intent intent = follow(from, url);
		return Robolectric.buildActivity(NewRacingGeneralActivity.class, intent).setup().get();
	}

	@Test
	public void launcherIntentOpensFirstScreenWhichPostsDeviceData() throws Exception {
		NewRacingFirstActivity first = launchFirst().get();
		// The load target is read straight from the private field, not from the web view.
		assertEquals(BASE + "/first", loadUrl(first));
		String post = BzFirstActivity.getPostData();
		// The whole post string is passed as the failure message, so a mismatch prints what was
		// actually posted; only its head, one middle pair and its tail are pinned.
		assertTrue(post, post.startsWith("device_code=") && post.contains("&service=game&") && post.endsWith("&key=catenewracing"));
		// The bridge reports the same post string the first screen built, so the page and the
		// activity agree on it.
		assertEquals(post, bridge(first).getPostData());
	}

	@Test
	public void kakaoLinkOpensTheAppOnItsPage() {
		// 안내 화면은 이미 봤다
		context().getSharedPreferences("manual", 0).edit().putBoolean("manual_main_00", true).commit();
		// next_url is encoded as one parameter value and tabbar=hide sits outside it; the opened
		// page still gets "/e/5?title=a&tabbar=hide", so the link's other parameters end up joined
		// onto next_url.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("zalredexgame://com.zalredex.android.gamecokcok?next_url="
				+ Uri.encode(BASE + "/e/5?title=a") + "&tabbar=hide"));
		// Resolving the link through the package manager picks whatever activity the manifest's
		// intent filter names, so this fails if that filter stops matching the scheme.
		view.setComponent(context().getPackageManager().resolveActivity(view, 0).getComponentInfo().getComponentName());
		ActivityController<NewRacingFirstActivity> running = launch(view, NewRacingFirstActivity.class);
		// The first screen does not show the page itself; it starts NewRacingGeneralActivity with
		// the link's URL.
		Intent page = shadowOf(running.get()).getNextStartedActivity();
		assertEquals(NewRacingGeneralActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(BASE + "/e/5?title=a&tabbar=hide", page.getStringExtra("next_url"));

		// 앱이 떠 있으면 singleTask 인 첫 화면이 같은 링크를 onNewIntent 로 받아 한 번 연다
		running.newIntent(splashOpens(view));
		page = shadowOf(running.get()).getNextStartedActivity();
		assertEquals(NewRacingGeneralActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(BASE + "/e/5?title=a&tabbar=hide", page.getStringExtra("next_url"));
		// A second poll returning null proves the new intent opened the page once, not twice.
		assertNull(shadowOf(running.get()).getNextStartedActivity());
		// next_url 이 없는 링크는 첫 화면만 보인다
		running.newIntent(splashOpens(new Intent(Intent.ACTION_VIEW, Uri.parse("zalredexgame://a")).setComponent(view.getComponent())));
		// A link to the same component without next_url starts nothing.
		assertNull(shadowOf(running.get()).getNextStartedActivity());
	}

	@Test
	public void serviceLinkOpensSubPageWithTitleAndButton() {
		NewRacingFirstActivity first = launchFirst().get();
		// The title value is percent-encoded UTF-8, while left_btn and btn ride along as plain
		// parameters.
		String url = BASE + "/movie/7?left_btn=x&btn=write&title=%EA%B2%8C%EC%9E%84";
		NewRacingGeneralActivity sub = openSubPage(first, url);
		// The sub screen loads the URL unchanged, parameters included.
		assertEquals(url, lastLoaded(sub));
		// The title shown is the decoded value.
		assertEquals("게임", ((TextView) sub.findViewById(R.id.textTitle)).getText().toString());
		TextView button = (TextView) sub.findViewById(R.id.nav_btn);
		assertEquals(View.VISIBLE, button.getVisibility());
		// btn=write both shows the navigation button and becomes its label.
		assertEquals("write", button.getText().toString());
	}

	@Test
	public void linksGoWhereTheClientSendsThem() {
		NewRacingFirstActivity first = launchFirst().get();
		// Each scheme maps to a different target: mailto gives an ACTION_VIEW intent, tel gives an
		// ACTION_DIAL intent, and a market link is passed on with its data as is.
		assertEquals(Intent.ACTION_VIEW, follow(first, "mailto:a@b.example").getAction());
		assertEquals(Intent.ACTION_DIAL, follow(first, "tel:0101234").getAction());
		assertEquals("market://details?id=x", follow(first, "market://details?id=x").getDataString());
		// An /out/link URL opens its url parameter, not itself.
		assertEquals("http://other.example/a", follow(first, BASE + "/out/link?url=http://other.example/a").getDataString());
		Intent video = follow(first, BASE + "/video?url=http%3A%2F%2Fv.example%2F1");
		assertEquals(NewRacingLandscapeActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://v.example/1", video.getStringExtra("next_url"));
		// 가로 화면을 따로 주지 않는 클라이언트는 영상도 생성자에 받은 화면으로 연다
		new BzWebViewClient(first, null, NewRacingGeneralActivity.class).shouldOverrideUrlLoading(webView(first), BASE + "/video?url=x");
		// A client built here starts activities through the same activity, so its intent lands in
		// that activity's shadow queue.
		assertEquals(NewRacingGeneralActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		// 열 앱이 없으면 오류 토스트만 띄운다
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (String url : new String[] { "tel:0101234", "market://details?id=x", BASE + "/frame?url=http%3A%2F%2Fr.example" }) {
			// The toast record is static, so it is reset each round; otherwise a toast left over
			// from the previous URL could pass the check.
			ShadowToast.reset();
			follow(first, url);
			// All three failures show the same text with the suffix " (11)"; the /frame URL
			// reaches it too, so it also starts an outside activity.
			assertEquals(first.getString(R.string.error_illegal_url_form) + " (11)", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void shakeReturnsThePositionAndTheCountOfThatShake() {
		NewRacingFirstActivity first = launchFirst().get();
		SensorManager sensors = (SensorManager) first.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's sensor manager has no sensors by default, so the accelerometer is added
		// before the bridge registers for it.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Kept so the check below can prove nothing new was loaded.
		String before = lastLoaded(first);
		// 위치를 모르면 페이지를 부르지 않는다
		bridge(first).registerShakeSensor();
		// With no location known yet, the shake is sensed but nothing reaches the page, even after
		// onPageFinished.
		shake(sensors);
		client(first).onPageFinished(webView(first), BASE + "/first");
		assertEquals(before, lastLoaded(first));

		LocationManager manager = (LocationManager) first.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5);
		here.setLongitude(127.0);
		// 37.5, 127.0 becomes the last known GPS fix, which the next shake reports.
		shadowOf(manager).simulateLocation(here);
		// Registered again once the location exists; this time the shake reports without any
		// onPageFinished call.
		bridge(first).registerShakeSensor();
		shake(sensors);
		// This callback has a space after each comma and a trailing semicolon, unlike
		// current_location_callback; the third value is 1 for the single shake sent.
		assertEquals("javascript:returnShakeAction(37.5, 127.0, 1);", lastLoaded(first));
	}

	/** 한 번 흔들고 1초 넘게 가만히 둔다 */
	private static void shake(SensorManager sensors) {
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Timestamps are in nanoseconds: a jolt of 20 on x at 1 s, well above the 9.8 of gravity.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { 20, 0, 0 }).setTimestamp(1000000000L).build());
		// A resting reading at 2.1 s, 1.1 s after the jolt, so it lands just past the one second
		// of stillness the helper aims for.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { 0, 0, 9.8f }).setTimestamp(2100000000L).build());
	}

	@Test
	public void loadErrorShowsErrorViewAndItsButtonReloads() throws Exception {
		NewRacingFirstActivity first = launchFirst().get();
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the failing URL is the first page itself.
		client(first).onReceivedError(webView(first), -2, "offline", BASE + "/first");
		View error = first.findViewById(R.id.main_network_error_layout);
		assertEquals(View.VISIBLE, error.getVisibility());
		// The retry button both hides the error layer and loads the first URL again.
		first.findViewById(R.id.connection_error_btn).performClick();
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(BASE + "/first", lastLoaded(first));
	}

	@Test
	public void backFromSubPageWithRefreshReloadsTheScreen() {
		NewRacingFirstActivity first = launchFirst().get();
		// openWithoutLeftMenu starts the screen for a result, so it is popped with
		// getNextStartedActivityForResult.
		bridge(first).openWithoutLeftMenu(BASE + "/friends?title=a");
		ShadowActivity.IntentForResult opened = shadowOf(first).getNextStartedActivityForResult();
		assertEquals(NonLeftMenuActivity.class.getName(), opened.intent.getComponent().getClassName());
		Activity general = Robolectric.buildActivity(NonLeftMenuActivity.class, opened.intent).setup().get();
		// A link followed inside that screen also starts its sub page for a result, which is what
		// lets the reply come back.
		client(general).shouldOverrideUrlLoading(webView(general), BASE + "/e/3?title=b");
		ShadowActivity.IntentForResult subIntent = shadowOf(general).getNextStartedActivityForResult();
		NewRacingGeneralActivity sub = Robolectric.buildActivity(NewRacingGeneralActivity.class, subIntent.intent).setup().get();

		// "1,true" is one comma-joined argument; with it the sub screen finishes and leaves a
		// result intent.
		bridge(sub).moveBack("1,true");
		assertTrue(sub.isFinishing());
		// Robolectric does not deliver results on its own, so the sub screen's result intent is
		// handed to the parent by hand under the original request.
		shadowOf(general).receiveResult(subIntent.intent, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
		// The parent answers that result by reloading its page through javascript.
		assertEquals("javascript:location.reload(true)", lastLoaded(general));
	}

	@Test
	public void bridgeCallsChangeTheScreen() throws Exception {
		NewRacingFirstActivity first = launchFirst().get();
		WebView web = webView(first);

		bridge(first).setBadgeCount(2, "7");
		// The count arrives as a string and is stored as the int 7 under index 2.
		assertEquals(7, SingletonData.getInstance().getBadge(2));

		bridge(first).showGoTopBtn();
		View goTop = first.findViewById(R.id.btn_go_top1);
		assertEquals(View.VISIBLE, goTop.getVisibility());
		// Scrolls down first, so the button's scroll back to 0 can be seen.
		web.scrollTo(0, 300);
		goTop.performClick();
		assertEquals(0, web.getScrollY());
		bridge(first).hideGoTopBtn();
		assertEquals(View.GONE, goTop.getVisibility());

		TextView left = (TextView) first.findViewById(R.id.nav_badge_left);
		bridge(first).showUpperLeftBadgeNum("150");
		assertEquals("99+", left.getText().toString());
		// "0" hides the badge instead of showing a zero.
		bridge(first).showUpperLeftBadgeNum("0");
		assertEquals(View.GONE, left.getVisibility());
		TextView right = (TextView) first.findViewById(R.id.nav_badge_right);
		bridge(first).showUpperRightBadge("3");
		assertEquals(View.VISIBLE, right.getVisibility());
		bridge(first).showUpperRightBadge("0");
		assertEquals(View.GONE, right.getVisibility());

		bridge(first).setActionBarMode("show", false);
		// In action-bar mode the tab buttons are the action_btn_ ones.
		assertTrue(first.findViewById(R.id.action_btn_tab_01) != null);
		bridge(first).setTabBarMode("show", false);
		// Switching to tab-bar mode replaces them: btn_tab_01 appears and action_btn_tab_01 leaves
		// the view tree.
		assertTrue(first.findViewById(R.id.btn_tab_01) != null && first.findViewById(R.id.action_btn_tab_01) == null);
		// The left badge was hidden by "0" above, so this proves showUpperLeftBadge("show") brings
		// it back.
		bridge(first).showUpperLeftBadge("show");
		assertEquals(View.VISIBLE, left.getVisibility());

		bridge(first).changeLanguage("zh-rTW");
		// The resource qualifier form "zh-rTW" becomes Locale.TAIWAN on the configuration.
		assertEquals(Locale.TAIWAN, first.getResources().getConfiguration().locale);
		// Changing the language also reloads the web view exactly once.
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// getExitLayerUrl follows the left menu data, so setting exitAd changes it with no
		// refresh.
		DataStorage.getInstance(first).getLeftMenuData().exitAd = BASE + "/ad";
		assertEquals(BASE + "/ad", first.getExitLayerUrl());

		File cached = new File(first.getCacheDir(), "page.html");
		// A file is made in the cache directory first, so its removal can be seen.
		assertTrue(cached.createNewFile());
		// Clearing the cache with a null argument deletes files under getCacheDir.
		first.clearApplicationCache(null);
		assertFalse(cached.exists());
	}

	@Test
	public void showChatOpensTheChatScreenForTheRoom() {
		NewRacingFirstActivity first = launchFirst().get();
		// The bridge takes one JSON string; only room_id and user_id are checked on the chat
		// intent.
		bridge(first).showChat("{\"user_id\":\"u2\",\"title\":\"방\",\"user_name\":\"친구\",\"user_img\":\"\",\"room_id\":\"r9\"}");
		Intent chat = shadowOf(first).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("r9", chat.getStringExtra("room_id"));
		assertEquals("u2", chat.getStringExtra("user_id"));
	}

	@Test
	public void voiceRecognizerReturnsTheFirstOrTheChosenText() {
		NewRacingFirstActivity first = launchFirst().get();
		// "take_first" asks for the first recognised text instead of a chooser.
		bridge(first).invokeVoiceRecognizer("take_first");
		ShadowActivity.IntentForResult asked = shadowOf(first).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		// Two candidates come back, and the first one is the one expected in the callback.
		Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("레이싱", "레이스")));
		shadowOf(first).receiveResult(asked.intent, Activity.RESULT_OK, said);
		// The callback is checked only after onPageFinished runs on the installed client.
		shadowOf(webView(first)).getWebViewClient().onPageFinished(webView(first), BASE + "/first");
		assertEquals("javascript:voice_recognizer_callback('레이싱')", lastLoaded(first));
	}

	@Test
	public void currentLocationGoesToThePageOrAsksToTurnOnAProvider() {
		NewRacingFirstActivity first = launchFirst().get();
		LocationManager manager = (LocationManager) first.getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, the bridge asks the user through a dialog instead of reading a
		// location.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		bridge(first).getCurrentLocation();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog button clicks are dispatched through a handler message, so the main looper
		// must idle before the settings intent exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(first).getNextStartedActivity().getAction());

		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5);
		here.setLongitude(127.0);
		shadowOf(manager).simulateLocation(here);
		bridge(first).getCurrentLocation();
		client(first).onPageFinished(webView(first), BASE + "/first");
		// This callback has no space after the comma, unlike returnShakeAction.
		assertEquals("javascript:current_location_callback(37.5,127.0)", lastLoaded(first));
	}

	@Test
	public void licenseDialogAndOptionsMenu() {
		NewRacingFirstActivity first = launchFirst().get();
		bridge(first).showOpenSourceLicense();
		TextView license = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editText);
		// The license text is loaded into the dialog's editText view.
		assertTrue(license.getText().toString().contains("android-menudrawer"));

		bridge(first).openWithoutLeftMenu(BASE + "/friends");
		Activity general = Robolectric.buildActivity(NonLeftMenuActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
		// The menu items carry only a title, so the screen must tell refresh from home by the
		// title text.
		RoboMenuItem refresh = new RoboMenuItem();
		refresh.setTitle(general.getString(R.string.menu_refresh));
		general.onOptionsItemSelected(refresh);
		assertEquals(1, shadowOf(webView(general)).getReloadInvocations());
		RoboMenuItem home = new RoboMenuItem();
		home.setTitle(general.getString(R.string.menu_home));
		general.onOptionsItemSelected(home);
		assertTrue(general.isFinishing());
		// Home finishes the screen with 2 in the ACTIVITY_REPONSE extra; -1 would mean the extra
		// is missing.
		assertEquals(2, shadowOf(general).getResultIntent().getIntExtra("ACTIVITY_REPONSE", -1));
	}

	@Test
	public void regionChangeStoresTheAddressOfTheCurrentPosition() throws Exception {
		NewRacingFirstActivity first = launchFirst().get();
		LocationManager manager = (LocationManager) first.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled with a simulated fix, so changeLocation has a position to look up.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.56);
		here.setLongitude(126.97);
		shadowOf(manager).simulateLocation(here);
		Address address = new Address(Locale.KOREA);
		address.setAdminArea("서울특별시");
		address.setLocality("중구");
		// mGeocoder is private to BzAbstractActivity, so the screen's own Geocoder is fetched by
		// reflection and its shadow is told to return the one address.
		Field geocoder = BzAbstractActivity.class.getDeclaredField("mGeocoder");
		geocoder.setAccessible(true);
		((ShadowGeocoder) Shadow.extract(geocoder.get(first))).setFromLocation(Arrays.asList(address));

		bridge(first).changeLocation();
		// The region is the admin area and the locality joined by a comma, with no space.
		assertEquals("서울특별시,중구", bridge(first).getRegionInfo());
	}

	@Test
	public void backThroughHistoryWithUnknownTabOrEmptyUrlDoesNoHarm() {
		NewRacingFirstActivity first = launchFirst().get();
		WebView web = webView(first);
		// History holds an empty URL, a page with the unknown tab 9 and a title, and the current
		// page.
		shadowOf(web).pushEntryToHistory("");
		shadowOf(web).pushEntryToHistory(BASE + "/x?tab=9&title=t");
		shadowOf(web).pushEntryToHistory(BASE + "/y");
		// Going back to the tab=9 entry takes its title, even though tab 9 matches no tab.
		first.onBackPressed();
		TextView title = (TextView) first.findViewById(R.id.textTitle);
		assertEquals("t", title.getText().toString());
		// Going back onto the empty URL leaves the title alone and does not close the screen.
		first.onBackPressed();
		assertEquals("t", title.getText().toString());
		assertFalse(first.isFinishing());
	}

	@Test
	public void intentWithoutClassOpensTheScreenWithoutLeftMenu() {
		Intent intent = new Intent();
		// No component is set on the intent beforehand, so setupActivityIntent picks the class
		// itself.
		BzAbstractActivity.setupActivityIntent(context(), intent, BASE + "/p?left_btn=close&popup=true&nav=false&title=%ED%8C%9D");
		assertEquals(NonLeftMenuActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("close", intent.getStringExtra("left_btn"));
		// Parameters missing from the URL stay absent, so btn gives null.
		assertNull(intent.getStringExtra("btn"));
		// popup and nav become boolean extras; the defaults passed in are the opposite values, so
		// both checks show the extras were really set.
		assertTrue(intent.getBooleanExtra("popup", false));
		assertFalse(intent.getBooleanExtra("nav", true));
		// The title extra is stored decoded.
		assertEquals("팝", intent.getStringExtra("title"));
	}
}
