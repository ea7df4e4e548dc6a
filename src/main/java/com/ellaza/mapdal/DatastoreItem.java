package com.ellaza.mapdal;

/**
 * 数据仓库中的一项数据（国家、省或城市），由引擎填充
 */
public class DatastoreItem {
	public String id;
	public String name;
	public String description;
	/**
	 * 数据状态（2 为最新）
	 */
	public int state;
	public long fullUpdateDataSize;
	public long incrementUpdateDataSize;

	private DatastoreItem[] subnodes;

	public DatastoreItem[] getSubnodes() {
		return subnodes != null ? subnodes : new DatastoreItem[0];
	}

	@Override
	public String toString() {
		return "DatastoreItem [id=" + id + ", name=" + name + ", state=" + state + "]";
	}
}
