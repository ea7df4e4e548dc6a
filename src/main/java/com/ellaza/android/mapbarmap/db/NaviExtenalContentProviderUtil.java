/*
 * Stores and reads string key/value entries through a content resolver at
 * NaviExtensionConfig.EXTENSIONS_URI. Each key is encoded to UTF-8 bytes and then Base64, and that
 * text serves both as the last URI path segment and as the KEY column; the value travels unchanged
 * in the VALUE column. select, delete and add each build the per-key URI through getURI, and
 * select turns the returned cursor row back into an ExtenalEntry. All methods are static and keep
 * no state of their own.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.io.UnsupportedEncodingException;

/**
 * 对于{@link NaviExtensionContentProvider}数据的的操作支持
 */
public class NaviExtenalContentProviderUtil {
    private static final String DB_CHARSET = "UTF-8";

    private static final String[] revisableelectionArgs = {
            "KEY",
            "VALUE"};


    /**
     * Plain key/value pair that the methods below accept and return; the test logs print its
     * toString.
     */
    public static class ExtenalEntry{
        private String key;
        private String value;

        public ExtenalEntry(){

        }

        public ExtenalEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ExtenalEntry{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }



    /**
     * Reads the cursor's current row, Base64-decoding KEY and copying VALUE as is. Any failure,
     * such as a missing KEY or text that is not valid Base64, is printed and turned into false, so
     * select returns null.
     */
    private static boolean parseData2DatastoreDownloadItem(Cursor cursor, ExtenalEntry item){
        String encodeID = cursor.getString(cursor.getColumnIndex("KEY"));
        try {
            item.setKey(new String(Base64.decode(
                    encodeID.getBytes(DB_CHARSET),
                    Base64.DEFAULT)));

            item.setValue(
                    cursor.getString(cursor.getColumnIndex("VALUE"))
            );
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * A null key leaves values empty yet still returns true; false comes only from an unsupported
     * charset.
     */
    private static boolean parseDeatastoreDownloadItem(ExtenalEntry item, ContentValues values) {
        try {
            String key=item.getKey();
            if(null!=key) {
                values.put("KEY", new String(Base64.encode(key.getBytes(DB_CHARSET), 0)));

                values.put("VALUE", item.getValue());
            }

            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * A null key gives the bare extensions URI; otherwise the Base64 text of the key's UTF-8 bytes
     * is appended as a path segment, and null is returned if the charset is missing.
     */
    private static Uri getURI(String id){
        if (id == null) return NaviExtensionConfig.EXTENSIONS_URI;
        try {
            return Uri.withAppendedPath(
                    NaviExtensionConfig.EXTENSIONS_URI,
                    new String((Base64.encode(id.getBytes(DB_CHARSET), 0))));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ExtenalEntry select(@NonNull Context context, String key) {
        Cursor cursor =null;
        try {
            Uri uri=getURI(key);

            if(null==uri) return null;
            cursor = context.getContentResolver().query(
                    uri,
                    null,
                    null,
                    null,
                    null);
            // Only the first row is read; a null or empty cursor gives null.
            if (null!=cursor&&cursor.getCount()>0) {

                cursor.moveToFirst();
                ExtenalEntry item=new ExtenalEntry();
                return parseData2DatastoreDownloadItem(cursor,item)?item:null;
            }
        }finally {
            if(null!=cursor) cursor.close();
        }
        return null;
    }

    public static int delete(@NonNull Context context,@NonNull String key){
        // Blank keys return 0 without a provider call; a non-blank key is encoded untrimmed.
        if(null==context||(null==key||key.trim().length()==0)) return 0;
        Uri uri=getURI(key);
        return null==uri?0: context.getContentResolver().delete(uri, null, null);
    }

    /**
     * 当前仅限于新增
     */
    public static boolean add(@NonNull Context context, @NonNull ExtenalEntry item) {
        if (null == context) return false;
        Uri result = null;
        ContentValues values = new ContentValues();
        if (parseDeatastoreDownloadItem(item, values)) {
            // The insert goes to the per-key URI, so the key is carried both in the path and in
            // the KEY column.
            Uri uri=getURI(item.getKey());
            if(null==uri) return false;
            result = context.getApplicationContext().getContentResolver().insert(uri, values);

        }

        // Success means the resolver returned a non-null URI; a failed encoding or a null URI
        // gives false.
        return null == result ? false : true;
    }




    private static void logTest(String msg){
        if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
            Log.d(LogTag.DATA_STORE, msg);
        }
    }

    /**
     * Runs a fixed sequence and logs each result: three adds, a repeated add of key3, a second add
     * of key2 with a changed value, an add of key4, then lookups around deleting key1. Exceptions
     * are printed and swallowed.
     */
    public static void testDatastoreDB(){
        logTest(" testDatastoreDB ");
        try {
            Context context = GlobalUtil.getContext();
            ExtenalEntry entry1 = new ExtenalEntry("key1","value1");
            ExtenalEntry entry2 = new ExtenalEntry("key2","value2");
            ExtenalEntry entry3 = new ExtenalEntry("key3","value3");
            ExtenalEntry entry4 = new ExtenalEntry("key4","value4");
            logTest(" add1 ：" + add(context, entry1)+" "+entry1.toString());
            logTest(" add2 ：" + add(context, entry2)+" "+entry2.toString());
            logTest(" add3 ：" + add(context, entry3)+" "+entry3.toString());
            logTest(" repeat add3 ：" + add(context, entry3)+" "+entry3.toString());
            entry2.setValue("value2_1");
            logTest(" update2 ：" + add(context, entry2)+" "+entry2.toString());
            logTest(" update4 ：" + add(context, entry4)+" "+entry2.toString());
             logTest(" query1  ："+ select(context,"key2"));
            logTest(" delete ："+delete(context,entry1.getKey())+" "+entry1.toString());
            logTest(" query1 beijing ："+ select(context,"key1"));
             logTest(" query1 beijing ："+ select(context,"key2"));
             logTest(" query3 shenzhen ："+ select(context,"key3"));


        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
