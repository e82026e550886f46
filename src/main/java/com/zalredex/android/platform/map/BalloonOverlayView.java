package com.zalredex.android.platform.map;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalredex.android.platform.R;
import com.google.android.maps.OverlayItem;

/**
 * Balloon that shows an item's title plus restaurant menu, price and score, all inflated from
 * balloon_overlay into layout.
 */
public class BalloonOverlayView<Item extends OverlayItem> extends BzBalloonOverlayView<Item> {
	private TextView mMenu;
	private TextView mPrice;
	private TextView mScore;

	public BalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context);
		
		// Only the bottom padding varies, so the caller's offset lifts the balloon content by that
		// many pixels.
		setPadding(10, 0, 10, balloonBottomOffset);

		layout = new LinearLayout(context);
		layout.setVisibility(VISIBLE);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With layout as root the inflated balloon_overlay is attached to it and layout is returned, so the
		// lookups below search inside it.
		View v = inflater.inflate(R.layout.balloon_overlay, layout);
		title = (TextView) v.findViewById(R.id.balloon_item_title);
		mMenu = (TextView) v.findViewById(R.id.balloon_item_menu);
		mPrice = (TextView) v.findViewById(R.id.balloon_item_price);
		mScore = (TextView) v.findViewById(R.id.balloon_item_score);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;

		addView(layout, params);
	}

	/**
	 * sets balloon data view.
	 * 
	 * @param item
	 *            data object to feed balloon view with
	 */
	@Override
	public void setData(Item item) {
		layout.setVisibility(VISIBLE);
		if (item.getTitle() != null) {
			title.setVisibility(View.VISIBLE);
			// The title is cut at 6 characters: "ABCDEFGH" becomes "ABCDEF...", and a title of
			// exactly 6 also gets "..." because substring(0, 6) succeeds.
			title.setText(dropOverWidthString(item.getTitle(), 6));
		} else {
			title.setVisibility(View.GONE);
		}
	}

	/**
	 * sets Restaurant Information data view.
	 * 
	 * @param item
	 *            data object to feed balloon view with
	 * @param restInfoElement
	 *            RestInfo object to feed data
	 */
	public void setRestInfoData(Item item, BzEntityInfo restInfoElement) {
		// The title is set first so the balloon is visible even when restInfoElement is null.
		setData(item);

		if (restInfoElement != null) {
			if (mMenu != null || mPrice != null || mScore != null) {
				mMenu.setText(restInfoElement.getMenu());
				
				// getPrice already maps "0" and "" to null, so any missing price leaves the field
				// blank instead of showing a bare currency unit.
				if (restInfoElement.getPrice() == null) {
					mPrice.setText("");
				} else if(restInfoElement.getPrice().equals("0")){
					mPrice.setText("");
				} else {
					mPrice.setText(restInfoElement.getPrice() + "원");
				}

				// getScore returns null for both a missing score and "0", so both show "0".
				if (restInfoElement.getScore() != null) {
					mScore.setText(restInfoElement.getScore());
				} else {
					mScore.setText("0");
				}
			}
		}

	}
	
	/**
	 * Returns drop over string for balloon title. (adds "..." chars)
	 * 
	 * @param org
	 *            original string
	 * @param len
	 *            endIndex of SubString
	 * @return dropOverSring
	 */
	private String dropOverWidthString(String org, int len) {
		String returnString = null;

		// substring throws when org is shorter than len, and the text is then returned unchanged
		// without "...".
		try {
			returnString = org.substring(0, len);
			returnString = returnString + "...";
		} catch (IndexOutOfBoundsException e) {
			// In case org.length() < len
			returnString = org;
		}

		return returnString;
	}
}
