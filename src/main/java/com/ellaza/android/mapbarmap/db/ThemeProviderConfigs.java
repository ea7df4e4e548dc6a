/*
 * Shared names for the theme provider: the authority, the URIs the provider's matcher recognizes,
 * the column names used in table creation, bean conversion and projections, and the MIME types.
 */
package com.ellaza.android.mapbarmap.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Convenience definitions for ThemeProvider
 */
public final class ThemeProviderConfigs {

    /**
     * Must equal the authority registered for ThemeProvider, because both the URIs below and
     * sUriMatcher are built from it.
     */
    public static final String AUTHORITY = "com.ellaza.android.mapbarmap.db.ThemeProvider";

    /**
     * theme table
     */
    public static final class Theme implements BaseColumns {
        // This class cannot be instantiated
        private Theme() {
        }

        /**
         * Used bare for whole-table reads and writes. With a numeric segment appended, it
         * addresses the single row with that local _id.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/theme");


        /**
         * These two URIs need a numeric id appended before use. Querying theme_table/N switches
         * the provider's table for all later calls, while theme_userid/N reads table N once; an id
         * of 0 means the base table.
         */
        public static final Uri CONTENT_TABLE_URI = Uri.parse("content://" + AUTHORITY + "/theme_table");
        public static final Uri CONTENT_TABLE_USER_URI = Uri.parse("content://" + AUTHORITY + "/theme_userid");

        /**
         * Column holding the server-side theme id. It is separate from the local INTEGER PRIMARY
         * KEY _id.
         */
        public static final String SERVER_ID = "id";
        public static final String DESCRIBE = "describe";
        public static final String END_TIME = "endTime";
        public static final String MD5 = "md5";
        public static final String RES_URL = "resURL";
        public static final String START_TIME = "startTime";
        public static final String TAGS = "tags";
        public static final String THEME_NAME = "themeName";
        public static final String UPDATE_TIME = "updateTime";
        public static final String LOCAL_PATH = "localPath";
        public static final String LOCAL_UPDATE_TIME = "localUpdateTime";
        public static final String DEFAULT_SORT_ORDER = "_id";

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of themes.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.mapbar.android.mapbarmap.theme";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single theme.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.mapbar.android.mapbarmap.theme";


        /**
         * Projection used by every query in ThemeProvideUtil. data2Theme reads each of these
         * columns, so removing one makes it throw.
         */
        public static final String[] project = new String[]{
                Theme._ID,
                Theme.SERVER_ID,
                Theme.DESCRIBE,
                Theme.END_TIME,
                Theme.MD5,
                Theme.RES_URL,
                Theme.START_TIME,
                Theme.TAGS,
                Theme.THEME_NAME,
                Theme.UPDATE_TIME,
                Theme.LOCAL_PATH,
                Theme.LOCAL_UPDATE_TIME,};
    }

}
