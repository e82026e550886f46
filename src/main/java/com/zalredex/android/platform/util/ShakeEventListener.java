package com.zalredex.android.platform.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Vibrator;

public class ShakeEventListener implements SensorEventListener {
	public interface OnShakeListener {
		void onShake();
		void onShakeEnd();
	}

	public ShakeEventListener(OnShakeListener listener, Vibrator vibrator) {}

	@Override
	public void onSensorChanged(SensorEvent event) {}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
