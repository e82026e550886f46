/*
 * Robolectric tests for push handling. push() imitates GCM: it broadcasts a RECEIVE intent, finds
 * the service intent the app's receiver started, and runs it through GCMIntentService. It then
 * waits for the notification tagged "game" with id 0 and returns the intent stored in that
 * notification's PendingIntent. tap() opens that intent while no screen is running;
 * NewRacingGeneralActivity then finishes at once and starts the splash screen. The tests follow
 * next_url from the splash to the first screen and on to the page or chat room, and check the
 * bound first screen's refresh and push unregistering.
 */
package com.veldatec.newracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.veldatec.newracing.activity.ChatActivity;
import com.veldatec.newracing.activity.NewRacingActivity;
import com.veldatec.newracing.activity.NewRacingFirstActivity;
import com.veldatec.newracing.activity.NewRacingGeneralActivity;
import com.zalredex.android.platform.activity.BzFirstActivity;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** 푸시: GCM 이 방송한 RECEIVE 가 알림이 되고, 알림이 페이지 / 채팅방 / 첫 화면을 연다 */
public class PushTest extends AppTestBase {
	static final String BASE = "http://mobile.service.example";

	/**
	 * Created fresh for each test, then used both to run pushes and to supply the binder the first
	 * screen binds to.
	 */
	ServiceController<GCMIntentService> gcm;

	@Before
	public void appClosed() throws Exception {
		gcm = Robolectric.buildService(GCMIntentService.class).create();
	}

	/** GCM 처럼 RECEIVE 를 방송하고, 리시버가 건넨 인텐트로 서비스를 돌려 알림의 인텐트를 돌려준다 */
	Intent push(String message, String path) throws Exception {
		// The package and category are set to the app's package so the app's own receiver takes
		// the broadcast.
		Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context().getPackageName())
				.addCategory(context().getPackageName()).putExtra("message", message).putExtra("path", path);
		context().sendBroadcast(receive);
		// Runs the main looper so the receiver runs and starts the service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		// Other services may have been started too, so started intents are skipped until one
		// carries the RECEIVE action.
		do {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!receive.getAction().equals(started.getAction()));
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// Runs the service command with flags 0 and start id 1.
		gcm.withIntent(started).startCommand(0, 1);

		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(manager).getNotification("game", 0) != null);
		Notification notification = shadowOf(manager).getNotification("game", 0);
		assertEquals(message, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Clears the notification so the next push's wait cannot pass on this one.
		manager.cancelAll();
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	/** 앱이 닫힌 채 알림을 누르면 NewRacingGeneralActivity 가 스플래시에 넘기는 인텐트 */
	static Intent tap(Intent notification) {
		NewRacingGeneralActivity general = Robolectric.buildActivity(NewRacingGeneralActivity.class, notification).setup().get();
		// The activity forwards the push at once and finishes.
		assertTrue(general.isFinishing());
		Intent splash = shadowOf(general).getNextStartedActivity();
		assertEquals(NewRacingActivity.class.getName(), splash.getComponent().getClassName());
		return splash;
	}

	@Test
	public void pushOpensItsPageOnceThroughSplash() throws Exception {
		Intent notification = push("결승전이 곧 시작돼요", "/race/12?title=결승");
		assertEquals(NewRacingGeneralActivity.class.getName(), notification.getComponent().getClassName());
		// The notification intent is stamped with a positive push_time.
		assertTrue(notification.getLongExtra("push_time", 0) > 0);

		Intent splash = tap(notification);
		assertEquals(BASE + "/race/12?title=결승", splash.getStringExtra("next_url"));
		// 같은 push_time 은 다시 넘기지 않는다
		assertNull(tap(notification).getStringExtra("next_url"));

		NewRacingFirstActivity first = launch(splash, NewRacingFirstActivity.class).get();
		Intent page = shadowOf(first).getNextStartedActivity();
		assertEquals(NewRacingGeneralActivity.class.getName(), page.getComponent().getClassName());
		// tabbar=hide is appended to the pushed path, and the title is taken from its query.
		assertEquals(BASE + "/race/12?title=결승&tabbar=hide", page.getStringExtra("next_url"));
		assertEquals("결승", page.getStringExtra("title"));
	}

	@Test
	public void chatPushOpensRoomAndBoundScreenRefreshes() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context(), GCMIntentService.class), gcm.get().onBind(null));
		final NewRacingFirstActivity first = launchFirst().get();
		final TextView pop = (TextView) first.mMenuDrawer.getMenuView().findViewById(R.id.user_popularity_text);
		// The server's popularity 12345 is shown with a grouping comma.
		waitUntil(() -> "12,345".equals(pop.getText().toString()));

		// The shared server data is changed so the refresh shows up as a new value; the finally
		// block restores 12345 for other tests.
		JSONObject kim = server.data("users").getJSONObject("users").getJSONObject("None");
		kim.put("pop", 77);
		try {
			Intent chat = push("번개라이더: 한 판 해요", "/___push_chat?room_id=7&title=번개라이더&user_id=u7&user_name=번개라이더&user_img=");
			// A "/___push_chat" path makes the notification open ChatActivity directly, with
			// extras taken from the query.
			assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
			assertEquals("7", chat.getStringExtra("room_id"));
			assertEquals("번개라이더", chat.getStringExtra("title"));
			// 바인드한 첫 화면은 3 을 받아 사용자 정보를 새로 받는다
			waitUntil(() -> "77".equals(pop.getText().toString()));
		} finally {
			kim.put("pop", 12345);
		}
	}

	@Test
	public void pushWithoutPathOpensFirstScreen() throws Exception {
		Intent notification = push("이번 주 랭킹이 나왔어요", null);
		// With no path the notification carries no next_url.
		assertNull(notification.getStringExtra("next_url"));
		NewRacingFirstActivity first = launch(notification, NewRacingFirstActivity.class).get();
		assertTrue(BzFirstActivity.isRunning());
		// Without a next_url the first screen opens no further screen.
		assertNull(shadowOf(first).getNextStartedActivity());
	}

	@Test
	public void chatPushWhileClosedOpensRoomAfterFirstPage() throws Exception {
		String path = "/___push_chat?room_id=7&title=번개라이더&user_id=u7&user_name=번개라이더&user_img=";
		Intent splash = tap(push("번개라이더: 한 판 해요", path));
		assertEquals(BASE + path, splash.getStringExtra("next_url"));
		NewRacingFirstActivity first = launch(splash, NewRacingFirstActivity.class).get();
		// The chat room is opened only once the first page reports it has finished loading.
		shadowOf(webView(first)).getWebViewClient().onPageFinished(webView(first), BASE + "/first");
		Intent chat = shadowOf(first).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("7", chat.getStringExtra("room_id"));
	}

	/** 첫 화면이 GCM 에 등록하면 페이지가 그 id 를 읽고, 알림을 끄면 등록을 지운다 */
	@Test
	public void turningNotificationsOffUnregisters() throws Exception {
		// While notifications are on, the first screen registers and the page reads an id with
		// this prefix.
		assertTrue(bridge(launchFirst().get()).getPushCode().startsWith("APA91"));
		// Committed at once so the second launch sees notifications turned off and returns an
		// empty code.
		context().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("noti", false).commit();
		assertEquals("", bridge(launchFirst().get()).getPushCode());
	}
}
