/*
 * Shows the manual layout. Its close button stores manual_key as true in the "manual" preferences
 * before finishing, so later code can check that flag and skip the manual.
 */
package com.zalredex.android.platform.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.zalredex.android.platform.R;

/**
 * 사용법 안내 화면. 닫으면 "manual" 설정에 manual_key 를 true 로 남겨 다시 열리지 않게 한다.
 */
public class BzManualActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual);

		final String manualKey = getIntent().getStringExtra("manual_key");
		findViewById(R.id.manual_close_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without manual_key the screen just closes with nothing recorded; commit writes
				// synchronously.
				if (manualKey != null) {
					SharedPreferences.Editor editor = getSharedPreferences("manual", 0).edit();
					editor.putBoolean(manualKey, true);
					editor.commit();
				}
				finish();
			}
		});
	}
}
