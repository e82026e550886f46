/*
 * Small context and URL helpers: locale and network codes, a check for a package running in a
 * task, parsing a URL query into a map, and building the intent that opens a chat screen while
 * publishing its parameters through BzChatActivity.CHAT_INIT_DATA.
 */
package com.zalredex.android.platform.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zalredex.android.platform.activity.BzChatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BzCommonUtil {

	public static String getCountryCode(Context context) {
		if (context == null) {
			return "";
		}

		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Empty when no telephony service is returned.
		return (telephonyManager != null) ? telephonyManager.getNetworkCountryIso() : "";
	}

	public static String getLanguageCode(Context context) {
		if (context == null) {
			return "";
		}

		// The three-letter ISO language code of the current configuration, e.g. "eng".
		return context.getResources().getConfiguration().locale.getISO3Language();
	}

	public static boolean isAppRunning(Context context, final String strPackageName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 100 tasks; a task counts only when both its top and base
		// activities belong to the package.
		List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(100);

		boolean isRunning = false;
		for(ActivityManager.RunningTaskInfo info : list) {
			if(info.topActivity.getPackageName().equals(strPackageName) && info.baseActivity.getPackageName().equals(strPackageName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	private static String truncateUrlPage(String strURL) {	  
	    String strAllParam=null; 
	    String[] arrSplit=null;    
	 
	    // Keeps only the text between the first and second '?', e.g. "p?x=1?y=2" gives "x=1"; the
	    // result is null when there is no '?' or nothing after it, since split drops trailing
	    // empty parts.
	    arrSplit=strURL.split("[?]");
	    if(strURL.length()>1) {
	        if(arrSplit.length>1) {
	            if(arrSplit[1]!=null)
	                strAllParam=arrSplit[1];
	        }
	    }   
	    return strAllParam;
	}

	public static Map<String, String> urlParams(String URL) {

	    Map<String, String> mapRequest = new HashMap<String, String>();

	 
	                 String[] arrSplit=null;    
	 
	                 String strUrlParam=truncateUrlPage(URL);
	                 if(strUrlParam==null) {
	                     return mapRequest;
	                 }
	 
	                 //파라미터 구분자"&" 나눔 
	                 arrSplit=strUrlParam.split("[&]");  
	                 // Only the first two '=' pieces are kept, so "k=a=b" maps k to "a"; a bare
	                 // key maps to "", empty pieces are skipped, later duplicates overwrite
	                 // earlier ones, and nothing is URL-decoded.
	                 for(String param:arrSplit) { 
	                     String[] arrSplitEqual=null;    
	                     arrSplitEqual= param.split("[=]");
	                    
	       //분리하고자 하는 key와 value가 한개가 아닐경우를 위해.
	                     if(arrSplitEqual.length>1) {
	                         mapRequest.put(arrSplitEqual[0],arrSplitEqual[1]);
	                     }else{
	                         if(!"".equals(arrSplitEqual[0])) {
	                             mapRequest.put(arrSplitEqual[0], "");
	                         }
	                    }
	                 }
	 
	         return mapRequest;
		    }

	
	public static Intent getChatIntent(Context from, Class<? extends BzChatActivity> chatActivity, Map<String, String> params) {
		Intent intent = new Intent(from, chatActivity);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		intent.putExtra("room_id", params.get("room_id"));
		intent.putExtra("title", params.get("title"));
		intent.putExtra("user_id", params.get("user_id"));
		intent.putExtra("user_name", params.get("user_name"));
		intent.putExtra("user_img", params.get("user_img"));
		intent.putExtra("animation", true);
		// The map itself is stored in a static field, so each call replaces whatever an earlier
		// chat launch left there.
		BzChatActivity.CHAT_INIT_DATA = params;

		return intent;
	}
}
