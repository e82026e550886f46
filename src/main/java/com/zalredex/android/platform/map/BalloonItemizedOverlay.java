package com.zalredex.android.platform.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	protected BalloonOverlayView<Item> balloonView;
	protected String mMenu;
	protected String mPrice;
	protected String mScore;
	protected String mAddr;
	protected ArrayList<BzEntityInfo> mRestInfoArray;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
	}

	public void setBalloonBottomOffset(int pixels) {}
	protected void drawBalloon(int index, Item item) {}
	public void hideBalloon() {}
	protected boolean onBalloonTap(int index, Item item) { return false; }
	protected boolean OnDetailButtonTap(int index, Item item) { return false; }
}
