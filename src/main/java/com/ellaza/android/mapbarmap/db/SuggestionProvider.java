/*
 * Serves search-suggestion and history rows through a ContentProvider backed by one SQLite file,
 * in which each user id maps to its own table named from a shared base name. A static UriMatcher
 * routes each request. Plain and single-row URIs act on the static myTableName, and a query on the
 * table URI repoints that name for every later call. The user-id URI addresses a table directly
 * without moving that pointer. The inner SQLiteOpenHelper creates tables on demand and widens
 * older ones column by column, and each create or upgrade ends by giving zero-hash rows a
 * time-based hash; insert, query, update and delete are synchronized on the provider.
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
import android.provider.BaseColumns;

import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SuggestionProvider extends ContentProvider {

	private static final String DATABASE_NAME = "suggestion_map.db";

	private static final String SUGGESTION_TABLE_NAME = "table_suggestion_map";

	/**
	 * Raising this number makes the helper call onUpgrade, which ignores both version numbers and
	 * simply adds whatever columns the current table lacks.
	 */
	private static final int DATABASE_VERSION = 3;

	private static HashMap<String, String> suggestionProjectionMap;

	/**
	 * Match codes returned by sUriMatcher; each public data method switches on these values, and a
	 * URI that matches none of them is rejected with IllegalArgumentException.
	 */
	private static final int SUGGESTION = 1;

	private static final int SUGGESTION_ID = 2;

	private static final int SUGGESTION_TABLENAME = 3;

	private static final int SUGGESTION_USERID = 4;

	private SuggestionDatabaseHelper mOpenHelper;

	private static final UriMatcher sUriMatcher;

	static {

		// The "#" wildcard matches only a numeric segment, so "suggestion_map/abc" yields NO_MATCH
		// rather than SUGGESTION_ID.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(SuggestionProviderConfigs.AUTHORITY, "suggestion_map", SUGGESTION);
		sUriMatcher.addURI(SuggestionProviderConfigs.AUTHORITY, "suggestion_map/#", SUGGESTION_ID);
		// For the table and user-id patterns the number is a user id: "0" selects the base table,
		// and any other value n selects the base name followed by "_n".
		sUriMatcher.addURI(SuggestionProviderConfigs.AUTHORITY, "suggestion_map_table/#", SUGGESTION_TABLENAME);
		sUriMatcher.addURI(SuggestionProviderConfigs.AUTHORITY, "suggestion_map_userid/#", SUGGESTION_USERID);

		suggestionProjectionMap = new HashMap<String, String>();
		suggestionProjectionMap.put(BaseColumns._ID, BaseColumns._ID);
		suggestionProjectionMap.put(SuggestionProviderConfigs.Suggestion.CATEGORY_FLAG, SuggestionProviderConfigs.Suggestion.CATEGORY_FLAG);
		suggestionProjectionMap.put(SuggestionProviderConfigs.Suggestion.KEYWORD, SuggestionProviderConfigs.Suggestion.KEYWORD);
		suggestionProjectionMap.put(SuggestionProviderConfigs.Suggestion.LOCATION, SuggestionProviderConfigs.Suggestion.LOCATION);
		suggestionProjectionMap.put(SuggestionProviderConfigs.Suggestion.USENUM, SuggestionProviderConfigs.Suggestion.USENUM);
		suggestionProjectionMap.put(SuggestionProviderConfigs.Suggestion.PARENT_FLAG, SuggestionProviderConfigs.Suggestion.PARENT_FLAG);
		suggestionProjectionMap.put(SuggestionProviderConfigs.Suggestion.UPDATE_TIME, SuggestionProviderConfigs.Suggestion.UPDATE_TIME);
		suggestionProjectionMap.put(SuggestionProviderConfigs.Suggestion.SYNCHRO_STATE, SuggestionProviderConfigs.Suggestion.SYNCHRO_STATE);
		suggestionProjectionMap.put(SuggestionProviderConfigs.Suggestion.SERVER_ID, SuggestionProviderConfigs.Suggestion.SERVER_ID);
		suggestionProjectionMap.put(SuggestionProviderConfigs.Suggestion.HASH, SuggestionProviderConfigs.Suggestion.HASH);
		suggestionProjectionMap.put(SuggestionProviderConfigs.Suggestion.LOCAL_STATUS, SuggestionProviderConfigs.Suggestion.LOCAL_STATUS);
		suggestionProjectionMap.put(SuggestionProviderConfigs.Suggestion.FD_TYPE, SuggestionProviderConfigs.Suggestion.FD_TYPE);
	}
	/**
	 * Static and mutable, so it is shared by every provider instance; after a query on
	 * suggestion_map_table/7, later insert, update and delete calls on the plain URIs all write to
	 * the table suffixed "_7".
	 */
	private static String myTableName = SUGGESTION_TABLE_NAME;

	@Override
	public synchronized int delete(Uri uri, String where, String[] whereArgs) {
		int count;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (sUriMatcher.match(uri)) {
		case SUGGESTION:
			count = db.delete(myTableName, where, whereArgs);
			break;
		case SUGGESTION_ID:
			// Segment 1 is the numeric id, since segment 0 is "suggestion_map".
			String segment = uri.getPathSegments().get(1);

			// The caller's clause is wrapped in parentheses and ANDed with the id test; for
			// example, id 5 with where "keyword=?" becomes "_id=5 AND (keyword=?)", which keeps an
			// OR in the caller's clause from widening the match.
			count = db.delete(myTableName, BaseColumns._ID + "=" + segment + (!StringUtil.isNull(where) ? " AND (" + where + ')' : ""), whereArgs);
			break;
        case SUGGESTION_USERID:
            String userId = uri.getPathSegments().get(1);
            // Same mapping as query: "0" means the base table and n means the base name plus "_n".
            // This delete does not create the table first, so a user table that query never
            // created makes db.delete fail.
            userId = userId.equals("0") ? "" : "_" + userId;
            count = db.delete(SUGGESTION_TABLE_NAME + userId, where, whereArgs);
            break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are notified on the URI exactly as passed in, and only after the delete has
		// finished.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Only the list and single-row patterns have MIME types, so the table and user-id URIs
		// throw here.
		switch (sUriMatcher.match(uri)) {
		case SUGGESTION:
			return SuggestionProviderConfigs.Suggestion.CONTENT_TYPE;
		case SUGGESTION_ID:
			return SuggestionProviderConfigs.Suggestion.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues initialValues) {
		// Rows can be inserted only through the plain list URI and always go into the current
		// myTableName; a per-user table is reached only after a table-URI query has repointed it.
		if (sUriMatcher.match(uri) != SUGGESTION) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		ContentValues values;
		if (initialValues != null) {
			// The caller's values are copied before defaults are filled in, so the object passed
			// in is left unchanged.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		if (values.containsKey(SuggestionProviderConfigs.Suggestion.CATEGORY_FLAG) == false) {
			values.put(SuggestionProviderConfigs.Suggestion.CATEGORY_FLAG, 0);
		}

		if (values.containsKey(SuggestionProviderConfigs.Suggestion.KEYWORD) == false) {
			values.put(SuggestionProviderConfigs.Suggestion.KEYWORD, "");
		}

		if (values.containsKey(SuggestionProviderConfigs.Suggestion.LOCATION) == false) {
			values.put(SuggestionProviderConfigs.Suggestion.LOCATION, "");
		}

		if (values.containsKey(SuggestionProviderConfigs.Suggestion.USENUM) == false) {
			values.put(SuggestionProviderConfigs.Suggestion.USENUM, 1);
		}

		if (values.containsKey(SuggestionProviderConfigs.Suggestion.PARENT_FLAG) == false) {
			values.put(SuggestionProviderConfigs.Suggestion.PARENT_FLAG, -1);
		}

		if (values.containsKey(SuggestionProviderConfigs.Suggestion.UPDATE_TIME) == false) {
			values.put(SuggestionProviderConfigs.Suggestion.UPDATE_TIME, System.currentTimeMillis());
		}
		// A missing or explicitly null sync state is derived from the category. A search-category
		// row starts as "add", so it is queued for syncing, while every other category gets an
		// empty state; the check runs after CATEGORY_FLAG has been defaulted to 0.
		if (values.containsKey(SuggestionProviderConfigs.Suggestion.SYNCHRO_STATE) == false || values.get(SuggestionProviderConfigs.Suggestion.SYNCHRO_STATE) == null) {
			if (values.getAsInteger(SuggestionProviderConfigs.Suggestion.CATEGORY_FLAG) == SuggestionProviderConfigs.SEARCH_FLAG) {
				values.put(SuggestionProviderConfigs.Suggestion.SYNCHRO_STATE, "add");
			} else {
				values.put(SuggestionProviderConfigs.Suggestion.SYNCHRO_STATE, "");
			}
		}

		// This column is NOT NULL in the schema, so a null server id is replaced with an empty
		// string instead of being passed through.
		if (values.containsKey(SuggestionProviderConfigs.Suggestion.SERVER_ID) == false || values.get(SuggestionProviderConfigs.Suggestion.SERVER_ID) == null) {
			values.put(SuggestionProviderConfigs.Suggestion.SERVER_ID, "");
		}

		if (values.containsKey(SuggestionProviderConfigs.Suggestion.HASH) == false) {
			values.put(SuggestionProviderConfigs.Suggestion.HASH, 0);
		}

		if (values.containsKey(SuggestionProviderConfigs.Suggestion.LOCAL_STATUS) == false) {
			values.put(SuggestionProviderConfigs.Suggestion.LOCAL_STATUS, 0);
		}

		if (values.containsKey(SuggestionProviderConfigs.Suggestion.FD_TYPE) == false) {
			values.put(SuggestionProviderConfigs.Suggestion.FD_TYPE, 0);
		}

		// "keyword" is the null-column hack, but the defaults above always fill every column, so
		// the values are never empty.
		long rowId = mOpenHelper.getWritableDatabase().insert(myTableName, "keyword", values);
		// SQLiteDatabase.insert returns -1 on failure, so anything other than a positive row id
		// ends in the SQLException below.
		if (rowId > 0) {
			// The returned URI is always built on CONTENT_URI, even when the row went into a
			// per-user table.
			Uri suggestionUri = ContentUris.withAppendedId(SuggestionProviderConfigs.Suggestion.CONTENT_URI, rowId);

			getContext().getContentResolver().notifyChange(suggestionUri, null);
			return suggestionUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new SuggestionDatabaseHelper(getContext());

		// Opening the database runs the helper's onCreate or onUpgrade as needed. The explicit
		// upgradeTable then widens the current table even when the file version has not changed.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		mOpenHelper.upgradeTable(db, myTableName);
		return true;
	}

	private List<String> getColumns(SQLiteDatabase db, String tableName) {
		List<String> columns = null;
		Cursor cursor = null;
		try {
			// LIMIT 1 still reports every column name when the table has no rows. If the table is
			// missing, rawQuery throws, the exception is swallowed, and null is returned.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1", null);
			if (null != cursor) {
				columns = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
		}

		return columns;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Strict mode makes the builder reject selections that could escape the WHERE clause built
		// from the URI.
		qb.setStrict(true);
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		switch (sUriMatcher.match(uri)) {
		case SUGGESTION_USERID:
			String userId = uri.getPathSegments().get(1);
			userId = userId.equals("0") ? "" : "_" + userId;
			String tableName = SUGGESTION_TABLE_NAME + userId;
			// A per-user table is created and brought up to the current columns before each read,
			// so querying a new user id returns an empty cursor instead of failing.
			mOpenHelper.createTable(db, tableName);
			mOpenHelper.upgradeTable(db, tableName);
			qb.setTables(tableName);
			break;
		case SUGGESTION:
			qb.setTables(myTableName);
			break;
		case SUGGESTION_ID:
			qb.setTables(myTableName);
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			break;
		case SUGGESTION_TABLENAME:
			String id = uri.getPathSegments().get(1);
			// Unlike the user-id case, this repoints the shared table name, which stays in effect
			// for all later plain and single-row operations.
			myTableName = SUGGESTION_TABLE_NAME + (id.equals("0") ? "" : "_" + id);
			mOpenHelper.createTable(db, myTableName);
			mOpenHelper.upgradeTable(db, myTableName);
			qb.setTables(myTableName);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		if (StringUtil.isNull(sortOrder)) {
			// An empty or null sort order falls back to the configured default.
			sortOrder = SuggestionProviderConfigs.Suggestion.DEFAULT_SORT_ORDER;
		}
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// The cursor watches the requested URI, so a delete or update notifying that same URI
		// makes it requery.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		int count;
		// The timestamp is written into the caller's own values object, not into a copy.
		if (values.containsKey(SuggestionProviderConfigs.Suggestion.UPDATE_TIME) == false) {
			values.put(SuggestionProviderConfigs.Suggestion.UPDATE_TIME, System.currentTimeMillis());
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (sUriMatcher.match(uri)) {
		case SUGGESTION:
			count = db.update(myTableName, values, where, whereArgs);
			break;
		case SUGGESTION_ID:
			String segment = uri.getPathSegments().get(1);
			// The id and the caller's clause are combined the same way as in delete, here with
			// spaces around the equals sign.
			count = db.update(myTableName, values, BaseColumns._ID + " = " + segment + (!StringUtil.isNull(where) ? " AND (" + where + ')' : ""), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * A non-static inner class, so it reads the provider's current myTableName when the file is
	 * first created or upgraded.
	 */
	private class SuggestionDatabaseHelper extends SQLiteOpenHelper {

		SuggestionDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A new database file gets only whichever table myTableName names at that moment;
			// other per-user tables are created later by query.
			createTable(db, myTableName);
		}

		public void createTable(SQLiteDatabase db, String tableName) {
			try {
				// IF NOT EXISTS makes repeated calls harmless, which lets query call this before
				// every per-user read.
				String strSql = "CREATE TABLE IF NOT EXISTS  " + tableName + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY,"
						+ SuggestionProviderConfigs.Suggestion.CATEGORY_FLAG + " NUMBER,"
						+ SuggestionProviderConfigs.Suggestion.KEYWORD + " TEXT,"
						+ SuggestionProviderConfigs.Suggestion.USENUM + " NUMBER,"
						+ SuggestionProviderConfigs.Suggestion.LOCATION + " LOCATION,"
						+ SuggestionProviderConfigs.Suggestion.PARENT_FLAG + " NUMBER,"
						+ SuggestionProviderConfigs.Suggestion.UPDATE_TIME + " NUMBER,"
						+ SuggestionProviderConfigs.Suggestion.SYNCHRO_STATE + " TEXT NOT NULL DEFAULT 'add',"
						+ SuggestionProviderConfigs.Suggestion.SERVER_ID + " TEXT NOT NULL DEFAULT '',"
						+ "latitude TEXT DEFAULT '',"
						+ "longitude TEXT DEFAULT '',"
						+ "poiname TEXT DEFAULT '',"
						+ "poiaddress TEXT DEFAULT '',"
						+ "poiphone TEXT DEFAULT '',"
						+ "poidetail TEXT DEFAULT '',"
						+ "poicity TEXT DEFAULT '',"
						+ "poilink TEXT DEFAULT '',"
						+ "poitype TEXT DEFAULT '',"
						+ "poiflag NUMBER,"
						+ "poimark NUMBER,"
						+ "fromuser TEXT DEFAULT '',"
						+ "touser TEXT DEFAULT '',"
						+ "sendtime NUMBER,"
						+ "recievetime NUMBER,"
						+ "state NUMBER,"
						+ "oftenaddressname TEXT DEFAULT '',"
						+ "nid TEXT DEFAULT '',"
						+ "isstation NUMBER,"
						+ "navilatitude TEXT DEFAULT '',"
						+ "navilonitude TEXT DEFAULT '',"
						+ SuggestionProviderConfigs.Suggestion.HASH + " NUMBER,"
						+ SuggestionProviderConfigs.Suggestion.LOCAL_STATUS + " NUMBER,"
						+ SuggestionProviderConfigs.Suggestion.FD_TYPE + " NUMBER"
						+ ");";
				db.execSQL(strSql);
			} catch (Exception e) {
				// Any failure in CREATE TABLE is ignored, and initHash still runs on the table.
				e.getMessage();
			}
			initHash(db, tableName);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Both version numbers are ignored, because upgradeTable decides what to add by
			// inspecting the live columns.
			upgradeTable(db, myTableName);
		}

		private void upgradeTable(SQLiteDatabase db, String tableName) {
			// A null list, meaning the column probe failed, makes every ALTER below run.
			List<String> columns = getColumns(db, tableName);

			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> upgradeDatabaseTable : columns = " + columns);
			}
			String msg = "ALTER TABLE " + tableName + " ADD ";
			try {
				// Each column is added only when absent, so running this again on an up-to-date
				// table changes nothing.
				if (columns == null || !columns.contains("latitude")) {
					db.execSQL(msg + "latitude TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("longitude")) {
					db.execSQL(msg + "longitude TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("poiname")) {
					db.execSQL(msg + "poiname TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("poiaddress")) {
					db.execSQL(msg + "poiaddress TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("poiphone")) {
					db.execSQL(msg + "poiphone TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("poidetail")) {
					db.execSQL(msg + "poidetail TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("poicity")) {
					db.execSQL(msg + "poicity TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("poilink")) {
					db.execSQL(msg + "poilink TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("poitype")) {
					db.execSQL(msg + "poitype TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("poiflag")) {
					db.execSQL(msg + "poiflag NUMBER");
				}
				if (columns == null || !columns.contains("poimark")) {
					db.execSQL(msg + "poimark NUMBER");
				}
				if (columns == null || !columns.contains("fromuser")) {
					db.execSQL(msg + "fromuser TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("touser")) {
					db.execSQL(msg + "touser TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("sendtime")) {
					db.execSQL(msg + "sendtime NUMBER");
				}
				if (columns == null || !columns.contains("recievetime")) {
					db.execSQL(msg + "recievetime NUMBER");
				}
				if (columns == null || !columns.contains("state")) {
					db.execSQL(msg + "state NUMBER");
				}
				if (columns == null || !columns.contains("oftenaddressname")) {
					db.execSQL(msg + "oftenaddressname TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("nid")) {
					db.execSQL(msg + "nid TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("isstation")) {
					db.execSQL(msg + "isstation NUMBER");
				}
				if (columns == null || !columns.contains("navilatitude")) {
					db.execSQL(msg + "navilatitude TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains("navilonitude")) {
					db.execSQL(msg + "navilonitude TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains(SuggestionProviderConfigs.Suggestion.HASH)) {
					db.execSQL(msg + SuggestionProviderConfigs.Suggestion.HASH + " NUMBER");
				}
				if (columns == null || !columns.contains(SuggestionProviderConfigs.Suggestion.LOCAL_STATUS)) {
					db.execSQL(msg + SuggestionProviderConfigs.Suggestion.LOCAL_STATUS + " NUMBER");
				}
				if (columns == null || !columns.contains(SuggestionProviderConfigs.Suggestion.FD_TYPE)) {
					db.execSQL(msg + SuggestionProviderConfigs.Suggestion.FD_TYPE + " NUMBER");
				}
			} catch (Exception e) {
				if (Log.isLoggable(LogTag.QUERY_DATA, Log.INFO)) {
					Log.i(LogTag.QUERY_DATA, "database onUpgrade exception:" + e);
				}
				// When any ALTER fails, the table is dropped and rebuilt with the full schema,
				// which deletes all of its existing rows.
				db.execSQL("DROP TABLE IF EXISTS " + tableName);
				createTable(db, tableName);
			}

			// Runs after both the ALTER path and the rebuild path, so a rebuilt table also gets
			// this pass, usually with no rows to change.
			initHash(db, tableName);
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// The default SQLiteOpenHelper.onDowngrade throws SQLiteException, so a database
				// file from a newer version always takes the catch branch.
				super.onDowngrade(db, oldVersion, newVersion);
			} catch (SQLiteException e) {
				if (Log.isLoggable(LogTag.QUERY_DATA, Log.INFO)) {
					Log.i(LogTag.QUERY_DATA, "database onDowngrade exception:" + e);
				}
				db.execSQL("DROP TABLE IF EXISTS " + myTableName);
				// Recreates only the table named by myTableName; tables for other users are left
				// as they were.
				mOpenHelper.onCreate(db);
			}
		}
	}

	/**
	 * 查看列是否存在
	 *
	 * @param dbName
	 * @return
	 */
	public boolean isColumnExist(String dbName, String col_name) {
		// Stays false when the table is absent, the query fails, or the text does not match.
		boolean select = false;
		try {
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			// The LIKE test searches the table's stored CREATE statement for col_name as a
			// substring, so a name such as "poi" also matches "poiname".
			Cursor cursor = db.rawQuery("select count(1) as c from sqlite_master where type ='table' "
							+ "and name = ? and sql like ?",
							new String[] { dbName.trim(), "%" + col_name.trim() + "%" });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					select = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return select;
	}

	/**
	 * 为Hash字段为0的历史记录赋予一个基于当前时间（秒）的值，并将本地状态置为0。
	 */
	public void initHash(SQLiteDatabase database) {
		initHash(database, myTableName);
	}

	private void initHash(SQLiteDatabase database, String tableName) {
		String sql = "select * from " + tableName;
		Cursor cursor = null;
		try {
			// One timestamp taken before the loop anchors every hash given out in this pass.
			long currentTimeSeconds = System.currentTimeMillis() / 1000;
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
                // Incremented before each use, so the first zero-hash row receives now − 2. For
                // example, with now = 1000 the rows get 998, 997, and so on, one distinct
                // descending value per row.
                int index = 1;
				do {
					SearchHistoryBean historyBean = SuggestionProviderUtil
							.getSearchHistoryBean(cursor);
					// Rows whose bean cannot be built, or whose hash is already non-zero, are
					// skipped and do not use up an index.
					if (historyBean != null && historyBean.getHash() == 0) {
						index++;
						ContentValues values = new ContentValues();
						values.put(SuggestionProviderConfigs.Suggestion.HASH, (int) (currentTimeSeconds - index));
						values.put(SuggestionProviderConfigs.Suggestion.LOCAL_STATUS, 0);
						String[] ids = { "" + historyBean.getId() };
						// Each row is updated by its own id while the cursor over the same table
						// is still open.
						database.update(tableName, values, BaseColumns._ID + "=?", ids);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Any failure stops the pass quietly, and rows already updated keep their new hash.
			e.getMessage();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
