package com.ellaza.android.bean.datastore;

/**
 * 按运营商的价格。
 */
public class PriceTableType {

	private int chinamobile;

	private int unicom;

	private int telecom;

	public int getChinamobile() {
		return chinamobile;
	}

	public void setChinamobile(int chinamobile) {
		this.chinamobile = chinamobile;
	}

	public int getUnicom() {
		return unicom;
	}

	public void setUnicom(int unicom) {
		this.unicom = unicom;
	}

	public int getTelecom() {
		return telecom;
	}

	public void setTelecom(int telecom) {
		this.telecom = telecom;
	}
}
