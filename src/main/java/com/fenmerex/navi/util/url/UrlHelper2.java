/*
 * Loads the URL configuration once per singleton. The constructor reads nkvdServeUrl.cfg from the
 * base storage path when present, posting a toast on the main handler; otherwise it reads the copy
 * in the app assets. The UTF-8 text goes to parseText, which swaps the local-host base for the
 * server base and splits the text on ": " or "," into alternating key and value tokens. fillItems
 * keeps pair i only when its key token contains the key of DefaultUrlTable entry i. getUrl then
 * finds an item by typeId and kind, where kind must equal column 1 of UrlTable.table, which
 * setTableValue can change.
 */
package com.fenmerex.navi.util.url;

import com.ellaza.android.AppConstants;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class UrlHelper2 {
	/**
	 * 解析出的url条目
	 */
	private UrlItem urlItems[];
	/**
	 * url表
	 */
	private UrlTable urlTable;
	/**
	 * 默认URL表。用来读取配置文件。
	 */
	private DefaultUrlTable defTable;
	/**
	 * 单例
	 */
	static UrlHelper2 instance;

	public UrlHelper2() {
		urlTable = new UrlTable();
		defTable = new DefaultUrlTable();

		InputStream input = null; // 从resources中读取的输入流

		try {
			// 先尝试读取sd中的文件
			String path = StoragePaths.getBasePath() + "nkvdServeUrl.cfg";
			File file = new File(path);
			if (file.exists()) {
				input = new FileInputStream(file);
				GlobalUtil.getHandler().post(new Runnable() {

					@Override
					public void run() {

						ToastHelper.show("请注意，将使用sd中的url配置文件!");
					}
				});

			} else {
				input = GlobalUtil.getContext().getAssets()
						.open("navicore/userdata/nkvdServeUrl.cfg");
			}

			byte[] buffer = new byte[input.available()];
			input.read(buffer);
			String resource_text = EncodingUtils.getString(buffer, "UTF-8");
			parseText(resource_text);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解析配置文本
	 * 
	 * @param text
	 */
	private void parseText(String text) {
		if (text == null || text.length() <= 0) {
			return;
		}
		// The table names this machine's servers; their base URL is the server.base setting.
		text = text.replace("http://127.0.0.1:18084", AppConstants.SERVER_BASE_URL);
		try {
			// 以": "或者","为间隔符把text拆分成多个子串
			String[] result = text.split(": |,");

			// Text with fewer than two tokens leaves urlItems null.
			if (result != null && result.length >= 2) {
				// 每条数据是由一个key跟一个value组成，故除以2
				urlItems = new UrlItem[result.length / 2];

				fillItems(result);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new RuntimeException(
					"UrlHelper parseTxt ArrayIndexOutOfBoundsException");
		}

	}

	/**
	 * 
	 * 用类型ID取得url的配置值
	 * 
	 * @param typeId
	 *            url类型ID
	 * @return
	 */
	public String getUrl(int typeId) {
		if (urlItems == null) {
			return "";
		}
		for (UrlItem item : urlItems) {
			// Slots stay null where a pair's key didn't match, because index only advances on
			// matches. The typeId test runs first, so the table is indexed only for an id that an
			// item actually has.
			if (item != null && item.typeId == typeId
					&& item.kind == UrlTable.table[typeId][1]) {
				return item.url;
			}
		}
		return "";
	}

	/**
	 * 取得UrlHelper单例
	 * 
	 * @return
	 */
	public static UrlHelper2 getInstance() {
		if (instance == null) {
			instance = new UrlHelper2();
		}
		return instance;
	}

	/**
	 * url对象的结构 每个对象包含一个ID号，url字符串和任务类型
	 */
	class UrlItem {
		public int typeId; // id号
		public String url; // 字符串
		public int kind; // 请求类型
	}

	/**
	 * 填充url条目
	 * 
	 * @param array
	 */
	private void fillItems(String[] array) {
		if (array.length <= 0) {
			return;
		}
		int index = 0;

		// Token 2i is a key and 2i+1 its value, matched to DefaultUrlTable by position. More pairs
		// than entries throws ArrayIndexOutOfBounds, which parseText rethrows.
		for (int i = 0; i < array.length / 2; i++) {

            if (array[2 * i].contains(defTable.entries[i].key)) {
				
				urlItems[index] = new UrlItem();

				urlItems[index].typeId = defTable.entries[i].typeId;
				urlItems[index].kind = defTable.entries[i].kind;
				
				int urlpos = 2 * i + 1;
				// A value of two chars or fewer gives "". Otherwise the first char and everything
				// from the last quote are dropped, so "abc" in quotes (length 5, last quote at 4)
				// yields abc. Without a quote, url stays null.
				if (array[urlpos].length() <= 2) {
					urlItems[index].url = "";
				} else {
					int lio = array[urlpos].lastIndexOf("\"");
					if (lio != -1) {
						urlItems[index].url = array[urlpos]
								.substring(1, lio);
					}
				}
				index++;
			}
		}
	}
	
	/**
     * 修改配置字段
     * @param index
     * @param value
     */
    public void setTableValue(int index, int value) {
    	// The table is static, so the change affects every getUrl lookup that follows.
    	UrlTable.table[index][1] = value;
    }
}
