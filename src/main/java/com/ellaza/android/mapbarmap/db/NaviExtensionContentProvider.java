/*
 * Serves key/value text entries from memory as a content provider. Entries live in a static
 * Hashtable shared by every instance in the process and are never written to disk, so they last
 * only as long as the process. Only URIs of the form extension/<key> under its registered
 * authority match; path segment 1 is the key, and any other URI makes each operation throw
 * IllegalArgumentException. insert and update store the VALUE column, delete removes the key, and
 * query wraps a present entry in a one-row ExtensionCursor.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Hashtable;

public class NaviExtensionContentProvider extends ContentProvider {

    /**
     * Hashtable rejects null keys and values, so insert and update need a non-null VALUE or they
     * throw NullPointerException.
     */
    private static Hashtable<CharSequence, CharSequence> mBundle = new Hashtable<CharSequence, CharSequence>();

    private static final int NAVI_SEARCH_EXTENSION = 2;
    // 当Uri匹配扩展字段的时候会返回该常量。

    //当没有任何Uri匹配的时候返回NO_MATCH常量
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    //添加的uri在匹配的时候会返回整型的标识.
    static {
        sUriMatcher.addURI(
                "com.ellaza.android.navitruck.mapbarmap.db.NaviExtensionProvider",
                "extension/*",
                NAVI_SEARCH_EXTENSION);

    }

    @Override
    public boolean onCreate() {
        // There is nothing to open here, since the data is the static table above.
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case NAVI_SEARCH_EXTENSION:
                return "vnd.android.cursor.item/vnd.mapbar.android.datastore.extensions";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        switch (sUriMatcher.match(uri)) {
            case NAVI_SEARCH_EXTENSION:
                if (values == null){
                    return null;
                }
                String insertKey = uri.getPathSegments().get(1);



                // An existing key is overwritten, so a repeated insert acts as an update;
                // observers of the URI are then notified.
                mBundle.put(insertKey,((String) values.get("VALUE")));
                getContext().getContentResolver().notifyChange(
                        uri, null);
                return uri;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        switch (sUriMatcher.match(uri)) {
            case NAVI_SEARCH_EXTENSION:
                String deleteKey = uri.getPathSegments().get(1);
                int resultDeletion = 0;
                // Returns 1 when the key was present and 0 otherwise.
                resultDeletion = mBundle.remove(deleteKey) == null ? 0 : 1;

                getContext().getContentResolver().notifyChange(
                        uri, null);
                return resultDeletion;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        switch (sUriMatcher.match(uri)) {
            case NAVI_SEARCH_EXTENSION:
                String key = uri.getPathSegments().get(1);

                // A missing key gives null rather than an empty cursor.
                return mBundle.containsKey(key)?
                        new ExtensionCursor(key, null!=mBundle.get(key)?mBundle.get(key).toString():null):
                        null;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal) {
        // The cancellation signal is ignored; the lookup is a single table read.
        return query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        switch (sUriMatcher.match(uri)) {
            case NAVI_SEARCH_EXTENSION:
                int resultInt = 0;
                String updateKey = uri.getPathSegments().get(1);
                if (values == null) {
                    return resultInt;
                }
                String newValue =
                        (String) values.get("VALUE");
                // The value is stored whether or not the key existed, and the result is 1 only if
                // it replaced an earlier value. Unlike insert and delete, no change notification
                // is sent here.
                resultInt =mBundle.put(updateKey,newValue) !=null? 1 : 0;
                return resultInt;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }


    //table specific
    private class ExtensionCursor extends AbstractCursor {
        /**
         * Single-row, two-column text cursor over one entry, with column 0 as KEY and column 1 as
         * VALUE; a null key makes it empty.
         */
        private String key;
        private String value;

        ExtensionCursor(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public int getCount() {
            return key == null ? 0 : 1;
        }

        ///////////////////////////////////////////////////////////
        // Implementation of AbstractCursor.
        ///////////////////////////////////////////////////////////
        @Override
        public String[] getColumnNames() {
            // With a null key the cursor reports one unnamed column instead of the two names.
            return key != null ? new String[]{
                    "KEY",
                    "VALUE",

            } : new String[1];

        }



        @Override
        public int getColumnIndex(String columnName){
            if("KEY".equals(columnName)){
                return 0;
            }
            if("VALUE".equals(columnName)){
                return 1;
            }
            // Other names fall back to AbstractCursor's lookup over getColumnNames.
            return super.getColumnIndex(columnName);
        }

        @Override
        public String getString(int column) {
            if (column == 0) {
                return key;
            }
            if (column == 1) {
                return value;
            }
            return null;
        }



        @Override
        public boolean isNull(int column) {
            // Every column is reported null exactly when the key is null, whatever the column
            // index.
            return key == null;
        }


        /**
         * Ignore.
         */
        @Deprecated
        @Override
        public short getShort(int column) {
            // Numeric getters return 0 for every column, because the cursor holds only text.
            return 0;
        }

        /**
         * Ignore.
         */
        @Deprecated
        @Override
        public int getInt(int column) {
            return 0;
        }

        /**
         * Ignore.
         */
        @Deprecated
        @Override
        public long getLong(int column) {
            return 0;
        }

        /**
         * Ignore.
         */
        @Deprecated
        @Override
        public float getFloat(int column) {
            return 0;
        }

        /**
         * Ignore.
         */
        @Deprecated
        @Override
        public double getDouble(int column) {
            return 0;
        }
    }
}
