/*
 * Stores app messages in a SQLite database and serves them through content URIs: whole-table and
 * single-row routes for insert, query, update and delete, plus per-user routes that build table
 * names from a numeric user id. The nested helper creates tables and patches them, adding the
 * content column when it is absent and rebuilding the table if that fails. The static myTableName
 * is shared by all instances and calls. A query on message_table/# switches it, so later plain
 * message calls go to that user's table until it is switched again. The four data methods are
 * synchronized on the provider instance.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.fenmerex.navi.model.MessageModel;
import com.ellaza.android.mapbarmap.db.MessageProviderConfigs.Message;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MessageProvider extends ContentProvider {

	private static final String DATABASE_NAME = "message.db";

	/**
	 * Raising this makes the helper run onUpgrade on the next open, and that upgrade only patches
	 * the currently selected table.
	 */
	private static final int DATABASE_VERSION = 1;

	/**消息表,默认表**/
	private static final String MESSAGE_TABLE_NAME = "table_message";

	/**需要更新的表名，默认表名**/
	private static String myTableName=MESSAGE_TABLE_NAME;
	
	/**获取所有消息类型**/
	private static final int MESSAGE = 1;
	/**获取单条消息**/
	private static final int MESSAGE_ID = 2;
	/**切换表用户记录**/
	private static final int MESSAGE_TABLENAME = 3;
	/**获取当前用户记录**/
	private static final int MESSAGE_USERID = 4;
	
	private static final UriMatcher sUriMatcher;

	private static HashMap<String, String> messageProjectionMap;

	private MessageDatabaseHelper mOpenHelper;

	static {

		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(MessageProviderConfigs.AUTHORITY, "message", MESSAGE);
		sUriMatcher.addURI(MessageProviderConfigs.AUTHORITY, "message/#", MESSAGE_ID);
		sUriMatcher.addURI(MessageProviderConfigs.AUTHORITY, "message_table/#", MESSAGE_TABLENAME);
		sUriMatcher.addURI(MessageProviderConfigs.AUTHORITY, "message_userid/#", MESSAGE_USERID);

		// An identity map from requested column to real column. When it is set on a query, a null
		// projection returns these seven columns, which leaves out weatherContent.
		messageProjectionMap = new HashMap<String, String>();
		messageProjectionMap.put(Message._ID, Message._ID);
		messageProjectionMap.put(Message.CONTENT, Message.CONTENT);
		messageProjectionMap.put(Message.CREATE_TIME, Message.CREATE_TIME);
		messageProjectionMap.put(Message.UPDATE_TIME, Message.UPDATE_TIME);
		messageProjectionMap.put(Message.TYPE, Message.TYPE);
		messageProjectionMap.put(Message.IS_READ, Message.IS_READ);
		messageProjectionMap.put(Message.TRIP_KEY, Message.TRIP_KEY);
	}

	/**
	 * An inner, non-static class, so it can read the shared table name and call the provider's
	 * getColumns.
	 */
	private class MessageDatabaseHelper extends SQLiteOpenHelper {
		MessageDatabaseHelper(Context context) {

			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// Runs once, when message.db is first created, and builds whichever table myTableName
			// names at that moment.
			createTable(db,myTableName);
		}
		
		public void createTable(SQLiteDatabase db,String tableName){
			try {
				// IF NOT EXISTS makes this a no-op on an existing table, which lets the query
				// routes call it on every per-user request.
				db.execSQL("CREATE TABLE IF NOT EXISTS  " + tableName + " (" + Message._ID
						+ " INTEGER PRIMARY KEY," + Message.CONTENT + " TEXT," + Message.CREATE_TIME
						+ " NUMBER," + Message.UPDATE_TIME + " NUMBER," + Message.TYPE
						+ " NUMBER," + Message.IS_READ + " NUMBER,"
						+Message.WEATHER_CONTENT + " TEXT," +
						 Message.TRIP_KEY
						+ " NUMBER);");
			} catch (Exception e) {
				e.getMessage();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			upgradeTable(db, myTableName);
		}

		private void upgradeTable(SQLiteDatabase db,String tableName) {
			// getColumns returns null when the SELECT fails, for example because the table is
			// missing, and that case also takes the ALTER branch below.
			List<String> columns = getColumns(db, tableName);
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> upgradeDatabaseTable : columns = "
						+ columns);
			}
			String sql = "ALTER TABLE " + tableName + " ADD ";
			try {
				// The empty-string default makes existing rows read '' rather than null in the new
				// column.
				if (columns == null || !columns.contains(Message.CONTENT)) {
					db.execSQL(sql + Message.CONTENT + " TEXT DEFAULT ''");
				}
			} catch (Exception e) {
				if (Log.isLoggable(LogTag.QUERY_DATA, Log.INFO))
					Log.i(LogTag.QUERY_DATA, "database onUpgrade exception:" + e);
				// Fallback when ALTER fails: the table is dropped and recreated empty, so its rows
				// are lost.
				db.execSQL("DROP TABLE IF EXISTS " + tableName);
				createTable(db, tableName);
				// rebuild data!
			}
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// The base implementation throws SQLiteException for any downgrade. Catching it
				// turns a version drop into dropping and recreating the current table.
				super.onDowngrade(db, oldVersion, newVersion);
			} catch (SQLiteException e) {
				if (Log.isLoggable(LogTag.QUERY_DATA, Log.INFO))
					Log.i(LogTag.QUERY_DATA, "database onDowngrade exception:" + e);
				db.execSQL("DROP TABLE IF EXISTS " + myTableName);
				// mOpenHelper is this same helper, so this reruns onCreate for myTableName.
				mOpenHelper.onCreate(db);
				// rebuild data!
			}
		}
	}

	@Override
	public synchronized int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String finalWhere;
		int count;
		switch (sUriMatcher.match(uri)) {
		case MESSAGE:

			count = db.delete(myTableName, where, whereArgs);
			break;
		case MESSAGE_ID:
			// Example: message/5 with where "isRead=1" becomes "_id=5 AND (isRead=1)". The
			// parentheses keep an OR in the caller's clause from escaping the id test.
			finalWhere = Message._ID + "=" + uri.getPathSegments().get(1);
			if (!StringUtil.isNull(where)) {
				finalWhere = finalWhere + " AND (" + where + ")";
			}
			count = db.delete(myTableName, finalWhere, whereArgs);
			break;
		case MESSAGE_USERID:
			String userId = uri.getPathSegments().get(1);
			// User "0" maps to the default table_message, and any other id n maps to
			// table_message_n. This route deletes there without changing myTableName.
			String tableName = MESSAGE_TABLE_NAME + (userId.equals("0") ? "" : ("_" +userId));
			count = db.delete(tableName, where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Only the list and single-message routes have MIME types; the table-switch and user
		// routes throw here, like unknown URIs.
		switch (sUriMatcher.match(uri)) {
		case MESSAGE:
			return Message.CONTENT_TYPE;
		case MESSAGE_ID:
			return Message.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues initialValues) {

		// Inserts go only through the list route, into whichever table myTableName currently
		// names.
		if (sUriMatcher.match(uri) != MESSAGE) {

			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		ContentValues values;

		if (initialValues != null) {
			// The caller's values are copied, so the defaults below do not change them.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		// Missing fields get defaults: empty content, both timestamps set to the current epoch
		// milliseconds, and the system-update message type.
		if (values.containsKey(Message.CONTENT) == false) {
			values.put(Message.CONTENT, "");
		}
		if (values.containsKey(Message.CREATE_TIME) == false) {
			values.put(Message.CREATE_TIME, System.currentTimeMillis());
		}
		if (values.containsKey(Message.UPDATE_TIME) == false) {
			values.put(Message.UPDATE_TIME, System.currentTimeMillis());
		}
		if (values.containsKey(Message.TYPE) == false) {
			values.put(Message.TYPE, MessageModel.MessageType.TYPE_SYSTEM_UPDATE);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// insert returns -1 on failure, which falls through to the SQLException below.
		long rowId = db.insert(myTableName, Message.CONTENT, values);
		if (rowId > 0) {

			// The result is CONTENT_URI plus the new row id, for example .../message/17, and
			// observers of that URI are notified rather than the request URI.
			Uri messageUri = ContentUris.withAppendedId(Message.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(messageUri, null);
			return messageUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {

		mOpenHelper = new MessageDatabaseHelper(getContext());
		// Opening the database runs the helper's onCreate or onUpgrade if needed. upgradeTable
		// then makes sure the current table has the content column before any call arrives.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		mOpenHelper.upgradeTable(db, myTableName);
		return true;
	}

	/**
	 * The column names come from the prepared statement, so an empty table still yields them. Any
	 * exception gives null, and the cursor is closed on every path.
	 */
	private List<String> getColumns(SQLiteDatabase db, String tableName) {
		List<String> columns = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1", null);
			if (cursor != null) {
				columns = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return columns;
	}

	/**
	 * Picks the table and filter by route, uses _id order when sortOrder is empty, and registers
	 * the request URI for change notification on the returned cursor.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		String orderBy = null;
		switch (sUriMatcher.match(uri)) {
		case MESSAGE:
			// The list route sets no projection map, so any column can be requested,
			// weatherContent included.
			qb.setTables(myTableName);
			break;

		case MESSAGE_ID:
			qb.setTables(myTableName);
			qb.setProjectionMap(messageProjectionMap);
			qb.appendWhere(Message._ID + "=" + uri.getPathSegments().get(1));
			break;
		case MESSAGE_TABLENAME:
			String userId = uri.getPathSegments().get(1);
			// Side effect only. It switches the shared table for all later list and id calls,
			// creates and patches that table, and returns null instead of a cursor. For example,
			// message_table/0 switches back to table_message.
			myTableName = MESSAGE_TABLE_NAME + (userId.equals("0") ? "" : ("_" +userId));
			mOpenHelper.createTable(db, myTableName);// 创建新表
			mOpenHelper.upgradeTable(db, myTableName);
			return null;
		case MESSAGE_USERID:
			userId = uri.getPathSegments().get(1);
			// Reads one user's table without switching myTableName. It creates and patches the
			// table first, so an unseen user gets an empty cursor.
			String tableName = MESSAGE_TABLE_NAME + (userId.equals("0") ? "" : ("_" +userId));
			mOpenHelper.createTable(db, tableName);// 创建新表
			mOpenHelper.upgradeTable(db, tableName);
			qb.setTables(tableName);
			qb.setProjectionMap(messageProjectionMap);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (StringUtil.isNull(sortOrder)) {
			orderBy = Message.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		// The stamp is written into the caller's own ContentValues, so an update that omits
		// updatetime always moves it to now.
		if(values.containsKey(Message.UPDATE_TIME) == false){
			values.put(Message.UPDATE_TIME, System.currentTimeMillis());
		}
		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		String finalWhere;
		switch (sUriMatcher.match(uri)) {
		case MESSAGE:
			count = db.update(myTableName, values, where, whereArgs);
			break;
		case MESSAGE_ID:
			String messageId = uri.getPathSegments().get(1);
			// Example: message/5 with where "isRead=0" gives "_id = 5 AND (isRead=0)".
			finalWhere = Message._ID + " = " + messageId;
			if (!StringUtil.isNull(where)) {
				finalWhere = finalWhere + " AND (" + where + ")";
			}
			count = db.update(myTableName, values, finalWhere, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	
	/**
	 * 判断某张表中是否存在某个字段
	 * 
	 * @param tableName
	 *            表名
	 * @param columnName
	 *            列名
	 */
	public boolean isColumnExist(String tableName, String columnName) {
		// Uses a case-insensitive LIKE substring test on the table's stored CREATE statement,
		// which SQLite rewrites on ALTER TABLE ADD. So "time" is found in table_message because
		// createTime contains it. Any exception yields false.
		boolean result = false;
		Cursor cursor = null;
		try {
			// 查询一行 条件：type表名 成立，
			String queryStr = "select count(1) as c from sqlite_master where type ='table' and name ="
					+ DatabaseUtils.sqlEscapeString(tableName.trim())
					+ " and sql like " + DatabaseUtils.sqlEscapeString("%" + columnName.trim() + "%");
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			cursor = db.rawQuery(queryStr, null);
			if (cursor.moveToNext()) {
				result = (cursor.getInt(0) > 0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
