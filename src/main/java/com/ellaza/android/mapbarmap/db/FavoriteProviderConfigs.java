/*
 * Defines the constants that callers and the favorites content provider must agree on: the
 * provider authority, category codes, result flags, the five often-address slot codes with their
 * display names, and, in the nested Favorite class, the content URIs, MIME types, column names and
 * default projection of the favorites table. Nothing here holds state or runs logic, so a changed
 * value only takes effect where the provider and its callers both read it from here.
 */
package com.ellaza.android.mapbarmap.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 收藏数据库 provider 使用的常量
 */
public final class FavoriteProviderConfigs {

	public static final String AUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.FavoriteProvider";

	public static final int NAVI_SEARCH_HISTORY_FLAG = 10;

	public static final int DEFAULT_MARK = -1; 
	/* 四个收藏分类 */
	public final static int CATEGORY_FAVORITE = 1;
	public final static int CATEGORY_WECHAT = 2;
	public final static int CATEGORY_OFTEN_ADDRESS = 3;
	public final static int CATEGORY_HISTORY = 4;
	
	/**
	 * These share values with the literal codes returned by MessageProvideUtil, where 0 is
	 * returned on success and 2 when an exception is caught.
	 */
	public static final int REPEAT_FLAG = 1;
	public static final int SUCCESS_FLAG = 0;
	public static final int FAILED_FLAG = 2;
	public static final int SMS_FLAG = 2;
	public static final int SHORTCUT_FLAG = 5;
	/**
	 * Slot codes 1 to 5 pair one to one with the *_NAME strings below, in the same order.
	 */
	public static final int OFTEN_ADDRESS_TRENCH_HOME        = 1;
	public static final int OFTEN_ADDRESS_TRENCH_COMPANY     = 2;
	public static final int OFTEN_ADDRESS_TRENCH_1           = 3;
	public static final int OFTEN_ADDRESS_TRENCH_2           = 4;
	public static final int OFTEN_ADDRESS_TRENCH_3           = 5;
	
	public static final String OFTEN_ADDRESS_TRENCH_HOME_NAME    = "家";
	public static final String OFTEN_ADDRESS_TRENCH_COMPANY_NAME = "公司";
	public static final String OFTEN_ADDRESS_TRENCH_1_NAME = "地址1";
	public static final String OFTEN_ADDRESS_TRENCH_2_NAME = "地址2";
	public static final String OFTEN_ADDRESS_TRENCH_3_NAME = "地址3";
	
	/**
	 * BaseColumns supplies _ID ("_id"), which opens the projection and serves as the default sort
	 * column.
	 */
	public static final class Favorite implements BaseColumns {
		/* URIs */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + "favorite");
		public static final Uri CONTENT_TABLE_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + "favoritetable");
		public static final Uri CONTENT_TABLE_USER_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + "favoriteuserid");

		/* MIME types */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.mapbar.android.favorite";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.mapbar.android.favorite";

		/* Cursor Config */
		public static final String DEFAULT_SORT_ORDER = "_id";

		/* Table Fields */
		public static final String LATITUDE = "latitude";
		public static final String LONGITUDE = "longitude";
		public static final String POINAME = "poiname";
		public static final String POIADDRESS = "poiaddress";
		public static final String POIPHONE = "poiphone";

		public static final String POIDETAIL = "poidetail";
		public static final String POICITY = "poicity";
		public static final String POILINK = "poilink";
		public static final String POITYPE = "poitype";
		public static final String CATEGORY_FLAG = "poiflag";
		
		public static final String POIMARK = "poimark";
		public static final String FROMUSER = "fromuser";
		public static final String TOUSER = "touser";
		public static final String SENDTIME = "sendtime";
		public static final String RECIECETIME = "recievetime";
		/**
		 * Constant names and stored column names differ here: OFTEN_ADDRESS_TRENCH is stored in
		 * column "state" and CUSTOM_NAME in "oftenaddressname", so raw SQL must use the string
		 * values.
		 */
		public static final String OFTEN_ADDRESS_TRENCH = "state";
		public static final String UPDATE_TIME = "updatetime";
		public static final String CUSTOM_NAME = "oftenaddressname";

		public static final String NID = "nid";
		public static final String ISSTATION = "isstation";
		public static final String NAVILATITUDE = "navilatitude";
		public static final String NAVILONITUDE = "navilonitude";

		public static final String SYNCHRO_STATE = "synchrostate";
		public static final String SERVER_ID = "serverid";
		public static final String HASH = "hash";
		public static final String LOCAL_STATUS = "localstatus";
		public static final String FD_TYPE = "fd_type";

		/**
		 * Holds _ID plus all 27 column constants above, 28 in all; a column added to the table
		 * must also be added here to be returned by queries using this projection.
		 */
		public static final String[] project = new String[] { BaseColumns._ID,
				Favorite.LATITUDE, Favorite.LONGITUDE, Favorite.POINAME,
				Favorite.POIADDRESS, Favorite.POIPHONE, Favorite.POIDETAIL,
				Favorite.POICITY, Favorite.POILINK, Favorite.POITYPE,
				Favorite.CATEGORY_FLAG, Favorite.POIMARK, Favorite.FROMUSER,
				Favorite.TOUSER, Favorite.SENDTIME, Favorite.RECIECETIME,
				Favorite.OFTEN_ADDRESS_TRENCH, Favorite.UPDATE_TIME,
				Favorite.CUSTOM_NAME, Favorite.NID, Favorite.ISSTATION,
				Favorite.NAVILATITUDE, Favorite.NAVILONITUDE,
				Favorite.SYNCHRO_STATE, Favorite.SERVER_ID, Favorite.HASH,
				Favorite.LOCAL_STATUS, Favorite.FD_TYPE};

		/**
		 * The private constructor keeps Favorite a pure holder of constants that cannot be
		 * instantiated.
		 */
		private Favorite() {
		}

	}

}
