/*
 * Holds the authority, content URIs, MIME types and column names shared by the electron-eye
 * provider and its callers.
 */
package com.ellaza.android.mapbarmap.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ElectronEyeProviderConfigs {
	/**
	 * Used both to build the URIs below and to register the provider's matcher patterns, so the
	 * two always agree.
	 */
	public static final String AUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.ElectronEyeProvider";

	/**
	 * 电子眼。
	 */
	public static final class ElectronEye implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/electron_eye");
		/**
		 * Append a number to select a suffixed table: 0 means the base table, any other n means
		 * table_electron_eye_n.
		 */
		public static final Uri CONTENT_TABLE_URI = Uri.parse("content://" + AUTHORITY + "/electron_eye_table");
		/**
		 * Takes the same numeric suffix as CONTENT_TABLE_URI.
		 */
		public static final Uri CONTENT_TABLE_USER_URI = Uri.parse("content://" + AUTHORITY + "/electron_eye_userid");


		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.mapbar.android.mapbarmap.electron_eye";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.mapbar.android.mapbarmap.electron_eye";
		/**
		 * Same string as UPDATE_TIME, so the default order is by update time.
		 */
		public static final String DEFAULT_SORT_ORDER = "updatetime";
		/**
		 * Separate from BaseColumns._ID, which is the table's integer primary key; id is an
		 * ordinary NUMBER column.
		 */
		public static final String ID = "id";
		/** 经度 */
		public static final String LON = "lon";
		/** 纬度 */
		public static final String LAT = "lat";
		/** 类型 */
		public static final String TYPE = "type";
		/** 前方距离 */
		public static final String ABS_DISTANCE = "absDistance";
		/** 角度 */
		public static final String ANGLE = "angle";
		/** 限速 */
		public static final String SPEED_LIMIT = "speedLimit";
		/** 专供货车用的速度 */
		public static final String SPEED_LIMIT_FOR_VANS = "speedLimitForVans";
		/** 距离自车的距离 */
		public static final String DISTANCE = "distance";
		/** 主动上报距离 */
		public static final String REPORT_DISTANCE = "reportDistance";
		/** 是否是用户上报 */
		public static final String IS_USER_CAMERA = "isUserCamera";
		/** 该电子眼所在道路名称 */
		public static final String NAME = "name";
		/** 本地用户自定义数据 */
		public static final String USER_DATA = "userData";
		/** 电子眼更新时间 */
		public static final String UPDATE_TIME = "updatetime";
		/** 用户上报的数据状态  和服务器hash对比过滤大数据使用  */
		public static final String HASH = "hash";
		/** 用户上报的数据状态 0-未上报到服务器  1-已经上报到服务器  */
		public static final String LOCAL_STATUS = "localstatus";

		/** 保存到SDK本地数据库的栏目。 */
		public static final String[] project = new String[] {
			_ID,
			ID,
			LON,
			LAT,
			TYPE,
			ABS_DISTANCE,
			ANGLE,
			UPDATE_TIME,
			SPEED_LIMIT,
			SPEED_LIMIT_FOR_VANS,
			DISTANCE,
			REPORT_DISTANCE,
			IS_USER_CAMERA,
			NAME,
			USER_DATA,
			HASH,
			LOCAL_STATUS
		};

		/**
		 * This class cannot be instantiated
		 */
		private ElectronEye() {
		}
	}
}
