/*
 * Exposes a single SQLite table of vehicle records (plus per-user copies of it) through Android's
 * ContentProvider interface. Incoming URIs are classified by the static UriMatcher, and each CRUD
 * method routes to the default table or to a per-user table named from the URI's numeric segment.
 * The inner DatabaseHelper owns the schema: it creates tables on demand and reads a table's
 * columns via getColumns. The static myTableName is shared state: a query on car_table/N rewrites
 * it, so later car and car/N calls on insert, update, delete and query hit that user's table. All
 * CRUD methods are synchronized on the provider instance.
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

import com.ellaza.android.mapbarmap.db.CarProviderConfigs.Car;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CarProvider extends ContentProvider {
    private static final String DATABASE_NAME = "car.db";

    private static final int DATABASE_VERSION = 1;

    private static final String CAR_TABLE_NAME = "table_car";

    /**
     * Starts as the default table and is only reassigned by query's CAR_TABLENAME branch; because
     * it is static, the change persists for every later call that uses it.
     */
    private static String myTableName = CAR_TABLE_NAME;

    /**
     * Maps each requested column name to itself, so SQLiteQueryBuilder accepts only these schema
     * columns when a projection map is set.
     */
    private static HashMap<String, String> carProjectionMap;

    /**
     * Match codes returned by sUriMatcher; CAR is the collection URI "car", and each later code
     * pairs with one "car/#"-style pattern registered in the static block.
     */
    private static final int CAR = 1;

    private static final int CAR_ID = 2;
    
    private static final int CAR_TABLENAME = 3;
    
    private static final int CAR_USERID = 4;

    private static final UriMatcher sUriMatcher;

    /**
     * This class helps open, create, and upgrade the database file.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Opens the file car.db at schema version 1; the framework calls onCreate, onUpgrade or
         * onDowngrade the first time a database is requested.
         */
        DatabaseHelper(final Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            // 创建车辆状态表
            createTable(db, myTableName);
        }

        /**
         * Uses CREATE TABLE IF NOT EXISTS so it can be called on every per-user query without
         * failing when the table already exists; tmyTableName is concatenated straight into the
         * SQL.
         */
        public void createTable(final SQLiteDatabase db, final String tmyTableName) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS  " + tmyTableName + " (" + Car._ID
                        + " INTEGER PRIMARY KEY," + Car.VECHILE_TYPE + " NUMBER," +

                        Car.CITY + " TEXT," + Car.LICENCE + " TEXT," +

                        Car.TYPE_WEIGHT + " TEXT," + Car.BRAND_MODEL_TXT + " TEXT," +

                        Car.BRAND_MODEL_IMG + " NUMBER," + Car.ICON + " TEXT," +

                        Car.VEHICLE_STATUS + " TEXT," + Car.LENGTH + " TEXT," +

                        Car.TRAIN_LENGTH + " TEXT," + Car.WIDTH + " TEXT," +

                        Car.TRAIN_WIDTH + " TEXT," + Car.HEIGHT + " TEXT," +

                        Car.TRAIN_HEIGHT + " TEXT," + Car.EMPTY_WEIGHT + " TEXT," +

                        Car.TRAIN_EMPTY_WEIGHT + " TEXT," + Car.LOAD_WEIGHT + " TEXT," +

                        Car.TRAIN_LOAD_WEIGHT + " TEXT," + Car.WEIGHT + " TEXT," +

                        Car.TRAIN_WEIGHT + " TEXT," + Car.CURRENT_WEIGHT + " TEXT," +

                        Car.TRAIN_CURRENT_WEIGHT + " TEXT," + Car.AXLE_NUMBER + " TEXT," +

                        Car.TRAIN_AXLE_NUMBER + " TEXT," + Car.AXLE_WEIGHT + " TEXT," +

                        Car.TRAIN_AXLE_WEIGHT + " TEXT," + Car.NATIONAL_STANDARD + " TEXT," +

                        Car.COMMON_TYRE + " TEXT," + Car.COMMON_OIL + " TEXT," +

                        Car.ADD_TIME + " TEXT," + Car.UPDATE_TIME + " NUMBER," +

                        Car.HASH + " NUMBER," + Car.LOCAL_STATUS + " NUMBER);");
            } catch (Exception e) {
                e.getMessage();
            }

        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Only the current value of myTableName is handled; per-user tables are left to the
            // query branches that call upgradeDatabaseTable themselves.
            upgradeDatabaseTable(db, myTableName);
        }

        private void upgradeDatabaseTable(final SQLiteDatabase db, final String tmyTableName) {
            // Null when the SELECT on the table fails, otherwise the table's column names even if
            // it has no rows.
            List<String> columns = getColumns(db, tmyTableName);
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                Log.d(LogTag.QUERY, " -->> upgradeDatabaseTable : columns = " + columns);
            }
            String sql = "ALTER TABLE " + tmyTableName + " ADD ";
        }

        @Override
        public void onDowngrade(final SQLiteDatabase db, final int oldVersion,
                final int newVersion) {
            try {
                // The default SQLiteOpenHelper.onDowngrade throws SQLiteException, so for a real
                // downgrade the catch branch runs and rebuilds the table.
                super.onDowngrade(db, oldVersion, newVersion);
            } catch (SQLiteException e) {
                if (Log.isLoggable(LogTag.QUERY_DATA, Log.INFO)) {
                    Log.i(LogTag.QUERY_DATA, "database onDowngrade exception:" + e);
                }
                // Drops only the table currently named by myTableName and recreates it empty via
                // onCreate, so its rows are lost; other per-user tables are untouched.
                db.execSQL("DROP TABLE IF EXISTS " + myTableName);
                CarProvider.this.mOpenHelper.onCreate(db);
            }
        }
    }

    /**
     * Set once in onCreate; every CRUD method depends on it being non-null.
     */
    private DatabaseHelper mOpenHelper;

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The "#" wildcard accepts only digits, so path segment 1 of a matched "car/#",
        // "car_table/#" or "car_userid/#" URI is always a number string.
        sUriMatcher.addURI(CarProviderConfigs.AUTHORITY, "car", CAR);
        sUriMatcher.addURI(CarProviderConfigs.AUTHORITY, "car/#", CAR_ID);
        sUriMatcher.addURI(CarProviderConfigs.AUTHORITY, "car_table/#", CAR_TABLENAME);
        sUriMatcher.addURI(CarProviderConfigs.AUTHORITY, "car_userid/#", CAR_USERID);

        carProjectionMap = new HashMap<String, String>();
        carProjectionMap.put(Car._ID, Car._ID);
        carProjectionMap.put(Car.VECHILE_TYPE, Car.VECHILE_TYPE);
        carProjectionMap.put(Car.CITY, Car.CITY);
        carProjectionMap.put(Car.LICENCE, Car.LICENCE);
        carProjectionMap.put(Car.TYPE_WEIGHT, Car.TYPE_WEIGHT);
        carProjectionMap.put(Car.BRAND_MODEL_TXT, Car.BRAND_MODEL_TXT);
        carProjectionMap.put(Car.BRAND_MODEL_IMG, Car.BRAND_MODEL_IMG);
        carProjectionMap.put(Car.ICON, Car.ICON);
        carProjectionMap.put(Car.VEHICLE_STATUS, Car.VEHICLE_STATUS);
        carProjectionMap.put(Car.LENGTH, Car.LENGTH);
        carProjectionMap.put(Car.TRAIN_LENGTH, Car.TRAIN_LENGTH);
        carProjectionMap.put(Car.WIDTH, Car.WIDTH);
        carProjectionMap.put(Car.TRAIN_WIDTH, Car.TRAIN_WIDTH);
        carProjectionMap.put(Car.HEIGHT, Car.HEIGHT);
        carProjectionMap.put(Car.TRAIN_HEIGHT, Car.TRAIN_HEIGHT);
        carProjectionMap.put(Car.EMPTY_WEIGHT, Car.EMPTY_WEIGHT);
        carProjectionMap.put(Car.TRAIN_EMPTY_WEIGHT, Car.TRAIN_EMPTY_WEIGHT);
        carProjectionMap.put(Car.LOAD_WEIGHT, Car.LOAD_WEIGHT);
        carProjectionMap.put(Car.TRAIN_LOAD_WEIGHT, Car.TRAIN_LOAD_WEIGHT);
        carProjectionMap.put(Car.WEIGHT, Car.WEIGHT);
        carProjectionMap.put(Car.TRAIN_WEIGHT, Car.TRAIN_WEIGHT);
        carProjectionMap.put(Car.CURRENT_WEIGHT, Car.CURRENT_WEIGHT);
        carProjectionMap.put(Car.TRAIN_CURRENT_WEIGHT, Car.TRAIN_CURRENT_WEIGHT);
        carProjectionMap.put(Car.AXLE_NUMBER, Car.AXLE_NUMBER);
        carProjectionMap.put(Car.TRAIN_AXLE_NUMBER, Car.TRAIN_AXLE_NUMBER);
        carProjectionMap.put(Car.AXLE_WEIGHT, Car.AXLE_WEIGHT);
        carProjectionMap.put(Car.TRAIN_AXLE_WEIGHT, Car.TRAIN_AXLE_WEIGHT);
        carProjectionMap.put(Car.NATIONAL_STANDARD, Car.NATIONAL_STANDARD);
        carProjectionMap.put(Car.COMMON_TYRE, Car.COMMON_TYRE);
        carProjectionMap.put(Car.COMMON_OIL, Car.COMMON_OIL);
        carProjectionMap.put(Car.ADD_TIME, Car.ADD_TIME);
        carProjectionMap.put(Car.UPDATE_TIME, Car.UPDATE_TIME);
        carProjectionMap.put(Car.HASH, Car.HASH);
        carProjectionMap.put(Car.LOCAL_STATUS, Car.LOCAL_STATUS);
    }

    @Override
    public synchronized int delete(final Uri uri, final String where, final String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        // Delete supports the collection, a single row and a whole per-user table; car_table/# is
        // not accepted here and falls to the exception.
        switch (sUriMatcher.match(uri)) {
            case CAR:
                count = db.delete(myTableName, where, whereArgs);
                break;

            case CAR_ID:
                // The numeric id is joined into the WHERE text; for car/5 with where "a=1" the
                // clause becomes Car._ID=5 AND (a=1), and whereArgs still bind the placeholders
                // inside the caller's part.
                String id = uri.getPathSegments().get(1);
                count = db.delete(myTableName,
                        Car._ID + "=" + id
                                + (!StringUtil.isNull(where) ? " AND (" + where + ')' : ""),
                        whereArgs);
                break;
            case CAR_USERID:
            	String userId = uri.getPathSegments().get(1);
            	// User id "0" selects the default table_car; any other id, e.g. "42", selects
            	// table_car_42.
            	String tableName = CAR_TABLE_NAME + (userId.equals("0") ? "" : ("_" + userId));
            	count = db.delete(tableName,
                        where, whereArgs);
            	break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers of the exact URI are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(final Uri uri) {
        // Only the collection and single-row URIs have MIME types; the per-user URIs throw here.
        switch (sUriMatcher.match(uri)) {
            case CAR:
                return Car.CONTENT_TYPE;

            case CAR_ID:
                return Car.CONTENT_ITEM_TYPE;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public synchronized Uri insert(final Uri uri, final ContentValues initialValues) {
        // Validate the requested uri
        if (sUriMatcher.match(uri) != CAR) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues values;
        if (initialValues != null) {
            // Copies the caller's values so the UPDATE_TIME default below does not change the
            // caller's object.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        // Make sure that the update time is set
        if (values.containsKey(Car.UPDATE_TIME) == false) {
            values.put(Car.UPDATE_TIME, System.currentTimeMillis());
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Car.LICENCE is the null-column hack, letting an empty values set still insert a row with
        // LICENCE null.
        long rowId = db.insert(myTableName, Car.LICENCE, values);
        // SQLiteDatabase.insert returns -1 on failure, so any non-positive id is reported as an
        // SQLException below.
        if (rowId > 0) {
            // The returned URI is built on Car.CONTENT_URI, e.g. row 7 gives that URI with "/7"
            // appended, and only that URI is notified.
            Uri carUri = ContentUris.withAppendedId(Car.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(carUri, null);
            return carUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        // Requesting the database here forces the helper's create or upgrade callbacks to run
        // before any CRUD call arrives.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        mOpenHelper.upgradeDatabaseTable(db, myTableName);
        return true;
    }

    private List<String> getColumns(final SQLiteDatabase db, final String tableName) {
        List<String> ar = null;
        Cursor c = null;
        try {
            // LIMIT 1 keeps the probe cheap; the cursor reports column names from the table
            // definition even when no row comes back.
            c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1", null);
            if (c != null) {
                ar = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
            }
        } catch (Exception e) {
            // A failing query, such as a missing table, leaves ar null, so callers must handle a
            // null list.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ar;
    }

    @Override
    public synchronized Cursor query(final Uri uri, final String[] projection,
            final String selection, final String[] selectionArgs, final String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        switch (sUriMatcher.match(uri)) {
            case CAR:
                // No projection map is set for the collection URI, so any column expression in the
                // projection passes through unchecked.
                qb.setTables(myTableName);
                break;

            case CAR_ID:
                qb.setTables(myTableName);
                qb.setProjectionMap(carProjectionMap);
                // Restricts the result to one row; the caller's selection is ANDed after this
                // clause by the builder.
                qb.appendWhere(Car._ID + "=" + uri.getPathSegments().get(1));
                break;

            case CAR_TABLENAME:
                String userId = uri.getPathSegments().get(1);
                // Unlike CAR_USERID below, this branch also reassigns the shared myTableName,
                // redirecting later car and car/N requests to this user's table.
                myTableName = CAR_TABLE_NAME + (userId.equals("0") ? "" : ("_" + userId));
                // Ensures the per-user table exists before reading from it, so a first query for a
                // new user returns an empty cursor instead of failing.
                mOpenHelper.createTable(db, myTableName);
                mOpenHelper.upgradeDatabaseTable(db, myTableName);
                qb.setTables(myTableName);
                qb.setProjectionMap(carProjectionMap);
                break;
            case CAR_USERID:
            	userId = uri.getPathSegments().get(1);
            	String tableName = CAR_TABLE_NAME + (userId.equals("0") ? "" : ("_" + userId));
                // Reads a per-user table without touching myTableName, so other requests keep
                // using their current table.
                mOpenHelper.createTable(db, tableName);
                mOpenHelper.upgradeDatabaseTable(db, tableName);
                qb.setTables(tableName);
                qb.setProjectionMap(carProjectionMap);
            	break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // If no sort order is specified use the default
        String orderBy;
        if (StringUtil.isNull(sortOrder)) {
            orderBy = Car.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }
        // No GROUP BY or HAVING is applied; only selection, arguments and the chosen sort order
        // shape the result.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Ties the cursor to the request URI so notifyChange on that same URI from insert, update
        // or delete can refresh it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public synchronized int update(final Uri uri, final ContentValues values, final String where,
            final String[] whereArgs) {
        int count;
        // Unlike insert, this writes the timestamp into the caller's own ContentValues object, and
        // it does so before the URI is validated.
        if (values.containsKey(Car.UPDATE_TIME) == false) {
            values.put(Car.UPDATE_TIME, System.currentTimeMillis());
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Only collection and single-row URIs are updatable, both against myTableName; per-user
        // URIs throw.
        switch (sUriMatcher.match(uri)) {
            case CAR:
                count = db.update(myTableName, values, where, whereArgs);
                break;

            case CAR_ID:
                String id = uri.getPathSegments().get(1);
                count = db.update(myTableName, values,
                        Car._ID + " = " + id
                                + (!StringUtil.isNull(where) ? " AND (" + where + ')' : ""),
                        whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    public boolean isColumnExist(String tableName, String columnName) {
        boolean isExist = false;
        try {
            // Checks the table's stored CREATE statement with LIKE '%column%', so any table whose
            // SQL text contains the column name as a substring counts as a match.
            Cursor cursor = mOpenHelper.getReadableDatabase().rawQuery(
                    "select count(1) as c from sqlite_master where type ='table' and name =? and sql like ?",
                    new String[] { tableName.trim(), "%" + columnName.trim() + "%" });
            // Only the first row is inspected; count(1) always yields exactly one row, 0 or 1 for
            // a given table name.
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    isExist = true;
                }
                break;
            }
            cursor.close();
            return isExist;
        } catch (Exception e) {
            e.printStackTrace();
            // Any error reports false, the same as a missing column.
            return isExist;
        }
    }
}
