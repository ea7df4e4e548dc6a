package com.ellaza.android.mapbarmap.log;

/**
 * 运行日志：最近的页面和界面事件保存在内存中（环形缓存），崩溃信息中带出。大小由{@link Relation}提供。
 */
public class RuntimeLog {

	public interface Relation {
		int getRuntimeLogMaxSize();
	}

	public static class InstanceHolder {
		public static final RuntimeLog RUNTIME_LOG = new RuntimeLog();
	}

	private static Relation relation;

	private MemoryCacheLog cache;

	public static void setRelation(Relation relation) {
		RuntimeLog.relation = relation;
	}

	private synchronized MemoryCacheLog getCache() {
		if (cache == null && relation != null) {
			cache = new MemoryCacheLog(relation.getRuntimeLogMaxSize());
		}
		return cache;
	}

	public void println(String msg) {
		MemoryCacheLog log = getCache();
		if (log != null) {
			log.println(msg);
		}
	}

	@Override
	public String toString() {
		MemoryCacheLog log = getCache();
		return log == null ? null : log.toString();
	}
}
