/*
 * Listens for camera events from CameraManager, runs each event's camera array through a
 * CameraFilter, stores the filtered list and then calls the subclass's refresh() to display it.
 * When the filter returns null, nothing has changed, so the stored list and the display are left
 * as they were. The stored list is the same object the filter keeps as its last result, so
 * changing it here or in a subclass changes what the next filter call compares against. Static
 * helpers map a speed through NumberUtils.grade to an index in a twelve-entry grade table.
 */
package com.ellaza.android.manager.electroniceye;

import com.ellaza.android.manager.CameraManager;
import com.ellaza.android.manager.bean.CameraInfo;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.NumberUtils;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.navi.CameraData;

import java.util.List;

/**
 * 电子眼助手。用于监听电子眼事件，建议查询，保存查询结果等功能。
 */
public abstract class ElectronicEyeHelper implements Listener.GenericListener {
	
	public static final int TIMEOUT_MS = 1000;

	/**
	 * Called only after a new filtered list has been stored; implementations read it through
	 * getEyes().
	 */
	protected abstract void refresh();

	private List<CameraInfo> eyeList = null;
	private RouteRestrictionManager dataSource;
	private CameraFilter filter = null;

	/**
	 * 获取车速所属的等级。
	 * 
	 * @param speed
	 *            车速。
	 * @return 等级。
	 */
	public static int getGrade(int speed) {
		return NumberUtils.grade(speed, 10, 120, 10);
	}

	/**
	 * 获取速度对应的等级索引。
	 * 
	 * @param speed
	 *            车速。
	 * @return 速度对应的等级索引。
	 */
	public static int getGradeIndex(int speed) {
		// This is a linear search. A grade that is not in the table falls back to index 5, which
		// is the entry 60.
		int grade = getGrade(speed);
		int[] levels = getGradeLevels();
		for (int i = 0; i < levels.length; i++) {
			if (grade == levels[i]) {
				return i;
			}
		}
		return getDefaultGradeIndex();
	}

	/**
	 * 获取默认等级索引。
	 * 
	 * @return 默认等级索引。
	 */
	public static int getDefaultGradeIndex() {
		return 5;
	}

	/**
	 * 获取所有默认等级。
	 * 
	 * @return 所有默认等级。
	 */
	public static int[] getGradeLevels() {
		return new int[] { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, };
	}

	/**
	 * 处理电子眼事件。
	 * 
	 * @param event
	 *            电子眼事件。
	 */
	public void handleCameraEvent(CameraEvent event) {
		// The filter treats a null camera array as empty. After a non-empty result it therefore
		// returns an empty list, so the stored list becomes empty and refresh still runs.
		List<CameraInfo> eList = getFilter().filter(event.getCameras());
		if (event != null && event.getCameras() != null) {
			for (int i = 0; i < event.getCameras().length; i++) {
				if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
					Log.d(LogTag.ELECTRONIC, " electroiicCamera-->> " + i
							+ "  " + event.getCameras()[i]);
				}
			}
		}
		// Null means the filter is disabled and it saw the same accepted cameras, in the same
		// order, as last time, so the stored list and the display are kept.
		if (eList != null) {
			for (int i = 0; i < eList.size(); i++) {
				if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
					Log.d(LogTag.ELECTRONIC, " eList-->> " + i + eList.get(i));
				}
			}
			setEyes(eList);
			refresh();
		}
	}

	@Override
	public void onEvent(BaseEventInfo event) {
		// The cast assumes that only CameraEvent instances reach this listener.
		CameraEvent cameraEvent = (CameraEvent) event;
		handleCameraEvent(cameraEvent);
	}

	/**
	 * 构造方法，传入一个过滤器。
	 * 
	 * @param filter
	 *            用于处理电子眼事件的过滤器。
	 */
	public ElectronicEyeHelper(CameraFilter filter) {
		if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
			Log.d(LogTag.ELECTRONIC, " -->> ElectronicEyeHelper ");
		}
		setFilter(filter);
		// The filter is assigned before registering, because any delivered event goes straight to
		// handleCameraEvent, which uses it.
		CameraManager.getInstance().addListener(this);
		dataSource = RouteRestrictionManager.getInstance();
	}

	/**
	 * 获取电子眼结果。
	 * 
	 * @return 电子眼结果。
	 */
	public List<CameraInfo> getEyes() {
		return eyeList;
	}

	/**
	 * 设置电子眼结果。
	 * 
	 * @param eyes
	 *            电子眼结果。
	 */
	private void setEyes(List<CameraInfo> eyes) {
		// This is only reached with the non-null list from handleCameraEvent.
		if (Log.isLoggable(LogTag.ELECTRONIC, Log.INFO)) {
			Log.i(LogTag.ELECTRONIC, " -->> , this = " + this
					+ ", electronicEyes = " + eyes + ", electronicEyes.size() = "
					+ eyes.size());
		}

		// This keeps a reference, not a copy, so the filter's last result and eyeList are one
		// list.
		eyeList = eyes;
	}

	/**
	 * 获取最近的电子眼结果。若无电子眼则返回null。
	 * 
	 * @return 最近的电子眼结果。若无则为null。
	 */
	public CameraData getFirstCameraData() {
		// Index 0 is the nearest camera only after a subclass has sorted the list by distance;
		// otherwise it is the first accepted camera in input order.
		if (eyeList != null && eyeList.size() > 0) {
			return eyeList.get(0).getCameraData();
		} else {
			return null;
		}
	}

	/**
	 * 清空电子眼结果。
	 */
	public void clearEyes() {
		if (Log.isLoggable(LogTag.ELECTRONIC, Log.DEBUG)) {
			Log.d(LogTag.ELECTRONIC, " clear-->> ");
		}
		if(eyeList != null){
			// Clearing also empties the filter's last result, so the next non-empty batch is
			// reported as changed.
			eyeList.clear();
			eyeList = null;
		}
		
	}

	private CameraFilter getFilter() {
		return filter;
	}

	private void setFilter(CameraFilter filter) {
		this.filter = filter;
	}
}
