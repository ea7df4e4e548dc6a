/*
 * Reads and writes download-status records through the content provider at
 * NDatastoreDownloadItemConfig.DOWNLOADS_URI, converting between DatastoreDownloadItem objects and
 * ContentValues or cursor rows. Each id is stored and addressed in Base64 form: getURI appends the
 * encoded id to the table URI, parseDeatastoreDownloadItem encodes it into the ID column, and
 * parseData2DatastoreDownloadItem decodes it back. Every method is static and works only through
 * the given Context's ContentResolver.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.datastore2.dbbean.DatastoreDownloadItem;
import com.ellaza.android.mapbarmap.db.NDatastoreDownloadItemConfig.DownloadItem;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.Nonnull;

/**
 * 表用法接口
 *
 * @see NDatastoreDownloadItemConfig
 */
@Deprecated
public class NDatastoreDownloadDbUtil {
    private static final String DB_CHARSET="UTF-8";
    /**
     * Names of the columns that update may change; update passes them to the provider as its
     * selection arguments, with a null selection.
     */
    private static final String[] revisableelectionArgs={
            DownloadItem.STATUS ,
            DownloadItem.STATUSPROVIDER ,
            DownloadItem.RECORDTIME ,
            DownloadItem.LASTMODIFYSTATUSTIME ,
            DownloadItem.LASTOPERATESTATUSTIME};

    /**
     * Copies the cursor's current row into item, so the cursor must already sit on a row; ID is
     * Base64-decoded with flag 0 (DEFAULT) back into the plain id, and the other columns are read
     * by name.
     */
    private static boolean parseData2DatastoreDownloadItem(Cursor cursor, DatastoreDownloadItem item){
        String encodeID = cursor.getString(cursor.getColumnIndex(DownloadItem.ID));
        item.setId(
                new String(Base64.decode(
                        encodeID.getBytes(),
                        0)));
        item.setStatus(
                cursor.getInt(cursor.getColumnIndex(DownloadItem.STATUS))
        );
        item.setStatusProvider(
                cursor.getInt(cursor.getColumnIndex(DownloadItem.STATUSPROVIDER))
        );
        item.setRecordTime(
                cursor.getLong(cursor.getColumnIndex(DownloadItem.RECORDTIME))
        );
        item.setLastModifyStatusTime(
                cursor.getLong(cursor.getColumnIndex(DownloadItem.LASTMODIFYSTATUSTIME)));
        item.setLastOperateStatusTime(
                cursor.getLong(cursor.getColumnIndex(DownloadItem.LASTOPERATESTATUSTIME)));
        item.setDesc(
                cursor.getString(cursor.getColumnIndex(DownloadItem.DESC))
        );
        return true;
    }
    /**
     * Fills values with every column of item, with the id encoded to UTF-8 and then to Base64;
     * false comes only from an unsupported charset, and values is then left empty.
     */
    private static boolean parseDeatastoreDownloadItem(DatastoreDownloadItem item, ContentValues values) {
        try {
            values.put(DownloadItem.ID, Base64.encodeToString(item.getId().getBytes(DB_CHARSET), 0));
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        values.put(DownloadItem.STATUS, item.getStatus());
        values.put(DownloadItem.STATUSPROVIDER, item.getStatusProvider());
        values.put(DownloadItem.RECORDTIME, item.getRecordTime());
        values.put(DownloadItem.LASTMODIFYSTATUSTIME, item.getLastModifyStatusTime());
        values.put(DownloadItem.LASTOPERATESTATUSTIME, item.getLastOperateStatusTime());
        values.put(DownloadItem.DESC, item.getDesc());

        return true;
    }

    /**
     * Appends the Base64 text of the id's UTF-8 bytes to the table URI. A null id yields the table
     * URI itself, so select(null) reads the first row of the whole table. An encoding failure
     * yields null, which callers treat as doing nothing.
     */
    private static Uri getURI(String id){
        if (id == null) return NDatastoreDownloadItemConfig.DOWNLOADS_URI;
        try {
            return Uri.withAppendedPath(
                    NDatastoreDownloadItemConfig.DOWNLOADS_URI,
                    Base64.encodeToString((id.getBytes(DB_CHARSET)),0));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static DatastoreDownloadItem select(@NonNull Context context, String id) {
        Cursor cursor =null;
        try {
            Uri uri=getURI(id);

            if(null==uri) return null;
            // Rows are requested ordered by RECORD_TIME, so when several rows come back, the row
            // taken below is the first in that order.
            cursor = context.getContentResolver().query(
                    uri,
                    null,
                    null,
                    null,
                    DownloadItem.RECORDTIME);
            if (null!=cursor&&cursor.getCount()>0) {
                // Extra rows are only logged, and only when DEBUG logging is on for the tag; the
                // first row is still returned.
                if(cursor.getCount()>1) {
                    if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
                        Log.e(LogTag.DATA_STORE, " select " + id + " found multi lines.");
                    }
                }
                cursor.moveToFirst();
                DatastoreDownloadItem item=new DatastoreDownloadItem();
                return parseData2DatastoreDownloadItem(cursor,item)?item:null;
            }
        }finally {
            if(null!=cursor) cursor.close();
        }
        return null;
    }


    /**
     * 查询所有记录,按照{@link DownloadItem#RECORDTIME}优先级排序
     */
    public static List<DatastoreDownloadItem> selectAll(@NonNull Context context) {
        List<DatastoreDownloadItem> list=null;
        Cursor cursor=null;
        if(null==context ) return null;
        try {
            cursor = context.getContentResolver().query(
                    NDatastoreDownloadItemConfig.DOWNLOADS_URI,
                    null,
                    null,
                    null,
                    DownloadItem.RECORDTIME);
            // No cursor or zero rows leave list null, so callers get null rather than an empty
            // list.
            if (null != cursor && cursor.getCount() > 0) {
                list=new ArrayList<>(cursor.getCount());

                cursor.moveToFirst();
                do {

                    DatastoreDownloadItem item = new DatastoreDownloadItem();
                    if(parseData2DatastoreDownloadItem(cursor,item)) {
                        list.add(item);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
                    if (null != cursor) cursor.close();
        }
        return list;
    }

    public static SortedSet<String> selectAllKeys(@NonNull Context context) {
        if(null==context) return null;
        SortedSet<String> set=null;
        List<DatastoreDownloadItem> list=selectAll(context);
        if(null!=list&&list.size()>0){
            // A TreeSet drops duplicate ids and keeps them in natural String order; with no
            // records the result is null, as with selectAll.
            set=new TreeSet<>();
            for(DatastoreDownloadItem i:list){
                set.add(i.getId());
            }
        }
        return set;
    }

    public static int delete(@Nonnull Context context,@NonNull String id){
        // A null or blank id returns 0 without calling the provider. A non-blank id is used
        // untrimmed, so " a" and "a" address different records.
        if(null==context||(null==id||id.trim().length()==0)) return 0;
        Uri uri=getURI(id);
        return null==uri?0: context.getContentResolver().delete(uri, null, null);
    }

    /**
     * 当前仅限于新增
     */
    public static boolean add(@Nonnull Context context, @NonNull DatastoreDownloadItem item) {
        if (null == context) return false;
        boolean success = false;
        ContentValues values = new ContentValues();
        if (parseDeatastoreDownloadItem(item, values)) {
            // The insert goes to the table URI rather than a per-id URI, because the encoded id
            // travels in the ID column; a non-null returned URI counts as success.
            Uri result = context.getApplicationContext().getContentResolver().insert(NDatastoreDownloadItemConfig.DOWNLOADS_URI, values);
            success = null == result ? false : true;
        }

        return success;
    }

    public static int update(@Nonnull Context context,@NonNull DatastoreDownloadItem item){
        if(null==context) return 0;
        Uri uri=getURI(item.getId());
        if(null==uri) return 0;
        ContentValues values=new ContentValues();
        if(parseDeatastoreDownloadItem(item,values)){
           // ID is dropped because the record is already addressed by the per-id URI, so only the
           // other columns are rewritten.
           values.remove(DownloadItem.ID);
           return  context.getContentResolver().update(uri,values,null,revisableelectionArgs);
        }
        return 0;

    }

    private static void logTest(String msg){
        if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
            Log.d(LogTag.DATA_STORE, msg);
        }
    }

     /**
      * Round-trips one sample record: it adds the record and then deletes it by the same id,
      * logging each result; any exception is printed and swallowed.
      */
     public static void testDatastoreDB(){
         logTest(" testDatastoreDB ");
         try {
             Context context = GlobalUtil.getContext();
             DatastoreDownloadItem item = new DatastoreDownloadItem("cn/beijing",1,1,
                     System.currentTimeMillis(),System.currentTimeMillis(),System.currentTimeMillis(),"beijing");
             logTest(" add1 ：" + add(context, item)+" "+item.toString());
             logTest(" delete ："+delete(context,item.getId())+" "+item.toString());


         }catch (Exception e){
             e.printStackTrace();
         }
     }

}
