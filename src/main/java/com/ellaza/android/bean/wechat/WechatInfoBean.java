package com.ellaza.android.bean.wechat;

import java.util.ArrayList;

/**
 * 微信绑定接口的应答：类型、状态、消息，查询时带设备的二维码和已绑定的用户。
 */
public class WechatInfoBean {

	private String type;

	private int status;

	private String message;

	private QueryInfo deviceInfo;

	public static class QueryInfo {

		private String qrcode;

		private ArrayList<WechatUserInfoBean> userInfos;

		public String getQrcode() {
			return qrcode;
		}

		public void setQrcode(String qrcode) {
			this.qrcode = qrcode;
		}

		public ArrayList<WechatUserInfoBean> getUserInfos() {
			return userInfos;
		}

		public void setUserInfos(ArrayList<WechatUserInfoBean> userInfos) {
			this.userInfos = userInfos;
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public QueryInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(QueryInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
}
