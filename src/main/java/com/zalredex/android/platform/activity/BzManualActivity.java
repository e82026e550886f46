package com.zalredex.android.platform.activity;

import android.app.Activity;

public class BzManualActivity extends Activity {
}
