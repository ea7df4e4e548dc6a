package com.ellaza.violation.bean;

import java.io.Serializable;

/**
 * What a city's violation query asks for: which of engine number, frame (class) number and
 * registration number, and how many characters of each (0: the whole number).
 */
public class CityAuthorityBean implements Serializable {
	private String cityCode;
	private String cityName;
	/** the plate prefix of the city */
	private String addr;
	private boolean engine;
	private int engineno;
	private boolean class_;
	private int classno;
	private boolean regist;
	private int registno;
	private int status;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public boolean isEngine() {
		return engine;
	}

	public void setEngine(boolean engine) {
		this.engine = engine;
	}

	public int getEngineno() {
		return engineno;
	}

	public void setEngineno(int engineno) {
		this.engineno = engineno;
	}

	public boolean isClass_() {
		return class_;
	}

	public void setClass_(boolean class_) {
		this.class_ = class_;
	}

	public int getClassno() {
		return classno;
	}

	public void setClassno(int classno) {
		this.classno = classno;
	}

	public boolean isRegist() {
		return regist;
	}

	public void setRegist(boolean regist) {
		this.regist = regist;
	}

	public int getRegistno() {
		return registno;
	}

	public void setRegistno(int registno) {
		this.registno = registno;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
