/*
 * Stand-in for the Play billing helper's Base64 (Google's in-app billing sample): 표준 Base64 인코딩.
 */
package com.android.vending.billing.google;

public class Base64 {
	public static String encode(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}
}
