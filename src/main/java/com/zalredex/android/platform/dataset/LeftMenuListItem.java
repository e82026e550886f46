package com.zalredex.android.platform.dataset;

import android.graphics.Bitmap;

public class LeftMenuListItem {
	public int mItemType;
	public String mTitle;
	public int mIconRes;
	public boolean isNew;
	public Bitmap mBitmap;
	public String mRightText;
	public String mUrl;

	public LeftMenuListItem(int itemType, String title, int iconRes, String url) {
	}

	public LeftMenuListItem(int itemType, String title, int iconRes, boolean isNew, String rightText, String url) {
	}

	public LeftMenuListItem(int itemType, String title, int iconRes, boolean isNew, String rightText, String url, boolean flag) {
	}
}
