/*
 * Shows a web page with a bottom tab bar and a left drawer menu, and maps taps to URLs built from
 * the shared settings' ServiceBaseURL. onCreate takes one of two paths. If BzFirstActivity is not
 * running, it hands off to NewRacingActivity and finishes. Otherwise it records a NavigationUnit
 * and the creation time that later tab clicks are checked against. Tab 1, the action button
 * action_btn_tab_04 and left-menu row 1 all hand control back to the caller: each sets RESULT_OK
 * with ACTIVITY_REPONSE 2 and DOREFRESH true, then finishes.
 */
package com.veldatec.newracing.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zalredex.android.platform.BzSettings;
import com.zalredex.android.platform.activity.BzFirstActivity;
import com.zalredex.android.platform.activity.BzGeneralActivity;
import com.zalredex.android.platform.activity.BzLeftMenuGenericActivity;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.dataset.LeftMenuListItem;
import com.zalredex.android.platform.dataset.NavigationUnit;
import com.zalredex.android.platform.network.BzGCMReceiver;
import com.zalredex.android.platform.ui.BzLeftMenuItem;
import com.veldatec.newracing.GCMIntentService;
import com.veldatec.newracing.GlobalDefine;
import com.veldatec.newracing.R;

import java.util.List;

public class NewRacingGeneralActivity extends BzLeftMenuGenericActivity {

	/**
	 * Minimum milliseconds between creation and an accepted tab click: a click 599 ms after
	 * onCreate is dropped, one at 600 ms is handled.
	 */
	private static final long RE_CLICK_DELAY 	= 600;
	/**
	 * Assigned only on the UI path of onCreate, so onTabButtonClick measures from that moment.
	 */
	private long mCreatedTime 					= 0;
	
	// Life Cycle
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Added before super.onCreate so the extra is already on the intent for any setup the base
		// class does there.
		getIntent().putExtra("tabbar", "hide");
		super.onCreate(savedInstanceState);

		if (!BzFirstActivity.isRunning()) {
			// Start from GCM
			
			Intent currentIntent  = getIntent();
			
			String next_url = currentIntent.getStringExtra("next_url");
			// Removed so the URL is no longer carried on this intent once it has been read.
			currentIntent.removeExtra("next_url");
			Intent intent = new Intent(this, NewRacingActivity.class);		
	
			// Forward the URL only once per push
			long pushTime = currentIntent.getLongExtra("push_time", 0);
			// A missing push_time reads as 0, and then next_url is never forwarded.
			if (0 != pushTime) {			
				// Preferences live in a private file (mode 0) named after BzGeneralActivity's
				// simple name. The last forwarded push time is kept under "push_time".
				SharedPreferences settings = getSharedPreferences(BzGeneralActivity.class.getSimpleName(),0);
				long lastPushTime = settings.getLong("push_time", 0);
				// Example: push_time 1000 arrives twice. The first time the URL is forwarded and
				// 1000 is stored. The second time the values match, so NewRacingActivity starts
				// without next_url.
				if (pushTime != lastPushTime) {
					intent.putExtra("next_url", next_url);
					
					// save it
					SharedPreferences.Editor editor = settings.edit();
					editor.putLong("push_time", pushTime);
					// commit writes synchronously, so the stored time is in place before the next
					// launch reads it.
					editor.commit();
				}
			}

			startActivity(intent);

			// Closes this activity once the hand-off is started, so it does not stay under
			// NewRacingActivity.
			super.finish();
		} else {
			// Start from UI
			NavigationUnit unit = new NavigationUnit();
			unit.mTitle = getIntent().getStringExtra("title");
			unit.isNavigationBar = getIntent().getBooleanExtra("nav", true);
	
			// If the bar is INVISIBLE, neither branch runs and isActionBar keeps its default.
			if(mBottomBar.getVisibility() == View.GONE ) {
				unit.isActionBar = false;
			}
			else if (mBottomBar.getVisibility() == View.VISIBLE ) {
				unit.isActionBar = true;
			}
			mNavigationArray.add(unit);
	
			// Initialize variables 
			mCreatedTime = System.currentTimeMillis();
		
		}	
	} 
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);	
	}
	
	@Override
	public void onTabButtonClick(View v) {

		
		// Clicks inside the delay window are ignored entirely.
		if (RE_CLICK_DELAY <= ( System.currentTimeMillis() - mCreatedTime )) {
			int nId = v.getId();
			String serviceBaseURL = GlobalDefine.getSetting().ServiceBaseURL;
			// Tab 1 loads no URL; it returns a refresh result to the caller and closes.
			if(nId == R.id.btn_tab_01 )
			{
				Intent intent = new Intent();
	   			intent.putExtra("ACTIVITY_REPONSE", 2);
	   			intent.putExtra("DOREFRESH", true);
	   			setResult(RESULT_OK, intent);
	   					
	   			finish();
			}
			else 
			{
		
				// An id that matches none of the tabs keeps menuIndex 0 and an empty url.
				int menuIndex=0;
				String url="";
	
				Resources rs = getResources();

				if( nId == R.id.btn_tab_02 ){
					menuIndex =1;
				  	url = serviceBaseURL+"/movie/tab1?tab=1&title="+rs.getString(R.string.menu_bottom_1)+"&btn=write";
				}	
			 	else if( nId == R.id.btn_tab_03 ){
			 		menuIndex =2;
			  		url = serviceBaseURL+"/movie/tab6?tab=2&title="+rs.getString(R.string.menu_bottom_2)+"&btn=write";
				}	
			  	else if( nId == R.id.btn_tab_04 ){
			  		menuIndex =3;
			  		url = serviceBaseURL+"/movie/tab7?tab=3&title="+rs.getString(R.string.menu_bottom_3)+"&btn=write";
				}	
			  	else if( nId == R.id.btn_tab_05 ){
					menuIndex =4;
					url = serviceBaseURL+"/movie/tab8?tab=4&title="+rs.getString(R.string.menu_bottom_4)+"&btn=write";
				}	
			  	
				// Same tab: reload in place, otherwise open a new activity
				if(menuIndex==mBottomBar.getTabIndex()-1){

					// getTabIndex runs one ahead of menuIndex. For btn_tab_02 (index 1) the
					// page reloads in place only when the bar reports 2.
					setUiWithURL(url);
					mWebView.loadUrl(url);
				} else {
					// A different tab opens its page in a new activity instead of reusing this web
					// view.
					startActivityWithURLnIntent(url);
				}
			}	
		}
	}

	/**
	 * Resets all five tab images to their off state and clears the selection with index -1. Then,
	 * only when show is true, it selects tab "1" to "5" with its on image. Any other string leaves
	 * no tab selected. Exceptions, including one from a null button, are printed and swallowed,
	 * and a failed reset does not stop the selection step.
	 */
	@Override
	public void setTabButtonStatus(String button, boolean show) {
		
		try {
			mBottomBar.setupTabImage(1, R.drawable.tab_btn_movie_off);
			mBottomBar.setupTabImage(2, R.drawable.tab_btn_cinema_off);
			mBottomBar.setupTabImage(3, R.drawable.tab_btn_moviestar_off);
			mBottomBar.setupTabImage(4, R.drawable.tab_btn_search_off);
			mBottomBar.setupTabImage(5, R.drawable.tab_btn_community_off);

			mBottomBar.selectTabIndex(-1 , 0, 0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (show)
		{

			try {
				if( button.equals("1") )
				{ 
					mBottomBar.selectTabIndex(1, R.drawable.tab_btn_movie_on, 0);
				}
			  	else if( button.equals("2") )
			  	{
			  		mBottomBar.selectTabIndex(2, R.drawable.tab_btn_cinema_on, 0);
				}
			  	else if( button.equals("3") )
			  	{
			  		mBottomBar.selectTabIndex(3, R.drawable.tab_btn_moviestar_on, 0);
				}
			  	else if( button.equals("4") )
			  	{
			  		mBottomBar.selectTabIndex(4, R.drawable.tab_btn_search_on, 0);
			  	}
			  	else if( button.equals("5") )
			  	{	
					mBottomBar.selectTabIndex(5, R.drawable.tab_btn_community_on, 0);
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int[] getTabBarResourceId() {
		// Five drawables, one per tab, in tab order 1 to 5.
		return new int[] { R.drawable.btn_1,  R.drawable.btn_2,  R.drawable.btn_3,  R.drawable.btn_4,  R.drawable.btn_5 };
	}
	// end of Life Cycle
	
	
	///////////////////////////////////////////////////////////////////////////////
	// In App Update
	///////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void updateDialog(String updateVersion, String tstoreMsg) {	
	}
	// end of update
 
	@Override
	public BzSettings getSettings() {
		return GlobalDefine.getSetting();
	}


	////////////////////////////////////////////////////////////////////////
	// Left Menu

	@Override
	public List<Object> setupLeftMenu() {
		return GlobalDefine.getLeftmenuItems(this);
	}


	@Override
	public void onClickLeftMenuMyStatus() {
		// Closes the drawer first, then clears the unread push counter held in the shared
		// DataStorage left-menu data.
		mMenuDrawer.closeMenu();
		
		// delete notification
		DataStorage.getInstance(this).getLeftMenuData().pushNum = 0;
		
		// 1.페이지 호출
		BzSettings settings = GlobalDefine.getSetting();
		String url = settings.ServiceBaseURL+GlobalDefine.LEFT_MY_STATUS_URL;
		
		// 2.유져정보 얻기
		DataStorage.Data loggedUserInfo = DataStorage.getInstance(this).getLeftMenuData();
		// The logged-in user's name is appended as the page title parameter.
		url += "&title="+ loggedUserInfo.name;
		
		// 3.메뉴초기화
		mAdapter.setSelectedMenuIndex(-1);
        updateLeftUserInfoLayout();

        // As elsewhere here, setUiWithURL is called with the same URL before the web view loads
        // it.
        setUiWithURL(url);
        mWebView.loadUrl(url);
		
	}


	@Override
	public void onClickLeftMenuShare() {
	     mMenuDrawer.closeMenu();
	     
	     BzSettings settings = GlobalDefine.getSetting();

		 String url = settings.ServiceBaseURL+GlobalDefine.LEFT_SHARE_URL;
		 
		 setUiWithURL(url);
	     mWebView.loadUrl(url);
	}

	@Override
	public void onClickLeftMenuStar() {
		mMenuDrawer.closeMenu();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		String packageName = getPackageName();
		// The market scheme, built with this app's own package name, opens its store listing.
		String playStoreURL = "market://details?id=" + packageName;
		intent.setData(Uri.parse(playStoreURL));
		
		startActivity(intent);
	}

	@Override
	public void leftMenuEventHandler(int index) {
		// Row 1 closes the activity with a refresh result. Every other row loads that item's URL
		// and moves the highlight.
		if (1 != index) {
			List<Object> list = GlobalDefine.getLeftmenuItems(this);
			// The menu list is rebuilt on each call, and the cast expects a LeftMenuListItem at
			// this index.
			LeftMenuListItem item = (LeftMenuListItem) list.get(index);
			if (null != item) {
				String url = item.mUrl;
				
				if (null != url) {
					BzSettings settings = GlobalDefine.getSetting();
					setUiWithURL(settings.ServiceBaseURL+url);
					mWebView.loadUrl(settings.ServiceBaseURL+url);
				}
			}
			
			// Set Focus
			final int firstPosition = mList.getFirstVisiblePosition() - mList.getHeaderViewsCount(); // This is the same as child #0
			final int wantedChild = index - firstPosition;
			final int listviewChildCount = mList.getChildCount();
			
			// Only rows currently laid out are toggled. The adapter index set afterwards covers
			// rows bound later.
			for (int i=0; i < listviewChildCount; i++) {
			    final View v = mList.getChildAt(i);
			    if ( v instanceof BzLeftMenuItem ) {
			    	BzLeftMenuItem leftView = (BzLeftMenuItem) v;
			    	if (wantedChild == i) {
			    		leftView.setSelectedItem(true);
			    	} else {
			    		leftView.setSelectedItem(false);
			    	}
			    }
			}
			mAdapter.setSelectedMenuIndex(index);
		} else {
			mMenuDrawer.closeMenu();
			
			// The result and finish run 900 ms after closeMenu is called, not at once.
			mMenuDrawer.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
		   			intent.putExtra("ACTIVITY_REPONSE", 2);
		   			intent.putExtra("DOREFRESH", true);
		   			setResult(RESULT_OK, intent);
		   					
		   			finish();
				}
			 }, 900);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Action Button Event
	///////////////////////////////////////////////////////////////////////////////

	@Override
	public void onActionButtonClick(View view) {

		// Only action_btn_tab_04 is handled here; every other button falls through to the base
		// class.
		if (view.getId() == R.id.action_btn_tab_04) {
			Intent intent = new Intent();
   			intent.putExtra("ACTIVITY_REPONSE", 2);
   			intent.putExtra("DOREFRESH", true);
   			setResult(RESULT_OK, intent);
   					
   			finish();
			
			
		} else {
			super.onActionButtonClick(view);
		}
		
	}
	
	@Override
	public Class<? extends BzGCMReceiver> getGCMReceiverClass() {
		return GCMIntentService.class;
	}	
	

}
