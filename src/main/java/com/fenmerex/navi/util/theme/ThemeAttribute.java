/*
 * Value record for one themable view attribute as read by ThemeInflaterFactory: the attribute
 * name, the resource's type and entry name (used to find the matching theme resource), and the
 * app's own resource id (used as the fallback).
 */
package com.fenmerex.navi.util.theme;

public class ThemeAttribute {
	private String resType; // 资源类型,如color,drawable
	private String resEntryName; // 资源名
	private int resId; // 资源ID
	private String attrName; // 属性名,如background,textColor
	public ThemeAttribute(String attrName, String resType,String resEntryName,int resId){
		this.attrName=attrName;
		this.resType=resType;
		this.resId=resId;
		this.resEntryName=resEntryName;
	}
	public String getAttrName() {
		return attrName;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	public String getResType() {
		return resType;
	}
	public void setResType(String resType) {
		this.resType = resType;
	}
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public String getResEntryName() {
		return resEntryName;
	}
	public void setResEntryName(String resEntryName) {
		this.resEntryName = resEntryName;
	}
	
}
