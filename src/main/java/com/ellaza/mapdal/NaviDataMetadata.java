package com.ellaza.mapdal;

/**
 * 导航数据文件的元数据，由引擎填充
 */
public class NaviDataMetadata {

	/**
	 * 数据的一个版本：供应商与年月
	 */
	public static class DataVersion {
		public String vendorName;
		public int year;
		public int month;
	}

	public boolean fileExist;
	public DataVersion[] dataVersions = new DataVersion[0];
}
