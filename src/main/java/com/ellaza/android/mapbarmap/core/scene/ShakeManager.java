package com.ellaza.android.mapbarmap.core.scene;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：加速度超过阈值时通知，两次通知至少间隔一秒。
 */
public class ShakeManager implements SensorEventListener {

	private static final float SHAKE_THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;

	private static final long MIN_INTERVAL = 1000;

	public interface OnShakedListener {
		void onShake();
	}

	private final SensorManager sensorManager;

	private OnShakedListener listener;

	private long lastShakeTime;

	public ShakeManager(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakedListener(OnShakedListener listener) {
		this.listener = listener;
	}

	public void startWatchShake() {
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	public void stopWatchShake() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		double acceleration = Math.sqrt(x * x + y * y + z * z);
		long now = System.currentTimeMillis();
		if (acceleration > SHAKE_THRESHOLD && now - lastShakeTime > MIN_INTERVAL) {
			lastShakeTime = now;
			if (listener != null) {
				listener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
