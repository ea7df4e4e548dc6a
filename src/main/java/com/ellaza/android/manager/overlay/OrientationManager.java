/*
 * Turns the device orientation sensor into a heading and broadcasts it to registered listeners.
 * The sensor is registered only while listeners exist: addListener enables it, and removeListener
 * disables it once the set is empty. OrientationListener throttles and smooths the azimuth, then
 * adds an offset chosen from screen orientation and tilt. Each reading that survives is sent to
 * every listener as an OverlayInfo carrying the heading and the event's raw values.
 */
package com.ellaza.android.manager.overlay;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 方向引擎
 */
public class OrientationManager {
	
	private boolean enabled = false;
	private Sensor orientationSensor;
	private Sensor accelerometerSensor;
	private Sensor magneticSensor;
	private SensorManager sensorManager;
	private SensorEventListener sensorListener = new OrientationListener();
	/**
	 * A HashSet, so adding the same listener twice keeps a single entry.
	 */
	private HashSet<Listener.GenericListener<OverlayInfo>> listeners = new HashSet<Listener.GenericListener<OverlayInfo>>();
		
	private static final class OrientationHolder{
		private static final OrientationManager INSTANCE = new OrientationManager();
	}

	private OrientationManager() {
	}
	
	public static OrientationManager getInstance() {
		return OrientationHolder.INSTANCE;
	}
	
	public void addListener(Listener.GenericListener<OverlayInfo> overlayListener) {
		listeners.add(overlayListener);
		if(listeners.size() > 0) {
			setSensorEnabled(true);
		}
	}


	public void removeListener(Listener.GenericListener<OverlayInfo> overlayListener) {
		listeners.remove(overlayListener);
		if(listeners.size() <= 0) {
			setSensorEnabled(false);
		}
	}
		
	@SuppressWarnings("deprecation")
	public void setSensorEnabled(boolean enable){
		// A call with the current state returns at once, so the sensor listener is not registered
		// twice.
		if(enabled == enable) {
			return;
		}
		this.enabled = enable;
		if(enabled){
			try {
				// The SensorManager and the sensor are looked up on the first enable and reused
				// afterwards. Any exception here is printed and swallowed.
				if(sensorManager==null){
					Context context = GlobalUtil.getContext();
					sensorManager = (SensorManager) context
							.getSystemService(Context.SENSOR_SERVICE);
				}
				if(orientationSensor == null){
					orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
				}
				sensorManager.registerListener(sensorListener, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			if(sensorManager!=null&&orientationSensor!=null){
				sensorManager.unregisterListener(sensorListener, orientationSensor);
			}
		}
	}

	
	private class OrientationListener implements SensorEventListener {
		
		/**
		 * Timestamp of the last accepted event, in the nanoseconds that SensorEvent.timestamp
		 * uses.
		 */
		private long lastSystemTime;
		private float[] orientationValues = new float[3];
		private float[] accelerometerValues = new float[3];
		private float[] magneticFieldValues = new float[3];
		/**
		 * oldX holds the last accepted, smoothed azimuth plus 360. Once an event is accepted it
		 * stays in the 360 to 720 range, because averaging two values in that range stays in it.
		 */
		private float oldX = 0;
		private float oldY = 0;
		private float oldZ = 0;
		private float orientationOffset = 0;
		
		private AngleSmoother smoother = new AngleSmoother();
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			if(event.sensor.getType()==Sensor.TYPE_ORIENTATION){
				orientationValues = event.values;
			}
			if(event.sensor.getType()==Sensor.TYPE_ACCELEROMETER){
				accelerometerValues = event.values;
			}
			if(event.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD){
				magneticFieldValues = event.values;
			}
			float x = orientationValues[0];
			// The shift by 360 keeps x away from the initial oldX of 0. The first reading
			// therefore differs by at least 360 and is taken without averaging.
			x = x + 360;
			float y = orientationValues[1];
			float z = orientationValues[2];
			float intervalX = Math.abs(x - oldX);
			long intervalTime = Math.abs(event.timestamp - lastSystemTime);
			// Drops the event if the azimuth moved less than 0.5 degrees, if under 100 ms passed
			// since the last accepted event, or if under 500 ms passed and it moved less than 6
			// degrees. A 4-degree turn after 300 ms is ignored, while the same turn after 600 ms
			// is kept.
			if (intervalX < 0.5f
					|| intervalTime < 100000000
					|| (intervalTime < 500000000 && intervalX < 6.0f)) {
				return;
			}
			lastSystemTime = event.timestamp;
			// 角度变化不超过270时，与上次角度取平均做平滑处理。
			if (!(intervalX > 270)) {
				// A jump over 270, such as azimuth 359 to 1 (x 719 to 361), crosses north. It is
				// taken as it is, because averaging would give 540, which points the opposite way.
				x = (oldX + x) / 2;
			}
			oldX = x;
			oldY = y;
			oldZ = z;
			// 大部分para(横屏),给出偏移量
			boolean isPara = LayoutUtils.isLandscape();
			// 竖横屏判断
			if (isPara && oldZ > 30) {
				// In landscape a roll beyond plus or minus 30 degrees adds 90 or 270. Otherwise a
				// pitch between 30 and 120 adds 180, and anything else adds 0. For example, oldX
				// 400 with landscape roll 45 gives (400 + 90) % 360 = 130.
				orientationOffset = 90;
			} else if (isPara && oldZ < -30) {
				orientationOffset = 270;
			} else {
				orientationOffset =	(oldY > 30 && oldY < 120 ? 180 : 0);
			}
			// 当前车头的方向
			float bearing = Math.abs(oldX + orientationOffset) % 360;
			if(Log.isLoggable(LogTag.WELINK, Log.VERBOSE)){
				String message = " -->> "
						  + ", lastSystemTime = " + lastSystemTime
						  + ", oldX = " + oldX
						  + ", oldY = " + oldY
						  + ", oldZ = " + oldZ
						  + ", values = " + Arrays.toString(orientationValues)
						  + ", orientationValues = " + Arrays.toString(orientationValues)
						  + ", accelerometerValues = " + Arrays.toString(accelerometerValues)
						  + ", magneticFieldValues = " + Arrays.toString(magneticFieldValues)
						  + ", mapBearing = " + bearing;
			}
			OverlayInfo overlayInfo = new OverlayInfo();
			overlayInfo.setHeading(bearing);
			// Heading carries the processed bearing, while coordinates carry this event's raw
			// values array.
			overlayInfo.setCoordinates(event.values);
			for (Iterator<Listener.GenericListener<OverlayInfo>> iterator = listeners.iterator(); iterator
					.hasNext();) {
				Listener.GenericListener<OverlayInfo> listener = iterator.next();
				// Listeners are called in the HashSet's iteration order, which is unspecified.
				listener.onEvent(overlayInfo);
			}
		}

	}

}
