/*
 * Serves electron-eye records from a local SQLite database through content URIs. The static
 * UriMatcher turns each URI into one of four codes, and query, insert, delete and update switch on
 * that code to pick a table and run the call through DatabaseHelper. URIs ending in a number
 * select a suffixed table, which query creates and upgrades on first use. The static myTableName
 * is shared state: a query on electron_eye_table/N switches it, and later base-URI and row-URI
 * calls, insert included, then act on that table. Every create or upgrade pass ends in initHash,
 * which gives rows with a zero hash a generated one.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.fenmerex.navi.utils.UserDataUtil;
import com.ellaza.android.mapbarmap.db.ElectronEyeProviderConfigs.ElectronEye;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ElectronEyeProvider extends ContentProvider {

	/**
	 * Base table name; suffixed tables append "_" and the number taken from the URI path.
	 */
	private static final String ELECTRON_EYE_TABLE_NAME = "table_electron_eye";
	private static final String DATABASE_NAME = "electron_eye.db";
	private static final int	DATABASE_VERSION = 1;
	/**
	 * Table used for base and row URIs; static, so every provider instance shares it, and
	 * ELECTRON_EYE_TABLENAME queries replace it.
	 */
	private static String myTableName = ELECTRON_EYE_TABLE_NAME;

	private DatabaseHelper	mOpenHelper;

	private static final	UriMatcher	sUriMatcher;
	private static HashMap<String, String> electronEyeProjectionMap;

	/**
	 * Codes returned by sUriMatcher; codes 3 and 4 both carry a number in path segment 1 that
	 * selects the table suffix.
	 */
	private static final int ELECTRON_EYE = 1;
	private static final int ELECTRON_EYE_ID = 2;
	private static final int ELECTRON_EYE_TABLENAME = 3; // 请求_table表的标记
	private static final int ELECTRON_EYE_USERID = 4;

	private class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

		/*
		 * (non-Javadoc)
		 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Uses whatever myTableName holds when the database file is first created.
			createTable(db, myTableName);
		}
		
		/**
		 * Because of IF NOT EXISTS, repeat calls on an existing table leave it unchanged; initHash
		 * still runs afterwards, even when the CREATE itself failed and its error was dropped.
		 */
		public void createTable(SQLiteDatabase db, String tableName) {
			try {
				String elecEyeSql = "CREATE TABLE IF NOT EXISTS  " + tableName
						+ " (" +
						ElectronEye._ID + " INTEGER PRIMARY KEY," +
						ElectronEye.ID + " NUMBER," +
						ElectronEye.LON + " TEXT," +
						ElectronEye.LAT + " TEXT," +
						ElectronEye.TYPE + " NUMBER," +
						ElectronEye.ABS_DISTANCE + " NUMBER," +
						ElectronEye.ANGLE + " NUMBER," +
						ElectronEye.UPDATE_TIME + " NUMBER," +
						ElectronEye.SPEED_LIMIT + " NUMBER," +
						ElectronEye.SPEED_LIMIT_FOR_VANS + " NUMBER," +
						ElectronEye.DISTANCE + " NUMBER," +
						ElectronEye.REPORT_DISTANCE + " NUMBER," +
						ElectronEye.IS_USER_CAMERA + " NUMBER," +
						ElectronEye.NAME + " TEXT DEFAULT ''," +
						ElectronEye.USER_DATA + " TEXT DEFAULT ''," + // 用户自定义数据, 保存JsonString, 可自定义字段
						ElectronEye.HASH + " NUMBER,"+  // 服务器hash
						ElectronEye.LOCAL_STATUS + " NUMBER"+  // 数据是否已经上报服务器 0表示没有上报， 1表示已经上报
						");";
				db.execSQL(elecEyeSql);
			} catch (Exception e) {
				e.getMessage();
			}
			initHash(db, tableName);
		}

		/*
		 * (non-Javadoc)
		 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			upgradeTable(db, myTableName);
		}

		/**
		 * 升级数据库。
		 */
		private void upgradeTable(SQLiteDatabase db, String tableName) {
			// Null when the table cannot be read, for example when it does not exist; every ALTER
			// is then tried, and the first failure falls through to drop and rebuild.
			List<String> columns = getColumns(db, tableName);
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> upgradeDatabaseTable : columns = " + columns);
			}

			String sql = "ALTER TABLE " + tableName + " ADD ";
			try {
				// Each column is added only when absent, so running this on every start or query
				// is harmless for a table that is already current.
				if (columns == null || !columns.contains(ElectronEye.ID)) {
					db.execSQL(sql + ElectronEye.ID + " NUMBER");
				}
				if (columns == null || !columns.contains(ElectronEye.LON)) {
					db.execSQL(sql + ElectronEye.LON + " TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains(ElectronEye.LAT)) {
					db.execSQL(sql + ElectronEye.LAT + " TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains(ElectronEye.TYPE)) {
					db.execSQL(sql + ElectronEye.TYPE + " NUMBER");
				}
				if (columns == null || !columns.contains(ElectronEye.ABS_DISTANCE)) {
					db.execSQL(sql + ElectronEye.ABS_DISTANCE + " NUMBER");
				}
				if (columns == null || !columns.contains(ElectronEye.ANGLE)) {
					db.execSQL(sql + ElectronEye.ANGLE + " NUMBER");
				}
				if (columns == null || !columns.contains(ElectronEye.UPDATE_TIME)) {
					db.execSQL(sql + ElectronEye.UPDATE_TIME + " NUMBER");
				}
				if (columns == null || !columns.contains(ElectronEye.SPEED_LIMIT)) {
					db.execSQL(sql + ElectronEye.SPEED_LIMIT + " NUMBER");
				}
				if (columns == null || !columns.contains(ElectronEye.SPEED_LIMIT_FOR_VANS)) {
					db.execSQL(sql + ElectronEye.SPEED_LIMIT_FOR_VANS + " NUMBER");
				}
				if (columns == null || !columns.contains(ElectronEye.DISTANCE)) {
					db.execSQL(sql + ElectronEye.DISTANCE + " NUMBER");
				}
				if (columns == null || !columns.contains(ElectronEye.REPORT_DISTANCE)) {
					db.execSQL(sql + ElectronEye.REPORT_DISTANCE + " NUMBER");
				}
				if (columns == null || !columns.contains(ElectronEye.IS_USER_CAMERA)) {
					db.execSQL(sql + ElectronEye.IS_USER_CAMERA + " NUMBER");
				}
				if (columns == null || !columns.contains(ElectronEye.NAME)) {
					db.execSQL(sql + ElectronEye.NAME + " TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains(ElectronEye.USER_DATA)) {
					db.execSQL(sql + ElectronEye.USER_DATA + " TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains(ElectronEye.HASH)) {
					db.execSQL(sql + ElectronEye.HASH + " NUMBER");
				}
				if (columns == null || !columns.contains(ElectronEye.LOCAL_STATUS)) {
					db.execSQL(sql + ElectronEye.LOCAL_STATUS + " NUMBER");
				}

			} catch (Exception e) {
				if (Log.isLoggable(LogTag.QUERY_DATA, Log.INFO)) {
					Log.i(LogTag.QUERY_DATA, "database onUpgrade exception:" + e);
				}
                // Dropping discards all stored rows; createTable also runs initHash, so on this
                // path initHash runs twice.
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
                createTable(db, tableName);
			}
			initHash(db, tableName);
		}

		/*
		 * (non-Javadoc)
		 * @see android.database.sqlite.SQLiteOpenHelper#onDowngrade(android.database.sqlite.SQLiteDatabase, int, int)
		 */
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// The default SQLiteOpenHelper.onDowngrade throws SQLiteException, so a downgrade
				// ends by dropping and recreating myTableName.
				super.onDowngrade(db, oldVersion, newVersion);
			} catch (SQLiteException e) {
				if (Log.isLoggable(LogTag.QUERY_DATA, Log.INFO)) {
					Log.i(LogTag.QUERY_DATA, "database onDowngrade exception:" + e);
				}
                db.execSQL("DROP TABLE IF EXISTS " + myTableName);
                onCreate(db);
			}
		}
	}
	
	/**
	 * 获取指定表的所有列名。
	 * 
	 * @param db
	 *            数据库实例。
	 * @param table
	 *            表名。
	 * @return 返回列名集合。
	 */
	private List<String> getColumns(SQLiteDatabase db, String table) {
		// LIMIT 1 still reports column names when the table has no rows; the result stays null if
		// the query throws.
		ArrayList<String> ar = null;
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT * FROM " + table + " LIMIT 1", null);
			if (c != null) {
				ar = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return ar;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		// Opening the database runs the helper's onCreate or onUpgrade when needed; the upgrade
		// pass below then runs on every provider start.
		SQLiteDatabase readerDB = mOpenHelper.getReadableDatabase();
		mOpenHelper.upgradeTable(readerDB, myTableName);
		return true;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
	 */
	@Override
	synchronized public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		switch (sUriMatcher.match(uri)) {
		case ELECTRON_EYE:
			qb.setTables(myTableName);
			break;
		case ELECTRON_EYE_ID:
			qb.setTables(myTableName);
			qb.setProjectionMap(electronEyeProjectionMap);
			// Path segment 1 is the row id, so electron_eye/7 adds the condition _id=7.
			qb.appendWhere(ElectronEye._ID + "=" + uri.getPathSegments().get(1));
			break;
		case ELECTRON_EYE_TABLENAME:
			String elecTableName = uri.getPathSegments().get(1);
			// "0" maps to table_electron_eye and "12" to table_electron_eye_12; the choice
			// persists for later calls on other URIs.
			myTableName = ELECTRON_EYE_TABLE_NAME + (elecTableName.equals("0") ? "" : "_" + elecTableName);
			// Creating then upgrading lets a never-seen suffix be queried at once and brings an
			// older suffixed table up to the full column set.
			mOpenHelper.createTable(db, myTableName);
			mOpenHelper.upgradeTable(db, myTableName);
			qb.setTables(myTableName);
			qb.setProjectionMap(electronEyeProjectionMap);
			break;
		case ELECTRON_EYE_USERID:
			// Same naming as the table code, but kept local, so myTableName is not changed.
			String elecUserIdTableName = ELECTRON_EYE_TABLE_NAME;
			String _s = uri.getPathSegments().get(1);
			elecUserIdTableName = elecUserIdTableName + (_s.equals("0") ? "" : "_" + _s);
			mOpenHelper.createTable(db, elecUserIdTableName);
			mOpenHelper.upgradeTable(db, elecUserIdTableName);
			qb.setTables(elecUserIdTableName);
			qb.setProjectionMap(electronEyeProjectionMap);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// If no sort order is specified use the default
		String orderBy;
		// The default order sorts by the update-time column.
		if (StringUtil.isNull(sortOrder)) {
			orderBy = ElectronEye.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}
		// Get the database and run the query
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

		// Tell the cursor what uri to watch, so it knows when its source data
		// changes
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/**
	 * Only the base URI is accepted; the values are copied so the caller's object is not changed
	 * by the defaults filled in below.
	 */
	@Override
	synchronized public Uri insert(Uri uri, ContentValues initialValues) {
		// Validate the requested uri
		if (sUriMatcher.match(uri) != ELECTRON_EYE) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Any missing column gets a default: 0 for numbers, an empty string for text, and the
		// local clock in milliseconds for the update time.
		ContentValues values;
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		// Make sure that the fields are all set
		if (values.containsKey(ElectronEye.ID) == false) {
			values.put(ElectronEye.ID, Integer.valueOf(0));
		} 
		if (values.containsKey(ElectronEye.LON) == false) {
			values.put(ElectronEye.LON, "");
		}
		if (values.containsKey(ElectronEye.LAT) == false) {
			values.put(ElectronEye.LAT, "");
		}
		if (values.containsKey(ElectronEye.TYPE) == false) {
			values.put(ElectronEye.TYPE, Integer.valueOf(0));
		}
		if (values.containsKey(ElectronEye.ABS_DISTANCE) == false) {
			values.put(ElectronEye.ABS_DISTANCE, Integer.valueOf(0));
		}
		if (values.containsKey(ElectronEye.ANGLE) == false) {
			values.put(ElectronEye.ANGLE, Integer.valueOf(0));
		}
		if (values.containsKey(ElectronEye.SPEED_LIMIT) == false) {
			values.put(ElectronEye.SPEED_LIMIT, Integer.valueOf(0));
		}
		if (values.containsKey(ElectronEye.SPEED_LIMIT_FOR_VANS) == false) {
			values.put(ElectronEye.SPEED_LIMIT_FOR_VANS, Integer.valueOf(0));
		}
		if (values.containsKey(ElectronEye.DISTANCE) == false) {
			values.put(ElectronEye.DISTANCE, Integer.valueOf(0));
		}
		if (values.containsKey(ElectronEye.REPORT_DISTANCE) == false) {
			values.put(ElectronEye.REPORT_DISTANCE, Integer.valueOf(0));
		}
		if (values.containsKey(ElectronEye.IS_USER_CAMERA) == false) {
			values.put(ElectronEye.IS_USER_CAMERA, Integer.valueOf(0));
		}
		if (values.containsKey(ElectronEye.NAME) == false) {
			values.put(ElectronEye.NAME, "");
		}
		if (values.containsKey(ElectronEye.USER_DATA) == false) {
			values.put(ElectronEye.USER_DATA, "");
		}
		if (values.containsKey(ElectronEye.UPDATE_TIME) == false) {
			// Insert stamps the device clock, whereas update stamps
			// UserDataUtil.getServerTimestamp().
			values.put(ElectronEye.UPDATE_TIME, Long.valueOf(System.currentTimeMillis()));
		}
		if (values.containsKey(ElectronEye.HASH) == false) {
			values.put(ElectronEye.HASH, Integer.valueOf(0));
		}
		if (values.containsKey(ElectronEye.LOCAL_STATUS) == false) {
			values.put(ElectronEye.LOCAL_STATUS, Integer.valueOf(0));
		}
		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// The row goes into the current myTableName; NAME is the column SQLite may set to NULL if
		// values end up empty.
		long rowId = db.insert(myTableName, ElectronEye.NAME, values);
		if (rowId > 0) {
			// The returned URI is built on the base CONTENT_URI whichever table received the row,
			// and observers of that row URI are notified.
			Uri rowUri = ContentUris.withAppendedId(ElectronEyeProviderConfigs.ElectronEye.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}
		// SQLiteDatabase.insert returns -1 on failure, which lands here.
		throw new SQLException("Failed to insert row into " + uri);
	}
	
	/* (non-Javadoc)
	 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
	 */
	@Override
	synchronized public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
		case ELECTRON_EYE:
			count = db.delete(myTableName, where, whereArgs);
			break;
		case ELECTRON_EYE_ID:
			String rowId = uri.getPathSegments().get(1);
			// The caller's condition is ANDed in: row 7 with where "type=1" gives "_id=7 AND
			// (type=1)"; an empty where leaves just "_id=7".
			count = db.delete(myTableName,
					ElectronEye._ID + "=" + rowId + (!StringUtil.isNull(where) ? " AND (" + where + ')' : ""),
					whereArgs);
			break;
		case ELECTRON_EYE_USERID:
			// The suffixed table is not created here, so deleting from a table never queried goes
			// to SQLiteDatabase.delete with that table still missing.
			String _s = uri.getPathSegments().get(1);
			String elecUserIdTableName = ELECTRON_EYE_TABLE_NAME + (_s.equals("0") ? "" : "_" + _s);
			count = db.delete(elecUserIdTableName, where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers of the exact URI passed in are notified, not the base URI.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	synchronized public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		// values must not be null; an update time is stamped unless the caller supplied one.
		if (!values.containsKey(ElectronEye.UPDATE_TIME)) {
			values.put(ElectronEye.UPDATE_TIME, UserDataUtil.getServerTimestamp());
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		// Only base and row URIs are handled; table and user-id URIs throw.
		switch (sUriMatcher.match(uri)) {
		case ELECTRON_EYE:
			count = db.update(myTableName, values, where, whereArgs);
			break;
		case ELECTRON_EYE_ID:
			String eventId = uri.getPathSegments().get(1);
			count = db.update(myTableName, values,
					ElectronEye._ID + " = " + eventId
							+ (!StringUtil.isNull(where) ? " AND (" + where + ')' : ""), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		// Only base and row URIs have a MIME type; the other two codes throw.
		switch (sUriMatcher.match(uri)) {
		case ELECTRON_EYE:
			return ElectronEye.CONTENT_TYPE;

		case ELECTRON_EYE_ID:
			return ElectronEye.CONTENT_ITEM_TYPE;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * 判断表中是否存在该列
	 */
	public boolean isColumnExist(String tableName, String columnName) {
		// Searches the table's stored CREATE statement for the name as a substring, so any hit in
		// that text gives true; any exception gives false.
		boolean result = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			String sql = "select count(1) as c from sqlite_master where type ='table' and name =? and sql like ?";
			// For column "lat" the pattern is "%lat%", matched against the sqlite_master sql text
			// of the named table.
			cursor = db.rawQuery(sql, new String[]{tableName.trim(), "%" + columnName.trim() + "%"});
			while(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					result = true;
				}
				break;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 初始化 hash
	 * 解决app之前的数据hash值为0的问题
	 */
	public void initHash(SQLiteDatabase db, String tableName) {
		// Scans every row and gives each one whose hash is 0 a distinct value below the current
		// time in seconds, marking it as not yet reported.
		int num = 1;
		long timeStemp = System.currentTimeMillis()/1000;
		String sql = "select * from " + tableName;
		Cursor cs = null;
		try {
			cs = db.rawQuery(sql, null);
			if(cs != null && cs.getCount() > 0){
				for(cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()){
					DBUserCameraData data =  ElectronEyeProvideUtil.data2UserCameraData(cs);
					if(data!=null &&  data.getHash() == 0){
						num += 1;
						ContentValues values = new ContentValues();
						// num is raised before use, so with a timestamp of 1000 the first
						// zero-hash row gets 998, the next 997, and so on.
						values.put(ElectronEye.HASH,(int) (timeStemp-num));
						values.put(ElectronEye.LOCAL_STATUS,0);

						String _id = data.get_id()+"";
						String[] whereParams = new String[]{_id};
						db.update(tableName,values,ElectronEye._ID+"=?",whereParams);
					}
				}
			}
		} catch (Exception e) {
			// Errors are dropped; rows updated before a failure keep their new hash.
			e.getMessage();
		}finally{
			if(cs != null){
				cs.close();
			}
		}
	}

	static {
		// URIs outside these four patterns match NO_MATCH and make every operation throw
		// IllegalArgumentException.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(ElectronEyeProviderConfigs.AUTHORITY, "electron_eye", ELECTRON_EYE);
		sUriMatcher.addURI(ElectronEyeProviderConfigs.AUTHORITY, "electron_eye/#", ELECTRON_EYE_ID);
		sUriMatcher.addURI(ElectronEyeProviderConfigs.AUTHORITY, "electron_eye_table/#", ELECTRON_EYE_TABLENAME);
		sUriMatcher.addURI(ElectronEyeProviderConfigs.AUTHORITY, "electron_eye_userid/#", ELECTRON_EYE_USERID);

		// Maps each of the table's 17 columns to itself; where query sets this map,
		// SQLiteQueryBuilder rejects projections naming any other column.
		electronEyeProjectionMap = new HashMap<String, String>();
		electronEyeProjectionMap.put(ElectronEye._ID, ElectronEye._ID);
		electronEyeProjectionMap.put(ElectronEye.LON, ElectronEye.LON);
		electronEyeProjectionMap.put(ElectronEye.LAT, ElectronEye.LAT);
		electronEyeProjectionMap.put(ElectronEye.TYPE, ElectronEye.TYPE);
		electronEyeProjectionMap.put(ElectronEye.ABS_DISTANCE, ElectronEye.ABS_DISTANCE);
		electronEyeProjectionMap.put(ElectronEye.ANGLE, ElectronEye.ANGLE);
		electronEyeProjectionMap.put(ElectronEye.SPEED_LIMIT, ElectronEye.SPEED_LIMIT);
		electronEyeProjectionMap.put(ElectronEye.SPEED_LIMIT_FOR_VANS, ElectronEye.SPEED_LIMIT_FOR_VANS);
		electronEyeProjectionMap.put(ElectronEye.DISTANCE, ElectronEye.DISTANCE);
		electronEyeProjectionMap.put(ElectronEye.REPORT_DISTANCE, ElectronEye.REPORT_DISTANCE);
		electronEyeProjectionMap.put(ElectronEye.IS_USER_CAMERA, ElectronEye.IS_USER_CAMERA);
		electronEyeProjectionMap.put(ElectronEye.NAME, ElectronEye.NAME);
		electronEyeProjectionMap.put(ElectronEye.USER_DATA, ElectronEye.USER_DATA);
		electronEyeProjectionMap.put(ElectronEye.UPDATE_TIME, ElectronEye.UPDATE_TIME);
		electronEyeProjectionMap.put(ElectronEye.HASH, ElectronEye.HASH);
		electronEyeProjectionMap.put(ElectronEye.LOCAL_STATUS, ElectronEye.LOCAL_STATUS);

		electronEyeProjectionMap.put(ElectronEye.ID, ElectronEye.ID);
	}

}
