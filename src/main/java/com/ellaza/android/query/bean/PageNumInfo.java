/*
 * Paging state for a result list, where -1 marks an unknown page size or total. The page count is
 * derived lazily and cached, and the setters for size and total reset that cache.
 */
package com.ellaza.android.query.bean;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.io.Serializable;

public class PageNumInfo implements Serializable {

	private int pageSize = -1;
	private int totleCount = -1;
	private int pageCount = -1;

	private int pageNum = 1;//默认从1开始

	/**
	 * @param pageSize
	 *            每页条数
	 * @param totleCount
	 *            总记录条数
	 * @param pageNum
	 *            页码
	 */
	public PageNumInfo(int pageSize, int totleCount, int pageNum) {
		super();
		this.pageSize = pageSize;
		this.pageNum = pageNum;
		this.totleCount = totleCount;
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> pageNumInfo已构建：" + toString());
		}
	}
	public PageNumInfo(){
		
	}

	/**
	 * 返回页大小
	 * @return
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 设置页大小
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		this.pageCount = -1;
	}

	public int getTotleCount() {
		return totleCount;
	}

	public void setTotleCount(int totleCount) {
		this.totleCount = totleCount;
		this.pageCount = -1;
	}

	/**
	 * 页总数，总数或页大小未知时返回1。
	 */
	public int getPageCount() {
		// If either value is unknown, the result counts as a single page.
		if ((-1 == totleCount) || (-1 == pageSize)) {
			return 1;
		}

		if (-1 == pageCount) {
			// Ceiling division: e.g. total 45 and size 10 give (45 + 9) / 10 = 5. A page size of 0
			// throws ArithmeticException, and a total of 0 gives 0 pages.
			pageCount = (totleCount + pageSize - 1) / pageSize;
		}
		return pageCount;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	@Override
	public String toString() {
		return "PageNumInfo [pageSize=" + pageSize + ", totleCount=" + totleCount + ", pageCount=" + getPageCount() + ", pageNum=" + pageNum + "]";
	}

	public boolean isLastPage() {
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> isLastPage = " + (getPageCount() == pageNum) + ",pagecount = " + getPageCount() + ",pagenum = " + pageNum);
		}
		// Exact equality: with 5 pages, page 5 is last, but with a total of 0 (0 pages), page 1 is
		// not.
		return getPageCount() == pageNum;
	}
}
