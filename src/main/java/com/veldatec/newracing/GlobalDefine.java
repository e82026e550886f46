/*
 * Supplies app-wide settings and the left drawer's content. getSetting lazily builds one shared
 * BzSettings with the service URLs, service name and main activity classes. On every call it then
 * reapplies the chat, header, activity, WebView client and tab bar options before returning it.
 * getLeftmenuItems builds a fresh list of drawer rows on each call, combining localized titles and
 * icons with per-row page URLs and the stored friend count.
 */
package com.veldatec.newracing;

import android.content.Context;
import android.content.res.Resources;

import com.zalredex.android.platform.BzGlobalDefine;
import com.zalredex.android.platform.BzSettings;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.dataset.LeftMenuListItem;
import com.veldatec.newracing.activity.ChatActivity;
import com.veldatec.newracing.activity.NewRacingGeneralActivity;
import com.veldatec.newracing.activity.NewRacingMapActivity;
import com.veldatec.newracing.activity.NonLeftMenuActivity;
import com.veldatec.newracing.web.MovieGuideWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class GlobalDefine extends BzGlobalDefine {
	
	public static boolean isTStore = false;
	
	/**
	 * Created on the first getSetting call and shared by every later call.
	 */
	private static BzSettings BZ_SETTING = null;
	
	public static final int MSG_WIDGET_UPDATE_FAIL		= 10000;
	public static final int MSG_WIDGET_UPDATE_SUCCESS	= 10001;
	public static final int TRANSITION_DELAY = 300;
	
	
	/**
	 * Ends with title= so the caller appends the localized title, as the first game row does.
	 */
	public static final String LEFT_FIRST_MENU_URL =  "/catenewracing?btn=write&tabbar=hide&title=";
	public static final String LEFT_MY_STATUS_URL =  "/me?btn=alarm&tabbar=hide";
	public static final String LEFT_SHARE_URL =  "/config?btn=upload&tabbar=hide";
	
	
	public static BzSettings getSetting(){
		
		if(null == BZ_SETTING){
			BZ_SETTING = new BzSettings(
				"http://mobile.service.example" ,	//PHP/DEBUG
				"http://mobile.service.example",  //PHP/RELEASE
				"game",
				NewRacingMapActivity.class, NewRacingGeneralActivity.class,
				true //mTestServer	
			);
		}
		
		// Runs on every call, so any change other code makes to these fields is overwritten
		// whenever the settings are fetched again.
		BZ_SETTING.setChat(ChatActivity.class);
		BZ_SETTING.ShowHead = "show";
		BZ_SETTING.NonLeftMenuActivityClass = NonLeftMenuActivity.class;
		BZ_SETTING.WebViewClientClass = MovieGuideWebViewClient.class;
		// With the bottom tab bar disabled, BzWebViewClient.moveToNewActivity adds tabbar=hide for
		// pages that ask for it to be hidden.
		BZ_SETTING.mEnableBottomTabbar = false;

		return BZ_SETTING;
	}
	
	
	/*
	 * 각 항목의 첫번째 인자는 항목 종류(그룹 헤더/펼침/하위/푸터)를 구분하기 위함.
	 */
	public static List<Object> getLeftmenuItems(Context _context){
		// Only the friend row uses stored data: myFriendList becomes its count string, while the
		// other rows show 0.
		DataStorage.Data menuData = DataStorage.getInstance(_context).getLeftMenuData();
		Resources res = _context.getResources();
		List<Object> items = new ArrayList<Object>();
		// Rows of kind 5 carry the GAME and PEOPLE section labels, and the kind 6 row with empty
		// text closes the list.
		items.add(new LeftMenuListItem(5, "GAME", 0, null));

		
		items.add(new LeftMenuListItem(2, res.getString(R.string.menu_left_0), R.drawable.left_menu_icon_game, false, "0", LEFT_FIRST_MENU_URL + res.getString(R.string.menu_left_0) ));
		items.add(new LeftMenuListItem(2, res.getString(R.string.menu_left_1), R.drawable.left_menu_icon_recommend, true,  "0", "/reco/game?btn=write&tabbar=hide&title=" + res.getString(R.string.menu_left_1), true));
		items.add(new LeftMenuListItem(3, 	  res.getString(R.string.menu_left_2), R.drawable.left_menu_icon_item_list, false,  "0", "/cate/game?btn=write&tabbar=hide&title=" + res.getString(R.string.menu_left_2)));

		
		items.add(new LeftMenuListItem(5, "PEOPLE", 0, null));
		
		items.add(new LeftMenuListItem(3, res.getString(R.string.menu_left_3), R.drawable.left_menu_icon_myfriends_heart,false,  String.valueOf(menuData.myFriendList), "/friends?btn=write&tabbar=hide&title=" + res.getString(R.string.menu_left_3) ));
		
		items.add(new LeftMenuListItem(3,
				res.getString(R.string.menu_left_4), R.drawable.left_menu_icon_time_line,
				true, "0", "/newsfeed?btn=write&tabbar=hide&title=" + res.getString(R.string.menu_left_4), true) );
		
		items.add(new LeftMenuListItem(3,
			res.getString(R.string.menu_left_5), R.drawable.left_menu_icon_followers,
			true, "0", "/peoples?btn=write&tabbar=hide&title=" + res.getString(R.string.menu_left_5), true));

		items.add(new LeftMenuListItem(3,
				res.getString(R.string.menu_left_6), R.drawable.left_menu_icon_board,
				true, "0", "/community?btn=write&tabbar=hide&title=" + res.getString(R.string.menu_left_6), true));

		items.add(new LeftMenuListItem(6, "", 0, ""));
		
		return items;
	}
}
