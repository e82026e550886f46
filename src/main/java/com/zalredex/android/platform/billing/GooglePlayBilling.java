/*
 * Wraps an in-app billing helper in one process-wide instance, offering purchase, consumption and
 * listing of owned items through small callback interfaces that carry an integer code and a
 * message. Call init first. It creates the helper only when BzSettings.getLastInstance() is
 * non-null, and buy, consume and checkItemList report NOT_READY_CODE while the helper is null.
 * Purchases started by buy return through the host activity, which must forward its results to
 * onActivityResult. Both consume and checkItemList query the inventory asynchronously and then
 * work on its full purchase list.
 */
package com.zalredex.android.platform.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.google.IabHelper;
import com.android.vending.billing.google.IabResult;
import com.android.vending.billing.google.Inventory;
import com.android.vending.billing.google.Purchase;
import com.zalredex.android.platform.BzSettings;

import java.util.List;

public class GooglePlayBilling {

	/**
	 * Created eagerly, and the private constructor makes getInstance the only way to reach it.
	 */
	static GooglePlayBilling mInstance = new GooglePlayBilling();

	/** 피드백을 위한 코드들 */
	public final static int NOT_EXIST_CODE = -10000;
	/**
	 * Reported by consume when no owned purchase matches both the sku and the developer payload.
	 */
	public final static String NOT_EXIST_MESSAGE = "Item Not Exist"; 
	
	/**
	 * Reported by buy, consume and checkItemList when init has not created the helper.
	 */
	public final static int NOT_READY_CODE = -9999;
	public final static String NOT_READY_MESSAGE = "Not Ready"; 
	
	/**
	 * Reported by init when helper setup does not succeed.
	 */
	public final static int NOT_CONNECTION_FAIL_CODE = -10001;
	public final static String NOT_CONNECTION_FAIL_MESSAGE = "Connection Fail"; 
	/** 피드백을 위한 코드들 */
	
	/** 결제 완료 결과를 받기 위한 리스너 */ 
	static public interface OnIabPurchaseFinishedListener {
		public void onFail(int code, String message); 
		public void onSuccess(int code, String originalJson, String signature); 
	}
	/** 아이템 리스트를 반환하기 위한 리스너 */ 
	static public interface OnItemListListener {
		public void onItem(String originalJson, String signature); 
	}
	/** 가장 평범한 비동기식 결과를 받기 위한 리스너 */ 
	static public interface OnFinishedListener {
		public void onResult(int code, String message); 
	}
	
	
	public static GooglePlayBilling getInstance() {
		return mInstance;
	}
	
	private GooglePlayBilling() { }
	
	/**
	 * Null until init runs while a BzSettings instance exists. Every operation checks it before
	 * use.
	 */
	IabHelper mHelper;
	
	/**
	 * Passed to launchPurchaseFlow. handleActivityResult uses it to recognise the purchase reply
	 * that arrives through onActivityResult.
	 */
	static final int RC_REQUEST = 10001;
	
	Context mContext;
	
	/**
	 * If BzSettings has no last instance, no helper is created and the listener is never called,
	 * so a caller waiting on it gets no reply.
	 */
	public void init(Context context, final OnFinishedListener listener) {
		mContext = context;
		if (BzSettings.getLastInstance() != null) {
			mHelper = new IabHelper(context);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						// A failed setup maps to the local connection code. Success reports code 0
						// with an empty message.
						listener.onResult(NOT_CONNECTION_FAIL_CODE, NOT_CONNECTION_FAIL_MESSAGE);
					} else
						listener.onResult(0, "");
				}
			});
		}
	}
	
	/** 아이템 구매하기 */
	public void buy(Activity activity, String sku, String developerPayload, final OnIabPurchaseFinishedListener listener) {
		if (mHelper == null) {
			listener.onFail(NOT_READY_CODE, NOT_READY_MESSAGE);
			return;
		}
		mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST, 
				new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				if (result.isFailure()) {
					listener.onFail(result.getResponse(), result.getMessage());
					return;
				}
				// Hands back the raw purchase JSON and signature instead of the parsed Purchase,
				// with the helper's response code.
				listener.onSuccess(result.getResponse(), info.getOriginalJson(), info.getSignature());
			}
		}, developerPayload);
	}

	/** 아이템들 소비하기 */
	public void consume(Activity activity, final String sku, final String developerPayload, final OnFinishedListener listener) {
		// Every later result reaches the listener from the inventory callback, after this method
		// has already returned.
		if (mHelper == null) { listener.onResult(NOT_READY_CODE, NOT_READY_MESSAGE); return; }
		mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				if (result.isFailure()) {
					listener.onResult(result.getResponse(), result.getMessage());
					return;
				}
				boolean isExist = false;
				List<Purchase> buyList = inv.getAllPurchases();
					for (Purchase e : buyList) {
						// 찾으려는 Item이 구매된 목록에 있고, 이미 구매한 사람의 것과 payload값이 같은 경우만 
						if (e.getSku().equals(sku) && e.getDeveloperPayload().equals(developerPayload)) {
							isExist = true;
							// The consume outcome arrives later through this callback, while the
							// loop has already ended. So the listener hears once: a query failure,
							// the consume result, or NOT_EXIST.
							mHelper.consumeAsync(e, new IabHelper.OnConsumeFinishedListener() {
								public void onConsumeFinished(Purchase purchase, IabResult result) {
									if (result.isSuccess())
										listener.onResult(result.getResponse(), result.getMessage());
									else
										listener.onResult(result.getResponse(), result.getMessage());
								}
							});
							break;
						}
					}
				if (!isExist) listener.onResult(NOT_EXIST_CODE, NOT_EXIST_MESSAGE);
			}
		});
	}

	/** 아이템들 불러오기 */
	public void checkItemList(Activity activity, final OnFinishedListener listener, final OnItemListListener itemListener) {
		if (mHelper == null) { listener.onResult(NOT_READY_CODE, NOT_READY_MESSAGE); return; }
		mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				if (result.isFailure()) {
					listener.onResult(result.getResponse(), result.getMessage());
					return;
				}
				// itemListener gets one call per owned purchase, all before the final listener
				// result. An empty inventory yields only that final result.
				List<Purchase> buyList = inv.getAllPurchases();
					for (Purchase e : buyList)
						itemListener.onItem(e.getOriginalJson(), e.getSignature());
				listener.onResult(result.getResponse(), result.getMessage());
			}
		});
	}

	/**
	 * Returns false when no helper exists, so the activity handles the request itself.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return mHelper == null ? false : mHelper.handleActivityResult(requestCode, resultCode, data);
	}

}
