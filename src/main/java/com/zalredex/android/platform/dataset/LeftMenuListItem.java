/*
 * Plain data holder for one left menu row. The shorter constructors chain into the six-argument
 * one, which only copies fields.
 */
package com.zalredex.android.platform.dataset;

import android.graphics.Bitmap;

/**
 * 좌측 메뉴 한 줄의 데이터. mItemType 이 줄의 종류를 고른다
 * (0 아이콘 항목, 1 내 정보, 2 일반 항목, 3 풍선 항목, 4 검색, 5 카테고리 제목, 6 꼬리(공유/별점)).
 */
public class LeftMenuListItem {
	public int mItemType;
	public String mTitle;
	public int mIconRes;
	public boolean isNew;
	public Bitmap mBitmap;
	/** 2, 3 번 줄의 알림 숫자 (정수 문자열, -1 이면 N) */
	public String mRightText;
	public String mUrl;

	public LeftMenuListItem(int itemType, String title, int iconRes, String url) {
		// Builds an item that is not new and has no right-hand text.
		this(itemType, title, iconRes, false, null, url);
	}

	public LeftMenuListItem(int itemType, String title, int iconRes, boolean isNew, String rightText, String url) {
		mItemType = itemType;
		mTitle = title;
		mIconRes = iconRes;
		this.isNew = isNew;
		mRightText = rightText;
		mUrl = url;
	}

	/**
	 * @param showNewBadge 새 항목(isNew)을 알림 자리에 N 으로 보일지 (BzLeftMenuItem.setNotifyCount(-1))
	 */
	public LeftMenuListItem(int itemType, String title, int iconRes, boolean isNew, String rightText, String url, boolean showNewBadge) {
		// The badge flag only matters together with isNew. When both are true, rightText is
		// replaced by "-1"; otherwise the given rightText is kept unchanged.
		this(itemType, title, iconRes, isNew, (showNewBadge && isNew) ? "-1" : rightText, url);
	}
}
