package com.veldatec.newracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatec.newracing.activity.NewRacingFirstActivity;
import com.zalredex.android.platform.activity.BzLeftMenuFirstActivity;
import com.zalredex.android.platform.activity.BzManualActivity;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.ui.BzLeftMenuItem;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** 좌측 메뉴: 서버가 아는 이 기기("None")의 사용자, 메뉴 줄, 누르기, 갱신, 안내 화면 */
@Config(qualifiers = "w360dp-h640dp")
public class LeftMenuTest extends AppTestBase {
	static final String BASE = "http://mobile.service.example";

	NewRacingFirstActivity a;

	/** 첫 화면을 띄우고 서버의 사용자 정보가 패널에 올 때까지 기다린다 */
	void start(final String name) throws Exception {
		a = launchFirst().get();
		waitUntil(() -> name.equals(text(R.id.user_name_text)));
	}

	View panel(int id) {
		// Looks up views in the drawer's menu view, which holds the status panel and the list
		// container.
		return a.mMenuDrawer.getMenuView().findViewById(id);
	}

	String text(int id) {
		return ((TextView) panel(id)).getText().toString();
	}

	ListView list() {
		// The MenuListView is the first child of the left_menu_bar_list container.
		return (ListView) ((ViewGroup) panel(R.id.left_menu_bar_list)).getChildAt(0);
	}

	View row(int position) {
		// Child views exist only for laid-out rows, so the adapter position is shifted by the
		// first visible position; with first visible position 2, position 5 is child 3.
		return list().getChildAt(position - list().getFirstVisiblePosition());
	}

	String rowText(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	JSONObject kim() throws Exception {
		// Returns the live server object, so changes to it affect what later requests return.
		return server.data("users").getJSONObject("users").getJSONObject("None");
	}

	@Test
	public void drawerListsMenuAndPanelShowsDeviceUser() throws Exception {
		start("김레이서");
		// Popularity is shown with grouping separators, gifts with the 개 counter, and a push count
		// above 99 as 99+.
		assertEquals("12,345", text(R.id.user_popularity_text));
		assertEquals("7개", text(R.id.user_gift_num_text));
		assertEquals("99+", text(R.id.list_notify_text));
		assertEquals(View.VISIBLE, panel(R.id.image_notify_icon).getVisibility());
		assertEquals(View.GONE, panel(R.id.left_menu_guest_setting_icon).getVisibility());
		// 사진은 img 가 가리키는 서버의 /photo/kim.png (40x40)
		waitUntil(() -> ((ImageView) panel(R.id.image_user)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) panel(R.id.image_user)).getDrawable()).getBitmap().getWidth() == 40);

		// The ten rows combine category headers, items and the share-and-rate tail at position 9.
		assertEquals(10, list().getCount());
		assertEquals("GAME", rowText(0, R.id.list_cate_text));
		assertEquals(View.GONE, row(0).findViewById(R.id.list_cate_right_img).getVisibility());
		assertEquals("새 레이싱 게임", rowText(1, R.id.list_text));
		// Row 1 has no notification, row 2 shows N, and row 5 shows a count of 3 with the friends
		// heart icon.
		assertEquals(View.GONE, row(1).findViewById(R.id.list_notify_text).getVisibility());
		assertEquals("N", rowText(2, R.id.list_notify_text));
		assertEquals("PEOPLE", rowText(4, R.id.list_cate_text));
		assertEquals("3", rowText(5, R.id.list_notify_text));
		assertEquals(R.drawable.left_menu_icon_myfriends_heart,
				shadowOf(((ImageView) row(5).findViewById(R.id.image_list_icon)).getDrawable()).getCreatedFromResId());
		assertEquals("공유하기", rowText(9, R.id.list_item_share_btn));
		assertEquals("별점 남기기", rowText(9, R.id.list_item_star_btn));
	}

	@Test
	public void unknownDeviceShowsGuest() throws Exception {
		JSONObject users = server.data("users").getJSONObject("users");
		// Removing the "None" user leaves the server without a user for this device, and the
		// finally block puts the same object back.
		JSONObject kim = (JSONObject) users.remove("None");
		try {
			start("손님");
			waitUntil(() -> panel(R.id.left_menu_guest_setting_icon).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, panel(R.id.list_notify_text).getVisibility());
			assertEquals("0개", text(R.id.user_gift_num_text));
		} finally {
			users.put("None", kim);
		}
	}

	@Test
	public void tappingItemLoadsItsPageAndMarksRow() throws Exception {
		start("김레이서");
		row(3).performClick();
		// The item's page URL carries btn, tabbar and title as query parameters, with the title's
		// spaces left as they are.
		assertEquals(BASE + "/cate/game?btn=write&tabbar=hide&title=아이템 목록", lastLoaded(a));
		assertTrue(row(3).isSelected());
		// 누른 줄의 알림은 사라지고, 표시는 새로 누른 줄로 옮겨 간다
		row(2).performClick();
		assertEquals(View.GONE, row(2).findViewById(R.id.list_notify_text).getVisibility());
		assertTrue(row(2).isSelected());
		// Only one row stays selected at a time.
		assertFalse(row(3).isSelected());
		// 고른 줄의 뷰를 목록이 다른 줄에 다시 쓰면 고른 표시는 지워진다
		assertFalse(list().getAdapter().getView(1, row(2), list()).isSelected());
	}

	@Test
	public void panelOpensMyPageAndClearsBadge() throws Exception {
		start("김레이서");
		// The my-page URL uses the user's name as its title, and opening it hides the panel badge.
		panel(R.id.left_menu_my_status).performClick();
		assertEquals(BASE + "/me?btn=alarm&tabbar=hide&title=김레이서", lastLoaded(a));
		assertEquals(View.GONE, panel(R.id.list_notify_text).getVisibility());
	}

	@Test
	public void tailSharesAndRates() throws Exception {
		start("김레이서");
		row(9).findViewById(R.id.list_item_share_btn).performClick();
		// Share loads the config page in the WebView, while rating starts a VIEW intent for the
		// app's market page.
		assertEquals(BASE + "/config?btn=upload&tabbar=hide", lastLoaded(a));
		row(9).findViewById(R.id.list_item_star_btn).performClick();
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.veldatec.newracing", market.getDataString());
	}

	@Test
	public void reloadUserInfoRefreshesPanel() throws Exception {
		start("김레이서");
		// push_num -1 shows the badge as N instead of a number; the finally block restores the
		// name and a count of 150, the value the 99+ check relies on.
		kim().put("name", "박레이서").put("push_num", -1);
		try {
			bridge(a).reloadUserInfo();
			waitUntil(() -> "박레이서".equals(text(R.id.user_name_text)));
			assertEquals("N", text(R.id.list_notify_text));
		} finally {
			kim().put("name", "김레이서").put("push_num", 150);
		}
	}

	@Test
	public void pushRefreshesPanelAndCounts() throws Exception {
		start("김레이서");
		kim().put("pop", 5).getJSONObject("alarm_info").put("my_friend_list", 120);
		try {
			// mMessenger is private, so reflection reaches it; sending message 3 to it makes the
			// screen fetch user info again, as the waits below show.
			Field messenger = BzLeftMenuFirstActivity.class.getDeclaredField("mMessenger");
			messenger.setAccessible(true);
			((Messenger) messenger.get(a)).send(Message.obtain(null, 3));
			waitUntil(() -> "5".equals(text(R.id.user_popularity_text)));
			// A friend list alarm of 120 is capped at 99+ in row 5; the finally block restores
			// popularity 12345 and the count of 3 that the other tests expect.
			waitUntil(() -> "99+".equals(rowText(5, R.id.list_notify_text)));
		} finally {
			kim().put("pop", 12345).getJSONObject("alarm_info").put("my_friend_list", 3);
		}
	}

	@Test
	public void guideShowsOnce() throws Exception {
		start("김레이서");
		// The guide opens two seconds after start, with the key manual_main_00.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent guide = shadowOf(a).getNextStartedActivity();
		assertEquals(BzManualActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("manual_main_00", guide.getStringExtra("manual_key"));
		BzManualActivity manual = Robolectric.buildActivity(BzManualActivity.class, guide).setup().get();
		manual.findViewById(R.id.manual_close_btn).performClick();
		assertTrue(manual.isFinishing());

		// A second launch in the same test lets two seconds pass and starts nothing, so the guide
		// shows only once.
		a = launchFirst().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void serverDownShowsDefaultGuest() throws Exception {
		server.stop();
		try {
			final boolean[] answered = { false };
			// The update listener is registered before launch so it sees the first update, even
			// though the fetch fails.
			DataStorage.addUpdateListener(() -> answered[0] = true);
			a = launchFirst().get();
			waitUntil(() -> answered[0]);
			// With the server down, the panel falls back to the guest name with no badge, and the
			// menu still has its ten rows.
			assertEquals("손님", text(R.id.user_name_text));
			assertEquals(View.GONE, panel(R.id.list_notify_text).getVisibility());
			assertEquals(10, list().getCount());
		} finally {
			// A new server is started so the class's stopServer has one to stop and the later
			// tests can reach it.
			server = StandInServer.start();
		}
	}
}
