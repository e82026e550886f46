/*
 * Abstract GCM intent service that turns each push into a status bar notification and pings bound
 * screens. onMessage reads "message" and "path". Paths starting with the chat prefix are parsed
 * into chat parameters; these decide whether to skip the notification for a showing room and build
 * the chat Intent. Bound clients register and unregister through the Messenger from onBind, and
 * each push sends them message 3. Subclasses supply the base url, notification tag and target
 * Activities.
 */
package com.zalredex.android.platform.network;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.gcm.GCMBaseIntentService;
import com.zalredex.android.platform.R;
import com.zalredex.android.platform.activity.BzChatActivity;
import com.zalredex.android.platform.activity.BzFirstActivity;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.util.BzCommonUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * GCM 푸시를 받아 알림을 띄우고, 바인드한 좌측 메뉴 화면들에게 알린다.
 *
 * 푸시의 extras (서버가 GCM data 로 보내는 값):
 *   message : 알림에 보일 글
 *   path    : 알림을 누르면 열 페이지의 경로 (ServiceBaseURL 뒤에 붙는다). 없으면 알림은 첫 화면을 연다.
 *             "/___push_chat?room_id=..&title=..&user_id=..&user_name=..&user_img=.." 이면 그 채팅방을 연다.
 */
public abstract class BzGCMReceiver extends GCMBaseIntentService {
	private static final String PUSH_CHAT_PATH = "/___push_chat";

	// 바인드한 화면들 (1 : 등록, 2 : 해제, 푸시가 오면 3 을 보낸다)
	private final ArrayList<Messenger> mClients = new ArrayList<Messenger>();

	private final Messenger mMessenger = new Messenger(new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The list is changed here on the handler's thread and walked in onMessage on the
			// intent service's worker thread, so both sides lock it.
			synchronized (mClients) {
				switch (msg.what) {
				case 1:
					mClients.add(msg.replyTo);
					break;
				case 2:
					mClients.remove(msg.replyTo);
					break;
				default:
					// Any other code, including 3, goes to Handler's default handling.
					super.handleMessage(msg);
				}
			}
		}
	});

	public BzGCMReceiver(String senderId) {
		super(senderId);
	}

	protected abstract String getServiceBaseUrl();
	protected abstract String getServiceName();
	protected abstract Class<? extends Activity> getPushServiceActivity();
	protected abstract Class<? extends BzChatActivity> getChatServiceActivity();

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	// 등록 id 는 GCM 라이브러리가 갖고 있다. 페이지가 getPushCode 로 읽어 서버에 보낸다.
	@Override
	protected void onRegistered(Context context, String registrationId) {}

	@Override
	protected void onUnregistered(Context context, String registrationId) {}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		String path = intent.getStringExtra("path");

		Map<String, String> chat = null;
		if (path != null && path.startsWith(PUSH_CHAT_PATH)) {
			// The base url is prefixed before the query is parsed into a map that carries room_id
			// and the other chat fields.
			chat = BzCommonUtil.urlParams(getServiceBaseUrl() + path);
		}

		// 열려 있는 채팅방의 메시지는 그 방에 보이므로 알림을 띄우지 않는다
		if (chat == null || !BzChatActivity.showPushedMessage(chat.get("room_id"))) {
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each push
			// replaces the extras of the previous one.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					getContentIntent(context, path, chat), PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.noti_zalredex)
					.setTicker(message)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(message)
					.setContentIntent(contentIntent)
					.setAutoCancel(true)
					.build();
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The same tag and id 0 are used every time, so a new push replaces the shown
			// notification instead of adding another.
			manager.notify(getServiceName(), 0, notification);
		}

		// 떠 있는 앱의 푸시 수를 올린다 (닫혀 있으면 다음 실행 때 서버에서 받는다)
		if (BzFirstActivity.isRunning()) {
			// The counter is bumped only while BzFirstActivity reports that it is running.
			DataStorage.getInstance(context).getLeftMenuData().pushNum++;
		}
		synchronized (mClients) {
			// The loop walks backwards so that remove(i) after a failed send does not skip the
			// next client.
			for (int i = mClients.size() - 1; i >= 0; i--) {
				try {
					mClients.get(i).send(Message.obtain(null, 3));
				} catch (RemoteException e) {
					// 죽은 화면은 지운다
					mClients.remove(i);
				}
			}
		}
	}

	private Intent getContentIntent(Context context, String path, Map<String, String> chat) {
		// A missing or empty path opens the app's launch Intent.
		if (path == null || path.length() == 0) {
			// 런처에서 연 것처럼 첫 화면을 연다
			return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		// The direct chat Intent is used only while the app is running; otherwise the chat path
		// falls through to the push activity with next_url.
		if (chat != null && BzFirstActivity.isRunning()) {
			// 앱이 닫혀 있으면 아래의 next_url 로 첫 화면이 채팅방을 연다
			return BzCommonUtil.getChatIntent(context, getChatServiceActivity(), chat);
		}
		Intent intent = new Intent(context, getPushServiceActivity());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The page to open is the service base url followed by the pushed path.
		intent.putExtra("next_url", getServiceBaseUrl() + path);
		// push_time records when the notification was built, not when it is tapped.
		intent.putExtra("push_time", System.currentTimeMillis());
		return intent;
	}
}
