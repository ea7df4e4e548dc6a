package com.ellaza.android.mapbarmap.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class NDatastoreDownloadItemConfig {

    public static final String AUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.DatastoreProvider";

    public static final String TYPE_DOWNLOADS = "downloads";

    public static final Uri DOWNLOADS_URI = Uri.parse("content://" + AUTHORITY
            + "/" + TYPE_DOWNLOADS);


    /**
     * Column names and MIME types for download records; implementing BaseColumns also supplies the
     * standard _ID and _COUNT names.
     */
    public static final class DownloadItem implements BaseColumns {
        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/vnd.mapbar.android.datastore.downloaditems";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.mapbar.android.datastore.downloaditem";

        /**
         * ID holds the record id in Base64 form, as NDatastoreDownloadDbUtil writes it.
         */
        public static final String ID="ID";
        public static final String STATUS="STATUS";
        public static final String STATUSPROVIDER="STATUS_PROVIDER";
        public static final String RECORDTIME="RECORD_TIME";
        public static final String LASTMODIFYSTATUSTIME="LAST_MODIFY_STATUS_TIME";
        public static final String LASTOPERATESTATUSTIME="LAST_OPERATE_STATUS_TIME";
        public static final String DESC="DESC";

    }
}
