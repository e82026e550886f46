/*
 * Stand-in for the Play billing helper (IabHelper of Google's in-app billing sample).
 * Google Play 결제의 대역: 결제가 되지 않는다(unpaid). 설정은 성공하고, 구매 흐름은 사용자 취소로
 * 끝나고, 보유 목록은 비어 있다. 테스트만 addPurchaseForTest 로 사용자가 값을 치른 구매를 넣는다.
 */
package com.android.vending.billing.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	/** 사용자가 값을 치른 구매들. addPurchaseForTest 만 넣고, 소비하면 빠진다 */
	static final ArrayList<Purchase> sPaid = new ArrayList<Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context) {}

	/**
	 * Calls the listener at once on the calling thread with success, where the sample IabHelper
	 * binds the billing service and reports later.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/** sku 를 값을 치른 구매가 있으면 그것으로 성공, 없으면 사용자 취소 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		for (Purchase purchase : sPaid) {
			if (purchase.getSku().equals(sku)) {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
				return;
			}
		}
		listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
	}

	/**
	 * Calls the listener before returning, where the sample IabHelper consumes on a background
	 * thread.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (sPaid.remove(purchase)) {
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
		} else {
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
		}
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		for (Purchase purchase : sPaid) {
			inventory.addPurchase(purchase);
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	/** 대역은 구매 흐름에 바로 답하므로 기다리는 결과가 없다 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** 테스트 전용: 사용자가 sku 를 developerPayload 로 값을 치른 것으로 둔다 */
	public static Purchase addPurchaseForTest(String sku, String developerPayload) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("productId", sku);
		json.put("developerPayload", developerPayload);
		json.put("purchaseState", 0);
		Purchase purchase = new Purchase(json.toString(), "");
		sPaid.add(purchase);
		return purchase;
	}
}
