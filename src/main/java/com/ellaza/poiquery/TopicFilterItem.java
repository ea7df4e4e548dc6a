/*
 * Holds one topic filter entry: its level, index, name, default-checked flag, child count and a
 * long child-items value. All fields are set once in the constructor and only read afterwards,
 * since there are no setters.
 */
package com.ellaza.poiquery;

public class TopicFilterItem {
	private int m_level;      //级别
	private int m_index;	  //索引号
	private String m_name;    //主题名字
	private boolean m_checkedByDefault;   //是否默认选中
	/**
	 * This is a long value, not a collection; this class stores it and returns it without using
	 * it.
	 */
	private long m_childItems;  //父主题的子项
	private int m_childCount;	

	public TopicFilterItem(int level, int index, int childcount, String name, 
			boolean isSelected, long childitems) 
	{
		m_level = level;
		m_index = index;
		m_name = name;
		m_checkedByDefault = isSelected;
		m_childItems = childitems;
		m_childCount = childcount;
	}
	
	public int getM_level() {
		return m_level;
	}
	public int getM_index() {
		return m_index;
	}
	public String getM_name() {
		return m_name;
	}
	public boolean isM_checkedByDefault() {
		return m_checkedByDefault;
	}
	public long getM_childItems() {
		return m_childItems;
	}
	public int getM_childCount() {
		return m_childCount;
	}
}
