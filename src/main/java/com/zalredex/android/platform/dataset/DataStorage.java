/*
 * Keeps one process-wide copy of the user's menu data and photo in static fields, filled by
 * background threads and updated through a Handler. init stores the device code, service name and
 * key, then starts ThreadLeftMenu, which calls the user_info_by_code RPC and posts the result. The
 * handler parses it into Data, stamps the time, starts ThreadGetImage for the photo and notifies
 * the update listeners. The image thread posts the decoded Bitmap back, and the handler stores it
 * and shows it in the view given to loadUserPhoto. getInstance must run first, since it supplies
 * the Context the default image needs.
 */
package com.zalredex.android.platform.dataset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.zalredex.android.platform.R;
import com.zalredex.android.platform.network.socket.json.BzJSONClient;
import com.zalredex.android.platform.util.BzJsonUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DataStorage {
	private static Context mContext;
	/**
	 * The last view passed to loadUserPhoto; every later photo download is shown in it.
	 */
	static ImageView mImageView;

	// Handler message types
	static int THREAD_GET_USERINFO = 0;
	static int THREAD_DOWNLOAD_BITMAP = 1;

	/**
	 * Created lazily by getInstance; all the state lives in static fields, not in this instance.
	 */
	private static DataStorage storage = null;

	// Field
	static Data mLeftMenuData = new Data();
	static Bitmap mUserPhoto = null;
	/**
	 * Seconds since the epoch of the last successful user info load; 0 until then.
	 */
	static long mTimeStamp = 0;

	private static String mDeviceCode = null;
	private static String mServiceName = null;
	private static String mKey = null;

	/**
	 * Set by a parsed user info reply or a downloaded photo; failures leave it unchanged.
	 */
	static boolean mIsInitialized = false;

	private static ArrayList<DataStorageUpdateListener> mUpdateListeners = new ArrayList<DataStorageUpdateListener>();

	/**
	 * Both message types are checked separately. A null obj means the thread failed: the default
	 * image replaces the photo, and a failed user info load also resets the menu data to the Data
	 * defaults.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == THREAD_GET_USERINFO) {
				if (msg.obj == null) {
					mLeftMenuData = new Data();
					mUserPhoto = getDefaultUserImage();
				} else {
					mLeftMenuData = parseData((JSONObject) msg.obj);
					mIsInitialized = true;
					mTimeStamp = System.currentTimeMillis() / 1000;
					downloadUserPhoto(mLeftMenuData);
				}
				notifyUpdateInfo();
			}

			if (msg.what == THREAD_DOWNLOAD_BITMAP) {
				if (msg.obj == null) {
					mUserPhoto = getDefaultUserImage();
				} else {
					mUserPhoto = (Bitmap) msg.obj;

					mIsInitialized = true;

					// The bitmap is set through post so the view is updated on its own thread; a
					// photo that is null by then falls back to the default image.
					if (mImageView != null)
						mImageView.post(new Runnable() {
							@Override
							public void run() {
								if (mUserPhoto == null)
									mUserPhoto = getDefaultUserImage();

								mImageView.setImageBitmap(mUserPhoto);
							}
						});
				}
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Only the first call's Context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static DataStorage getInstance(Context context) {
		if (storage == null) {
			storage = new DataStorage();
			mContext = context;
			mUserPhoto = getDefaultUserImage();
		}
		return storage;
	}

	public void init(String deviceCode, String serviceName, String key) {
		mDeviceCode = deviceCode;
		mServiceName = serviceName;
		mKey = key;

		refreshAllInfo();
	}

	public static void addUpdateListener(DataStorageUpdateListener listener) {
		synchronized (mUpdateListeners) {
			mUpdateListeners.add(listener);
		}
	}

	public static void removeUpdateListener(
			DataStorageUpdateListener listener) {
		synchronized (mUpdateListeners) {
			mUpdateListeners.remove(listener);
		}
	}

	protected static Bitmap getDefaultUserImage() {
		return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.overlay_thumb_no_user_image);
	}

	// Getter!

	public Data getLeftMenuData() {
		return mLeftMenuData;
	}

	public Bitmap getUserPhoto() {
		return mUserPhoto;

	}

	public long getTimeStamp() {
		return mTimeStamp;
	}

	// Manual getter!

	public void loadUserPhoto(ImageView v) {
		mImageView = v;
		downloadUserPhoto(mLeftMenuData);
	}

	// Manual Refresh Function

	public void refreshAllInfo() {
		ThreadLeftMenu thread = new ThreadLeftMenu(mHandler);
		thread.start();
	}

	/**
	 * Listeners are copied under the lock and called outside it. A listener can therefore add or
	 * remove listeners during its callback without a ConcurrentModificationException, and the lock
	 * is not held while listeners run.
	 */
	public static void notifyUpdateInfo() {
		ArrayList<DataStorageUpdateListener> list = new ArrayList<DataStorageUpdateListener>();

		synchronized (mUpdateListeners) {
			for (DataStorageUpdateListener listener : mUpdateListeners) {
				list.add(listener);
			}
		}

		for (DataStorageUpdateListener listener : list) {
			listener.onUpdateUserInfo();
		}
	}

	// 섬네일 가져오는 부분만 따로 빼서 업데이트 시킬 수 있음!

	protected static void downloadUserPhoto(Data data) {

		// A null data does nothing. An img that does not parse as a URL sets the default image at
		// once and starts no download.
		if (data != null) {
			URL url = null;

			try {
				url = new URL(data.img);

			} catch (MalformedURLException e) {

				if (mContext != null)
					mUserPhoto = BitmapFactory.decodeResource(
							mContext.getResources(),
							R.drawable.overlay_thumb_no_user_image);
			}

			if (url != null) {
				ThreadGetImage thread = new ThreadGetImage(url);
				thread.start();
			}
		}
	}

	public boolean isInitialized() {
		return mIsInitialized;
	}

	/**
	 * Missing keys take the given defaults, so an empty reply gives zero counts, an empty name and
	 * isGuest 1, unlike the Data default of 0. The alert counters are read from the nested
	 * alarm_info object.
	 */
	protected static Data parseData(JSONObject obj) {
		Data result = new Data();
		JSONObject alarm_info;

		result.coin = BzJsonUtil.getInt(obj, "point", 0);
		result.name = BzJsonUtil.getString(obj, "name", "");
		result.img = BzJsonUtil.getString(obj, "img", "");

		result.pushNum = BzJsonUtil.getInt(obj, "push_num", 0);
		result.recoNum = BzJsonUtil.getInt(obj, "reco_num", 0);
		result.newMovieNum = BzJsonUtil.getInt(obj, "new_movie_num", 0);
		result.popularity = BzJsonUtil.getInt(obj, "pop", 0);
		result.gift_num = BzJsonUtil.getInt(obj, "gift_num", 0);
		result.isGuest = BzJsonUtil.getInt(obj, "is_guest", 1);
		result.exitAd = BzJsonUtil.getString(obj, "exit_ad", "");

		alarm_info = BzJsonUtil.getJSONObject(obj, "alarm_info");

		result.notice = BzJsonUtil.getInt(alarm_info, "notice", 0);
		result.myMovieCinemaStar = BzJsonUtil.getInt(alarm_info,
				"my_movie_cinema_star", 0);
		result.myFriendList = BzJsonUtil.getInt(alarm_info,
				"my_friend_list", 0);
		result.myFollower = BzJsonUtil.getInt(alarm_info, "my_follower", 0);

		result.reviewRank = BzJsonUtil.getInt(alarm_info, "review_rank", 0);

		result.friendFind = BzJsonUtil.getInt(alarm_info, "friend_find", 0);
		result.myRank = BzJsonUtil.getInt(alarm_info, "my_rank", 0);
		result.setting = BzJsonUtil.getInt(alarm_info, "setting", 0);
		result.account = BzJsonUtil.getInt(alarm_info, "account", 0);

		return result;
	}

	public static class Data {
		/**
		 * These defaults describe a guest until a reply is parsed or after a failed load resets
		 * the data.
		 */
		public String name = "손님";
		public String img = "";
		public int notice = 0;
		public int myMovieCinemaStar = 0;
		public int coin = 0;

		public int pushNum = 0;
		public int recoNum = 0;
		public int newMovieNum = 0;
		public int popularity = 0;

		public int gift_num = 0;

		public int isGuest = 0;

		public String exitAd = "";

		public int myFriendList = 0;
		public int myFollower = 0;
		public int reviewRank = 0;

		public int friendFind = 0;
		public int myRank = 0;
		public int setting = 0;
		public int account = 0;
	}

	/**
	 * Reads the credentials stored by init, so init must set them first. It posts the reply's
	 * "result" object, or null when the call returns nothing or the reply has no such object.
	 */
	private class ThreadLeftMenu extends Thread {
		Handler mHandler;

		public ThreadLeftMenu(Handler handler) {
			mHandler = handler;
		}

		public void run() {

			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("code", mDeviceCode);
			param.put("service", mServiceName);
			param.put("key", mKey);

			// 전송 시작
			JSONObject result = BzJSONClient.call(
					"http://rpc.service.example:5300",
					"user_info_by_code", param);

			Message msg = new Message();
			msg.what = THREAD_GET_USERINFO;
			try {
				if (result != null) {
					msg.obj = result.getJSONObject("result");
				} else {
					Log.e("MovieApp", "User info is null");
					msg.obj = null;
				}
			} catch (JSONException e) {

				msg.obj = null;
			}
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Downloads and decodes the photo. A failed connection or read gives null, which the handler
	 * turns into the default image.
	 */
	private static class ThreadGetImage extends Thread {
		URL mURL;

		ThreadGetImage(URL url) {
			mURL = url;
		}

		public void run() {

			Bitmap bm = null;
			URLConnection conn = null;
			BufferedInputStream bis = null;

			try {
				conn = mURL.openConnection();
				conn.connect();
				bis = new BufferedInputStream(conn.getInputStream());
				bm = BitmapFactory.decodeStream(bis);
				bis.close();

			} catch (IOException e) {
				bm = null;
			}

			Message msg = mHandler.obtainMessage(THREAD_DOWNLOAD_BITMAP, bm);
			mHandler.sendMessage(msg);
		}
	}
}
