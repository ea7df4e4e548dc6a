package com.ellaza.android.network.cache;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 内存缓存（最近使用的最多max项），可带一个磁盘目录；设置目录时按{@link DiskCachePolicy}清理其中的过期文件。
 */
public class CacheBase<K, V> {

	/** 从未缓存过 */
	public static final int STATUS_NONE = 0;

	/** 在内存中 */
	public static final int STATUS_MEMORY = 1;

	/** 已从内存中移除 */
	public static final int STATUS_REMOVED = 3;

	private final DiskCachePolicy policy;

	private final int max;

	private final LinkedHashMap<K, V> memory;

	private final Set<K> removed = new HashSet<K>();

	private File cacheRoot;

	public CacheBase(File cacheRoot, DiskCachePolicy policy, int max) {
		this.policy = policy;
		this.max = max;
		this.memory = new LinkedHashMap<K, V>(16, 0.75f, true);
		setCacheRoot(cacheRoot);
	}

	public synchronized V get(K key) {
		return memory.get(key);
	}

	public synchronized void put(K key, V value) {
		memory.put(key, value);
		removed.remove(key);
		Iterator<Map.Entry<K, V>> iterator = memory.entrySet().iterator();
		while (memory.size() > max && iterator.hasNext()) {
			removed.add(iterator.next().getKey());
			iterator.remove();
		}
	}

	public synchronized int getStatus(K key) {
		if (memory.containsKey(key)) {
			return STATUS_MEMORY;
		}
		return removed.contains(key) ? STATUS_REMOVED : STATUS_NONE;
	}

	public synchronized void removeAll() {
		removed.addAll(memory.keySet());
		memory.clear();
	}

	public File getCacheRoot() {
		return cacheRoot;
	}

	/**
	 * 设置磁盘目录（不存在时创建），并删除其中按规则应淘汰的文件。
	 */
	public void setCacheRoot(File cacheRoot) {
		this.cacheRoot = cacheRoot;
		if (cacheRoot == null) {
			return;
		}
		if (!cacheRoot.exists()) {
			cacheRoot.mkdirs();
		}
		File[] files = cacheRoot.listFiles();
		if (files != null && policy != null) {
			for (File file : files) {
				if (file.isFile() && policy.eject(file)) {
					file.delete();
				}
			}
		}
	}
}
