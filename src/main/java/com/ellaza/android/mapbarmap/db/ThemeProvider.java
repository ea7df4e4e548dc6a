/*
 * Serves theme records from a SQLite database through a content provider, with a separate table
 * per numeric id besides the base table. A static URI matcher picks the operation. The static
 * myTableName names the table that insert, update, delete and plain queries use. Only a query on a
 * theme_table URI changes it, and the change holds for every later call. A theme_userid query
 * reads its table without switching. DatabaseHelper creates tables on demand, its upgrade step
 * only logs columns, and writes stamp updateTime when absent and notify observers of the URI.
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
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Provides access to a database.
 */
public class ThemeProvider extends ContentProvider {

    /**
     * Match codes returned by sUriMatcher. THEME and THEME_ID serve reads and writes;
     * THEME_TABLENAME and THEME_USERID are accepted only by query.
     */
    private static final int THEME = 1;
    private static final int THEME_ID = 2;
    private static final int THEME_TABLENAME = 3;
    private static final int THEME_USERID = 4;
    private static final UriMatcher sUriMatcher;

    /**
     * The database that the provider uses as its underlying data store
     */
    private static final String DATABASE_NAME = "theme.db";

    /**
     * The database version
     */
    private static final int DATABASE_VERSION = 1;

    private static final String THEME_TABLE_NAME = "table_theme";
    /**
     * Static, shared state: it is the table every write and plain query targets, and it is
     * reassigned by query on a theme_table URI. The methods that touch it are synchronized on the
     * instance.
     */
    private static String myTableName = THEME_TABLE_NAME;

    /**
     * Identity map of the allowed columns. It is applied to every query kind except plain THEME.
     */
    private static HashMap<String, String> themeProjectionMap;


    /**
     * This class helps open, create, and upgrade the database file.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only the currently selected table is created when the database file is first made.
            // Other tables are created lazily from query.
            createTable(db, myTableName);
        }

        /**
         * IF NOT EXISTS makes this safe to call on every table-selecting query. Any exception is
         * swallowed, so the caller proceeds to query regardless.
         */
        public void createTable(SQLiteDatabase db, String name) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS  " + name + " ("
                        + ThemeProviderConfigs.Theme._ID
                        + " INTEGER PRIMARY KEY,"
                        + ThemeProviderConfigs.Theme.SERVER_ID + " NUMBER,"
                        + ThemeProviderConfigs.Theme.DESCRIBE + " TEXT,"
                        + ThemeProviderConfigs.Theme.END_TIME + " TEXT,"
                        + ThemeProviderConfigs.Theme.MD5 + " TEXT,"
                        + ThemeProviderConfigs.Theme.RES_URL + " TEXT,"
                        + ThemeProviderConfigs.Theme.START_TIME + " TEXT,"
                        + ThemeProviderConfigs.Theme.TAGS + " TEXT,"
                        + ThemeProviderConfigs.Theme.THEME_NAME + " TEXT,"
                        + ThemeProviderConfigs.Theme.UPDATE_TIME + " TEXT,"
                        + ThemeProviderConfigs.Theme.LOCAL_PATH + " TEXT,"
                        + ThemeProviderConfigs.Theme.LOCAL_UPDATE_TIME + " NUMBER"
                        + ");");
            } catch (Exception e) {
                e.getMessage();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgradeTable(db, myTableName);

        }

        /**
         * Only reads the table's current column names and logs them at debug level. No column is
         * added or changed.
         */
        private void upgradeTable(SQLiteDatabase db, String tableName) {
            String rawAlter = "ALTER TABLE " + tableName + " ADD ";

            List<String> columns = getColumns(db, tableName);
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                String columnss = String.valueOf(columns);
                Log.d(LogTag.QUERY, " -->> upgradeDatabaseTable : columns = " + columnss);
            }

        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The base implementation throws SQLiteException on any downgrade. The catch recovers
            // by dropping only the selected table and recreating it empty, so other per-id tables
            // remain.
            try {
                super.onDowngrade(db, oldVersion, newVersion);
            } catch (SQLiteException ex) {
                if (Log.isLoggable(LogTag.QUERY_DATA, Log.INFO)) {
                    Log.i(LogTag.QUERY_DATA, "database onDowngrade exception:" + ex);
                }
                db.execSQL("DROP TABLE IF EXISTS " + myTableName);
                mOpenHelper.onCreate(db);
            }
        }


    }// end class DatabaseHelper

    /**
     * LIMIT 1 keeps the read cheap. The cursor reports column names even when the table has no
     * rows. Returns null if the query fails.
     */
    private List<String> getColumns(SQLiteDatabase db, String tableName) {
        List<String> ar = null;
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1", null);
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

    private DatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        // Opening the database here forces creation or upgrade at provider start, which can be
        // slow, rather than on the first request.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();//这里会比较耗时
        mOpenHelper.upgradeTable(db, ThemeProvider.myTableName);
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();

        // For a theme_table/5 URI the table is "table_theme_5", while id 0 maps to the base
        // "table_theme". The theme_userid case builds the name the same way.
        switch (sUriMatcher.match(uri)) {
            case THEME:
                qb.setTables(myTableName);
                break;

            case THEME_ID:
                qb.setTables(myTableName);
                qb.setProjectionMap(themeProjectionMap);
                // The "#" pattern guarantees the segment is numeric before it is concatenated into
                // the clause.
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;

            case THEME_TABLENAME:
                String tableID = uri.getPathSegments().get(1);
                String tableName = THEME_TABLE_NAME + (tableID.equals("0") ? "" : ("_" + tableID));
                // Switches the shared table for all later calls, including inserts, updates and
                // deletes from other callers, until another theme_table query switches it again.
                myTableName = tableName;
                mOpenHelper.createTable(db, myTableName);
                mOpenHelper.upgradeTable(db, myTableName);
                qb.setTables(myTableName);
                qb.setProjectionMap(themeProjectionMap);
                break;

            case THEME_USERID:
                String userID = uri.getPathSegments().get(1);
                String tableUser = THEME_TABLE_NAME + (userID.equals("0") ? "" : ("_" + userID));
                // Unlike theme_table, this reads the per-id table without changing myTableName.
                mOpenHelper.createTable(db, tableUser);
                //更新表结构
                mOpenHelper.upgradeTable(db, tableUser);
                qb.setTables(tableUser);
                qb.setProjectionMap(themeProjectionMap);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // With a projection map set, requested columns must be keys of themeProjectionMap. An
        // empty sort order falls back to ordering by _id.
        Cursor c = qb.query(
                db,            // The database to query
                projection,    // The columns to return from the query
                selection,     // The columns for the where clause
                selectionArgs, // The values for the where clause
                null,          // don't group the rows
                null,          // don't filter by row groups
                StringUtil.isNull(sortOrder) ? ThemeProviderConfigs.Theme.DEFAULT_SORT_ORDER : sortOrder
        );

        // Registers the cursor for change notifications on the exact request URI. The notifyChange
        // calls in insert, update and delete then reach it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case THEME:
                return ThemeProviderConfigs.Theme.CONTENT_TYPE;
            case THEME_ID:
                return ThemeProviderConfigs.Theme.CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues initialValues) {
        // Validate the requested uri
        if (sUriMatcher.match(uri) != THEME) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues values;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        // Defaults the update time to the server timestamp only when the key is absent. A key
        // present with a null value is kept as null.
        if (!values.containsKey(ThemeProviderConfigs.Theme.UPDATE_TIME)) {
            values.put(ThemeProviderConfigs.Theme.UPDATE_TIME,
                    UserDataUtil.getServerTimestamp());
        }


        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // THEME_NAME is the null-column hack, so an empty ContentValues still inserts a row.
        // SQLite's insert returns -1 on failure, which fails the check below.
        long rowId = db.insert(
                myTableName,
                ThemeProviderConfigs.Theme.THEME_NAME,
                values);
        if (rowId > 0) {
            // The returned URI always uses the base CONTENT_URI path, whichever table the row went
            // into.
            Uri noteUri = ContentUris.withAppendedId(ThemeProviderConfigs.Theme.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(noteUri, null);
            return noteUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public synchronized int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String table = myTableName;
        int count = 0;
        switch (sUriMatcher.match(uri)) {
            case THEME:
                count = db.delete(table, where, whereArgs);
                break;
            case THEME_ID:
                String noteId = uri.getPathSegments().get(1);
                // A single-row delete ANDs the caller's clause after the id. For id 5 and where
                // "md5 = ?" it runs "_id=5 AND (md5 = ?)".
                count = db.delete(table, ThemeProviderConfigs.Theme._ID + "=" + noteId +
                        (!StringUtil.isNull(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // This modifies the caller's ContentValues object itself, not a copy as insert makes.
        if (!values.containsKey(ThemeProviderConfigs.Theme.UPDATE_TIME)) {
            values.put(ThemeProviderConfigs.Theme.UPDATE_TIME,
                    UserDataUtil.getServerTimestamp());
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String table = myTableName;
        int count = 0;
        switch (sUriMatcher.match(uri)) {
            case THEME:
                count = db.update(table, values, where, whereArgs);
                break;
            case THEME_ID:
                String noteId = uri.getPathSegments().get(1);
                count = db.update(table, values, ThemeProviderConfigs.Theme._ID + " = " + noteId +
                        (!StringUtil.isNull(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Matches the column name as a substring of the table's CREATE statement in sqlite_master. Any
     * text that contains the name counts as a match. Returns false on any exception.
     */
    public boolean isColumnExist(String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String sql =
                    "select count(1) as c from sqlite_master where type ='table' and name = ?"
                            + " and sql like ?";
            cursor = db.rawQuery(
                    sql, new String[]{tableName.trim(), "%" + columnName.trim() + "%"});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    static {
        // NO_MATCH makes unknown URIs map to -1, which falls to the default branches that throw
        // IllegalArgumentException.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(ThemeProviderConfigs.AUTHORITY, "theme", THEME);
        sUriMatcher.addURI(ThemeProviderConfigs.AUTHORITY, "theme/#", THEME_ID);
        sUriMatcher.addURI(ThemeProviderConfigs.AUTHORITY, "theme_table/#", THEME_TABLENAME);
        sUriMatcher.addURI(ThemeProviderConfigs.AUTHORITY, "theme_userid/#", THEME_USERID);
        themeProjectionMap = new HashMap<String, String>();
        themeProjectionMap.put(ThemeProviderConfigs.Theme._ID, ThemeProviderConfigs.Theme._ID);
        themeProjectionMap.put(ThemeProviderConfigs.Theme.DESCRIBE, ThemeProviderConfigs.Theme.DESCRIBE);
        themeProjectionMap.put(ThemeProviderConfigs.Theme.END_TIME, ThemeProviderConfigs.Theme.END_TIME);
        themeProjectionMap.put(ThemeProviderConfigs.Theme.MD5, ThemeProviderConfigs.Theme.MD5);
        themeProjectionMap.put(ThemeProviderConfigs.Theme.RES_URL, ThemeProviderConfigs.Theme.RES_URL);
        themeProjectionMap.put(ThemeProviderConfigs.Theme.START_TIME, ThemeProviderConfigs.Theme.START_TIME);
        themeProjectionMap.put(ThemeProviderConfigs.Theme.TAGS, ThemeProviderConfigs.Theme.TAGS);
        themeProjectionMap.put(ThemeProviderConfigs.Theme.THEME_NAME, ThemeProviderConfigs.Theme.THEME_NAME);
        themeProjectionMap.put(ThemeProviderConfigs.Theme.UPDATE_TIME, ThemeProviderConfigs.Theme.UPDATE_TIME);
        themeProjectionMap.put(ThemeProviderConfigs.Theme.LOCAL_PATH, ThemeProviderConfigs.Theme.LOCAL_PATH);
        themeProjectionMap.put(ThemeProviderConfigs.Theme.LOCAL_UPDATE_TIME, ThemeProviderConfigs.Theme.LOCAL_UPDATE_TIME);
        themeProjectionMap.put(ThemeProviderConfigs.Theme.SERVER_ID, ThemeProviderConfigs.Theme.SERVER_ID);
    }
}
