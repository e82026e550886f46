/*
 * Stand-in for the Play billing helper's SkuDetails (Google's in-app billing sample).
 */
package com.android.vending.billing.google;

public class SkuDetails {
	String mSku;

	/**
	 * Always null here; the sample parses it from JSON.
	 */
	public String getSku() { return mSku; }
}
