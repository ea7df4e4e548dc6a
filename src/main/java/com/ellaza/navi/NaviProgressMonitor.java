package com.ellaza.navi;

import java.util.ArrayList;

/**
 * 导航进度（剩余距离、时间，路况条）的监听
 */
public class NaviProgressMonitor {

	public interface NaviProgressUpdatedListener {
		void onDataUpdated(NaviProgressData naviProgressData);

		void onTiBarUpdated(TmcSections tmcSections);
	}

	private static final NaviProgressMonitor instance = new NaviProgressMonitor();

	private final ArrayList<NaviProgressUpdatedListener> listeners = new ArrayList<NaviProgressUpdatedListener>();

	private NaviProgressMonitor() {
	}

	public static NaviProgressMonitor getInstance() {
		return instance;
	}

	public void addListener(NaviProgressUpdatedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 由引擎回调
	 */
	private void onDataUpdated(NaviProgressData data) {
		for (NaviProgressUpdatedListener l : new ArrayList<NaviProgressUpdatedListener>(listeners)) {
			l.onDataUpdated(data);
		}
	}

	/**
	 * 由引擎回调
	 */
	private void onTiBarUpdated(TmcSections tmcSections) {
		for (NaviProgressUpdatedListener l : new ArrayList<NaviProgressUpdatedListener>(listeners)) {
			l.onTiBarUpdated(tmcSections);
		}
	}
}
