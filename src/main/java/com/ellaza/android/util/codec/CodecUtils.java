/*
 * Static helpers that convert Jsonable lists to a JSONArray, hash a file through Md5Util, and
 * URL-encode or decode text as UTF-8. The URL helpers turn an unsupported-encoding failure into
 * IllegalArgumentException instead of returning a value.
 */
package com.ellaza.android.util.codec;

import com.ellaza.android.bean.transport.Jsonable;
import com.ellaza.android.mapbarmap.util.json.JsonArrayBuilder;
import com.ellaza.android.util.Md5Util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;

/**
 * 字符编解码工具类
 */
public class CodecUtils {
	/**
	 * 将{@link List}列表中的{@link Jsonable}子类对象转换成{@link JSONArray}
	 * 
	 * @param lists
	 *            对象列表
	 * @return {@link JSONArray}
	 */
	public static <T extends Jsonable> JSONArray toJsonArray(List<T> lists) {
		JsonArrayBuilder builder = JsonArrayBuilder.create();
		// A null or empty list still yields a built array, just with no entries. Each element
		// contributes whatever its parseToJson returns, in list order.
		if (lists != null && lists.size() > 0) {
			for (T data : lists) {
				builder.put(data.parseToJson());
			}
		}
		return builder.build();
	}

	/**
	 * 对指定路径的文件调用{@link Md5Util#getFileMd5}，出错时返回 null
	 */
	public static String readFileText(String path) {
		String text = null;
		try {
			text = Md5Util.getFileMd5(new File(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * 将{@code text}编码为URL兼容格式
	 * 
	 * @param text
	 *            要编码的文本
	 * @return URL编码后的内容
	 */
	public static String urlEncode(String text) {
		try {
			// For example, "a b&c" becomes "a+b%26c". Every Java platform must support UTF-8, so
			// the throw below is reached only if encode reports the charset as unsupported.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		throw new IllegalArgumentException("不支持的编码格式");
	}

	/**
	 * 解码URL兼容格式文本
	 * 
	 * @param text
	 *            要解码的文本
	 * @return URL解码后的内容
	 */
	public static String urlDecode(String text) {
		try {
			// Reverses urlEncode, turning "+" back into a space. Malformed escapes such as "%zz"
			// make URLDecoder itself throw IllegalArgumentException.
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		throw new IllegalArgumentException("不支持的编码格式");
	}
}
