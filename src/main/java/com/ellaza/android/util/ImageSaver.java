package com.ellaza.android.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把图片保存为PNG文件。
 */
public class ImageSaver {

	public static void saveBitmap(Bitmap bitmap, String fileName) throws IOException {
		File file = new File(fileName);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("compress failed: " + fileName);
			}
		} finally {
			out.close();
		}
	}
}
