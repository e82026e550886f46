/*
 * Pulls one parameter's value out of a URL-style string and URL-decodes it as UTF-8, returning
 * null on null input, no match or a decoding error.
 */
package com.zalredex.android.platform.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AllenRegEx {

	public static String getURLdecodeWithParam(String str, String param) {
		String returnStr= null;
		if (str==null) return returnStr;
		// Lone percent signs are escaped to %25 first, e.g. "a=50%&b=1" yields "50%" for a.
		str = str.replace("%%", "%25%");
		str = str.replaceAll("%&", "%25&");

		Pattern p = Pattern.compile(param+"=([^&]+)");
		Matcher m = p.matcher(str);
		if (m.find()) {
			try {
				returnStr = URLDecoder.decode(m.group(1),"UTF-8");
			} catch (UnsupportedEncodingException e) {
			} catch (IllegalStateException e)
			{
			} catch (IllegalArgumentException e)
			{
			}
		}
		return returnStr;
	}

}
