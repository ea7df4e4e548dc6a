/*
 * One shared object that keeps state between screens: the current POI, a popup viewer, report
 * info, a boolean flag, and threshold and limit values that both start at 200. Each field is set
 * and read through plain accessors, and the POI and report info have their own clear methods.
 */
package com.fenmerex.navi.util.session;

import com.ellaza.android.mapbarmap.core.page.PopupViewer;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.report.ReportInfoBase;

public class SessionState {
	static SessionState instance;
	private Poi poi;
	private PopupViewer popupViewer;
	ReportInfoBase reportInfo = null;
	private boolean flag = false;
	private int threshold = 200;
	private int limit = 200;
	
	public Poi getPoi() {
		return poi;
	}

	public void setPoi(Poi poi) {
		this.poi = poi;
	}
	
	public void clearPoi() {
		poi = null;
	}


	
	/**
	 * The instance is created on first call and then reused, so every caller shares these fields.
	 */
	public static SessionState getInstance() {
		if (instance == null) {
			instance = new SessionState();
		}
		return instance;
	}


	public void setReportInfo(ReportInfoBase reportInfo) {
		this.reportInfo = reportInfo;
	}

	public ReportInfoBase getReportInfo() {
		return reportInfo;
	}


	public void clearReportInfo() {
		reportInfo = null;
	}
	
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public PopupViewer getPopupViewer() {
		return popupViewer;
	}

	public void setPopupViewer(PopupViewer popupViewer) {
		this.popupViewer = popupViewer;
	}
	
	
}
