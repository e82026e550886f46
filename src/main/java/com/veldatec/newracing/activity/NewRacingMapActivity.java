/*
 * Fills in the base map screen with this app's settings, service name and a fixed list of cinema
 * categories. It names NewRacingGeneralActivity as the general activity class. Map button
 * callbacks go through navigationButtonClick. "home" sets RESULT_OK with ACTIVITY_REPONSE 2, "ok"
 * calls onReturnAddress, and any other button only closes the screen. Every button ends with
 * finish and a slide-out-up exit animation.
 */
package com.veldatec.newracing.activity;

import android.content.Intent;

import com.zalredex.android.platform.BzSettings;
import com.zalredex.android.platform.activity.BzAbstractActivity;
import com.zalredex.android.platform.activity.BzMapActivity;
import com.veldatec.newracing.GlobalDefine;
import com.veldatec.newracing.R;

public class NewRacingMapActivity extends BzMapActivity {

	@Override
	protected Class<? extends BzMapActivity> getClassReference() {
		return NewRacingMapActivity.class;
	}

	@Override
	public String getServiceBaseURL() {
		return GlobalDefine.getSetting().ServiceBaseURL;
	}

	@Override
	public Class<? extends BzAbstractActivity> getGeneralActivityClass() {
		return NewRacingGeneralActivity.class;
	}

	@Override
	protected String[] getCategoryInfo() {
		// The label order here is the category order given to the map base class.
		String cinema_list[] = {"전체극장","CGV", "메가박스", "롯데시네마","기타"};
		return cinema_list;
	}

	@Override
	public String getServiceName() {
		return GlobalDefine.getSetting().ServiceName;
	}

	public void onBackButton() {
		finish();
		
        // Enter animation 0 means no animation for the screen beneath; this screen leaves with
        // slide_out_up.
        overridePendingTransition(0, R.anim.slide_out_up);
	}

	// Map callback
	protected void navigationButtonClick(String button){
		if( button.equals("home") ){
			Intent intent = new Intent();
   			intent.putExtra("ACTIVITY_REPONSE", 2);
   			setResult(RESULT_OK, intent);
		}
		else if( button.equals("ok")){
			onReturnAddress();
		}
		
		finish();

        overridePendingTransition(0, R.anim.slide_out_up);
	}
	
	@Override
	public void onButton(String button) {
		navigationButtonClick(button);
	}

	/**
	 * Left as a no-op, so the left-menu button does nothing on the map.
	 */
	@Override
	public void onLeftMenuButton() {
	}

	@Override
	public BzSettings getSettings() {
		return GlobalDefine.getSetting();
	}

}
