/*
 * Formats parsed timestamps into short Korean display strings. Times from today get a 오전 or 오후
 * prefix, and times from other days get a month-day prefix. Both forms are followed by two spaces
 * and HH:mm.
 */
package com.zalredex.android.platform.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	public static String getTimeDesc(String _timestamp, String _pattern){
		String result = "";
		
		try {
			SimpleDateFormat df = new SimpleDateFormat( _pattern);
			Calendar cal = Calendar.getInstance();
			Calendar now = Calendar.getInstance();
			Date date = df.parse( _timestamp);
			Date today = new Date();
			cal.setTime(date);
			now.setTime(today);
			
			// Same calendar day as now, compared by year, month and day in the default time zone;
			// for example, today at 14:30 gives 오후  14:30.
			if( cal.get(Calendar.MONTH) == now.get(Calendar.MONTH) && cal.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH) && cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)){
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				
				if( hour >= 0 && hour < 12){
					result = "오전";
				}else if( hour >=12 ){
					result = "오후";
				}
				
			}else{
				result =dateToStr( cal.getTime(), "MM월dd일");
			}
			
			result += "  " + dateToStr( cal.getTime(), "HH:mm");
			
		} catch (Exception e) {
		}
		
		// Any failure, such as an unparsable timestamp, a bad pattern or a null input, leaves the
		// empty string.
		return result;
	}
	
	
	/**
	 * 지정된 format에 맞게 문자열로 변환하여 리턴한다.
	 * 
	 * @param Date date : 날자
	 * @param String format : 날짜 포맷("yy/MM/dd 등")
	 * @return String
	 */

	public static String dateToStr(Date date, String format) {
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}
}
