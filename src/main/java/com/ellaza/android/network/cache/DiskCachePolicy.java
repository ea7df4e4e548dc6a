package com.ellaza.android.network.cache;

import java.io.File;

/**
 * 磁盘缓存文件的淘汰规则。
 */
public interface DiskCachePolicy {

	/**
	 * @return 是否淘汰（删除）这个缓存文件
	 */
	boolean eject(File file);
}
