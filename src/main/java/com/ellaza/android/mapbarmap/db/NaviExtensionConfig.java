package com.ellaza.android.mapbarmap.db;

import android.net.Uri;

/**
 * 导航扩展字段的内容提供者（NaviExtensionContentProvider）的地址；扩展字段为其下"extension/键"。
 */
public class NaviExtensionConfig {

	public static final String AUTHORITY = "com.ellaza.android.navitruck.mapbarmap.db.NaviExtensionProvider";

	public static final Uri EXTENSIONS_URI = Uri.parse("content://" + AUTHORITY + "/extension");
}
