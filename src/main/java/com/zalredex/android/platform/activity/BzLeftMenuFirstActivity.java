/*
 * Places a slide-out left menu behind the main web content and fills it with a user-info header
 * and a list whose items subclasses supply through setupLeftMenu and handle in
 * leftMenuEventHandler. User data comes from DataStorage: the activity listens for its updates and
 * rebuilds the header, the list badges and the navigation badge when told data changed, when the
 * locale differs on resume, or when the language is changed. It also binds the service class
 * returned by getGCMReceiverClass and exchanges Messenger messages with it; an incoming code 3
 * triggers a full DataStorage refresh. The binding, the listener and the handler's activity
 * reference are set up in onCreate and released in onDestroy.
 */
package com.zalredex.android.platform.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalredex.android.platform.R;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.dataset.DataStorageUpdateListener;
import com.zalredex.android.platform.network.BzGCMReceiver;
import com.zalredex.android.platform.ui.BzLeftMenuItem;
import com.zalredex.android.platform.ui.BzLeftMenuMyStatus;
import com.zalredex.android.platform.ui.MenuAdapter;
import com.zalredex.android.platform.ui.MenuListView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public abstract class BzLeftMenuFirstActivity extends BzFirstActivity implements DataStorageUpdateListener {

	/**
	 * Index of the last tapped list row, -1 until a row is clicked; MenuAdapter receives it only
	 * at construction.
	 */
	protected int mActivePosition = -1;

	protected MenuAdapter mAdapter;

	protected LinearLayout mLeftMenu;

	public MenuDrawer mMenuDrawer;

	protected MenuListView mList;

	protected Locale mOldLocale = null;

	/**
	 * This same list object is given to MenuAdapter and later cleared and refilled in place by
	 * updateListViewBadgeNum, so the reference is not replaced after onCreate.
	 */
	protected List<Object> mAdapterData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.LEFT, 0);
		mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		mMenuDrawer.setContentView(R.layout.main);

		super.onCreate(savedInstanceState);

		// Must run before the adapter is built below, because the adapter is constructed from this
		// list.
		mAdapterData = setupLeftMenu();

		// ///////////////////
		// LEFT MENU
		// ///////////////////
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLeftMenu = (LinearLayout) inflater.inflate(R.layout.main_left_menu, null);

		mList = new MenuListView(this);
		mList.setDivider(null);
		mList.setDividerHeight(0);
		mAdapter = new MenuAdapter(mAdapterData, this, mMenuDrawer, mActivePosition);
		mList.setCacheColorHint(Color.TRANSPARENT);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(mItemClickListener);
		// Scrolling only forces the drawer to redraw; the scroll-state callback is unused.
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mMenuDrawer.invalidate();
			}
		});

		FrameLayout menu_bar_list = (FrameLayout) mLeftMenu.findViewById(R.id.left_menu_bar_list);
		LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		        LinearLayout.LayoutParams.MATCH_PARENT);
		mList.setLayoutParams(listLayoutParams);
		menu_bar_list.addView(mList, 0);

		BzLeftMenuMyStatus menuMyStatus = (BzLeftMenuMyStatus) mLeftMenu.findViewById(R.id.left_menu_my_status);
		// Tapping the status header hides the notification badge at once, before the subclass hook
		// runs. The badge returns only when updateLeftUserInfoLayout sees a pushNum that is
		// neither 0 nor below -1.
		menuMyStatus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 알람 배지를 숨긴다.
				mLeftMenu.findViewById(R.id.image_notify_icon).setVisibility(View.GONE);
				mLeftMenu.findViewById(R.id.list_notify_text).setVisibility(View.GONE);
				onClickLeftMenuMyStatus();
			}
		});

		// left menu 업데이트
		updateLeftUserInfoLayout();

		DataStorage.addUpdateListener(this);

		mMenuDrawer.setMenuView(mLeftMenu);

		// When the drawer finishes closing, the WebView is asked to lay itself out again; slide
		// progress is ignored.
		mMenuDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
			public void onDrawerStateChange(int oldState, int newState) {
				if (newState == MenuDrawer.STATE_CLOSED) {
					mWebView.requestLayout();
				}
			}

			public void onDrawerSlide(float openRatio, int offsetPixels) {
			}
		});

		// The static handler gets its activity here, and onDestroy sets it back to null, so a
		// later code 3 message does nothing instead of touching a destroyed activity.
		mIncomingHandler.setActivity(this);
		doBindService();

		// Captured last, so onResume can detect a locale change made while the activity was in the
		// background.
		mOldLocale = getResources().getConfiguration().locale;
	}

	@Override
	protected void onDestroy() {
		DataStorage.removeUpdateListener(this);
		doUnbindService();
		mIncomingHandler.setActivity(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// change language
		Locale newLocale = getResources().getConfiguration().locale;
		// A null mOldLocale skips the check. On a change, the menu is rebuilt and the new locale
		// is stored, so each change is handled once.
		if (mOldLocale != null && mOldLocale.equals(newLocale) == false) {
			// 언어가 변경되었을때, left menu 갱신
			updateLeftUserInfoLayout();
			mOldLocale = newLocale;
		}
	}

	public void onUpdateUserInfo() {
		// DataStorage update callback; the null check skips calls that arrive before the menu
		// layout is inflated.
		if (mLeftMenu != null) {
			updateLeftUserInfoLayout();
		}
	}

	/**
	 * 좌측 사이드 메뉴 유저 정보 업데이트
	 */
	protected void updateLeftUserInfoLayout() {

		// 정보창 아이콘을 갱신해주자.

		DataStorage dataStorage = DataStorage.getInstance(this);
		Bitmap userPhoto = dataStorage.getUserPhoto();

		ImageView userPhotoView = (ImageView) mLeftMenu.findViewById(R.id.image_user);

		// The view is handed to loadUserPhoto first, and then the bitmap from getUserPhoto is set
		// on it directly.
		dataStorage.loadUserPhoto(userPhotoView);

		userPhotoView.setImageBitmap(userPhoto);

		// 내정보창
		DataStorage.Data menuData = dataStorage.getLeftMenuData();

		// Groups thousands and drops decimals using the default locale's symbols, e.g. 1234567
		// becomes "1,234,567" in an English locale.
		DecimalFormat df = new DecimalFormat("#,##0");

		TextView userNameText = (TextView) mLeftMenu.findViewById(R.id.user_name_text);
		userNameText.setText(menuData.name);
		TextView userPopularityText = (TextView) mLeftMenu.findViewById(R.id.user_popularity_text);
		userPopularityText.setText(df.format(menuData.popularity));
		TextView userGiftNumText = (TextView) mLeftMenu.findViewById(R.id.user_gift_num_text);
		userGiftNumText.setText(df.format(menuData.gift_num) + getResources().getString(R.string.count));

		// push 설정
		if (menuData.pushNum == 0 || menuData.pushNum < -1) {
			mLeftMenu.findViewById(R.id.image_notify_icon).setVisibility(View.GONE);
			mLeftMenu.findViewById(R.id.list_notify_text).setVisibility(View.GONE);
		} else {
			mLeftMenu.findViewById(R.id.image_notify_icon).setVisibility(View.VISIBLE);
			mLeftMenu.findViewById(R.id.list_notify_text).setVisibility(View.VISIBLE);

			TextView alarm_notify = (TextView) mLeftMenu.findViewById(R.id.list_notify_text);
			String alarmText;

			if (-1 == menuData.pushNum) {
				alarmText = "N";
			} else if (99 < menuData.pushNum) {
				alarmText = "99+";
			} else {
				alarmText = "" + menuData.pushNum;
			}
			alarm_notify.setText(alarmText);
		}

		// guest일때에만
		if (menuData.isGuest != 0) {

			ImageView guestSettingIcon = (ImageView) mLeftMenu.findViewById(R.id.left_menu_guest_setting_icon);
			guestSettingIcon.setVisibility(View.VISIBLE);
		}

		updateListViewBadgeNum();
		// 상단에 배지넘버 업데이트하기
		updateNaviBadgeNum();

	}

	/**
	 * 좌측 메뉴 목록을 다시 만들어 뱃지 넘버를 갱신한다.
	 */
	protected void updateListViewBadgeNum() {
		// setupLeftMenu builds a fresh list whose items are copied into mAdapterData, so the
		// adapter keeps its list and notifyDataSetChanged shows the new badge numbers.
		List<Object> items = setupLeftMenu();
		mAdapterData.clear();
		for (Object item : items) {
			mAdapterData.add(item);
		}
		mAdapter.notifyDataSetChanged();
	}

	protected void updateNaviBadgeNum() {
		DataStorage dataStorage = DataStorage.getInstance(this);
		DataStorage.Data menuData = dataStorage.getLeftMenuData();

		// pushNum -1 은 새 알림 표시(N)이므로 개수에 더하지 않는다.
		int badgeNum = Math.max(menuData.pushNum, 0) + menuData.myMovieCinemaStar + menuData.myFriendList;
		showUpperLeftBadgeNum(badgeNum + "");
	}

	/**
	 * Handler of incoming messages from the service.
	 */
	static class IncomingHandler extends Handler {
		BzLeftMenuFirstActivity mActivity;

		public void setActivity(BzLeftMenuFirstActivity activity) {
			this.mActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 3 registers a one-shot listener that redraws the menu on the next user-info
			// update and then removes itself, and after that asks DataStorage to refresh
			// everything.
			case 3:
				if (mActivity != null) {
					DataStorage dataStorage = DataStorage.getInstance(mActivity);
					DataStorage.addUpdateListener(new DataStorageUpdateListener() {
						public void onUpdateUserInfo() {
							// Checked again because the activity may be destroyed between the
							// refresh request and this callback.
							if (mActivity != null) {
								mActivity.updateLeftUserInfoLayout();
							}
							DataStorage.removeUpdateListener(this);
						}
					});
					dataStorage.refreshAllInfo();
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	final IncomingHandler mIncomingHandler = new IncomingHandler();

	/** Flag indicating whether we have called bind on the service. */
	boolean mIsBound = false;

	/** Messenger for communicating with the service. */
	Messenger mService = null;

	/**
	 * Target we publish for the service to send messages to, backed by
	 * mIncomingHandler.
	 */
	final Messenger mMessenger = new Messenger(mIncomingHandler);

	/**
	 * Class for interacting with the main interface of the service.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// This is called when the connection with the service has been
			// established; register this client with it.
			mService = new Messenger(service);
			try {
				// Message code 1 carries mMessenger as replyTo, giving the service a channel back
				// to mIncomingHandler.
				Message msg = Message.obtain(null, 1);
				msg.replyTo = mMessenger;
				mService.send(msg);
			} catch (RemoteException e) {
				// In this case the service has crashed before we could even do
				// anything with it
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			mService = null;
		}
	};

	void doBindService() {
		// Establish a connection with the service.
		bindService(new Intent(this, getGCMReceiverClass()), mConnection, Context.BIND_AUTO_CREATE);
		// Set as soon as bindService is called, before any connection exists, so doUnbindService
		// always unbinds after this.
		mIsBound = true;
	}

	public abstract Class<? extends BzGCMReceiver> getGCMReceiverClass();

	void doUnbindService() {
		if (mIsBound) {
			// If we have received the service, and hence registered with it,
			// then now is the time to unregister.
			if (mService != null) {
				try {
					// Message code 2 is sent only when a connection was made; unbinding happens
					// either way.
					Message msg = Message.obtain(null, 2);
					msg.replyTo = mMessenger;
					mService.send(msg);
				} catch (RemoteException e) {
					// There is nothing special we need to do if the service has
					// crashed.
				}
			}
			// Detach our existing connection.
			unbindService(mConnection);
			mIsBound = false;
		}
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The tapped position is stored and marked active on the drawer before the subclass
			// handles it, and then the drawer closes.
			mActivePosition = position;
			mMenuDrawer.setActiveView(view, position);

			leftMenuEventHandler(position);
			mMenuDrawer.closeMenu();
		}
	};

	public abstract void leftMenuEventHandler(int position);

	public void onClickNotOccurEvent(View v) {

		try {
			// The position comes from the view's mdActiveViewPosition tag. If the tag is missing,
			// unboxing null throws a NullPointerException, which is printed, and the drawer still
			// closes.
			leftMenuEventHandler((Integer) v.getTag(R.id.mdActiveViewPosition));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		mMenuDrawer.closeMenu();
	}

	public void onClickCateRight(View v) {
		try {
			// Uses the same tag lookup and null fallback as onClickNotOccurEvent.
			leftMenuEventHandler((Integer) v.getTag(R.id.mdActiveViewPosition));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		mMenuDrawer.closeMenu();
	}

	public void onClickLeftMenuStar() {
	}

	public void onClickLeftMenuShare() {
	}

	public void onClickLeftMenuMyStatus() {
	}

	@Override
	public void onTryRefresh(View view) {
		super.onTryRefresh(view);
		DataStorage dataStorage = DataStorage.getInstance(this);
		dataStorage.refreshAllInfo();
	}

	@Override
	public void onLeftMenuButton() {
		// The menu button toggles the drawer between open and closed.
		if (mMenuDrawer.isMenuVisible()) {
			mMenuDrawer.closeMenu();
		} else {
			mMenuDrawer.openMenu();
		}
	}

	@Override
	public void onTabButtonClick(View v) {
	}

	@Override
	public void onBackPressed() {

		// Back closes an open drawer first, then steps back in web history, and leaves the
		// activity only when neither applies.
		if (mMenuDrawer.isMenuVisible()) {
			mMenuDrawer.closeMenu();
		} else if (mWebView.canGoBack()) {
			// get internal web history
			WebBackForwardList history = mWebView.copyBackForwardList();
			// canGoBack guarantees an entry before the current index. The UI is set for that
			// previous URL before goBack, so the menu and badges match the page being returned to.
			String backUrl = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();

			setUiWithURL(backUrl);
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK && data != null) {
			// Only RESULT_OK with data reaches the switch. The "ACTIVITY_REPONSE" extra defaults
			// to -1; value 2 clears web history without calling the superclass, and every other
			// case goes to super.
			switch (data.getIntExtra("ACTIVITY_REPONSE", -1)) {
			case 2:
				mWebView.clearHistory();
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 좌측 메뉴를 셋업한다.
	 */
	public abstract List<Object> setupLeftMenu();

	@Override
	public int[] getTabBarResourceId() {
		// No tab bar resource ids are provided, and setTabButtonStatus and onTabButtonClick do
		// nothing.
		return null;
	}

	@Override
	public void setTabButtonStatus(String button, boolean show) {
	}

	@Override
	protected void setUiWithURL(final String url) {
		// On the main thread, every visible row that is a BzLeftMenuItem is deselected and the
		// navigation badge is recounted before the superclass handles the URL. From any other
		// thread, the same call is posted to mList and re-enters here on the UI thread.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			int listviewChildCount = mList.getChildCount();

			for (int i = 0; i < listviewChildCount; i++) {
				View v = mList.getChildAt(i);
				if (v instanceof BzLeftMenuItem) {
					((BzLeftMenuItem) v).setSelectedItem(false);
				}
			}

			updateNaviBadgeNum();
			super.setUiWithURL(url);
		} else {
			// 목록의 뷰는 UI 스레드에서만 바꾼다.
			mList.post(new Runnable() {

				@Override
				public void run() {
					setUiWithURL(url);
				}
			});
		}
	}

	@Override
	public void changeLanguage(String lang) {
		// The superclass change runs on the calling thread; only the menu refresh is moved to the
		// UI thread.
		super.changeLanguage(lang);

		// UI 스레드에서 좌측 메뉴를 갱신한다.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateLeftUserInfoLayout();
			}
		});
	}
}
