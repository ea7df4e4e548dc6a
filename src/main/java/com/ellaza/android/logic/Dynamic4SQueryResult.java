package com.ellaza.android.logic;

/**
 * 4S 店动态数据的检查或下载结果，由引擎回调给出
 */
public class Dynamic4SQueryResult {
	/**
	 * 结果码，0 与 3 表示数据已是最新
	 */
	private int code;
	/**
	 * 新数据的大小
	 */
	private long size;
	/**
	 * 已下载的大小
	 */
	private long downLoadSize;

	public Dynamic4SQueryResult(int code, long size, long downLoadSize) {
		this.code = code;
		this.size = size;
		this.downLoadSize = downLoadSize;
	}

	public int getCode() {
		return code;
	}

	public long getSize() {
		return size;
	}

	public long getDownLoadSize() {
		return downLoadSize;
	}
}
