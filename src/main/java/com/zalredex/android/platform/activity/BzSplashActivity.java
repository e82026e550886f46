/*
 * Shows a splash image for two seconds, then starts the activity held in the static refClass and
 * finishes. Subclasses set the image and the target through setImageView and setActivity, which
 * run before the intent is read. A view intent with data takes next_url and tabbar from its query;
 * otherwise next_url comes from the extras.
 */
package com.zalredex.android.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.zalredex.android.platform.R;

public abstract class BzSplashActivity extends Activity {
	
	protected ImageView mImageView;
	protected boolean mIsHideTabBar = false;
	protected boolean mIsLaunching = false; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		this.mImageView = (ImageView) findViewById(R.id.splashImage);
		this.setImageView();
		this.setActivity();
		String url = getIntent().getStringExtra("next_url");
		String tabbar = null;
		
		if( Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null ) {
			Uri uri = getIntent().getData();
			
			try {
				url = uri.getQueryParameter("next_url");
				tabbar = uri.getQueryParameter("tabbar");
			} catch (UnsupportedOperationException e) {
				url = null;
			}
		}
		
		final String fixUrl = url;
		final String fixTabbar = tabbar;
		
		// 2초 후 다음 Activity 실행
		mImageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent( BzSplashActivity.this, refClass ); 
				if(fixUrl != null) {
					intent.putExtra("next_url", fixUrl);
					BzSplashActivity.this.getIntent().removeExtra("next_url");
				}
				if(fixTabbar != null) {
					intent.putExtra("tabbar", fixTabbar );
				}

				// Hiding the tab bar overrides any tabbar value taken from the link.
				if( BzSplashActivity.this.mIsHideTabBar ) {
					intent.putExtra("tabbar", "hide" );
				}
				
				BzSplashActivity.this.startActivity(intent);
				BzSplashActivity.this.mImageView.setImageDrawable(null);
				mIsLaunching = false;
				
    			finish();
            }
		}, 2000);
		
		mIsLaunching = true;
		
	}
	
	protected static Class<? extends Activity> refClass;

	/**
	 * Back is ignored, so the splash cannot be left before the delayed launch.
	 */
	@Override
	public void onBackPressed() {
		return;
	}
	
	boolean	mFlagExecutedBefore = false;
	abstract protected void setImageView();
	abstract protected void setActivity();
}
