package com.veldatec.newracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.android.vending.billing.google.Base64;
import com.android.vending.billing.google.IabHelper;
import com.veldatec.newracing.activity.NewRacingFirstActivity;
import com.zalredex.android.platform.activity.BzAdsLayerActivity;
import com.zalredex.android.platform.activity.BzExitLayerActivity;
import com.zalredex.android.platform.activity.BzFirstActivity;
import com.zalredex.android.platform.activity.BzLayerActivity;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.service.BzCampaignService;
import com.zalredex.android.platform.util.BzJavascriptPool;
import com.zalredex.android.platform.web.BzWebBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class BridgeExtrasTest extends AppTestBase {
	private static final String BASE = "http://mobile.service.example";

	/**
	 * Finds views whose text equals the given string resource and returns the first; with no
	 * match, get(0) throws and fails the test.
	 */
	private static View button(Activity activity, int text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	private static Intent nextStarted(Activity activity, Class<?> type) {
		Intent intent;
		// Each call removes one intent from the queue, so skipped intents are lost; the loop
		// returns null when the queue empties without a match.
		do {
			intent = shadowOf(activity).getNextStartedActivity();
		} while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
		return intent;
	}

	@Test
	public void kakaoLinkGoesToKakaoTalkOrSaysItIsMissing() throws Exception {
		NewRacingFirstActivity first = launchFirst().get();
		bridge(first).sendKakaoUrl("game", "뉴레이싱", BASE + "/race/3", "같이 달려요");
		// The toast is posted to the main looper, so the looper must be idled before the toast can
		// be read; no app handles kakaolink yet, which is why the missing-app message appears.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first.getString(R.string.error_send_kakao_not_install), ShadowToast.getTextOfLatestToast());

		// kakaolink: 링크를 받는 카카오톡을 설치한다
		ComponentName kakao = new ComponentName("com.kakao.talk", "com.kakao.talk.activity.SplashActivity");
		ShadowPackageManager pm = shadowOf(first.getPackageManager());
		pm.addActivityIfNotPresent(kakao);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		pm.addIntentFilterForActivity(kakao, filter);
		// Discards the intents started so far, so the next getNextStartedActivity returns only
		// what the following calls start.
		while (shadowOf(first).getNextStartedActivity() != null) {
		}
		bridge(first).sendKakaoNew("{\"message_text\":");
		// Truncated JSON starts nothing.
		assertNull(shadowOf(first).getNextStartedActivity());

		bridge(first).sendKakaoNew("{\"ios_installurl\":\"\",\"android_installurl\":\"market://x\",\"message_text\":\"달려요 & 이겨요\","
				+ "\"android_executeurl\":\"zalredexgame://a?next_url=/r\",\"ios_executeurl\":\"\",\"app_name\":\"뉴레이싱\"}");
		// The query values are checked after decoding, so the "&" in the message survives as text
		// and does not split the query.
		Uri link = shadowOf(first).getNextStartedActivity().getData();
		assertEquals("kakaolink://sendurl", link.getScheme() + "://" + link.getHost());
		assertEquals("달려요 & 이겨요", link.getQueryParameter("msg"));
		assertEquals("app", link.getQueryParameter("type"));
		JSONArray meta = new JSONObject(link.getQueryParameter("metainfo")).getJSONArray("metainfo");
		assertEquals("zalredexgame://a?next_url=/r", meta.getJSONObject(0).getString("executeurl"));

		// The URL variant sends type=link with the page URL, unlike the app type above.
		bridge(first).sendKakaoUrl("game", "뉴레이싱", BASE + "/race/3", "같이 달려요");
		link = shadowOf(first).getNextStartedActivity().getData();
		assertEquals("link", link.getQueryParameter("type"));
		assertEquals(BASE + "/race/3", link.getQueryParameter("url"));
	}

	@Test
	public void billingIsUnpaidUntilTheUserPays() throws Exception {
		NewRacingFirstActivity first = launchFirst().get();
		final List<String> js = new ArrayList<String>();
		// Overriding loadUrl records every script the bridge would run, in order, instead of
		// loading it.
		WebView page = new WebView(first) {
			@Override
			public void loadUrl(String url) {
				js.add(url);
			}
		};
		// Starting the pool on this page sends the bridge's queued callbacks to the recording
		// WebView.
		BzJavascriptPool.getInstance().start(page);
		BzWebBridge bridge = new BzWebBridge(first, page);
		String nitro = "{\"sku\":\"nitro\",\"payload\":\"u7\"}";
		// The truncated request adds nothing to the list, so four calls yield three callbacks: the
		// purchase fails as canceled, there is nothing owned to consume, and the item-list check
		// reports only the inventory refresh.
		bridge.purchaseOnGooglePlay("{\"sku\":");
		bridge.purchaseOnGooglePlay(nitro);
		bridge.consumeItemOnGooglePlay(nitro);
		bridge.checkItemListOnGooglePlay();
		assertEquals(Arrays.asList("javascript:purchase_on_google_play_fail_callback(-1005, \"User canceled.\");",
				"javascript:consume_item_on_google_play_callback(-10000, \"Item Not Exist\");",
				"javascript:consume_item_on_google_play_callback(0, \"Inventory refresh successful.\");"), js);

		js.clear();
		// Registering a test purchase makes the same sku succeed; item is the Base64 of that
		// purchase's JSON, in the form the callbacks carry it.
		String item = Base64.encode(IabHelper.addPurchaseForTest("nitro", "u7").getOriginalJson().getBytes());
		bridge.purchaseOnGooglePlay(nitro);
		bridge.checkItemListOnGooglePlay();
		bridge.consumeItemOnGooglePlay(nitro);
		// The second consume of the same sku finds nothing, so each purchase can be consumed only
		// once.
		bridge.consumeItemOnGooglePlay(nitro);
		assertEquals(Arrays.asList("javascript:purchase_on_google_play_sucess_callback(0, \"" + item + "\", \"\");",
				"javascript:check_item_list_on_google_play_callback_item(\"" + item + "\", \"\");",
				"javascript:consume_item_on_google_play_callback(0, \"Inventory refresh successful.\");",
				"javascript:consume_item_on_google_play_callback(0, \"Successful consume of sku nitro\");",
				"javascript:consume_item_on_google_play_callback(-10000, \"Item Not Exist\");"), js);
	}

	@Test
	public void layerHandsItsUrlToThePageCallback() throws Exception {
		NewRacingFirstActivity first = launchFirst().get();
		// Truncated JSON must open no layer, so nextStarted then finds the intent from the valid
		// call.
		bridge(first).showLayer("{\"url\":");
		bridge(first).showLayer("{\"url\":\"" + BASE + "/layer/coupon\"}");
		Intent intent = nextStarted(first, BzLayerActivity.class);
		ActivityController<BzLayerActivity> controller = Robolectric.buildActivity(BzLayerActivity.class, intent).setup();
		BzLayerActivity layer = controller.get();
		assertEquals(BASE + "/layer/coupon", lastLoaded(layer));
		// 화면이 꺼졌다 켜져도 레이어는 보던 페이지에 머문다
		webView(layer).loadUrl(BASE + "/layer/coupon/form");
		// Pausing and resuming must not reload the start URL over the page the layer moved to.
		controller.pause().resume();
		assertEquals(BASE + "/layer/coupon/form", lastLoaded(layer));

		BzLayerActivity.LayerWebBridge layerBridge = (BzLayerActivity.LayerWebBridge) shadowOf(webView(layer)).getJavascriptInterface("ZalredexHybrid");
		layerBridge.sendToast("쿠폰을 받았습니다");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("쿠폰을 받았습니다", ShadowToast.getTextOfLatestToast());
		// closeLayer with truncated JSON leaves the layer open.
		layerBridge.closeLayer("{\"url\":");
		assertFalse(layer.isFinishing());
		layerBridge.closeLayer("{\"url\":\"" + BASE + "/coupon/3\",\"callback\":\"coupon_done\"}");
		assertTrue(layer.isFinishing());

		// The callback script reaches the first screen's WebView only after the pool is started on
		// it, and the layer's result is delivered by hand, as the framework would deliver it on
		// return.
		BzJavascriptPool.getInstance().start(webView(first));
		shadowOf(first).receiveResult(intent, shadowOf(layer).getResultCode(), shadowOf(layer).getResultIntent());
		// The callback name and URL given to closeLayer become a call to that function with the
		// URL quoted.
		assertEquals("javascript:coupon_done('" + BASE + "/coupon/3')", lastLoaded(first));
	}

	@Test
	public void backWithExitAdOpensExitLayerWhoseExitClosesTheApp() throws Exception {
		NewRacingFirstActivity first = launchFirst().get();
		// A non-empty exit ad URL in the left menu data makes back open the exit layer instead of
		// a dialog.
		DataStorage.getInstance(first).getLeftMenuData().exitAd = BASE + "/exit_ad";
		first.onBackPressed();
		Intent intent = nextStarted(first, BzExitLayerActivity.class);
		BzExitLayerActivity exit = Robolectric.buildActivity(BzExitLayerActivity.class, intent).setup().get();
		assertEquals(BASE + "/exit_ad", lastLoaded(exit));

		BzExitLayerActivity.LayerWebBridge exitBridge = (BzExitLayerActivity.LayerWebBridge) shadowOf(webView(exit)).getJavascriptInterface("ZalredexHybrid");
		// 0 means the package is not installed; installApp then opens its market page.
		assertEquals(0, exitBridge.checkApp("com.example.other"));
		exitBridge.installApp("com.example.other");
		assertEquals(Uri.parse("market://details?id=com.example.other"), shadowOf(exit).getNextStartedActivity().getData());

		button(exit, R.string.exit).performClick();
		assertTrue(exit.isFinishing());
		// Only the result code is passed, and with it the first screen finishes, which closes the
		// app.
		shadowOf(first).receiveResult(intent, shadowOf(exit).getResultCode(), null);
		assertTrue(first.isFinishing());

		// next_url 이 없으면 기본 주소를 연다
		assertEquals("http://mobile.platform.example", lastLoaded(Robolectric.buildActivity(BzExitLayerActivity.class).setup().get()));

		// The ads layer loads next_url plus /reward/exit, and its cancel button sets
		// RESULT_CANCELED.
		BzAdsLayerActivity ads = Robolectric.buildActivity(BzAdsLayerActivity.class, new Intent().putExtra("next_url", BASE)).setup().get();
		assertEquals(BASE + "/reward/exit", lastLoaded(ads));
		button(ads, R.string.cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ads).getResultCode());
	}

	@Test
	public void backWithoutExitAdAsksInADialog() {
		NewRacingFirstActivity first = launchFirst().get();
		// An empty exit ad makes back ask in a dialog whose positive button is the rating button;
		// pressing the neutral button finishes the screen once the main looper runs.
		DataStorage.getInstance(first).getLeftMenuData().exitAd = "";
		first.onBackPressed();
		assertNull(nextStarted(first, BzExitLayerActivity.class));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(first.getString(R.string.rating), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.isFinishing());
	}

	@Test
	public void installReferrerReachesPostDataAndCampaignReport() throws Exception {
		// The referrer extra is URL-encoded, as the store sends it; once decoded, its utm_source
		// becomes the from value in the post data.
		context().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context().getPackageName())
				.putExtra("referrer", "utm_source%3Dracing_cafe%26utm_medium%3Dbanner"));
		shadowOf(Looper.getMainLooper()).idle();
		NewRacingFirstActivity first = launchFirst().get();
		assertTrue(BzFirstActivity.getPostData().contains("&from=racing_cafe&"));

		Intent intent;
		// Skips the other services the first screen started until it reaches the campaign service
		// intent; if none came, intent becomes null and the loop throws.
		do {
			intent = shadowOf(first).getNextStartedService();
		} while (!BzCampaignService.class.getName().equals(intent.getComponent().getClassName()));
		final ServiceController<BzCampaignService> service = Robolectric.buildService(BzCampaignService.class, intent).create().startCommand(0, 1);
		// The service stops itself once its report is sent, so that is the signal to read the
		// server data.
		waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
		JSONArray reports = server.data("campaign").getJSONArray("reports");
		// The newest report is the last entry, because reports accumulate on the shared server
		// across tests.
		JSONObject report = reports.getJSONObject(reports.length() - 1);
		assertEquals("racing_cafe", report.getString("utm_source"));
		assertEquals("banner", report.getString("utm_medium"));
		assertEquals(intent.getStringExtra("deviceid"), report.getString("device_id"));

		// 한 번만 보고한다
		int count = reports.length();
		// A second start with the same intent stops at once and adds no report.
		BzCampaignService again = Robolectric.buildService(BzCampaignService.class, intent).create().startCommand(0, 2).get();
		assertTrue(shadowOf(again).isStoppedBySelf());
		assertEquals(count, server.data("campaign").getJSONArray("reports").length());
	}
}
