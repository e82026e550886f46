/*
 * Specializes the base web view client only to supply NewRacingLandscapeActivity as its landscape
 * activity, passing all constructor arguments unchanged to the base.
 */
package com.veldatec.newracing.web;

import android.app.Activity;
import android.widget.ProgressBar;

import com.zalredex.android.platform.activity.BzAbstractActivity;
import com.zalredex.android.platform.web.BzWebViewClient;
import com.veldatec.newracing.activity.NewRacingLandscapeActivity;

public class MovieGuideWebViewClient extends BzWebViewClient {

	public MovieGuideWebViewClient(BzAbstractActivity context,
			final ProgressBar pb, Class<? extends Activity> refViewList) {
		super(context, pb, refViewList);
	}
	
	/**
	 * Overrides the base hook so this client's landscape activity is always
	 * NewRacingLandscapeActivity.
	 */
	@Override
	protected Class<? extends Activity> getLandscapeActivity() {
		return NewRacingLandscapeActivity.class;
	}

}
