package com.android.vending.billing.google;

public class SkuDetails {
	String mSku;

	public String getSku() { return mSku; }
}
