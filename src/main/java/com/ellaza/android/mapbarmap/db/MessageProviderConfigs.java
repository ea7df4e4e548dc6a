/*
 * Holds the authority, URIs, MIME types and column names that MessageProvider matches against and
 * builds its schema from, so clients and the provider share one set of names.
 */
package com.ellaza.android.mapbarmap.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class MessageProviderConfigs {
	
	public static final String AUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.MessageProvider";

	public static final class Message implements BaseColumns {

		/**
		 * The base of the list route. Single-message URIs append a row id, for example
		 * .../message/17.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/message");
		//此方法用于存储所有用户的消息表，并根据用户推送相应的表
		public static final Uri CONTENT_TABLE_URI = Uri.parse("content://" + AUTHORITY
				+ "/message_table");
		//用于查询当前id用户的消息，但是该方法不可单独使用，此方法必须和CONTENT_TABLE_URI使用
		public static final Uri CONTENT_TABLE_USER_URI = Uri.parse("content://" + AUTHORITY
				+ "/message_userid");

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.mapbar.android.mapbarmap.message";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.mapbar.android.mapbarmap.message";

		/**
		 * Ordering by _id alone returns rows in ascending row-id order.
		 */
		public static final String DEFAULT_SORT_ORDER = Message._ID;

		public static final String CONTENT = "content";
		public static final String CREATE_TIME = "createTime";
		public static final String UPDATE_TIME = "updatetime";
		public static final String IS_READ = "isRead";
		public static final String TYPE = "type";
		public static final String TRIP_KEY ="tripKey";
		public static final String WEATHER_CONTENT = "weatherContent";

		/**
		 * Lists all eight columns, weatherContent included, for use as a projection on the list
		 * route, which applies no projection map.
		 */
		public static final String[] project = { Message._ID, Message.CONTENT, Message.CREATE_TIME,
				Message.UPDATE_TIME, Message.TYPE, Message.IS_READ,  Message.TRIP_KEY, Message.WEATHER_CONTENT};

		private Message() {
		}
	}
}
