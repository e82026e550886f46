/*
 * Builds a screen whose web content sits inside a left-sliding drawer holding a user summary and a
 * menu list, and keeps both in step with DataStorage. onCreate wires up the drawer, list, adapter
 * and listeners. It then binds to the service named by getGCMReceiverClass and hands that service
 * a Messenger, and a message 3 arriving from it starts a full refresh whose result redraws the
 * user summary. Subclasses supply the menu rows through setupLeftMenu, which runs again whenever
 * badges change, and act on taps through leftMenuEventHandler. updateLeftUserInfoLayout is the
 * single path that redraws the photo, counts, notification badge, menu rows and navigation badge
 * together.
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

import com.zalredex.android.platform.BzSettings;
import com.zalredex.android.platform.R;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.dataset.DataStorageUpdateListener;
import com.zalredex.android.platform.dataset.NavigationUnit;
import com.zalredex.android.platform.network.BzGCMReceiver;
import com.zalredex.android.platform.ui.BzLeftMenuItem;
import com.zalredex.android.platform.ui.BzLeftMenuMyStatus;
import com.zalredex.android.platform.ui.BzNavigationBar;
import com.zalredex.android.platform.ui.MenuAdapter;
import com.zalredex.android.platform.ui.MenuListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public abstract class BzLeftMenuGenericActivity extends BzGeneralActivity implements DataStorageUpdateListener {

	protected MenuDrawer mMenuDrawer;
	protected LinearLayout mLeftMenu;
	protected MenuListView mList;
	protected MenuAdapter mAdapter;
	protected int mActivePosition = -1;
	protected List<Object> mAdapterData;
	protected Locale mOldLocale = null;

	protected ArrayList<NavigationUnit> mNavigationArray = null;
	protected int mTitleArrayIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The drawer is attached and given the main layout before super.onCreate runs, so that
		// layout is already placed in the drawer's content area when the base class continues its
		// setup.
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.LEFT, MenuDrawer.MENU_DRAG_CONTENT);
		mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		mMenuDrawer.setContentView(R.layout.main);

		super.onCreate(savedInstanceState);

		// 네비게이션 배열 초기화
		mNavigationArray = new ArrayList<NavigationUnit>();
		// setupLeftMenu runs after mNavigationArray is created, so an implementation that touches
		// that list finds it non-null. The returned list object is kept and later refilled in
		// place by updateListViewBadgeNum.
		mAdapterData = setupLeftMenu();

		// 왼쪽메뉴 셋업
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLeftMenu = (LinearLayout) inflater.inflate(R.layout.main_left_menu, null);

		mList = new MenuListView(this);
		mList.setDivider(null);
		mList.setDividerHeight(0);

		// mActivePosition is still -1 here, so no row starts out marked active; item clicks change
		// it later.
		mAdapter = new MenuAdapter(mAdapterData, this, mMenuDrawer, mActivePosition);

		mList.setCacheColorHint(Color.TRANSPARENT);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(mItemClickListener);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Invalidating the drawer on every scroll callback makes it redraw alongside the
				// list as the rows move.
				mMenuDrawer.invalidate();
			}
		});
		FrameLayout menu_bar_list = (FrameLayout) mLeftMenu.findViewById(R.id.left_menu_bar_list);

		LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mList.setLayoutParams(listLayoutParams);
		menu_bar_list.addView(mList, 0);

		// 좌측메뉴 EventListener Setting
		BzLeftMenuMyStatus menuMyStatus = (BzLeftMenuMyStatus) mLeftMenu.findViewById(R.id.left_menu_my_status);
		menuMyStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the status area hides the notification icon and count at once, before
				// the subclass hook runs. They reappear only when updateLeftUserInfoLayout sees a
				// pushNum that qualifies.
				mLeftMenu.findViewById(R.id.image_notify_icon).setVisibility(View.GONE);
				mLeftMenu.findViewById(R.id.list_notify_text).setVisibility(View.GONE);
				onClickLeftMenuMyStatus();
			}
		});

		// 나의 현재 정보 업데이트
		updateLeftUserInfoLayout();
		// The listener is registered after mLeftMenu is inflated, so onUpdateUserInfo finds the
		// views it redraws; onDestroy removes it again.
		DataStorage.addUpdateListener(this);

		mMenuDrawer.setMenuView(mLeftMenu);

		mMenuDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
			@Override
			public void onDrawerStateChange(int oldState, int newState) {
				if (newState == MenuDrawer.STATE_CLOSED) {
					mWebView.requestLayout();
				}
			}

			@Override
			public void onDrawerSlide(float openRatio, int offsetPixels) {
			}
		});
		
		// The handler gets this activity before binding, so a message that arrives as soon as the
		// service connects can already reach it; onDestroy sets it back to null.
		mIncomingHandler.setActivity(this);
		this.doBindService();


		// The locale is remembered so onResume can tell whether the configuration locale changed
		// while this screen was away.
		mOldLocale = this.getResources().getConfiguration().locale;
	}

	@Override
	protected void onDestroy() {
		// Teardown mirrors onCreate: the DataStorage listener is removed and the service is told
		// and unbound. The handler's reference is then cleared, so later messages no longer touch
		// this activity.
		DataStorage.removeUpdateListener(this);
		doUnbindService();
		mIncomingHandler.setActivity(null);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Locale newLocale = this.getResources().getConfiguration().locale;
		if (mOldLocale != null) {
			// Only a changed locale triggers a redraw, and the new locale then becomes the
			// reference for the next resume.
			if(!mOldLocale.equals(newLocale)) {
				updateLeftUserInfoLayout();
				mOldLocale = newLocale;
			}
		}
	}

	@Override
	public void onUpdateUserInfo() {
		if( mLeftMenu != null ) {
			updateLeftUserInfoLayout();
		}
	}

	public abstract void leftMenuEventHandler(int position);
	public abstract List<Object> setupLeftMenu();

	/**
	 * Reads the cached photo and left-menu data from DataStorage and writes them into the drawer
	 * header. It then rebuilds the menu rows and the navigation badge.
	 */
	protected void updateLeftUserInfoLayout() {
		
		DataStorage dataStorage = DataStorage.getInstance(this);
		Bitmap userPhoto = dataStorage.getUserPhoto();
		
		ImageView userPhotoView = (ImageView) mLeftMenu.findViewById(R.id.image_user);
		dataStorage.loadUserPhoto( userPhotoView );
		userPhotoView.setImageBitmap(userPhoto);
		
		DataStorage.Data menuData = dataStorage.getLeftMenuData();
		
		// The pattern groups thousands with commas and shows no decimals. A popularity of 1234567
		// becomes "1,234,567", and a gift count of 0 becomes "0" followed by the count string.
		DecimalFormat df = new DecimalFormat("#,##0");

		TextView userNameText = (TextView) mLeftMenu.findViewById(R.id.user_name_text);
		userNameText.setText(menuData.name);

		TextView userPopularityText = (TextView) mLeftMenu.findViewById(R.id.user_popularity_text);
		userPopularityText.setText(df.format(menuData.popularity));

		TextView userGiftNumText = (TextView) mLeftMenu.findViewById(R.id.user_gift_num_text);
		userGiftNumText.setText(df.format(menuData.gift_num) + this.getResources().getString(R.string.count));

		// The badge shows for a pushNum of -1 or any positive value; 0 and values below -1 hide
		// it. For example, 5 gives "5", 150 gives "99+" and -1 gives "N".
		if (0 != menuData.pushNum && -1 <= menuData.pushNum) {
			mLeftMenu.findViewById(R.id.image_notify_icon).setVisibility(View.VISIBLE);
			mLeftMenu.findViewById(R.id.list_notify_text).setVisibility(View.VISIBLE);

			TextView alarmNotifyText = (TextView) mLeftMenu.findViewById(R.id.list_notify_text);

			String alarmText;
			if ( -1 == menuData.pushNum )
				alarmText = "N";
			else if (99 < menuData.pushNum)
				alarmText = "99+";
			else
				alarmText = "" + menuData.pushNum;
			alarmNotifyText.setText(alarmText);

		} else {
			mLeftMenu.findViewById(R.id.image_notify_icon).setVisibility(View.GONE);
			mLeftMenu.findViewById(R.id.list_notify_text).setVisibility(View.GONE);
		}

		updateListViewBadgeNum();
		updateNaviBadgeNum();
	}

	protected void updateListViewBadgeNum() {
		// setupLeftMenu builds fresh rows carrying the current badge numbers. These are copied
		// into the list object the adapter was built with instead of replacing it, and the adapter
		// is then notified.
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
		// For example, pushNum 5, myMovieCinemaStar 2 and myFriendList 1 give "8"; with pushNum
		// -1, the other two counts alone give "3".
		showUpperLeftBadgeNum("" + badgeNum);
	}


	// 좌측메뉴 항목 Click시 처리.
	public void onClickNotOccurEvent(View v) {
		try {
			// The row position is read from the view's tag. If the tag is missing, unboxing the
			// null throws NullPointerException, which is printed, and the drawer still closes.
			leftMenuEventHandler((Integer) v.getTag(R.id.mdActiveViewPosition));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		mMenuDrawer.closeMenu();
	}

	/**
	 * Empty hooks that subclasses may override.
	 */
	public void onClickLeftMenuStar() {
	}

	public void onClickLeftMenuMyStatus() {
	};

	public void onClickCateRight(View v) {
	};
	
	public void onClickLeftMenuShare() {
	}

	@Override
	public void onLeftMenuButton() {
		if (mMenuDrawer.isMenuVisible()) {
			mMenuDrawer.closeMenu();
		} else {
			mMenuDrawer.openMenu();
		}
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position is stored and marked active in the drawer before the drawer
			// closes and the subclass handles the tap.
			mActivePosition = position;
			mMenuDrawer.setActiveView(view, position);
			mMenuDrawer.closeMenu();
			leftMenuEventHandler(position);
		}
	};

	@Override
	public void onTryRefresh(View view) {
		super.onTryRefresh(view);

		DataStorage dataStorage = DataStorage.getInstance(this);
		dataStorage.refreshAllInfo();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Otherwise, when the web view has history, the previous
		// entry's URL is applied to the UI before the web view navigates to it; that entry is the
		// current index minus one, which exists because canGoBack is true. Only with neither case
		// does it fall through to the inherited handling.
		if (mMenuDrawer.isMenuVisible()) {
			mMenuDrawer.closeMenu();
		} else if (mWebView.canGoBack()) {
			WebBackForwardList history = mWebView.copyBackForwardList();
			String backUrl = history
					.getItemAtIndex(history.getCurrentIndex() - 1)
					.getUrl();
			setUiWithURL(backUrl);

			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void setupNavBar() {
		BzSettings settings = this.getSettings();
		
		this.mNavbar = (BzNavigationBar) findViewById(R.id.nav_bar);
		String navbarTitle = getIntent().getStringExtra("title");
		// Intent extras choose the bar, with "nav" defaulting to true and "popup" to false. A
		// popup bar takes "left_btn" and "right_btn", and a normal bar takes "btn", "region" and
		// "head". With "nav" false, the normal bar is still configured, without a head, and then
		// hidden.
		if (getIntent().getBooleanExtra("nav", true)) {
			String head = getIntent().getStringExtra("head");
			if (getIntent().getBooleanExtra("popup", false)) {
				this.mNavbar.setupPopup(navbarTitle, getIntent().getStringExtra("left_btn"),
						getIntent().getStringExtra("right_btn"), settings.ThemeMode);
			} else {
				this.mNavbar.setupNavibar(navbarTitle, getIntent().getStringExtra("btn"),
						getIntent().getBooleanExtra("region", false), settings.IsLeftMenuUse, settings.ThemeMode, head);
			}
			this.mNavbar.setNavigationListener(this);
		} else {
			this.mNavbar.setupNavibar(navbarTitle, getIntent().getStringExtra("btn"),
					getIntent().getBooleanExtra("region", false), settings.IsLeftMenuUse, settings.ThemeMode, null);
			this.mNavbar.setNavigationListener(this);
			this.mNavbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTabButtonClick(View v) {
		// Nothing...
	}

	@Override
	public void setTabButtonStatus(String button, boolean isShow) {
		// Nothing...
	}

	@Override
	public int[] getTabBarResourceId() {
		return null;
	}

	@Override
	protected void setUiWithURL(final String url) {
		
		// The method runs directly only on the main thread. From any other thread, the same call
		// is posted to mList's queue and re-enters here on the UI thread.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			// Clears the selected state of every BzLeftMenuItem currently attached to the list. It
			// then refreshes the navigation badge before the base class handles the URL.
			int listviewChildCount = mList.getChildCount();
			for(int i = 0; i < listviewChildCount; i++) {
				View v = mList.getChildAt(i);
				if( v instanceof BzLeftMenuItem) {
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
	
	boolean mIsBound = false;
	Messenger mService = null;
	/**
	 * The class is static, so it keeps no hidden reference to an activity. Its only link is
	 * mActivity, which onCreate sets and onDestroy clears.
	 */
	static class IncomingHandler extends Handler {
		BzLeftMenuGenericActivity mActivity;
		public void setActivity(BzLeftMenuGenericActivity activity) {
			this.mActivity = activity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 3 registers a one-shot listener that redraws the user summary and then
			// removes itself, and then starts a full refresh. The listener reads mActivity when it
			// fires, so a cleared handler skips the redraw.
			case 3:
				if(this.mActivity != null) {
					DataStorage dataStorage = DataStorage.getInstance(this.mActivity);
					DataStorage.addUpdateListener(new DataStorageUpdateListener() {
						@Override
						public void onUpdateUserInfo() {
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
				break;
			}
		}
	}
	final IncomingHandler mIncomingHandler = new IncomingHandler();
	/**
	 * This Messenger is given to the service as replyTo, so replies from the service arrive in
	 * mIncomingHandler.
	 */
	final Messenger mMessenger = new Messenger(mIncomingHandler);

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// On connect, message 1 is sent with mMessenger as replyTo, which gives the service a
			// Messenger to reply to; a RemoteException leaves the connection as it is.
			mService = new Messenger(service);
			try {
				Message msg = Message.obtain(null, 1);
				msg.replyTo = mMessenger;
				mService.send(msg);
			} catch (RemoteException e) {
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};

	/**
	 * mIsBound is set as soon as bindService is called, and doUnbindService relies on it to decide
	 * whether to unbind.
	 */
	void doBindService() {
		bindService(new Intent(this, this.getGCMReceiverClass()), mConnection, Context.BIND_AUTO_CREATE);
		mIsBound = true;
	}
	void doUnbindService() {
		// Unbinding happens at most once per bind. When connected, message 2 carrying mMessenger
		// is sent first, and a RemoteException from that send does not stop the unbind.
		if (mIsBound) {
			if (mService != null) {
				try {
					Message msg = Message.obtain(null, 2);
					msg.replyTo = mMessenger;
					mService.send(msg);
				} catch (RemoteException e) {
				}
			}
			unbindService(mConnection);
			mIsBound = false;
		}
	}
	/**
	 * Supplies the service class that doBindService binds to.
	 */
	public abstract Class<? extends BzGCMReceiver> getGCMReceiverClass();
	
	@Override
	public void changeLanguage(String lang) {
		
		super.changeLanguage(lang);
		
		// runOnUiThread runs the task at once on the UI thread and posts it otherwise, so the
		// views are redrawn on the UI thread whichever thread called changeLanguage.
		runOnUiThread( new Runnable() {
			@Override
			public void run() {
				BzLeftMenuGenericActivity.this.updateLeftUserInfoLayout();
			}
		});
	}
}
