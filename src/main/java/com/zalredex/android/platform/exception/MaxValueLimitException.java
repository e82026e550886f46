/*
 * Checked exception that carries only a message; AllenMapLib throws it for coordinates outside
 * ±180.
 */
package com.zalredex.android.platform.exception;

/**
 * 값이 허용 범위를 넘을 때 (예: 좌표가 -180 ~ 180 밖일 때)
 */
public class MaxValueLimitException extends Exception {
	public MaxValueLimitException(String message) {
		super(message);
	}
}
