/*
 * Static helper that converts a degree string to integer microdegrees, with a range check.
 */
package com.zalredex.android.platform.map;

import com.zalredex.android.platform.exception.MaxValueLimitException;

/**
 * <p><strong> 지도 좌표 변환 도우미</strong></p>
 */
public class AllenMapLib {
	/**
	 * 도 단위 좌표 문자열을 1E6 정수로 바꾼다. "37.5665" 는 37566500 이 된다.
	 *
	 * @param value
	 *            도 단위 좌표 (위도 또는 경도)
	 * @return 1E6 을 곱해 반올림한 값
	 * @throws MaxValueLimitException
	 *             -180 ~ 180 밖의 값
	 */
	public static int convertE6IntegerFromString(String value) throws MaxValueLimitException {
		double degree = Double.parseDouble(value);
		// The same ±180 bound applies to latitude and longitude. A non-numeric string fails
		// earlier, with NumberFormatException from parseDouble.
		if (degree > 180 || degree < -180) {
			throw new MaxValueLimitException("coordinate out of range: " + value);
		}
		return (int) Math.round(degree * 1E6);
	}
}
