/*
 * Shows the chosen region on the button, preferring the city name.
 */
package com.zalredex.android.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 네비게이션 바의 지역 버튼. 선택된 지역(도, 시)을 보여준다.
 */
public class BzRegionButton extends Button {
	public BzRegionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRegion(Context context, String prov, String city) {
		// A non-empty city wins; otherwise the province is shown even if it is empty, and with
		// both null the text is cleared.
		if (city != null && city.length() != 0) {
			setText(city);
		} else if (prov != null) {
			setText(prov);
		} else {
			setText("");
		}
	}
}
