/*
 * Base for the inner screens. Each loads the "next_url" extra in its WebView, or the new one in
 * onNewIntent, and joins a static list that keeps at most MAXIMUM_ACTIVITY_NUM screens by
 * finishing the oldest. Child results go to the billing helper first. Unclaimed results become
 * home, exit or multi-step back requests, passed up with setResult.
 */
package com.zalredex.android.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import com.zalredex.android.platform.R;
import com.zalredex.android.platform.billing.GooglePlayBilling;

import java.util.ArrayList;

public abstract class BzGeneralActivity extends BzAbstractActivity {

	static final int MAXIMUM_ACTIVITY_NUM = 3;
	/**
	 * Ordered oldest first; entries leave only in onDestroy, so a screen that is finishing still
	 * counts until it is destroyed.
	 */
	private static ArrayList<BzGeneralActivity> mActivityArray = new ArrayList<BzGeneralActivity>(); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		String next_url = getIntent().getStringExtra("next_url");
		mWebView.loadUrl(next_url);
		mLoadURL = next_url;
		
		mActivityArray.add(this);
		
		// Example: adding a fourth screen makes the size 4 > 3, so index 0 is finished; it leaves
		// the list only when its onDestroy runs.
		if ( MAXIMUM_ACTIVITY_NUM < mActivityArray.size()) {
			mActivityArray.get(0).finish();
		} 
	}

	@Override
	public void onLeftMenuButton() {
	}
	@Override
	protected void onNewIntent(Intent intent) {
		mContext = this;

		String next_url = intent.getStringExtra("next_url");
		mWebView.loadUrl(next_url);
		mLoadURL = next_url;

		super.onNewIntent(intent);

		// Replaces the transition for a screen reused in place with a slide.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mActivityArray.remove(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(getString(R.string.menu_home)).setIcon(R.drawable.menu_home);
		menu.add(getString(R.string.menu_refresh)).setIcon(R.drawable.menu_refresh);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//pass results to the billing helper.
		if (GooglePlayBilling.getInstance().onActivityResult(requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			int activityResponse = -1;
			if(data != null) {
				activityResponse = data.getIntExtra("ACTIVITY_REPONSE", -1);
			}
			
			switch (requestCode) {
			case 1:
				switch (activityResponse) {
				// Response 2 means go home: this screen finishes with the same response and
				// DOREFRESH, so each caller repeats the step.
				case 2:
					Intent homeIntent = new Intent();
					homeIntent.putExtra("ACTIVITY_REPONSE", activityResponse);
					homeIntent.putExtra("DOREFRESH", data.getBooleanExtra("DOREFRESH", false));
					setResult(Activity.RESULT_OK, homeIntent);
					finish();
					break;
				case 3:
					Intent exitIntent = new Intent();
					exitIntent.putExtra("ACTIVITY_REPONSE", activityResponse);
					setResult(Activity.RESULT_OK, exitIntent);
					finish();
					break;
				}

				if ( data != null) {
					// BACKCOUNT 3 makes this screen finish with 2, and so on down to 1. DOREFRESH
					// is forwarded as false, so a reload happens only when the child sent a count
					// of 1 or none.
					int backCount = data.getIntExtra("BACKCOUNT", 1);
					boolean doRefresh = data.getBooleanExtra("DOREFRESH", false);
					if(backCount > 1){
						Intent intent = new Intent();
						intent.putExtra("BACKCOUNT", backCount-1);
						intent.putExtra("DOREFRESH", false);
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						if (doRefresh) {
							mWebView.loadUrl("javascript:location.reload(true)");		
						}					
					}
				}
				break;
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			if (data != null) {
				// Defaults to true, so the toast shows only when "sdcard" is explicitly false.
				boolean isSdCard = data.getBooleanExtra("sdcard", true);
				if (!isSdCard) {
					Toast.makeText(this, getString(R.string.error_no_sdcard), Toast.LENGTH_SHORT).show();
				}
			} 

			switch (requestCode) {
				case REQUEST_LOCATION:
					mWebView.reload();
					break;
				default:
					break;
			}
		} else if (resultCode == 3) {
				// Rewritten as RESULT_OK with ACTIVITY_REPONSE 3, the form the requestCode 1
				// branch above treats as an exit.
				Intent intent = new Intent();
				intent.putExtra("ACTIVITY_REPONSE", 3);
				setResult(Activity.RESULT_OK, intent);
				finish();
		}
	}

}
