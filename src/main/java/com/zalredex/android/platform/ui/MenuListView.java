/*
 * A plain ListView subclass with the two standard constructors, so the left menu list can be built
 * in code or from XML.
 */
package com.zalredex.android.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 좌측 메뉴의 목록. 좌측 메뉴 화면이 만들어 left_menu_bar_list 에 넣는다.
 */
public class MenuListView extends ListView {
	public MenuListView(Context context) {
		super(context);
	}

	public MenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
