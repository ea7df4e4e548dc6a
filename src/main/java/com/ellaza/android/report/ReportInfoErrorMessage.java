/*
 * Map-error report that adds an error-kind code and a contact string to the ReportInfoBase fields
 * and maps the code to a Chinese label.
 */
package com.ellaza.android.report;

public class ReportInfoErrorMessage extends ReportInfoBase {

	public final static int TYPE_NEW_POINT = 0; //新增地点
	public final static int TYPE_WRONG_POINT = 1; //地点报错
	public final static int TYPE_WRONG_ROAD = 2; //道路报错
	public final static int TYPE_NEW_ROAD = 3; //新增道路
	public final static int TYPE_ROAD_BLOCKED = 4; //道路不通
	public final static int TYPE_DETOUR = 5; //绕路
	public final static int TYPE_OTHER = 6; //其它


	private int ErrorType;
	private String contact;

	/**
	 * Defaults to the new-place kind and an empty contact, so contact is not null on a fresh
	 * record.
	 */
	public ReportInfoErrorMessage()
	{
		super();
		ErrorType = TYPE_NEW_POINT;
		contact = "";
	}

	public ReportInfoErrorMessage(int id, int upset, int updatetime, int type,int lon,int lat,
			String position, String detail, String picturePath,int ErrorType,String contact)
	{
		super(id, upset, updatetime, type, lon, lat, position, detail, picturePath);
		this.ErrorType = ErrorType;
		this.contact = contact;
	}

	public int getErrorType() {
		return ErrorType;
	}

	public void setErrorType(int errorType) {
		ErrorType = errorType;
	}

	public String getErrorTypeString(){
		// Unlike the other label getters here, the default branch returns 其他 rather than empty or
		// 未选择, so TYPE_OTHER (6) and any unknown value such as 9 give the same label.
		switch (ErrorType) {
		case TYPE_NEW_POINT:
			return "新增地点";
		case TYPE_WRONG_POINT:
			return "地点报错";
		case TYPE_WRONG_ROAD:
			return "道路报错";
		case TYPE_NEW_ROAD:
			return "新增道路";
		case TYPE_ROAD_BLOCKED:
			return "道路不通";
		case TYPE_DETOUR:
			return "绕路";
		default:
			return "其他";
		}
	}
	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
