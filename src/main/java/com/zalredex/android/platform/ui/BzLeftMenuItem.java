/*
 * A left-menu row that switches its list_text color and its background between normal and on
 * states while pressed or selected, and shows or hides notify icon and text views for an unread
 * count. Touch handling recolors only rows that are not already selected. performClick and
 * setSelectedItem apply the selected look and set the View selected flag that isSelected reads.
 */
package com.zalredex.android.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalredex.android.platform.R;

public class BzLeftMenuItem extends RelativeLayout {

	static final int NORMAL_TEXT_COLOR = 0xFFCBCBCB;
	static final int PRESSED_TEXT_COLOR = 0xFFFFFFFF;

	static final int BACKGROUND_IMG_NORMAL = R.drawable.left_menu_item_bkg;
	static final int BACKGROUND_IMG_ON = R.drawable.left_menu_item_bkg_on;
	
	/**
	 * Tracks an ongoing press so a repeated DOWN or a stray UP does not recolor the row again.
	 */
	private boolean mIsPressed = false;

	View mNotifyIcon = null;
	View mNotifyText = null;
	
	MenuAdapter mMenuAdapter = null;
	int mIndex = -1;
	boolean mIsSelected = false;
	
	public BzLeftMenuItem(Context context) {
		super(context);
		init();
	}
	public BzLeftMenuItem(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}
	
	public void init(){}

	public void setMenuAdapter(MenuAdapter adapter){
		mMenuAdapter = adapter;
	}
	
	public void setIndex(int index) {
		mIndex = index;
	}
	
	/**
	 * Looks the view up once and caches it; a null result is looked up again on the next call.
	 */
	public View getNotifyIcon() {
		if(null == mNotifyIcon)
			mNotifyIcon = findViewById(R.id.image_notify_icon);
		return mNotifyIcon;
	}
	
	public View getNotifyText() {
		if(null == mNotifyText)
			mNotifyText = findViewById(R.id.list_notify_text);
		return mNotifyText;
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int eventAction = event.getAction();
		
		//눌린상태가 아닐경우 눌린 상태로 만들어 준다.
		if(!mIsPressed && eventAction == MotionEvent.ACTION_DOWN){
			
			//눌린상태 관리
			mIsPressed = true;
			
			//이미 선택되어 있는 아이템이면 컬러 변경을 안한다.
			if(!isSelected()){
				TextView mainTextView = (TextView) findViewById(R.id.list_text);
				if(mainTextView != null) mainTextView.setTextColor(PRESSED_TEXT_COLOR);
				setBackgroundDrawable(getResources().getDrawable(BACKGROUND_IMG_ON));
			}
		}
		//눌린상태를 해제할경우
		else if(mIsPressed && (MotionEvent.ACTION_UP == eventAction || MotionEvent.ACTION_CANCEL == eventAction)){
			
			//눌린상태 관리
			mIsPressed = false;
			
			//이미 선택되어 있는 아이템이면 컬러 변경을 안한다.
			if(!isSelected()) {
				TextView mainTextView = (TextView) findViewById(R.id.list_text);
				if(mainTextView != null) mainTextView.setTextColor(NORMAL_TEXT_COLOR);
				setBackgroundDrawable(getResources().getDrawable(BACKGROUND_IMG_NORMAL));
			}
		}

		// Passes the event on so the base class still handles press state and clicks.
		return super.onTouchEvent(event);
	}
	
	/* 리스트 아이템에서 아이템 클릭후 Noti 관리를 위해서 */
	@Override
	public boolean performClick() {
		
		/* 일단 아이템을 선택하면 현재 아이템은 더이상 Noti 기능 보여줄 필요 없다. */
		View notifyIcon = getNotifyIcon();
		if(null != notifyIcon)
			notifyIcon.setVisibility(GONE);
		View notifyText = getNotifyText();
		if(null != notifyText)
			notifyText.setVisibility(GONE);

		// Marking the row selected before super.performClick means click listeners already see
		// isSelected as true.
		setSelectedItem(true);
		
		return super.performClick();
	}
	
	public void setSelectedItem(boolean value) {
		TextView mainTextView = (TextView) findViewById(R.id.list_text);

		//선택 아이템 처리
		if (value) {
			if(mainTextView != null) mainTextView.setTextColor(PRESSED_TEXT_COLOR);
			setBackgroundDrawable(getResources().getDrawable(BACKGROUND_IMG_ON));
		} else {
			if(mainTextView != null) mainTextView.setTextColor(NORMAL_TEXT_COLOR);
			setBackgroundDrawable(getResources().getDrawable(BACKGROUND_IMG_NORMAL));
		}

		// Sets the View selected flag that onTouchEvent checks through isSelected.
		super.setSelected(value);
	}
	
	public void setNotifyCount(int notifyNum){
		View notifyIcon = getNotifyIcon();
		TextView notifyTextView = (TextView) getNotifyText();

		String notifyText = "";

		/* 카운트가 있을 경우 */
		if(0 != notifyNum && -1 <= notifyNum){

			/* -1일 경우 N 로 표시*/
			if(-1 == notifyNum){
				notifyText += "N";
			}
			/* 카운트가 100 이상일 경우 99+ */
			else if(100 <= notifyNum) {
				notifyText += "99+";
			}
			else {
				notifyText += notifyNum;
			}

			if(null != notifyIcon)
				notifyIcon.setVisibility(VISIBLE);
			if(null != notifyTextView){
				notifyTextView.setText(notifyText);
				notifyTextView.setVisibility(VISIBLE);
			}
		}
		/* 0 이거나 -1 미만일 경우 */
		else{
			/* 읽지 않은 카운트가 없는 경우 Noti 안보여준다. */
			if(null != notifyIcon)
				notifyIcon.setVisibility(GONE);
			if(null != notifyTextView)
				notifyTextView.setVisibility(GONE);
		}
	}
	
	
}
