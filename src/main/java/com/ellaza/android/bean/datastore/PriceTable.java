package com.ellaza.android.bean.datastore;

/**
 * 算费表的一段：数据量区间和各运营商的价格。
 */
public class PriceTable {

	private int start;

	private int end;

	private PriceTableType type;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public PriceTableType getType() {
		return type;
	}

	public void setType(PriceTableType type) {
		this.type = type;
	}

	public PriceTable copy() {
		PriceTable table = new PriceTable();
		table.start = start;
		table.end = end;
		table.type = type;
		return table;
	}
}
