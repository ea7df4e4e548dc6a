/*
 * Holds the content authority, category flag values, column names, URIs and MIME types shared by
 * SuggestionProvider and its callers; the URI paths built here must match the patterns registered
 * in the provider's UriMatcher.
 */
package com.ellaza.android.mapbarmap.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 建议内容Provider配置
 * 
 */
public final class SuggestionProviderConfigs {

	/**
	 * 用于用户搜索地点记录和优先城市
	 */
	public static final String AUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.SuggestionProvider";

	/**
	 * 以前的搜索历史
	 */
	public static final int CITY_HISTORY_FLAG = 1;

	/**
	 * 已选城市提示纪录
	 */
	public static final int CITY_HISTORY_SUGGESTION_FLAG = 2;

	/**
	 * 路线输入历史
	 */
	public static final int ROUTE_INPUT_HISTORY_FLAG = 3;

	/**
	 * 附近搜索关键字
	 */
	public static final int SEARCH_NEARBY_FLAG = 4;
	
	/**
	 * 地点搜索关键字
	 */
	public static final int SEARCH_FLAG = 5;
	
	/**
	 * 导航搜索关键字
	 */
	public static final int SEARCH_NAVI_FLAG = 6;
	/**
	 * 天气城市类型
	 */
	public static final int SUGGESTION_TYPE_WEATHER_CITY = 6;

	/**
	 * Column and URI constants for every suggestion table; the column names are the SQL names used
	 * in the provider's CREATE and ALTER statements, so renaming one changes the schema, and
	 * DEFAULT_SORT_ORDER lists rows by ascending update time, oldest first.
	 */
	public static final class Suggestion implements BaseColumns {
		// Don't let anyone instantiate this class.
		private Suggestion() {

		}

		/**
		 * Appending a row id gives the single-row form that insert returns and that update and
		 * delete accept.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/suggestion_map");
		/**
		 * Append a user id, 0 for the base table; a query on this URI also switches the table that
		 * later plain calls use.
		 */
		public static final Uri CONTENT_TABLE_URI = Uri.parse("content://" + AUTHORITY + "/suggestion_map_table");
		/**
		 * Append a user id, 0 for the base table; query and delete accept this form and leave the
		 * shared table choice unchanged.
		 */
		public static final Uri CONTENT_TABLE_USER_URI = Uri.parse("content://" + AUTHORITY + "/suggestion_map_userid");
		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of .
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.mapbar.android.mapbarmap.suggestion";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single .
		 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.mapbar.android.mapbarmap.suggestion";

		
		/**
		 * Projection of the core columns only; the POI, messaging and navigation columns the
		 * provider creates are not part of it.
		 */
		public static final String[] project = { _ID, Suggestion.CATEGORY_FLAG, Suggestion.KEYWORD, Suggestion.USENUM,
												Suggestion.LOCATION, Suggestion.PARENT_FLAG,
												Suggestion.UPDATE_TIME, Suggestion.SYNCHRO_STATE, Suggestion.SERVER_ID,
												Suggestion.HASH, Suggestion.LOCAL_STATUS, Suggestion.FD_TYPE };

		/**
		 * <P>
		 * Type: long
		 * </P>
		 */
		public static final String CATEGORY_FLAG = "mark";

		/**
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
		public static final String KEYWORD = "keyword";

		/**
		 * <P>
		 * Type: NUMBER
		 * </P>
		 */
		public static final String USENUM = "num";
		
		/**
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
		public static final String LOCATION = "location";
		
		/**
		 * <P>
		 * Type: NUMBER
		 * </P>
		 */
		public static final String PARENT_FLAG = "parentflag";
		/**
		 * <P>
		 * Type: INTEGER (long from System.curentTimeMillis())
		 * </P>
		 */
		public static final String UPDATE_TIME = "updatetime";

		/**
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
		public static final String SYNCHRO_STATE = "synchrostate";

		/**
		 * <P>
		 * Type: TEXT
		 * </P>
		 */
		public static final String SERVER_ID = "serverid";
		
		
		/**
		 * 用于存储搜索收藏记录的Hash值
		 */
		public static final String HASH = "hash";
		
		/**
		 * 用于本地历史记录用于存储搜索收藏记录的状态
		 */
		public static final String LOCAL_STATUS="localstatus";
		
		/**
		 * Defaulted to 0 on insert, and added by upgradeTable to tables that lack it.
		 */
		public static final String FD_TYPE = "fd_type";
		
		
		/**
		 * The default sort order for this table
		 */
		public static final String DEFAULT_SORT_ORDER = "updatetime";
		
	}
}
