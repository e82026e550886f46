/*
 * Stand-in for the Play billing helper's Purchase (Google's in-app billing sample):
 * 구매 정보 json 과 서명을 담는다.
 */
package com.android.vending.billing.google;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	String mSku;
	String mDeveloperPayload;
	String mOriginalJson;
	String mSignature;

	/**
	 * Parses only productId and developerPayload; the sample also reads token and state.
	 */
	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		mSku = json.getString("productId");
		mDeveloperPayload = json.optString("developerPayload");
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
	}

	public String getSku() { return mSku; }
	public String getDeveloperPayload() { return mDeveloperPayload; }
	public String getOriginalJson() { return mOriginalJson; }
	public String getSignature() { return mSignature; }
}
