package com.zalredex.android.platform.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BzCampaignService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
