/*
 * Holds one shared static cookie flag value, null until assigned.
 */
package com.zalredex.android.platform;

public class BzGlobalDefine {
	public static String FLAG_COOKIE_VALUE = null;
}
