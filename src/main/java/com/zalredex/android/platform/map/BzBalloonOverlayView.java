/*
 * FrameLayout base for the map balloon. layout and title stay null here, so a subclass must assign
 * both before setData is called, because setData dereferences them.
 */
package com.zalredex.android.platform.map;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;

/**
 * <p><strong> 지도 위 말풍선의 틀</strong></p>
 * 하위 클래스가 layout 에 내용을 채우고 title 을 찾아 둔다.
 */
public class BzBalloonOverlayView<Item extends OverlayItem> extends FrameLayout {
	protected LinearLayout layout;
	protected TextView title;

	public BzBalloonOverlayView(Context context) {
		super(context);
	}

	/**
	 * 항목의 제목을 말풍선에 보인다.
	 *
	 * @param item
	 *            말풍선에 보일 항목
	 */
	public void setData(Item item) {
		layout.setVisibility(VISIBLE);
		title.setText(item.getTitle());
	}
}
