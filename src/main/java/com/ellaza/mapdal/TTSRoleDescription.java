package com.ellaza.mapdal;

/**
 * 语音播报的角色（发音人）：id、名称、资源文件与性别
 */
public class TTSRoleDescription {
	private int id;
	private String name;
	private String fileName;
	private int gender;

	public TTSRoleDescription(int id, String name, String fileName, int gender) {
		this.id = id;
		this.name = name;
		this.fileName = fileName;
		this.gender = gender;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
