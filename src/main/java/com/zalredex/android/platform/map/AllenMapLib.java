package com.zalredex.android.platform.map;

import com.zalredex.android.platform.exception.MaxValueLimitException;

public class AllenMapLib {
	public static int convertE6IntegerFromString(String value) throws MaxValueLimitException {
		return 0;
	}
}
