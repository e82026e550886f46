/*
 * Turns accelerometer events into shake callbacks using one piece of state, the time of the last
 * counted shake, where 0 means no shake is in progress. A strong reading counts as a shake at most
 * once every 200 ms and vibrates briefly. A quiet reading at least a second after the last shake
 * ends the series.
 */
package com.zalredex.android.platform.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

/**
 * 가속도 센서로 흔들기를 센다. 흔들 때마다 onShake, 흔들기가 멈추면 onShakeEnd 를 부른다.
 */
public class ShakeEventListener implements SensorEventListener {
	/** 중력을 뺀 가속도가 이 값을 넘으면 한 번 흔든 것으로 센다 */
	private static final float SHAKE_THRESHOLD = 1.5f * SensorManager.GRAVITY_EARTH;
	/** 흔든 것으로 세는 최소 간격 */
	private static final long SHAKE_INTERVAL_MS = 200;
	/** 마지막 흔들기 후 이만큼 조용하면 끝난 것으로 본다 */
	private static final long SHAKE_END_MS = 1000;

	public interface OnShakeListener {
		void onShake();
		void onShakeEnd();
	}

	private OnShakeListener mListener;
	private Vibrator mVibrator;
	private long mLastShakeTime = 0;

	public ShakeEventListener(OnShakeListener listener, Vibrator vibrator) {
		mListener = listener;
		mVibrator = vibrator;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Sensor timestamps are in nanoseconds; dividing by 1,000,000 gives the milliseconds that
		// the intervals are compared against.
		long now = event.timestamp / 1000000;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float force = (float) Math.sqrt(x * x + y * y + z * z);

		// The magnitude includes gravity, so a device at rest reads about 9.8 against a threshold
		// of about 14.7.
		if (force > SHAKE_THRESHOLD) {
			if (now - mLastShakeTime >= SHAKE_INTERVAL_MS) {
				mLastShakeTime = now;
				if (mVibrator != null) {
					mVibrator.vibrate(50);
				}
				mListener.onShake();
			}
		} else if (mLastShakeTime != 0 && now - mLastShakeTime >= SHAKE_END_MS) {
			mLastShakeTime = 0;
			mListener.onShakeEnd();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
