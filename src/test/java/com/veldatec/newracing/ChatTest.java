package com.veldatec.newracing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatec.newracing.activity.ChatActivity;
import com.veldatec.newracing.activity.NewRacingFirstActivity;
import com.zalredex.android.platform.network.socket.json.BzJSONClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 채팅방: showChat 과 채팅 푸시로 열고, 지난 메시지를 보고, 보낸다 (대역 서버의 stubs/data/chat.json) */
public class ChatTest extends AppTestBase {
	/**
	 * Every room built by open is kept here so closeRooms can destroy it after each test.
	 */
	final List<ActivityController<ChatActivity>> opened = new ArrayList<ActivityController<ChatActivity>>();

	/** 연 방은 닫아 다음 테스트의 푸시가 이 방으로 가지 않게 한다 */
	@After
	public void closeRooms() {
		for (ActivityController<ChatActivity> room : opened) {
			// Runs pause, stop and destroy in order, as the framework does when a room closes.
			room.pause().stop().destroy();
		}
	}

	ChatActivity open(Intent intent, int count) throws Exception {
		ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
		opened.add(controller);
		ChatActivity chat = controller.get();
		// The count must match exactly; a room that never reaches it fails after the ten-second
		// wait.
		waitUntil(() -> list(chat).getCount() == count);
		return chat;
	}

	static ListView list(ChatActivity chat) {
		return (ListView) chat.findViewById(R.id.listview);
	}

	/** 줄의 글과 시간, 내 것(오른쪽 말풍선)인지 */
	static void assertRow(ChatActivity chat, int position, String message, String time, boolean mine) {
		// Asks the adapter for a fresh row view with no convertView, so the check does not depend
		// on what the list has laid out.
		View row = list(chat).getAdapter().getView(position, null, list(chat));
		TextView content = (TextView) row.findViewById(R.id.tv_chatcontent);
		assertEquals(message, content.getText().toString());
		assertEquals(time, ((TextView) row.findViewById(R.id.tv_sendtime)).getText().toString());
		// The bubble drawable tells the two sides apart: chatto_bg marks the device user's
		// messages and chatfrom_bg marks everyone else's.
		assertEquals(mine ? R.drawable.chatto_bg : R.drawable.chatfrom_bg, shadowOf(content.getBackground()).getCreatedFromResId());
	}

	static JSONArray room(String id) throws Exception {
		return server.data("chat").getJSONObject("rooms").getJSONArray(id);
	}

	/** 서버가 오늘 저장한 시각의 표시: "오전  09:05" / "오후  21:05" */
	static String today(JSONObject stored) throws Exception {
		String time = stored.getString("time");
		// Characters 11 and 12 of the stored time are the hour, and 11 to 15 are the hour and
		// minutes; hour 9 gives 오전, hour 12 or later gives 오후, and two spaces come before the
		// time.
		return (Integer.parseInt(time.substring(11, 13)) < 12 ? "오전" : "오후") + "  " + time.substring(11, 16);
	}

	static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.findViewById(R.id.btn_chat_send).performClick();
	}

	@Test
	public void showChatListsRoomAndSendsTypedMessage() throws Exception {
		NewRacingFirstActivity first = launchFirst().get();
		// showChat starts the room intent; the room id selects room 7 of the server data, which
		// holds two earlier messages.
		bridge(first).showChat("{\"user_id\":\"u7\",\"title\":\"번개라이더\",\"user_name\":\"번개라이더\","
				+ "\"user_img\":\"http://rpc.service.example:5300/photo/kim.png\",\"room_id\":\"7\"}");
		Intent intent = shadowOf(first).getNextStartedActivity();
		ChatActivity chat = open(intent, 2);
		assertEquals("번개라이더", ((TextView) chat.findViewById(R.id.textTitle)).getText().toString());
		// Earlier messages show the month and day before the time, unlike the messages sent today
		// below.
		assertRow(chat, 0, "안녕하세요! 어제 레이스 잘 봤어요.", "03월02일  21:05", false);
		assertRow(chat, 1, "오늘 저녁에 한 판 어때요?", "03월03일  09:12", false);

		// 빈 글은 보내지 않고 입력칸에 그대로 둔다
		send(chat, "  ");
		// Whitespace-only text is neither sent nor cleared, so the server's room still holds two
		// messages.
		assertEquals("  ", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		assertEquals(2, room("7").length());

		send(chat, "좋아요, 8시에 봐요");
		// The sent message appears only after the server round trip, so the test waits for the
		// third row.
		waitUntil(() -> list(chat).getCount() == 3);
		JSONObject stored = room("7").getJSONObject(2);
		assertEquals("좋아요, 8시에 봐요", stored.getString("message"));
		// The server stored the message under code "None" with the device user's name, and the row
		// is marked as the device user's own.
		assertEquals("None", stored.getString("code"));
		assertEquals("김레이서", stored.getString("name"));
		assertRow(chat, 2, "좋아요, 8시에 봐요", today(stored), true);

		// 다시 열어도 보인다
		assertRow(open(intent, 3), 2, "좋아요, 8시에 봐요", today(stored), true);
	}

	@Test
	public void chatPushOpensRoomAndPushedMessageAppearsInIt() throws Exception {
		launchFirst();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "드리프트왕: 새 트랙 봤어요?")
				.putExtra("path", "/___push_chat?room_id=12&title=드리프트왕&user_id=u12&user_name=드리프트왕&user_img=");
		// Starting the push service with a RECEIVE intent handles the push the way the platform
		// would deliver it; the path carries the room id, the title and the other party.
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted from background work, under tag "game" and id 0.
		waitUntil(() -> shadowOf(manager).getNotification("game", 0) != null);
		Intent intent = shadowOf(shadowOf(manager).getNotification("game", 0).contentIntent).getSavedIntent();
		// Clearing notifications here lets the final check count only notifications from the
		// second push.
		manager.cancelAll();
		ChatActivity chat = open(intent, 1);
		assertEquals("드리프트왕", ((TextView) chat.findViewById(R.id.textTitle)).getText().toString());
		assertRow(chat, 0, "새 트랙 나왔대요.", "04월10일  14:30", false);

		// 상대가 보낸 글이 푸시로 오면 열린 방에 보이고 알림은 띄우지 않는다
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("room_id", "12");
		// The RPC client stores the message on the server as the other party, with a code other
		// than the device's "None", so the room shows it as theirs.
		params.put("code", "9e41a7c0d35b2f68");
		params.put("name", "드리프트왕");
		params.put("message", "오늘 밤에 같이 달려요");
		BzJSONClient.call("http://rpc.service.example:5300", "chat_send", params);
		// Sending the same push again, now with the room open, makes the room fetch the new
		// message instead of posting a notification.
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
		waitUntil(() -> list(chat).getCount() == 2);
		assertRow(chat, 1, "오늘 밤에 같이 달려요", today(room("12").getJSONObject(1)), false);
		assertEquals(0, shadowOf(manager).size());
	}
}
