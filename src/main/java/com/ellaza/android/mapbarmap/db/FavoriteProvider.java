/*
 * Stores favorite places in a SQLite database and serves them through content-provider URIs for
 * the whole table, one row by id, a selected per-user table and a per-user query. The inner open
 * helper creates the table and caches its database handles. On a version change it calls
 * updateTable, which adds each column missing from the schema and drops and recreates the table if
 * an ALTER fails; initHash then fills hash and localstatus for rows that lack them. The static
 * myTableName is shared state: a table-selecting query switches it, and later inserts, updates and
 * deletes on plain or id URIs then go to that table. query, insert, update and delete are
 * synchronized on the provider.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.ellaza.android.usersync.UserPreferences;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;

import java.util.HashMap;

/**
 * Content provider for the favorites database.
 */
public class FavoriteProvider extends ContentProvider {
	
	private static final String DATABASE_NAME = "favorite.db";

	/*
	 * myTableName为表名
	 */
	private static String myTableName = "table_favorite";

	/*
	 * DB v17
	 * 收藏表字段： oftenaddressname 常去地址别名
	 *           isstation      是否是收费站
	 *           nid            路线ID
	 *           updatetime		更新时间
	 *           navilatitude	导航点纬度
	 *           navilonitude	导航点经度
	 */
	private static final int DATABASE_VERSION = 17;
	/**
	 * Base name for per-user tables: an id of "0" maps to this name itself, and any other id n
	 * maps to this name plus "_n".
	 */
	private static final String FAVORITE_TABLE_NAME = "table_favorite";

	/**
	 * Maps every column that createTable defines to itself, and query hands it to
	 * SQLiteQueryBuilder to resolve requested columns.
	 */
	private static HashMap<String, String> favoriteProjectionMap;

	/**
	 * Match codes: FAVORITE for "favorite", FAVORITE_ID for "favorite/<n>", FAVORITE_TABLENAME for
	 * "favoritetable/<n>" and FAVORITE_QUERY_USERID for "favoriteuserid/<n>"; getType accepts only
	 * the first two.
	 */
	private static final int FAVORITE = 1;
	private static final int FAVORITE_ID = 2;
	private static final int FAVORITE_TABLENAME = 3;
	private static final int FAVORITE_QUERY_USERID = 4;

	private static final UriMatcher sUriMatcher;

	/**
	 * This class helps open, create, and upgrade the database file.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Cached handles returned by the overridden getters; onUpgrade and onDowngrade seed them
		 * with the database being migrated, so updateTable's calls through mOpenHelper reuse it
		 * instead of reopening the helper from inside its own open.
		 */
		private SQLiteDatabase writableDb;
		private SQLiteDatabase readableDb;

		/**
		 * The stored version is compared with DATABASE_VERSION on open, and onUpgrade or
		 * onDowngrade runs when they differ.
		 */
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
				Log.is(LogTag.USER_CENTER, " -->> ");
			}
			System.out.println("DatabaseHelper onCreate");

			// Runs on the first open of the file and creates whichever table myTableName currently
			// names.
			createTable(db, myTableName);
		}

		/**
		 * CREATE TABLE IF NOT EXISTS lets query call this on every table switch, and an existing
		 * table keeps its rows. Any exception from execSQL is caught and ignored, and initHash
		 * still runs afterwards.
		 */
		public void createTable(SQLiteDatabase db, String tabName) {
			try {
				// 建立数据库表
				db.execSQL("CREATE TABLE IF NOT EXISTS  " + tabName
						+ " (" + "_id INTEGER PRIMARY KEY,"
						+ "latitude TEXT," + "longitude TEXT,"
						+ "poiname TEXT," 
						+ "poiaddress TEXT," 
						+ "poiphone TEXT,"
						+ "poidetail TEXT," 
						+ "poicity TEXT," 
						+ "poilink TEXT,"
						+ "poitype TEXT," 
						+ "poiflag NUMBER," 
						+ "poimark NUMBER,"
						+ "fromuser TEXT," 
						+ "touser TEXT," 
						+ "sendtime NUMBER,"
						+ "recievetime NUMBER," 
						+ "state NUMBER," 
						+ "oftenaddressname TEXT,"
						+ "nid TEXT,"
						+ "isstation NUMBER," 
						+ "updatetime NUMBER,"
						+ "navilatitude TEXT,"
						+ "navilonitude TEXT,"
						+ "synchrostate TEXT NOT NULL DEFAULT 'add',"
						+ "serverid TEXT NOT NULL DEFAULT ''," 
						+ "hash NUMBER,"
						+ "localstatus NUMBER,"
						+ "fd_type NUMBER"
						+ ");");
			} catch (Exception e) {
				e.getMessage();
			}
			
			// initHash reads the static myTableName, so it is pointed at tabName only for the call
			// and then restored. For example, favoriteuserid/5 creates "table_favorite_5" while
			// myTableName stays "table_favorite".
			String prevTableName = myTableName;
			myTableName = tabName;
			initHash(db);
			myTableName = prevTableName;
		}

		@Override
		public SQLiteDatabase getReadableDatabase() {
			// Opens once and hands back the same handle on every later call.
			if (null == readableDb) {
				readableDb = super.getReadableDatabase();
			}
			return readableDb;
		}

		@Override
		public SQLiteDatabase getWritableDatabase() {
			if (null == writableDb) {
				writableDb = super.getWritableDatabase();
			}
			return writableDb;
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// This runs when the stored version is lower, for example 16 opened as 17.
			readableDb = db;
			if (!db.isReadOnly()) {
				writableDb = db;
			}
			System.out.println("onUpgrade -->> " + ", oldVersion = " + oldVersion
					+ ", newVersion = " + newVersion);

			// Only the table that myTableName names at this moment is migrated; other per-user
			// tables are brought up to date when query selects them.
			updateTable(myTableName);
			initHash(db);
		}
		
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only when the stored version equals this exact value are the favorite, often-address
			// and history sync times in the "userSharedPreferences" file reset to "0" before
			// migrating.
			if(oldVersion == 0x10000010){//历史记录降版本,置空历史记录上传的时间
				Context context = FavoriteProvider.this.getContext();
				SharedPreferences userSharedPreferences = context.getSharedPreferences("userSharedPreferences", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = userSharedPreferences.edit();
				editor.putString(UserPreferences.FAVORITE_SYNC_TIME.get(), String.valueOf("0"));
				editor.putString(UserPreferences.OFTEN_ADDRESS_SYNC_TIME.get(), String.valueOf("0"));
				editor.putString(UserPreferences.HISTORY_SYNC_TIME.get(), String.valueOf("0"));
				editor.commit();
			}
			
			readableDb = db;
			if (!db.isReadOnly()) {
				writableDb = db;
			}
			System.out.println("onDowngrade -->> " + ", oldVersion = " + oldVersion
					+ ", newVersion = " + newVersion);
			// Columns are only ever added, so a downgrade keeps any newer columns; unlike
			// onUpgrade, initHash is not run here.
			updateTable(myTableName);
		}
	}

	/**
	 * Reads the table's CREATE statement from sqlite_master, which SQLite also rewrites on ALTER
	 * TABLE ADD, and tests it with LIKE '%col%'. This is a substring match on the whole statement,
	 * not an exact column-name check. Any exception yields false, which makes updateTable try the
	 * ALTER.
	 */
	public boolean isColumnExist(String tabName, String colName) {
		boolean isexist = false;
		try {
			SQLiteDatabase currentDB = mOpenHelper.getReadableDatabase();

			StringBuilder sb = new StringBuilder();
			sb.append("select count(1) as c from sqlite_master where type ='table'")
			  .append(" and name =? and sql like ?");

			Cursor cursor = currentDB.rawQuery(sb.toString(),
					new String[] { tabName.trim(), "%" + colName.trim() + "%" });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					isexist = true;
				}
			}
			cursor.close();

		} catch (Exception e) {

			e.printStackTrace();
		}

		return isexist;
	}

	/**
	 * Walks every row of myTableName and gives a hash to rows that need one, setting localstatus
	 * to 0 on each row it changes. Rows in often-address slot 1 or 2 get hash 1 or 2. Other
	 * available rows whose hash is 0 get distinct, falling values taken from the current time in
	 * seconds. Errors are swallowed, and the cursor is closed in finally.
	 */
	public void initHash(SQLiteDatabase db) {
		// Seconds, while updatetime, sendtime and recievetime elsewhere are in milliseconds.
		long currentTime = System.currentTimeMillis() / 1000;
		
		String query = "select * from " + myTableName;
		
		Cursor cursor = null;
		try {

			cursor = db.rawQuery(query, null);
			// An empty table is skipped, because the do-while needs moveToFirst to have found a
			// row.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				
				// count is increased before use, so the first row gets currentTime-2 and the next
				// gets currentTime-3. With currentTime 1000 the values are 998, 997 and so on.
				int count = 1;
				do{
					Poi poi = new Poi();
					FavoriteProviderUtil.data2PoiObj(poi, cursor);
					// Slot 1 and slot 2 rows are given the fixed hashes 1 and 2 unless they
					// already have them.
					if (poi.getOftenAddressTrench() == 1 && poi.getHash() != 1) {
						ContentValues values = new ContentValues();
						values.put("hash", 1);
						values.put("localstatus", 0);
						String where = "_id=?";
						String[] whereArgs = new String[] { poi.getFavID() + "" };
						db.update(myTableName, values, where, whereArgs);
					}else if (poi.getOftenAddressTrench() == 2 && poi.getHash() != 2) {
						ContentValues values = new ContentValues();
						values.put("hash", 2);
						values.put("localstatus", 0);
						String where = "_id=?";
						String[] whereArgs = new String[] { poi.getFavID() + "" };
						db.update(myTableName, values, where, whereArgs);
					}else if (poi.getHash() == 0 && poi.isAvailable()) {
						count++;
						ContentValues values = new ContentValues();
						values.put("hash", (int) (currentTime - count));
						values.put("localstatus", 0);
						String where = "_id=?";
						String[] whereArgs = new String[] { poi.getFavID() + "" };
						db.update(myTableName, values, where, whereArgs);
					}
				}while(cursor.moveToNext());
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/*
	 * 升级对数据库所做的改动；添加列失败时删除并重建表
	 */
	public void updateTable(String tabName) {
		// Checks the columns one at a time and adds each missing one. If an ALTER throws, the
		// table is dropped and rebuilt by createTable with the full current schema, its rows are
		// discarded, and the method returns because the new table already has every column.
		boolean navilatitude = isColumnExist(tabName, "navilatitude");
		if (!navilatitude) {
			try {
				// 添加导航点纬度列
				mOpenHelper
						.getReadableDatabase()
						.execSQL("ALTER TABLE " + tabName
								+ " ADD navilatitude TEXT");
			} catch (Exception e) {
				// The rebuild reuses the helper's cached handle, and createTable also runs
				// initHash on the new table.
				SQLiteDatabase db = mOpenHelper.getReadableDatabase();
				db.execSQL("DROP TABLE IF EXISTS " + tabName);
				mOpenHelper.createTable(db, tabName);
				return;
			}
		}

		boolean navilonitude = isColumnExist(tabName, "navilonitude");
		if (!navilonitude) {
			try {
				// 添加导航点经度列
				mOpenHelper
						.getReadableDatabase()
						.execSQL("ALTER TABLE " + tabName
								+ " ADD navilonitude TEXT");
			} catch (Exception e) {
				SQLiteDatabase db = mOpenHelper.getReadableDatabase();
				db.execSQL("DROP TABLE IF EXISTS " + tabName);
				mOpenHelper.createTable(db, tabName);
				return;
			}
		}

		boolean synchrostate = isColumnExist(tabName, "synchrostate");
		if (!synchrostate) {
			try {
				// 添加同步状态列
				mOpenHelper
						.getReadableDatabase()
						.execSQL("ALTER TABLE "
								+ tabName
								+ " ADD synchrostate TEXT NOT NULL DEFAULT 'add'");
			} catch (Exception e) {
				SQLiteDatabase db = mOpenHelper.getReadableDatabase();
				db.execSQL("DROP TABLE IF EXISTS " + tabName);
				mOpenHelper.createTable(db, tabName);
				return;
			}
		}

		boolean serverid = isColumnExist(tabName, "serverid");
		if (!serverid) {
			try {
				// 添加服务器ID列
				mOpenHelper
						.getReadableDatabase()
						.execSQL("ALTER TABLE "
								+ tabName
								+ " ADD serverid TEXT NOT NULL DEFAULT ''");
			} catch (Exception e) {
				SQLiteDatabase db = mOpenHelper.getReadableDatabase();
				db.execSQL("DROP TABLE IF EXISTS " + tabName);
				mOpenHelper.createTable(db, tabName);
				return;
			}
		}

		boolean oftenaddressname = isColumnExist(tabName, "oftenaddressname");
		if (!oftenaddressname) {
			try {
				// 添加常去地址别名列
				mOpenHelper
						.getReadableDatabase()
						.execSQL(
								"ALTER TABLE " + tabName
										+ " ADD oftenaddressname TEXT");
			} catch (Exception e) {
				SQLiteDatabase db = mOpenHelper.getReadableDatabase();
				db.execSQL("DROP TABLE IF EXISTS " + tabName);
				mOpenHelper.createTable(db, tabName);
				return;
			}
		}

		boolean isstation = isColumnExist(tabName, "isstation");
		if (!isstation) {
			try {
				// 添加是否为收费站列
				mOpenHelper.getReadableDatabase().execSQL(
						"ALTER TABLE " + tabName + " ADD isstation NUMBER");
			} catch (Exception e) {
				SQLiteDatabase db = mOpenHelper.getReadableDatabase();
				db.execSQL("DROP TABLE IF EXISTS " + tabName);
				mOpenHelper.createTable(db, tabName);
				return;
			}
		}

		boolean nid = isColumnExist(tabName, "nid");
		if (!nid) {
			try {
				// 添加路线id列
				mOpenHelper.getReadableDatabase().execSQL(
						"ALTER TABLE " + tabName + " ADD nid TEXT");
			} catch (Exception e) {
				SQLiteDatabase db = mOpenHelper.getReadableDatabase();
				db.execSQL("DROP TABLE IF EXISTS " + tabName);
				mOpenHelper.createTable(db, tabName);
				return;
			}
		}

		boolean hash = isColumnExist(tabName, "hash");
		if (!hash) {
			try {
				// 添加hash列
				mOpenHelper.getReadableDatabase().execSQL(
						"ALTER TABLE " + tabName + " ADD hash NUMBER");
			} catch (Exception e) {
				SQLiteDatabase db = mOpenHelper.getReadableDatabase();
				db.execSQL("DROP TABLE IF EXISTS " + tabName);
				mOpenHelper.createTable(db, tabName);
				return;
			}
		}
		
		boolean localstatus = isColumnExist(tabName, "localstatus");
		if (!localstatus) {
			try {
				// 添加localstatus列
				mOpenHelper.getReadableDatabase().execSQL(
						"ALTER TABLE " + tabName + " ADD localstatus NUMBER");
			} catch (Exception e) {
				SQLiteDatabase db = mOpenHelper.getReadableDatabase();
				db.execSQL("DROP TABLE IF EXISTS " + tabName);
				mOpenHelper.createTable(db, tabName);
				return;
			}
		}
		
		boolean fd_type = isColumnExist(tabName, "fd_type");
		if (!fd_type) {
			try {
				// 添加fd_type列
				mOpenHelper.getReadableDatabase().execSQL(
						"ALTER TABLE " + tabName + " ADD fd_type NUMBER");
			} catch (Exception e) {
				SQLiteDatabase db = mOpenHelper.getReadableDatabase();
				db.execSQL("DROP TABLE IF EXISTS " + tabName);
				mOpenHelper.createTable(db, tabName);
				return;
			}
		}
	}

	/**
	 * Created in onCreate; every other provider method reaches the database through it.
	 */
	private DatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
			Log.is(LogTag.USER_CENTER, " -->> ");
		}
		System.out.println("FavoriteProvider onCreate");
		mOpenHelper = new DatabaseHelper(getContext());
		// The first handle request inside updateTable opens the file, so the helper's onCreate or
		// onUpgrade runs before the column checks.
		updateTable(myTableName);
		return true;
	}

	/**
	 * Resolves the URI to a table and optional id filter, then runs the query through
	 * SQLiteQueryBuilder. An unmatched URI throws IllegalArgumentException.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		int uriCode;
		uriCode = sUriMatcher.match(uri);
		switch (uriCode) {
		case FAVORITE:
			qb.setTables(myTableName);
			qb.setProjectionMap(favoriteProjectionMap);
			break;

		case FAVORITE_ID:
			qb.setTables(myTableName);
			qb.setProjectionMap(favoriteProjectionMap);
			// The "/#" pattern guarantees segment 1 is numeric before it is joined into the WHERE
			// clause.
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;

		case FAVORITE_TABLENAME:
			// "favoritetable/0" selects "table_favorite" and "favoritetable/12" selects
			// "table_favorite_12". This case also switches the shared myTableName, so later plain
			// and id operations use that table, which is created and migrated first.
			String tabId = uri.getPathSegments().get(1);
			//tabId为0时设置为默认表名
			String tmpName = FAVORITE_TABLE_NAME + (tabId.equals("0")? "" : ("_"+tabId));
			myTableName = tmpName;
			mOpenHelper.createTable(db, myTableName);
			// 更新表结构
			updateTable(myTableName);
			
			qb.setTables(myTableName);
			qb.setProjectionMap(favoriteProjectionMap);
			break;

		case FAVORITE_QUERY_USERID:
			// Uses the same naming as the table case but leaves myTableName unchanged, so the
			// per-user table is read without redirecting later writes.
			String userID = uri.getPathSegments().get(1);
			tmpName = FAVORITE_TABLE_NAME + (userID.equals("0")? "" : ("_"+userID));
			mOpenHelper.createTable(db, tmpName);
			// 更新表结构
			updateTable(tmpName);
			
			qb.setTables(tmpName);
			qb.setProjectionMap(favoriteProjectionMap);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// If no sort order is specified use the default

		String orderBy;

		// With no caller order, rows come back by updatetime in SQLite's default ascending order.
		if (StringUtil.isNull(sortOrder)) {
			orderBy = "updatetime";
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

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// A caller that omits updatetime gets the current time in milliseconds, so every update
		// refreshes the default sort key.
		if (!values.containsKey("updatetime")) {
			// 如果没有UpdateTime字段，则便收藏时初始化该字段
			values.put("updatetime", System.currentTimeMillis());
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		int uriCode;
		uriCode = sUriMatcher.match(uri);
		switch (uriCode) {
		case FAVORITE:
			count = db.update(myTableName, values, selection, selectionArgs);
			break;

		case FAVORITE_ID:
			// The id is ANDed with the caller's selection. For example, favorite/7 with "state=0"
			// becomes "_id=7 AND (state=0)", and an empty selection leaves "_id=7" alone.
			String id = uri.getPathSegments().get(1);

			count = db
					.update(myTableName, values, "_id"
							+ "=" + id
							+ (!StringUtil.isNull(selection) ? (" AND (" + selection
									+ ')') : ""), selectionArgs);

			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers of the URI passed in are told about the change even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public synchronized int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		int uriCode;
		uriCode = sUriMatcher.match(uri);
		switch (uriCode) {
		case FAVORITE:
			count = db.delete(myTableName, where, whereArgs);
			break;

		case FAVORITE_ID:
			String id = uri.getPathSegments().get(1);
			count = db
					.delete(myTableName, "_id"
							+ "=" + id
							+ (!StringUtil.isNull(where) ? (" AND (" + where + ')') : ""), whereArgs);
			break;
		// Deletes from the per-user table named by the id without creating it and without changing
		// myTableName.
		case FAVORITE_QUERY_USERID:
			String userID = uri.getPathSegments().get(1);
			String tmpName = FAVORITE_TABLE_NAME
			+ (userID.equals("0")? "" : ("_"+userID));
			count = db.delete(tmpName, where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Only the plain "favorite" URI is accepted. The caller's values are copied, every column the
	 * caller left out gets a default, and the row goes into the table myTableName names.
	 */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues initialValues) {
		if (sUriMatcher.match(uri) != FAVORITE) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		ContentValues values;
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		// Make sure that the fields are all set
		if (values.containsKey("latitude") == false) {
			values.put("latitude", "");
		}
		if (values.containsKey("longitude") == false) {
			values.put("longitude", "");
		}
		if (values.containsKey("poiname") == false) {
			values.put("poiname", "");
		}
		if (values.containsKey("poiaddress") == false) {
			values.put("poiaddress", "");
		}
		if (values.containsKey("poiphone") == false) {
			values.put("poiphone", "");
		}
		if (values.containsKey("poidetail") == false) {
			values.put("poidetail", "");
		}
		if (values.containsKey("poicity") == false) {
			values.put("poicity", "");
		}
		if (values.containsKey("poilink") == false) {
			values.put("poilink", "");
		}
		if (values.containsKey("poitype") == false) {
			values.put("poitype", "");
		}
		if (values.containsKey("poiflag") == false) {
			values.put("poiflag", 0);
		}
		if (values.containsKey("poimark") == false) {
			values.put("poimark", 0);
		}
		if (values.containsKey("fromuser") == false) {
			values.put("fromuser", "");
		}
		if (values.containsKey("touser") == false) {
			values.put("touser", "");
		}
		// One timestamp is shared, so defaulted sendtime, recievetime and updatetime are equal.
		Long now = System.currentTimeMillis();
		if (values.containsKey("sendtime") == false) {
			values.put("sendtime", now);
		}
		if (values.containsKey("recievetime") == false) {
			values.put("recievetime", now);
		}
		if (values.containsKey("state") == false) {
			values.put("state", 0);
		}
		if (values.containsKey("updatetime") == false) {
			values.put("updatetime", now);
		}
		if (values.containsKey("oftenaddressname") == false) {
			values.put("oftenaddressname", "");
		}
		if (values.containsKey("isstation") == false) {
			values.put("isstation", 0);
		}
		if (values.containsKey("nid") == false) {
			values.put("nid", "");
		}
		if (values.containsKey("navilatitude") == false) {
			values.put("navilatitude", "");
		}
		if (values.containsKey("navilonitude") == false) {
			values.put("navilonitude", "");
		}
		if (values.containsKey("synchrostate") == false) {
			// poiflag is always present here because it is defaulted to 0 above. Flags 1, 3 and 4
			// get "add" and any other flag gets "". For example, flag 0 gives "", which overrides
			// the column's own 'add' default.
			int poi_flag = values.getAsInteger("poiflag");

			if (poi_flag == 4 || poi_flag == 1 || poi_flag == 3) {
				// 默认是新增收藏项的状态
				values.put("synchrostate", "add");
			} else {
				values.put("synchrostate", "");
			}
		}
		if (values.containsKey("serverid") == false) {
			values.put("serverid", "");
		}

		if (values.containsKey("hash") == false) {
			values.put("hash", 0);
		}
		
		if (values.containsKey("localstatus") == false) {
			values.put("localstatus", 0);
		}
		
		if (values.containsKey("fd_type") == false) {
			values.put("fd_type", 0);
		}

		// Get the database and insert

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// "poiname" is the null-column hack, though values always hold every column by this point.
		long rowId = db.insert(myTableName, "poiname",
				values);
		// SQLiteDatabase.insert returns -1 on failure, which falls through to the SQLException.
		// The returned URI is the base content URI plus the row id, whichever table received the
		// row.
		if (rowId > 0) {
			Uri favUri = ContentUris.withAppendedId(
					FavoriteProviderConfigs.Favorite.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(favUri, null);
			return favUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	/**
	 * Only the list and single-row URIs have MIME types; the table and user URIs throw here.
	 */
	@Override
	public String getType(Uri uri) {
		int uriCode;
		uriCode = sUriMatcher.match(uri);
		switch (uriCode) {
		case FAVORITE:
			return "vnd.android.cursor.dir/vnd.mapbar.android.favorite";

		case FAVORITE_ID:
			return "vnd.android.cursor.item/vnd.mapbar.android.favorite";

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	static {
		// All four patterns share one authority, and "#" matches only a numeric segment, so a URI
		// such as "favorite/abc" matches nothing.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI("com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.FavoriteProvider",
				"favorite", FAVORITE);
		sUriMatcher.addURI("com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.FavoriteProvider",
				"favorite" + "/#", FAVORITE_ID);
		sUriMatcher.addURI("com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.FavoriteProvider",
				"favoritetable" + "/#",
				FAVORITE_TABLENAME);
		sUriMatcher.addURI("com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.FavoriteProvider",
				"favoriteuserid" + "/#",
				FAVORITE_QUERY_USERID);

		// Each name maps to itself, so the query builder passes projections through unchanged for
		// these columns.
		favoriteProjectionMap = new HashMap<String, String>();
		favoriteProjectionMap.put("_id", "_id");
		favoriteProjectionMap.put("latitude", "latitude");
		favoriteProjectionMap.put("longitude", "longitude");
		favoriteProjectionMap.put("poiname", "poiname");
		favoriteProjectionMap.put("poiaddress", "poiaddress");
		favoriteProjectionMap.put("poiphone", "poiphone");
		favoriteProjectionMap.put("poidetail", "poidetail");
		favoriteProjectionMap.put("poicity", "poicity");
		favoriteProjectionMap.put("poilink", "poilink");
		favoriteProjectionMap.put("poitype", "poitype");
		favoriteProjectionMap.put("poiflag", "poiflag");
		favoriteProjectionMap.put("poimark", "poimark");
		favoriteProjectionMap.put("fromuser", "fromuser");
		favoriteProjectionMap.put("touser", "touser");
		favoriteProjectionMap.put("sendtime", "sendtime");
		favoriteProjectionMap.put("recievetime", "recievetime");
		favoriteProjectionMap.put("state", "state");
		favoriteProjectionMap.put("updatetime", "updatetime");
		favoriteProjectionMap.put("oftenaddressname", "oftenaddressname");
		favoriteProjectionMap.put("isstation", "isstation");
		favoriteProjectionMap.put("nid", "nid");
		favoriteProjectionMap.put("navilatitude", "navilatitude");
		favoriteProjectionMap.put("navilonitude", "navilonitude");
		favoriteProjectionMap.put("synchrostate", "synchrostate");
		favoriteProjectionMap.put("serverid", "serverid");
		
		favoriteProjectionMap.put("hash", "hash");
		
		favoriteProjectionMap.put("localstatus", "localstatus");
		
		favoriteProjectionMap.put("fd_type", "fd_type");
	}
	
	
}
