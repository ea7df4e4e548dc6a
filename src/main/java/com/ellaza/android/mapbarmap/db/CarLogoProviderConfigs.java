/*
 * Public contract shared with the provider: the authority, three base content URIs whose paths the
 * provider's matcher recognizes, the MIME types that getType returns, the default sort order and
 * the column names.
 */
package com.ellaza.android.mapbarmap.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CarLogoProviderConfigs {
	public static final String AUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.CarLogoProvider";
	
	/**
	 * _ID comes from BaseColumns; the other column names are declared below.
	 */
	public static final class CarLogo implements BaseColumns {
		/** 数据库表的内容地址 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/carlogo");
		/** 数据库表的内容地址 */
		public static final Uri CONTENT_TABLE_URI = Uri.parse("content://" + AUTHORITY + "/carlogo_table");
		/** 数据库表的内容地址 */
		public static final Uri CONTENT_TABLE_USER_URI = Uri.parse("content://" + AUTHORITY + "/carlogo_userid");
		
		/** 数据类型 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.mapbar.android.mapbarmap.carlogo";
		/** 节点的数据类型 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.mapbar.android.mapbarmap.carlogo";
		
		public static final String DEFAULT_SORT_ORDER = "_id";
				
		/**
		 * Lists all six columns for callers' projections, the same names the provider's projection
		 * map accepts.
		 */
		public static final String[] project = {
			_ID,
			CarLogo.LOGO_ID,
			CarLogo.SERVERFILENAME,
			CarLogo.LOCALFILENAME,
			CarLogo.UPDATE_TIME,
			CarLogo.LOCAL_STATUS
		};
		
		/**
		 * The provider creates logoId and localstatus as NUMBER columns.
		 */
		public static final String LOGO_ID = "logoId";
		// Type: TEXT
		public static final String SERVERFILENAME = "serverFileName";
		// Type: TEXT
		public static final String LOCALFILENAME = "localFileName";
		// Type: NUMBER
		public static final String UPDATE_TIME = "updatetime";
		public static final String LOCAL_STATUS = "localstatus";
		
		private CarLogo() {
		}
	}
}
