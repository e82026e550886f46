/*
 * A LinearLayout for the panel above the left menu; it adds only the two standard constructors, so
 * the panel can be built from code or from XML.
 */
package com.zalredex.android.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 좌측 메뉴 위의 내 정보 패널 (사진, 이름, 인기도, 선물 수, 알림 배지, 손님 설정 아이콘). 누르면 내 페이지로 간다.
 */
public class BzLeftMenuMyStatus extends LinearLayout {
	public BzLeftMenuMyStatus(Context context) {
		super(context);
	}

	public BzLeftMenuMyStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
