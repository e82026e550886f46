package com.zalredex.android.platform.exception;

public class MaxValueLimitException extends Exception {
	public MaxValueLimitException(String message) {
		super(message);
	}
}
