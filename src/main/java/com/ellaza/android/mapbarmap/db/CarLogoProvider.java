/*
 * Stores car-logo records in SQLite and serves them through content URIs, mapping each URI pattern
 * to a table and a row filter. onCreate opens the database through the inner SQLiteOpenHelper and
 * then runs the column upgrade on the current table, so an older table gains the serverFileName
 * and localstatus columns. The static myTableName is shared by insert, update, delete and the
 * plain and by-id queries. A carlogo_table query rewrites that name, so later calls of those kinds
 * go to the table it chose, while carlogo_userid URIs name a table for one call only. Each
 * successful write notifies observers of the given URI or of the new row's URI.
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

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class CarLogoProvider extends ContentProvider {
	
	/**数据库文件名*/
	private static final String DATABASE_NAME = "carlogo.db";
	/**本地数据版本*/
	private static final int DATABASE_VERSION = 2;
	/** 本地数据存储*/
	private static String myTableName = "table_carlogo";
	
	private static final String CARLOGO_TABLE_NAME = "table_carlogo";
	
	/**
	 * Maps incoming URIs to the codes below; an unmatched URI gives NO_MATCH, which every switch
	 * in this class rejects with IllegalArgumentException.
	 */
	private static final UriMatcher sUriMatcher;
	
	/**
	 * Codes, in order, for: the whole table, one row by _id, a request that switches the shared
	 * table name, and a table chosen by the numeric path segment without switching it.
	 */
	private static final int CARLOGO = 1;
	private static final int CARLOGO_ID = 2;
	private static final int CARLOGO_TABLENAME = 3;
	private static final int CARLOGO_USERID = 4;
	
	private CarLogoDatabaseHelper mOpenHelper;
	
	/**
	 * Set on the query builder only in the by-id and table-choosing branches, so only those
	 * branches limit the columns a caller may request to these six names.
	 */
	private static HashMap<String, String> carlogoProjectionMap;
	
	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(CarLogoProviderConfigs.AUTHORITY, "carlogo", CARLOGO);
        sUriMatcher.addURI(CarLogoProviderConfigs.AUTHORITY, "carlogo/#", CARLOGO_ID);
        sUriMatcher.addURI(CarLogoProviderConfigs.AUTHORITY, "carlogo_table/#", CARLOGO_TABLENAME);
        sUriMatcher.addURI(CarLogoProviderConfigs.AUTHORITY, "carlogo_userid/#", CARLOGO_USERID);
        
        carlogoProjectionMap = new HashMap<String, String>();
        carlogoProjectionMap.put(CarLogoProviderConfigs.CarLogo._ID, CarLogoProviderConfigs.CarLogo._ID);
        carlogoProjectionMap.put(CarLogoProviderConfigs.CarLogo.LOGO_ID, CarLogoProviderConfigs.CarLogo.LOGO_ID);
        carlogoProjectionMap.put(CarLogoProviderConfigs.CarLogo.SERVERFILENAME, CarLogoProviderConfigs.CarLogo.SERVERFILENAME);
        carlogoProjectionMap.put(CarLogoProviderConfigs.CarLogo.LOCALFILENAME, CarLogoProviderConfigs.CarLogo.LOCALFILENAME);
        carlogoProjectionMap.put(CarLogoProviderConfigs.CarLogo.UPDATE_TIME, CarLogoProviderConfigs.CarLogo.UPDATE_TIME);
        carlogoProjectionMap.put(CarLogoProviderConfigs.CarLogo.LOCAL_STATUS, CarLogoProviderConfigs.CarLogo.LOCAL_STATUS);
        
	}
	
	/**
	 * Creates the schema under whatever table name it is given, and brings older tables up to date
	 * by adding columns in place rather than rebuilding them.
	 */
	private class CarLogoDatabaseHelper extends SQLiteOpenHelper {

		CarLogoDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Only the table named by myTableName at this moment is created; tables for other path
			// segments are created when a query first names them.
			createTable(db, myTableName);
		}
		
		/**
		 * create新的表
		 */
		public void createTable(SQLiteDatabase db, String tableName) {
			// IF NOT EXISTS lets the query branches call this on every request without error when
			// the table is already there; an exception here is caught and not rethrown.
			try{
				db.execSQL("CREATE TABLE IF NOT EXISTS  " + tableName + " (" + 
				CarLogoProviderConfigs.CarLogo._ID + " INTEGER PRIMARY KEY,"
				+CarLogoProviderConfigs.CarLogo.LOGO_ID + " NUMBER,"
				+CarLogoProviderConfigs.CarLogo.LOCALFILENAME + " TEXT,"
				+CarLogoProviderConfigs.CarLogo.SERVERFILENAME + " TEXT,"
				+CarLogoProviderConfigs.CarLogo.UPDATE_TIME + " NUMBER,"
				+CarLogoProviderConfigs.CarLogo.LOCAL_STATUS + " NUMBER"
				+ ");");
			}catch (Exception e) {
				e.getMessage();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only the current myTableName is upgraded here; other tables get their missing
			// columns when a query next names them.
			upgradeDatabaseTable(db, myTableName);
		}

		/**
		 * Upgrades a table incrementally until it meets the latest definition
		 * 更新表,升级逻辑
		 */
		private void upgradeDatabaseTable(SQLiteDatabase db, String tableName) {
			// Decides from the columns actually present instead of the version numbers, so the
			// same steps work on any older table and do nothing on a current one; if getColumns
			// returns null, both ALTER statements are tried.
			List<String> columns = getColumns(db, tableName);
			if(Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> upgradeDatabaseTable : columns = " + columns);
			}
			String addCol = "ALTER TABLE " + tableName + " ADD ";
			try {
				// Example: a table holding only _id, logoId, localFileName and updatetime gets
				// serverFileName with an empty-string default, then localstatus.
				if (columns == null || !columns.contains(CarLogoProviderConfigs.CarLogo.SERVERFILENAME)) {
					db.execSQL(addCol + CarLogoProviderConfigs.CarLogo.SERVERFILENAME + " TEXT DEFAULT ''");
				}
				if (columns == null || !columns.contains(CarLogoProviderConfigs.CarLogo.LOCAL_STATUS)) {
					db.execSQL(addCol + CarLogoProviderConfigs.CarLogo.LOCAL_STATUS + " NUMBER");
				}
			} catch (Exception e) {
				if (Log.isLoggable(LogTag.QUERY_DATA, Log.INFO)) {
					Log.i(LogTag.QUERY_DATA,"database onUpgrade exception:"+e);
				}
				// If adding either column fails, all rows of this table are lost.
				db.execSQL("DROP TABLE IF EXISTS " + tableName);
				createTable(db, tableName);
			}
		}
	
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// The base implementation throws SQLiteException for any downgrade, so opening a
				// file newer than version 2 always ends in the catch, where the current table is
				// dropped and rebuilt empty.
				super.onDowngrade(db, oldVersion, newVersion);
			} catch (SQLiteException e) {
				if (Log.isLoggable(LogTag.QUERY_DATA, Log.INFO)) {
					Log.i(LogTag.QUERY_DATA,"database onDowngrade exception:"+e);
				}
				db.execSQL("DROP TABLE IF EXISTS " + myTableName);
				// mOpenHelper is already set at this point, because the provider's onCreate
				// assigns it before opening the database.
				mOpenHelper.onCreate(db);
			}
		}
	}
	
	// 对表的操作：先查询出表中列名称
	private List<String> getColumns(SQLiteDatabase db, String tableName) {
		// Reads the names from the cursor's metadata, which are known even when the table has no
		// rows; returns null if the select throws, for example when the table does not exist.
		ArrayList<String> ar = null;
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1", null);
			if (c != null) {
				ar = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ar;
	}
	
	@Override
	public synchronized int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
        case CARLOGO:
        	count = db.delete(myTableName, where, whereArgs);
            break;
            
        case CARLOGO_ID:
            // Segment 1 is the number after carlogo/, so carlogo/7 gives _id=7; a caller's where
            // clause is ANDed in parentheses, so its OR terms cannot widen the match beyond that
            // row.
            String segment = uri.getPathSegments().get(1);
            count = db.delete(myTableName, CarLogoProviderConfigs.CarLogo._ID + "=" + segment
                    + (!StringUtil.isNull(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
            
        case CARLOGO_USERID:
        	String segmentId = uri.getPathSegments().get(1);
        	// Segment 0 maps to the default name and any other n to table_carlogo_n; for example
        	// carlogo_userid/15 deletes from table_carlogo_15 and leaves myTableName as it was.
        	String tName = "table_carlogo" + (segmentId.equals("0") ? "" : ("_" + segmentId));
        	count = db.delete(tName, where, whereArgs);
        	break;
            
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
        // Only the two plain URI forms have a MIME type; the table-choosing URIs throw here even
        // though query accepts them.
        switch (sUriMatcher.match(uri)) {
        case CARLOGO:
            return CarLogoProviderConfigs.CarLogo.CONTENT_TYPE;

        case CARLOGO_ID:
            return CarLogoProviderConfigs.CarLogo.CONTENT_ITEM_TYPE;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues initialValues) {
        if (sUriMatcher.match(uri) != CARLOGO) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues values;
        // Copying the caller's values keeps the defaults added below out of the caller's object.
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        // Make sure that the fields are all set
        if (values.containsKey(CarLogoProviderConfigs.CarLogo.LOGO_ID) == false) {
        	values.put(CarLogoProviderConfigs.CarLogo.LOGO_ID, 0);
        }
        if (values.containsKey(CarLogoProviderConfigs.CarLogo.LOCALFILENAME) == false) {
        	values.put(CarLogoProviderConfigs.CarLogo.LOCALFILENAME, "");
        }
        if (values.containsKey(CarLogoProviderConfigs.CarLogo.SERVERFILENAME) == false) {
        	values.put(CarLogoProviderConfigs.CarLogo.SERVERFILENAME, "");
        }
        if (values.containsKey(CarLogoProviderConfigs.CarLogo.UPDATE_TIME) == false) {
        	Long now = Long.valueOf(System.currentTimeMillis());
            values.put(CarLogoProviderConfigs.CarLogo.UPDATE_TIME, now);
        }
        if (values.containsKey(CarLogoProviderConfigs.CarLogo.LOCAL_STATUS) == false) {
        	values.put(CarLogoProviderConfigs.CarLogo.LOCAL_STATUS, 0);
        }
		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(myTableName, CarLogoProviderConfigs.CarLogo.LOCALFILENAME, values);
		
		// SQLiteDatabase.insert returns -1 on failure, which leads to the SQLException below; a
		// new row's URI is built on CONTENT_URI, which addresses rows through myTableName, the
		// same table that received the row.
		if (rowId > 0) {
            Uri newUri = ContentUris.withAppendedId(CarLogoProviderConfigs.CarLogo.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(newUri, null);
            return newUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new CarLogoDatabaseHelper(getContext());
		// Opening the database runs the helper's onCreate, onUpgrade or onDowngrade as needed; the
		// explicit upgrade afterwards runs on every start and, because it checks the real columns,
		// changes nothing on a current table.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		mOpenHelper.upgradeDatabaseTable(db, myTableName);
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		switch (sUriMatcher.match(uri)) {
		case CARLOGO:
			// No projection map is set for this form, so the caller's projection passes through
			// unchecked.
			qb.setTables(myTableName);
			break;
		case CARLOGO_ID:
			qb.setTables(myTableName);
			qb.setProjectionMap(carlogoProjectionMap);
			// The _id filter goes in before the caller's selection, which the builder joins to it
			// with AND.
			qb.appendWhere(CarLogoProviderConfigs.CarLogo._ID + "=" + uri.getPathSegments().get(1));
			break;	
			
		case CARLOGO_TABLENAME:
			String segment = uri.getPathSegments().get(1);
			// Because the field is static, this choice holds for every later plain or by-id call,
			// including insert, update and delete, until another carlogo_table query changes it;
			// for example carlogo_table/15 switches to table_carlogo_15 and carlogo_table/0
			// switches back to the default.
			myTableName = "table_carlogo" + (segment.equals("0") ? "" : ("_" + segment));
			// The table is created if absent and given any missing columns before the query runs,
			// so the first request for a new segment returns an empty cursor instead of failing.
			mOpenHelper.createTable(db, myTableName);
			mOpenHelper.upgradeDatabaseTable(db, myTableName);

			qb.setTables(myTableName);
			qb.setProjectionMap(carlogoProjectionMap);
			break;
			
		case CARLOGO_USERID:
			String segment2 = uri.getPathSegments().get(1);
			String tName = "table_carlogo" + (segment2.equals("0") ? "" : ("_" + segment2));
			mOpenHelper.createTable(db, tName);
			mOpenHelper.upgradeDatabaseTable(db, tName);

			qb.setTables(tName);
			qb.setProjectionMap(carlogoProjectionMap);
			break;
			
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		//如果没有指定排序方式，则使用默认排序方式
        String orderBy;
        // When StringUtil.isNull treats sortOrder as empty, rows come back ordered by _id.
        if (!StringUtil.isNull(sortOrder)) {
            orderBy = sortOrder;
        } else {
            orderBy = CarLogoProviderConfigs.CarLogo.DEFAULT_SORT_ORDER;
        }
		
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
		// Cursor clients can requery when a write sends a change notification for this URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		// Every update refreshes updatetime unless the caller set it, writing the key into the
		// caller's own ContentValues rather than into a copy as insert does.
		if (values.containsKey(CarLogoProviderConfigs.CarLogo.UPDATE_TIME) == false) {
        	Long now = Long.valueOf(System.currentTimeMillis());
            values.put(CarLogoProviderConfigs.CarLogo.UPDATE_TIME, now);
        }
		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
        
        case CARLOGO:
        	count = db.update(myTableName, values, where, whereArgs);
            break;
            
        case CARLOGO_ID:
            String segment = uri.getPathSegments().get(1);
            // Only the plain and by-id forms are accepted here, so writing to another table
            // through update first needs a carlogo_table query to point myTableName at it.
            count = db.update(myTableName, values, CarLogoProviderConfigs.CarLogo._ID + " = " + segment
                            + (!StringUtil.isNull(where) ? " AND (" + where + ')' : ""),
                    whereArgs);
            break;
            
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}
		
	/**
	 * 判断某张表中是否存在某字段
	 * @param tableName 表名称
	 * @param columnName 列名称
	 * @return 存在返回true
	 */
	public boolean isColumnExist(String tableName, String columnName){
		boolean isExist = false;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            // Matches the column name as a substring of the table's CREATE statement stored in
            // sqlite_master, so a name contained in a longer column name also counts; SQLite
            // rewrites that statement on ALTER TABLE ADD COLUMN, so added columns are found too.
            // Any exception leaves the result false.
            String sql = "select count(1) as c from sqlite_master where type ='table' and name = ? and sql like ?";
            Cursor cursor = db.rawQuery(sql, new String[] { tableName.trim(), "%" + columnName.trim() + "%" });
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                	isExist = true;
                }
            }            
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return isExist;
	}
	
}
