/*
 * Splash screen that prepares shared state and then hands off. onCreate loads the GlobalDefine
 * settings and initialises DataStorage with the device code before the base splash runs.
 * setImageView shows the splash drawable and hides the navigation bar where the platform allows
 * it. setActivity names NewRacingFirstActivity as the class stored in refClass.
 */
package com.veldatec.newracing.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.zalredex.android.platform.activity.BzSplashActivity;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.util.BzPhoneInfoInvestigator;
import com.veldatec.newracing.GlobalDefine;
import com.veldatec.newracing.R;

public class NewRacingActivity extends BzSplashActivity {
	protected void onCreate(Bundle savedInstanceState) {
		GlobalDefine.getSetting();
		DataStorage storage = DataStorage.getInstance(this);
		// Settings and storage are set up before super.onCreate, so they are already in place
		// while the base onCreate runs.
		storage.init(BzPhoneInfoInvestigator.getInstance(this).getDeviceCode(), "game", "catenewracing");
		super.onCreate(savedInstanceState);
	}

	@Override
	@SuppressLint("NewApi")
	protected void setImageView() {
		mImageView.setImageDrawable(getResources().getDrawable(R.drawable.splash));
		// SYSTEM_UI_FLAG_HIDE_NAVIGATION needs Ice Cream Sandwich or later, so older devices keep
		// the navigation bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mImageView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}
	
	@Override
	protected void setActivity(){
		refClass = NewRacingFirstActivity.class;
	}
}
