package com.google.android.maps;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	public ItemizedOverlay(Drawable defaultMarker) {}

	protected static Drawable boundCenter(Drawable balloon) { return balloon; }
	protected static Drawable boundCenterBottom(Drawable balloon) { return balloon; }
	protected abstract Item createItem(int i);
	public abstract int size();
	protected final void populate() {}
	protected boolean onTap(int index) { return false; }
}
