/*
 * Serves rows of one download-record table, keyed by a text ID, from datastore_download.db. The
 * downloads path addresses the whole table, and downloads/<id> addresses one record by quoting the
 * segment into an ID= clause. The nested helper creates the table and caches the opened database
 * objects. A successful insert and every delete notify observers; update does not.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

public class NDatastoreContentProvider extends ContentProvider {

	private static final String DATASTORE_DOWNLOAD_TABLE_NAME = "table_datastore_download";

	private static final UriMatcher sUriMatcher;
	private static final int DATASTORE_DOWNLOAD = 1;
	private static final int DATASTORE_DOWNLOAD_ID = 2;

	private DatastoreOpenHelper mOpenHelper;

	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// '*' matches any single text segment, so downloads/abc selects the record whose ID is
		// 'abc'.
		sUriMatcher.addURI("com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.DatastoreProvider", "downloads", DATASTORE_DOWNLOAD);
		sUriMatcher.addURI("com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.DatastoreProvider", "downloads/*", DATASTORE_DOWNLOAD_ID);
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened on the first data call.
		mOpenHelper = new DatastoreOpenHelper(getContext());
		return false;
	}

	@Nullable
	@Override
	public String getType(@NonNull Uri uri) {
		switch (sUriMatcher.match(uri)) {
			case DATASTORE_DOWNLOAD:
				return "vnd.android.cursor.dir/vnd.mapbar.android.datastore.downloaditems";
			case DATASTORE_DOWNLOAD_ID:
				return "vnd.android.cursor.item/vnd.mapbar.android.datastore.downloaditem";
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * Returns null for null values, or when SQLite returns -1, for example for a row without
	 * STATUS, which breaks its NOT NULL rule. The appended number is SQLite's rowid, not the text
	 * ID column.
	 */
	private Uri insertOne(ContentValues initialValues) {
		if(initialValues == null) return null;

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(DATASTORE_DOWNLOAD_TABLE_NAME, null, initialValues);
		if (rowId > 0) {
			Uri messageUri = ContentUris.withAppendedId(NDatastoreDownloadItemConfig.DOWNLOADS_URI, rowId);
			getContext().getContentResolver().notifyChange(messageUri, null);
			return messageUri;
		}
		return null;
	}

	@Nullable
	@Override
	public Uri insert(@NonNull Uri uri, @Nullable ContentValues initialValues) {
		// Both routes insert the same way. The id in a downloads/<id> path is not used, so the
		// record's ID must come from the values.
		switch (sUriMatcher.match(uri)) {
			case DATASTORE_DOWNLOAD:
				return insertOne(initialValues);
			case DATASTORE_DOWNLOAD_ID:
				return insertOne(initialValues);
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public int delete(@NonNull Uri uri, @Nullable String where, @Nullable String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
			case DATASTORE_DOWNLOAD:
				count = db.delete(DATASTORE_DOWNLOAD_TABLE_NAME, where, whereArgs);
				break;
			case DATASTORE_DOWNLOAD_ID:
				// sqlEscapeString quotes the segment, so abc becomes ID='abc', and the caller's
				// where clause is not used on this route.
				count = db.delete(DATASTORE_DOWNLOAD_TABLE_NAME, "ID=" + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1)), whereArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Nullable
	@Override
	public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
						@Nullable String[] selectionArgs, @Nullable String sortOrder) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cursor;
		switch (sUriMatcher.match(uri)) {
			case DATASTORE_DOWNLOAD:
				cursor = db.query(DATASTORE_DOWNLOAD_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
				break;
			case DATASTORE_DOWNLOAD_ID:
				cursor = db.query(DATASTORE_DOWNLOAD_TABLE_NAME, projection, "ID=" + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1)), selectionArgs, null, null, sortOrder);
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return cursor;
	}

	@Nullable
	@Override
	public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
						@Nullable String[] selectionArgs, @Nullable String sortOrder,
						@Nullable CancellationSignal cancellationSignal) {
		// The cancellation signal is not passed on, so the query runs to completion.
		return query(uri, projection, selection, selectionArgs, sortOrder);
	}

	/**
	 * Returns the changed-row count. On the id route, both selection and selectionArgs are
	 * replaced by the quoted ID match.
	 */
	@Override
	public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
					  @Nullable String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
			case DATASTORE_DOWNLOAD:
				count = db.update(DATASTORE_DOWNLOAD_TABLE_NAME, values, selection, selectionArgs);
				break;
			case DATASTORE_DOWNLOAD_ID:
				count = db.update(DATASTORE_DOWNLOAD_TABLE_NAME, values, "ID=" + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1)), null);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return count;
	}

	/**
	 * Adds no behaviour; every Context call goes to the wrapped base.
	 */
	class DatastoreContextWrapper extends ContextWrapper {
		public DatastoreContextWrapper(Context base) {
			super(base);
		}
	}

	private class DatastoreOpenHelper extends SQLiteOpenHelper {
		private static final String databaseName = "datastore_download.db";
		/**
		 * Opening a file created at version 1 runs onUpgrade.
		 */
		private static final int databaseVersion = 2;
		private SQLiteDatabase writableDatabase;
		private SQLiteDatabase readableDatabase;

		DatastoreOpenHelper(Context context) {
			super(new DatastoreContextWrapper(context), databaseName, null, databaseVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.INFO))
				Log.is(LogTag.DATA_STORE, " -->> ");
			// Both status timestamps default to SQLite's CURRENT_TIMESTAMP, a UTC 'YYYY-MM-DD
			// HH:MM:SS' text. LAST_OPERATE_STATUS_TIME stays null until it is set.
			db.execSQL("CREATE TABLE table_datastore_download (ID TEXT PRIMARY KEY,STATUS INTEGER NOT NULL,STATUS_PROVIDER INTEGER,RECORD_TIME TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,LAST_MODIFY_STATUS_TIME TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,LAST_OPERATE_STATUS_TIME TIMESTAMP NULL, DESC TEXT );");
		}

		/**
		 * The first call opens the database through the base class, and every later call returns
		 * that same cached object; getWritableDatabase below works the same way.
		 */
		@Override
		public SQLiteDatabase getReadableDatabase() {
			if(readableDatabase == null)
				readableDatabase = super.getReadableDatabase();
			return readableDatabase;
		}

		@Override
		public SQLiteDatabase getWritableDatabase() {
			if(writableDatabase == null)
				writableDatabase = super.getWritableDatabase();
			return writableDatabase;
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.INFO)) {
				Log.is(LogTag.DATA_STORE, " Datastore need onUpgrade. ");
			}
			clearTables();
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.INFO)) {
				Log.is(LogTag.DATA_STORE, " Datastore need onDowngrade. ");
			}
		}

		private void clearTables() {

		}
	}
}
