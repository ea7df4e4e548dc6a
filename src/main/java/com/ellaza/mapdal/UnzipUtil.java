package com.ellaza.mapdal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 从 zip（安装包）中取出一个文件
 */
class UnzipUtil {

	/**
	 * @param zipPath zip 文件
	 * @param entryName 要取出的条目
	 * @param destDir 存放的目录，文件名与条目的文件名相同
	 */
	static void extractFile(String zipPath, String entryName, String destDir) throws IOException {
		ZipFile zip = new ZipFile(zipPath);
		try {
			ZipEntry entry = zip.getEntry(entryName);
			if (entry == null) {
				throw new IOException("no entry " + entryName + " in " + zipPath);
			}
			File out = new File(destDir, new File(entryName).getName());
			InputStream in = zip.getInputStream(entry);
			OutputStream os = new FileOutputStream(out);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					os.write(buffer, 0, n);
				}
			} finally {
				os.close();
				in.close();
			}
		} finally {
			zip.close();
		}
	}
}
