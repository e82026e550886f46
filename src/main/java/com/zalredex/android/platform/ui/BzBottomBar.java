/*
 * Builds a bottom bar by inflating either an action-button layout or a tab layout into itself and
 * wiring every button to one OnBottomBarClick listener. It then adjusts button images, badge
 * counts and its own visibility. setupActionBar fills mActionBtns and setupTabBar fills mTabBtns,
 * so setButtonStatus, selectTabIndex and setupTabImage can only change those buttons after the
 * matching setup call. Badge counts come from SingletonData and are placed relative to each tab
 * button's measured width. BzSettings can force the whole bar hidden through the overridden
 * setVisibility.
 */
package com.zalredex.android.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalredex.android.platform.BzSettings;
import com.zalredex.android.platform.R;
import com.zalredex.android.platform.dataset.SingletonData;
import com.zalredex.android.platform.util.BzDisplayUtil;

public class BzBottomBar extends LinearLayout {
	
	/**
	 * Tab button ids in tab order; position i here lines up with TAB_IMAGE_RES_IDS,
	 * TAB_BADGE_RES_IDS and mTabBtns.
	 */
	static final int[] TAB_RES_IDS = {
		R.id.btn_tab_01,	R.id.btn_tab_02,	R.id.btn_tab_03,	R.id.btn_tab_04, R.id.btn_tab_05
	};
	static final int[] TAB_IMAGE_RES_IDS = {
		R.drawable.tab_btn_game_on,	R.drawable.tab_btn_category_on,	R.drawable.tab_btn_my_on,	R.drawable.tab_btn_search_on,R.drawable.tab_btn_home_on
	};
	static final int TAB_BADGE_RES_IDS[] = {
		R.id.badge01,	R.id.badge02,	R.id.badge03,	R.id.badge04, R.id.badge05
	};
	
	protected Context mContext = null;
	protected OnBottomBarClick mListener = null;
	protected int mTabIndex = 0;

	public interface OnBottomBarClick {
		void onActionButtonClick(View v);
		void onTabButtonClick(View v);
	}

	protected ImageButton[] mActionBtns = new ImageButton[4];
	protected ImageButton[] mTabBtns = new ImageButton[5];
	
	public BzBottomBar(Context context) {
		super(context);
		this.mContext = context;
	}

	public BzBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * Inflates the given layout, which must contain the four action_btn_tab ids, and sends every
	 * action button click to listener.onActionButtonClick.
	 */
	public void setupActionBar(OnBottomBarClick listener, int resId) {
		inflate(mContext, resId, this);
		mListener = listener;

		OnClickListener click = new OnClickListener() {
			public void onClick(View v) {
				mListener.onActionButtonClick(v);
			}
		};
		
		mActionBtns[0] = (ImageButton)findViewById(R.id.action_btn_tab_01);
		mActionBtns[0].setOnClickListener(click);
		mActionBtns[1] = (ImageButton)findViewById(R.id.action_btn_tab_02);
		mActionBtns[1].setOnClickListener(click);
		mActionBtns[2] = (ImageButton)findViewById(R.id.action_btn_tab_03);
		mActionBtns[2].setOnClickListener(click);
		mActionBtns[3] = (ImageButton)findViewById(R.id.action_btn_tab_04);
		mActionBtns[3].setOnClickListener(click);
	}
	
	/**
	 * Only ever switches a button to its on image: show false or an unknown name changes nothing,
	 * and the catch prints failures such as a null name or a button array not yet filled by its
	 * setup call.
	 */
	public void setButtonStatus(String button, boolean show) {
		if (show) {
			try {
				if(button.equals("review")) {
					mActionBtns[0].setImageResource(R.drawable.actionbar_btn_review_on);
				}
				else if(button.equals("vote")) {
					mActionBtns[1].setImageResource(R.drawable.actionbar_btn_vote_on);
				}
				else if(button.equals("game")) {
					mTabBtns[0].setImageResource(R.drawable.tab_btn_game_on);
				}
				else if(button.equals("cate")) {
					mTabBtns[1].setImageResource(R.drawable.tab_btn_category_on);
				}
				else if(button.equals("my")) {
					mTabBtns[2].setImageResource(R.drawable.tab_btn_my_on);
				}
				else if(button.equals("search")) {
					mTabBtns[3].setImageResource(R.drawable.tab_btn_search_on);
				}
				else if(button.equals("home")) {
					mTabBtns[4].setImageResource(R.drawable.tab_btn_home_on);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Badge slot i-1 from SingletonData maps to the badge view of tab i-1, and a count of zero or
	 * less hides that badge.
	 */
	public void updateBadge() {
		SingletonData badges = SingletonData.getInstance();

		for (int i = 1 ; i < 6 ; i++) {
			int count = badges.getBadge(i-1);
			TextView textView = (TextView) findViewById(TAB_BADGE_RES_IDS[i-1]);
			if (textView != null) {
				if (count <= 0) {
					//텍스트 뷰 숨기기
					textView.setVisibility(View.GONE);

					this.invalidate();
				} else {
					//해당하는 수에 따라서 width 변경해 줘야함....(10이상이면 조금 늘려야 할듯...)
					if (count < 10) {
						textView.setBackgroundResource(R.drawable.indicator);
						textView.setWidth((int)BzDisplayUtil.convertDpToPixel(17, mContext));
					} else {
						textView.setBackgroundResource(R.drawable.indicator);
						textView.setWidth((int)BzDisplayUtil.convertDpToPixel(23, mContext));
					}
					
					ImageButton btn = (ImageButton) findViewById(TAB_RES_IDS[i-1]);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
					
					// A zero width means the tab has not been laid out yet, so the badge cannot be
					// positioned; it stays hidden until a later updateBadge call runs after
					// layout.
					if(btn.getWidth() == 0) {
						//버튼 크기가 아직 정해지지 않아 위치를 잡을 수 없으므로 숨긴다.
						textView.getParent().requestLayout();
						textView.setVisibility(View.GONE);
					} else {					
						//가로 마진 조정
						params.rightMargin = btn.getWidth()/2 - (int)BzDisplayUtil.convertDpToPixel(30, mContext);
						textView.setLayoutParams(params);
	
						//텍스트 뷰 보이기
						textView.getParent().requestLayout();
						textView.setVisibility(View.VISIBLE);
						textView.setText("" + count);
					}
				}
			}
		}
	}

	/**
	 * index is one-based, so 1 updates mTabBtns[0], while 0 only records the index and changes no
	 * image.
	 */
	public void selectTabIndex(int index, int resID, int themeMode) throws NullPointerException {
		mTabIndex = index;
	
		if(mTabIndex > 0) {
			ImageButton btn = mTabBtns[index-1];
			if (btn != null ) {
				btn.setImageResource(resID);
			}
		}
	}

	/**
	 * index is one-based like selectTabIndex and must be 1 to 5.
	 */
	public void setupTabImage(int index, int resID) throws NullPointerException {
			ImageButton btn = mTabBtns[index - 1];
			if (btn != null)
				btn.setImageResource(resID);
	}

	/**
	 * When a BzSettings instance exists with mEnableBottomTabbar false, any requested visibility
	 * becomes GONE; with no instance the request passes through unchanged.
	 */
	@Override
	public void setVisibility(int visibility) {
		BzSettings settings = BzSettings.getLastInstance();
		
		if(settings != null) {
			if(!settings.mEnableBottomTabbar) {
				super.setVisibility(View.GONE);
			}
			else {
				super.setVisibility(visibility);
			}
		}
		else {
			super.setVisibility(visibility);
		}
	}
	
	public int getTabIndex() {
		return mTabIndex;
	}
	
	/**
	 * 탭바를 세팅합니다. 
	 * @param tab_idx 선택된 탭 번호
	 * @param themeMode 0 : 기본, 1 : 화이트
	 */
	public void setupTabBar(OnBottomBarClick listener, int tab_idx, int tabBarResourceId[], int themeMode) {

		// Clears earlier children so repeated calls do not stack one tab layout on top of another.
		removeAllViews();
		
		// themeMode 0 picks the default layout and 1 picks the white one.
		if(themeMode == 0) {
			inflate(mContext, R.layout.bottom_tab_bar, this);
		}
		else if(themeMode == 1) {
			inflate(mContext, R.layout.bottom_tab_bar_white, this);
		}

		mListener = listener;
		
		OnClickListener click = new OnClickListener() {
			public void onClick(View v) {
				mListener.onTabButtonClick(v);
			}
		};
		
		// tab_idx is zero-based here, and only the matching tab takes its image from
		// tabBarResourceId and is shown pressed; for example, tab_idx 2 sets mTabBtns[2] through
		// selectTabIndex(3, ...).
		for (int i = 0; i < TAB_RES_IDS.length; i++) {			
			mTabBtns[i] = (ImageButton)findViewById(TAB_RES_IDS[i]);
			mTabBtns[i].setOnClickListener(click);
		

			if (tab_idx == i) {
				selectTabIndex(i+1, tabBarResourceId[i], themeMode);				
				mTabBtns[i].setPressed(true);
			}
		}
		
		// After this, getTabIndex returns tab_idx exactly as it was passed in.
		mTabIndex = tab_idx;
	}

	@Deprecated
	public void setupTabBar(OnBottomBarClick listener, int tab_idx) {
		
		// Unlike the newer overload, this one neither clears existing children nor takes a theme.
		inflate(mContext, R.layout.bottom_tab_bar, this);
		mListener = listener;
		
		OnClickListener click = new OnClickListener() {
			public void onClick(View v) {
				mListener.onTabButtonClick(v);
			}
		};
		
		for (int i = 0; i < TAB_RES_IDS.length; i++) {
			mTabBtns[i] = (ImageButton)findViewById(TAB_RES_IDS[i]);

			// tab_idx is one-based here: the selected tab gets its on image and no click listener,
			// so tapping it does nothing.
			if (tab_idx - 1 == i) {
				//선택한 탭의 이미지 적용 + 클릭 안되도록 처리...
				mTabBtns[i].setImageResource(TAB_IMAGE_RES_IDS[i]);
			} else {
				mTabBtns[i].setOnClickListener(click);
			}
		}
	}
}
