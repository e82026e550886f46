/*
 * Chat room screen built on the web-view base. It sets its own chat layout before the base
 * onCreate so that layout is kept, then reads the room data and asks the server for the room's
 * messages. Every server call runs on a new thread and adds room_id, the device code and the
 * service name. The returned messages array goes back to the UI thread, which replaces the whole
 * list. Sending posts the text with the user's name, and the reply is shown the same way. While
 * resumed, the screen is held in a static field so showPushedMessage can refresh it when a push
 * for the same room arrives.
 */
package com.zalredex.android.platform.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalredex.android.platform.R;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.network.socket.json.BzJSONClient;
import com.zalredex.android.platform.util.BzPhoneInfoInvestigator;
import com.zalredex.android.platform.util.TimeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 채팅방 화면. 방(room_id)의 메시지를 서버에서 받아 내 것은 오른쪽, 상대의 것은 왼쪽에 보이고, 입력한 글을 보낸다.
 * 방 정보(room_id, title, user_id, user_name, user_img)는 인텐트에서, 없으면 CHAT_INIT_DATA 에서 읽는다.
 *
 * 서버 (JSON-RPC, 나는 기기 코드 code 로 구별된다, time 은 "yyyy-MM-dd HH:mm:ss"):
 *   chat_messages {room_id, code, service}                → {room_id, messages: [{name, message, time, mine}]}
 *   chat_send     {room_id, code, service, name, message} → 메시지를 저장하고 chat_messages 와 같은 답
 */
public abstract class BzChatActivity extends BzAbstractActivity {
	/**
	 * Fallback room data for values the intent lacks; getChatData checks the intent first, then
	 * this map.
	 */
	public static Map<String, String> CHAT_INIT_DATA;

	private static final String RPC_URL = "http://rpc.service.example:5300";
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	// 지금 보이는 채팅방 (그 방의 푸시가 오면 메시지를 다시 받는다)
	private static volatile BzChatActivity sVisibleChat;

	private String mRoomId;
	private String mUserImg;
	private String mCode;
	/**
	 * The other user's avatar, downloaded by the first server call that finds it missing; while
	 * null, rows show the placeholder image.
	 */
	private Bitmap mUserHead;
	private ListView mListView;
	private EditText mEditText;
	/**
	 * Current messages, replaced as a whole by showMessages and read by ChatAdapter; both run on
	 * the UI thread.
	 */
	private final ArrayList<JSONObject> mMessages = new ArrayList<JSONObject>();
	private final ChatAdapter mAdapter = new ChatAdapter();

	public abstract String getServiceName();
	public abstract String getPackageAndName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.chat);
		super.onCreate(savedInstanceState);

		mRoomId = getChatData("room_id");
		mUserImg = getChatData("user_img");
		mCode = BzPhoneInfoInvestigator.getInstance(this).getDeviceCode();
		// 인텐트에 제목이 없어도 방 제목을 보인다
		mNavbar.updateTitleAndButton(getChatData("title"), null);

		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(mAdapter);
		mEditText = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});

		// Loads the room's messages once on open; later loads come from send and from pushes.
		call("chat_messages", new HashMap<String, Object>());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the visible room only while it is resumed.
		sVisibleChat = this;
	}

	@Override
	protected void onPause() {
		// Clears the field only if it still points to this screen, so another chat screen's
		// registration is never cleared.
		if (sVisibleChat == this) {
			sVisibleChat = null;
		}
		super.onPause();
	}

	/**
	 * 푸시로 온 메시지가 지금 보이는 방의 것이면 그 방의 메시지를 다시 받는다.
	 * @return 그 방이 보이고 있었는지
	 */
	public static boolean showPushedMessage(String roomId) {
		BzChatActivity chat = sVisibleChat;
		// With no visible room, a null id or another room's id, nothing is fetched and false is
		// returned.
		if (chat == null || roomId == null || !roomId.equals(chat.mRoomId)) {
			return false;
		}
		chat.call("chat_messages", new HashMap<String, Object>());
		return true;
	}

	private String getChatData(String name) {
		// Intent extras win over CHAT_INIT_DATA; the result is null when neither has the name.
		String value = getIntent().getStringExtra(name);
		if (value == null && CHAT_INIT_DATA != null) {
			value = CHAT_INIT_DATA.get(name);
		}
		return value;
	}

	private void send() {
		String text = mEditText.getText().toString();
		// Blank or whitespace-only input is ignored and left in place; otherwise the field is
		// emptied before the request goes out.
		if (text.trim().length() == 0) {
			return;
		}
		mEditText.setText("");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("name", DataStorage.getInstance(this).getLeftMenuData().name);
		params.put("message", text);
		call("chat_send", params);
	}

	/** 서버를 불러 답으로 온 방의 메시지들을 보인다 */
	private void call(final String method, final HashMap<String, Object> params) {
		// Changes the caller's map: these three keys are added, replacing any same-named ones,
		// before the map goes to the worker thread.
		params.put("room_id", mRoomId);
		params.put("code", mCode);
		params.put("service", getServiceName());
		new Thread() {
			public void run() {
				JSONObject answer = BzJSONClient.call(RPC_URL, method, params);
				// A missing answer, result or messages array all become null, which showMessages
				// reports as a connection notice.
				JSONObject result = answer == null ? null : answer.optJSONObject("result");
				final JSONArray messages = result == null ? null : result.optJSONArray("messages");
				// The avatar download also runs on this worker thread before the UI update, so the
				// first list drawn already has it.
				if (mUserHead == null && mUserImg != null) {
					mUserHead = downloadBitmap(mUserImg);
				}
				runOnUiThread(new Runnable() {
					public void run() {
						showMessages(messages);
					}
				});
			}
		}.start();
	}

	private static Bitmap downloadBitmap(String url) {
		try {
			// Any IOException gives null, which leaves the placeholder image in place.
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	private void showMessages(JSONArray messages) {
		if (messages == null) {
			Toast.makeText(this, R.string.internet_no_use_notice, Toast.LENGTH_SHORT).show();
			return;
		}
		mMessages.clear();
		for (int i = 0; i < messages.length(); i++) {
			mMessages.add(messages.optJSONObject(i));
		}
		mAdapter.notifyDataSetChanged();
		// Scrolls to the last, newest message.
		mListView.setSelection(mMessages.size() - 1);
	}

	private class ChatAdapter extends BaseAdapter {
		public int getCount() {
			return mMessages.size();
		}

		public Object getItem(int position) {
			return mMessages.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep right-side (mine) rows and left-side rows apart, so a recycled
			// convertView always has the layout for its side.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return mMessages.get(position).optBoolean("mine") ? 1 : 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject message = mMessages.get(position);
			boolean mine = message.optBoolean("mine");
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(mine ? R.layout.chatting_item_msg_text_right
						: R.layout.chatting_item_msg_text_left, parent, false);
			}
			((TextView) view.findViewById(R.id.tv_username)).setText(message.optString("name"));
			((TextView) view.findViewById(R.id.tv_chatcontent)).setText(message.optString("message"));
			((TextView) view.findViewById(R.id.tv_sendtime)).setText(TimeUtil.getTimeDesc(message.optString("time"), TIME_PATTERN));

			// My rows use the stored user photo and other rows use the downloaded avatar; either
			// can be null, which shows the no-user image.
			Bitmap head = mine ? DataStorage.getInstance(BzChatActivity.this).getUserPhoto() : mUserHead;
			ImageView headView = (ImageView) view.findViewById(R.id.iv_userhead);
			if (head != null) {
				headView.setImageBitmap(head);
			} else {
				headView.setImageResource(R.drawable.overlay_thumb_no_user_image);
			}
			return view;
		}
	}
}
