package com.solratra.toolbox.uninstall.admin;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Accelerometer shake detector. A shake is an acceleration whose size differs from gravity by
 * more than SHAKE_THRESHOLD; the callback runs once, DEBOUNCE_MS later, and further shakes are
 * ignored until then and for QUIET_MS after it ran.
 */
public final class ShakeHelper implements SensorEventListener {

	private static final float SHAKE_THRESHOLD = 15f; // m/s² beyond gravity
	private static final long DEBOUNCE_MS = 300L;
	private static final long QUIET_MS = 1000L;

	private final SensorManager sensorManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PostDelayCallback callback;
	private boolean pending;
	private long lastFired;

	private final Runnable fire = new Runnable() {
		@Override
		public void run() {
			pending = false;
			lastFired = System.currentTimeMillis();
			if (callback != null) {
				callback.onComplete();
			}
		}
	};

	public ShakeHelper(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setCallback(PostDelayCallback callback) {
		this.callback = callback;
	}

	/**
	 * Returns false when the device has no accelerometer.
	 */
	public boolean start() {
		if (sensorManager == null) {
			return false;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			return false;
		}
		return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		handler.removeCallbacks(fire);
		pending = false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		double size = Math.sqrt(x * x + y * y + z * z);
		if (Math.abs(size - SensorManager.GRAVITY_EARTH) <= SHAKE_THRESHOLD) {
			return;
		}
		if (pending || System.currentTimeMillis() - lastFired < QUIET_MS) {
			return;
		}
		pending = true;
		handler.postDelayed(fire, DEBOUNCE_MS);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
