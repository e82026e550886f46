package com.zalredex.android.platform.camera;

import android.app.Activity;

public class BzPhotoHandler extends Activity {
}
