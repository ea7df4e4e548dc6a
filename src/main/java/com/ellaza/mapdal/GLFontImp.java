package com.ellaza.mapdal;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/**
 * 引擎绘制文字所用的字体
 */
public class GLFontImp {
	private static Typeface typeface = Typeface.DEFAULT;

	/**
	 * @param fontFilePath 字体文件，为 null 或不存在时使用系统字体
	 */
	public static void init(Context context, String fontFilePath) {
		if (fontFilePath != null && new File(fontFilePath).exists()) {
			typeface = Typeface.createFromFile(fontFilePath);
		} else {
			typeface = Typeface.DEFAULT;
		}
	}

	public static Typeface getTypeface() {
		return typeface;
	}
}
