package com.ellaza.android.mapbarmap.core.storage;

import java.io.File;

/**
 * 本地存储目录及其所在分区的空间。
 */
public class LocalStorage {

	private final File directory;

	public LocalStorage(File directory) {
		this.directory = directory;
	}

	public File getDirectory() {
		return directory;
	}

	public Quota getQuota() {
		return new Quota(directory);
	}

	public static class Quota {

		private final File directory;

		Quota(File directory) {
			this.directory = directory;
		}

		public long getFreeSpace() {
			return directory.getUsableSpace();
		}

		public long getTotalSpace() {
			return directory.getTotalSpace();
		}
	}
}
