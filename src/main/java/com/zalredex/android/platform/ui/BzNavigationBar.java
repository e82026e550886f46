/*
 * Builds the top bar by inflating one of four layouts into itself and reports every tap to a
 * single OnNavigationListener. setupNavibar and setupPopup each clear the old children, inflate
 * the normal or white layout, and call findViews, which rebinds the title, the right button and
 * both badges. updateTitleAndButton and the badge methods then change only those cached views.
 * setNavigationListener must be called before any tap, because every click handler calls mListener
 * directly.
 */
package com.zalredex.android.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalredex.android.platform.R;

/**
 * 화면 상단의 네비게이션 바. 일반 바(왼쪽 메뉴/뒤로 버튼, 제목, 오른쪽 버튼, 지역 버튼)와 팝업 바가 있다.
 */
public class BzNavigationBar extends LinearLayout {
	public interface OnNavigationListener {
		/** 왼쪽 메뉴 버튼 */
		void onLeftMenuButton();
		/** 이름 있는 버튼: btn / left_btn / right_btn 의 값, 뒤로가기는 "back", 팝업 닫기는 "close" */
		void onButton(String button);
	}

	protected OnNavigationListener mListener;
	protected TextView mTitle;
	protected Button mRightButton;
	protected String mRightButtonName;
	protected TextView mLeftBadge;
	protected TextView mRightBadge;

	public BzNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNavigationListener(OnNavigationListener listener) {
		mListener = listener;
	}

	/**
	 * @param themeMode 0 : 기본, 1 : 화이트
	 */
	public void setupNavibar(String title, String btn, boolean region, final boolean isLeftMenu, int themeMode, String head) {
		// Removing the old children first lets the bar be set up again without a second layout
		// stacking under the first.
		removeAllViews();
		inflate(getContext(), themeMode == 1 ? R.layout.navigation_bar_white : R.layout.navigation_bar, this);
		// findViews must run right after inflate, so the cached fields point at the new layout's
		// views and the right button gets its click handler.
		findViews();

		Button left = (Button) findViewById(R.id.nav_left_btn);
		left.setText(isLeftMenu ? R.string.desc_nav_btn : R.string.desc_nav_back_btn);
		left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// isLeftMenu is captured at setup, so the same button either opens the menu or
				// reports "back" until the bar is set up again.
				if (isLeftMenu) {
					mListener.onLeftMenuButton();
				} else {
					mListener.onButton("back");
				}
			}
		});
		findViewById(R.id.region_button).setVisibility(region ? View.VISIBLE : View.GONE);
		updateTitleAndButton(title, btn);
	}

	public void setupPopup(String title, final String leftBtn, String rightBtn, int themeMode) {
		removeAllViews();
		inflate(getContext(), themeMode == 1 ? R.layout.popup_nav_bar_white : R.layout.popup_nav_bar, this);
		findViews();

		Button left = (Button) findViewById(R.id.nav_left_btn);
		// A null leftBtn hides the button; when it is shown, a click reports the leftBtn text
		// itself as the button name.
		left.setVisibility(leftBtn == null ? View.GONE : View.VISIBLE);
		left.setText(leftBtn);
		left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mListener.onButton(leftBtn);
			}
		});
		findViewById(R.id.nav_btn_close).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mListener.onButton("close");
			}
		});
		updateTitleAndButton(title, rightBtn);
	}

	private void findViews() {
		mTitle = (TextView) findViewById(R.id.textTitle);
		mRightButton = (Button) findViewById(R.id.nav_btn);
		mLeftBadge = (TextView) findViewById(R.id.nav_badge_left);
		mRightBadge = (TextView) findViewById(R.id.nav_badge_right);
		// The handler reads mRightButtonName at tap time, so a later updateTitleAndButton changes
		// what the same button reports without a new listener.
		mRightButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mListener.onButton(mRightButtonName);
			}
		});
	}

	/** 제목과 오른쪽 버튼을 바꾼다. 버튼 이름이 없으면 버튼을 숨긴다 */
	public void updateTitleAndButton(String title, String btn) {
		// mTitle stays null until a setup method has run, so calls before that do nothing.
		if (mTitle == null) {
			return;
		}
		// A null title keeps the current text, while the button name is always replaced.
		if (title != null) {
			mTitle.setText(title);
		}
		mRightButtonName = btn;
		mRightButton.setVisibility(btn == null || btn.length() == 0 ? View.GONE : View.VISIBLE);
		mRightButton.setText(btn);
	}

	/** @param status "show" 이면 왼쪽 배지를 보인다 */
	public void showLeftBadge(String status) {
		mLeftBadge.setText("N");
		mLeftBadge.setVisibility("show".equals(status) ? View.VISIBLE : View.GONE);
	}

	/** 0 보다 큰 수만 왼쪽 배지에 보인다 */
	public void showLeftBadgeNum(String count) {
		// Text that is not a number after trimming leaves num at 0, which hides the badge.
		int num = 0;
		try {
			num = Integer.parseInt(count.trim());
		} catch (NumberFormatException e) {
		}
		if (mLeftBadge == null) {
			return;
		}
		// Counts above 99 are capped in the text: 150 shows "99+", 5 shows "5", and 0 or -1 hide
		// the badge.
		mLeftBadge.setText(num > 99 ? "99+" : String.valueOf(num));
		mLeftBadge.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}

	/** 빈 글이나 "0" 이면 오른쪽 배지를 숨긴다 */
	public void showRightBadge(String badgeText) {
		// For example "3" shows 3, while null, "" or "0" clear the text and hide the badge.
		boolean show = badgeText != null && badgeText.length() != 0 && !badgeText.equals("0");
		mRightBadge.setText(show ? badgeText : "");
		mRightBadge.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
