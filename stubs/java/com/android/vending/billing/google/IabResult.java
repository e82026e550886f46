/*
 * Stand-in for the Play billing helper's IabResult (Google's in-app billing sample):
 * 응답 코드와 메시지.
 */
package com.android.vending.billing.google;

public class IabResult {
	int mResponse;
	String mMessage;

	/**
	 * Keeps the message as given; the sample appends the response description.
	 */
	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() { return mResponse; }
	public String getMessage() { return mMessage; }
	public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
	public boolean isFailure() { return !isSuccess(); }
}
