/*
 * Holds one shared set of five badge counts, indexed 0 to 4; out-of-range indexes are ignored on
 * set and read as 0.
 */
package com.zalredex.android.platform.dataset;

public class SingletonData {
	private static SingletonData mInstance = new SingletonData();
	private int[] mBadgeNum = new int[5];

    public static SingletonData getInstance(){
        return mInstance;
    }

    public void setBadge(int type, int num){
        if(type < 0 || mBadgeNum.length <= type) return;

        mBadgeNum[type] = num;
    }

    public int getBadge(int type){
        if(type < 0 || mBadgeNum.length <= type) return 0;
        return mBadgeNum[type];
    }
}
