/*
 * ItemizedOverlay base class that shows one reusable balloon view over the tapped marker. onTap
 * calls drawBalloon. On first use, drawBalloon creates the balloon and its two click listeners;
 * afterwards it only moves it. It fills the balloon from mRestInfoArray at the same index, or from
 * the single-place fields, then centers the map on the item. The listeners read mFocusedIndex and
 * mFocusedItem at click time, so they act on the most recently drawn item.
 */
package com.zalredex.android.platform.map;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.zalredex.android.platform.R;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * <p><strong> 마커를 탭하면 말풍선을 띄우는 ItemizedOverlay</strong></p>
 * 말풍선(BalloonOverlayView)은 MapView 의 자식 뷰로 항목 자리 위에 놓인다. 말풍선을 탭하면 onBalloonTap,
 * 상세 버튼을 탭하면 OnDetailButtonTap 이 불린다.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	private MapView mMapView;
	/**
	 * Only passed to the balloon's constructor, so it must be set before the first drawBalloon;
	 * changes made after the balloon exists have no effect.
	 */
	private int mViewOffset;
	/**
	 * Index and item of the last balloon drawn, read by the click listeners when they fire.
	 */
	private int mFocusedIndex;
	private Item mFocusedItem;

	protected BalloonOverlayView<Item> balloonView;
	/* 한 곳만 보일 때(장소 목록 없이) 말풍선에 쓰는 값 */
	protected String mMenu;
	protected String mPrice;
	protected String mScore;
	protected String mAddr;
	/* 장소 목록: 항목과 같은 순서 */
	protected ArrayList<BzEntityInfo> mRestInfoArray;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		mMapView = mapView;
	}

	/**
	 * @param pixels
	 *            말풍선을 마커 위로 띄울 높이
	 */
	public void setBalloonBottomOffset(int pixels) {
		mViewOffset = pixels;
	}

	/**
	 * 탭한 항목의 말풍선을 연다.
	 */
	@Override
	protected boolean onTap(int index) {
		// Always returns true, so the tap is consumed even when a subclass handles neither balloon
		// callback.
		drawBalloon(index, createItem(index));
		return true;
	}

	/**
	 * 항목 자리 위에 말풍선을 띄우고 그 항목의 정보로 채운 뒤, 지도 가운데로 옮긴다.
	 *
	 * @param index
	 *            항목 번호 (mRestInfoArray 의 번호와 같다)
	 * @param item
	 *            말풍선을 띄울 항목
	 */
	protected void drawBalloon(int index, Item item) {
		mFocusedIndex = index;
		mFocusedItem = item;

		// BOTTOM_CENTER anchors the balloon's bottom edge to the item's map point, so the balloon
		// moves with the map.
		MapView.LayoutParams params = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER);
		// The balloon is created and added to the MapView once. Later taps only swap its layout
		// params, so the listeners are never registered twice.
		if (balloonView == null) {
			balloonView = new BalloonOverlayView<Item>(mMapView.getContext(), mViewOffset);
			balloonView.findViewById(R.id.balloon_inner_layout).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBalloonTap(mFocusedIndex, mFocusedItem);
				}
			});
			balloonView.findViewById(R.id.detail_img_button).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					OnDetailButtonTap(mFocusedIndex, mFocusedItem);
				}
			});
			mMapView.addView(balloonView, params);
		} else {
			balloonView.setLayoutParams(params);
		}

		if (mRestInfoArray != null) {
			// mRestInfoArray must have an entry for every index that can be tapped, in the same
			// order as the items.
			balloonView.setRestInfoData(item, mRestInfoArray.get(index));
		} else {
			// 장소 목록이 없으면 생성자로 받은 메뉴, 가격, 평점을 setRestInfoData 와 같은 꼴로 보인다
			balloonView.setData(item);
			((TextView) balloonView.findViewById(R.id.balloon_item_menu)).setText(mMenu);
			// A null, empty or "0" price shows nothing; any other value gets the won suffix, so
			// "12000" shows "12000원".
			if (mPrice == null || mPrice.equals("") || mPrice.equals("0")) {
				((TextView) balloonView.findViewById(R.id.balloon_item_price)).setText("");
			} else {
				((TextView) balloonView.findViewById(R.id.balloon_item_price)).setText(mPrice + "원");
			}
			// A null score shows "0"; a score of "0" shows the same text either way.
			if (mScore == null || mScore.equals("0")) {
				((TextView) balloonView.findViewById(R.id.balloon_item_score)).setText("0");
			} else {
				((TextView) balloonView.findViewById(R.id.balloon_item_score)).setText(mScore);
			}
		}
		// Needed because hideBalloon only sets GONE and leaves the view attached to the map.
		balloonView.setVisibility(View.VISIBLE);
		mMapView.getController().animateTo(item.getPoint());
	}

	/**
	 * 말풍선을 감춘다.
	 */
	public void hideBalloon() {
		if (balloonView != null) {
			balloonView.setVisibility(View.GONE);
		}
	}

	/**
	 * 말풍선을 탭했을 때. 하위 클래스가 정한다.
	 *
	 * @return 처리했으면 true
	 */
	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}

	/**
	 * 말풍선의 상세 버튼을 탭했을 때. 하위 클래스가 정한다.
	 *
	 * @return 처리했으면 true
	 */
	protected boolean OnDetailButtonTap(int index, Item item) {
		return false;
	}
}
