/*
 * Formats today's date in the default time zone as an eight-digit yyyyMMdd string, and as its int
 * value.
 */
package com.zalredex.android.platform.util;

import java.util.Calendar;

public class BzCalendar {

	public static String getTodayYYYYMMDD(){
		Calendar rightNow = Calendar.getInstance();
		int year = rightNow.get(Calendar.YEAR);
		int month = rightNow.get(Calendar.MONTH);
		int day = rightNow.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so March (2) becomes 3 and is padded to "03".
		month = month +1;
		String MM="";
		String DD="";

		if( day < 10 ) {
			DD = DD + "0";
		}

		if( month < 10 ) {
			MM = MM + "0";
		}

		MM = MM + month;
		DD = DD + day;
		return year + MM + DD;
	}

	public static int getTodayYYYYMMDDint(){
		return Integer.parseInt(getTodayYYYYMMDD());
	}

}
