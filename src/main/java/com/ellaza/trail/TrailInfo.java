/*
 * Serializable holder for one trail record, filled by either constructor or by the setters. The
 * two constructors assign the same fields, except that only the second sets shareCode; the first
 * leaves it null. type and state are plain ints, with no conversion to or check against any enum
 * here. endTrailCount is stored separately from the endName array and is never compared with its
 * length.
 */
package com.ellaza.trail;

import java.io.Serializable;

/**
 * 足迹信息
 *
 */
public class TrailInfo implements Serializable {
	/**
	 * 足迹类型
	 */
	private int type;
	/**
	 * 超速次数
	 */
	private int overSpeedCount;
	/**
	 * 足迹唯一标识id
	 */
	private int trail_id;
	/**
	 * 起点名称
	 */
	private TrailName startName;
	/**
	 * 终点数量
	 */
	private int endTrailCount;
	/**
	 * 终点名称
	 */
	private TrailName[] endName;
	/**
	 * 总长度
	 */
	private int totalLength;
	/**
	 * 总时间
	 */
	private int totalTime;
	/**
	 * 平均速度
	 */
	private int averSpeed;
	/**
	 * 最高速度
	 */
	private int highSpeed;
	/**
	 * 开始时间
	 */
	private TrailDate startTime;
	/**
	 * 结束时间
	 */
	private TrailDate endTime;
	/**
	 * 下载文件地址
	 */
	private String fileUrl;
	/**
	 * 分享id
	 */
	private int shareid;
	
	/**
	 * 短分享码
	 */
	private String shareCode;
	/**
	 * 足迹状态
	 */
	private int state;
	
	
	/**
	 * Any int is accepted; no value range is enforced for the type.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOverSpeedCount() {
		return overSpeedCount;
	}

	public void setOverSpeedCount(int overSpeedCount) {
		this.overSpeedCount = overSpeedCount;
	}

	public int getTrail_id() {
		return trail_id;
	}

	public void setTrail_id(int trail_id) {
		this.trail_id = trail_id;
	}

	public TrailName getStartName() {
		return startName;
	}

	public void setStartName(TrailName startName) {
		this.startName = startName;
	}

	/**
	 * Independent of endName.length; for example, a count of 3 with a two-element array is stored
	 * unchanged.
	 */
	public int getEndTrailCount() {
		return endTrailCount;
	}

	public void setEndTrailCount(int endTrailCount) {
		this.endTrailCount = endTrailCount;
	}

	/**
	 * Returns the stored array itself, so changing its elements changes this record.
	 */
	public TrailName[] getEndName() {
		return endName;
	}

	/**
	 * Keeps the caller's array reference rather than a copy.
	 */
	public void setEndName(TrailName[] endName) {
		this.endName = endName;
	}

	public int getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getAverSpeed() {
		return averSpeed;
	}

	public void setAverSpeed(int averSpeed) {
		this.averSpeed = averSpeed;
	}

	public int getHighSpeed() {
		return highSpeed;
	}

	public void setHighSpeed(int highSpeed) {
		this.highSpeed = highSpeed;
	}

	public TrailDate getStartTime() {
		return startTime;
	}

	public void setStartTime(TrailDate startTime) {
		this.startTime = startTime;
	}

	public TrailDate getEndTime() {
		return endTime;
	}

	public void setEndTime(TrailDate endTime) {
		this.endTime = endTime;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	/**
	 * The state is stored as a raw int, with no check on its value.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	
	
	public int getShareid() {
		return shareid;
	}

	public void setShareid(int shareid) {
		this.shareid = shareid;
	}
	
	/**
	 * Null for records built with the first constructor unless set here.
	 */
	public String getShareCode() {
		return shareCode;
	}

	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}

	/**
	 * 添加状态 
	 * @param trail_id 足迹唯一标识id
	 * @param startName 起点名称
	 * @param endTrailCount 终点数量
	 * @param endName 终点名称
	 * @param totalLength 总长度
	 * @param totalTime 总时间
	 * @param averSpeed 平均速度
	 * @param highSpeed 最高速度
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param overSpeedCount 超速次数
	 * @param type 足迹类型
	 * @param fileUrl 下载文件地址
	 * @param state 足迹状态
	 * @param shareid 分享id
	 */
	public TrailInfo(int trail_id, 
							TrailName startName, 
							int endTrailCount, 
							TrailName[] endName, 
							int totalLength,
							int totalTime, 
							int averSpeed, 
							int highSpeed, 
							TrailDate startTime, 
							TrailDate endTime,
							int overSpeedCount, 
							int type, 
							String fileUrl ,
							int state, 
							int shareid) {
		// The explicit call to the Object constructor adds nothing beyond the implicit one.
		super();
		this.trail_id = trail_id;
		this.startName = startName;
		this.endTrailCount = endTrailCount;
		this.endName = endName;
		this.totalLength = totalLength;
		this.totalTime = totalTime;
		this.averSpeed = averSpeed;
		this.highSpeed = highSpeed;
		this.startTime = startTime;
		this.endTime = endTime;
		this.overSpeedCount = overSpeedCount;
		this.type = type;
		this.fileUrl = fileUrl;
		this.state = state;
		// shareCode is not assigned here, so it keeps its default value of null.
		this.shareid = shareid;
	}
	
	public TrailInfo(int trail_id, 
			TrailName startName, 
			int endTrailCount, 
			TrailName[] endName, 
			int totalLength,
			int totalTime, 
			int averSpeed, 
			int highSpeed, 
			TrailDate startTime, 
			TrailDate endTime,
			int overSpeedCount, 
			int type, 
			String fileUrl ,
			int state, 
			int shareid,
			String shareCode) {
// Assigns the same fields as the first constructor, plus shareCode.
super();
this.trail_id = trail_id;
this.startName = startName;
this.endTrailCount = endTrailCount;
this.endName = endName;
this.totalLength = totalLength;
this.totalTime = totalTime;
this.averSpeed = averSpeed;
this.highSpeed = highSpeed;
this.startTime = startTime;
this.endTime = endTime;
this.overSpeedCount = overSpeedCount;
this.type = type;
this.fileUrl = fileUrl;
this.state = state;
this.shareid = shareid;
// This is the only field that the first constructor does not set.
this.shareCode = shareCode;
}


	

	

}
