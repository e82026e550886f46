/*
 * Behaves like the general activity, but destroys its web view before the base teardown.
 */
package com.veldatec.newracing.activity;

public class NewRacingLandscapeActivity extends NewRacingGeneralActivity {
	
	//////////////////////////////////////////////////////////////////////
	// Life Cycle
	
	@Override
	protected void onDestroy() {
		mWebView.destroy();
		super.onDestroy();
	}
	
}
