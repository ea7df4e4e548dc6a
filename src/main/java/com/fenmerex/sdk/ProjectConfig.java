/*
 * Process-wide holder for the user id, token and project parameters; NaviManager.init checks the
 * token before starting. Setting the user id starts a background data sync once NaviManager
 * reports closed.
 */
package com.fenmerex.sdk;

import com.fenmerex.fdnavimanager.bean.FDProjectParameter;
import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.utils.UserDataUtil;

public class ProjectConfig {
	static ProjectConfig instance;

	public static ProjectConfig getInstance() {
		if (instance == null) {
			instance = new ProjectConfig();
		}
		return instance;
	}

	/**
	 * Both start empty, so init fails with the token-empty code until setToken gives a non-empty
	 * value.
	 */
	String userId = "";

	String token = "";

	FDProjectParameter projectParameter;

	public ProjectConfig() {
		projectParameter = new FDProjectParameter();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		if (NaviManager.getInstance().isClosed()) {
			UserDataUtil.syncAllDataInBackground();
		}
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public FDProjectParameter getProjectParameter() {
		return projectParameter;
	}

	public void setProjectParameter(FDProjectParameter projectParameter) {
		this.projectParameter = projectParameter;
	}

	/**
	 * Each of these three checks returns true on every path.
	 */
	public boolean isNetworkReady() {
		if (DeviceTypeHelper.isPhone()) {
			return true;
		}
		if (DeviceTypeHelper.isCarDevice()) {
		}
		return true;
	}

	public boolean isLocalDataReady() {
		if (DeviceTypeHelper.isPhone()) {
			return true;
		}
		if (DeviceTypeHelper.isCarDevice()) {
		}
		return true;
	}

	public boolean isSdkReady() {
		if (DeviceTypeHelper.isPhone()) {
			return true;
		}
		if (DeviceTypeHelper.isCarDevice()) {
		}
		return true;
	}

}
