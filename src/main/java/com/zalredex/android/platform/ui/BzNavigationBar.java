package com.zalredex.android.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BzNavigationBar extends LinearLayout {
	public interface OnNavigationListener {
		/** 왼쪽 메뉴 버튼 */
		void onLeftMenuButton();
		/** 이름 있는 버튼: btn / left_btn / right_btn 의 값, 뒤로가기는 "back", 팝업 닫기는 "close" */
		void onButton(String button);
	}

	public BzNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setupNavibar(String title, String btn, boolean region, boolean isLeftMenu, int themeMode, String head) {}
	public void setupPopup(String title, String leftBtn, String rightBtn, int themeMode) {}
	public void setNavigationListener(OnNavigationListener listener) {}
}
