/*
 * Maps theme beans to and from rows of the theme content provider through static helpers. Writes
 * go through convertData, which fills ContentValues from a bean, and reads go through data2Theme,
 * which builds a bean from the current cursor row. Insert, update and lookup match rows on the
 * server id column, but deleteTheme matches on the local _id. Every call targets
 * ThemeProviderConfigs.Theme.CONTENT_URI, so it lands in whichever table the provider currently
 * has selected.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fenmerex.navi.model.ThemeListModel;
import com.fenmerex.navi.utils.UserDataUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;

public class ThemeProvideUtil {

    /**
     * Works as an upsert keyed on the server id. It returns 0 on success and 2 when the bean is
     * null or any call throws. A null cursor from the query also ends in the catch and returns 2.
     */
    public static int insertTheme(ThemeListModel.ThemeListBean theme) {
        if (theme == null) {
            return 2;
        }
        // Stamps the bean itself before conversion, so the caller's object carries the new local
        // update time afterwards.
        theme.setLocalUpdateTime(UserDataUtil.getServerTimestamp());
        Cursor oldTheme = null;
        StringBuilder buf = new StringBuilder();
        // The id is concatenated into the selection instead of bound as an argument; with id 7 the
        // clause is "id = 7".
        buf.append(ThemeProviderConfigs.Theme.SERVER_ID).append(" = ").append(theme.getId());
        try {
            oldTheme = GlobalUtil.getContext().getContentResolver().
                    query(ThemeProviderConfigs.Theme.CONTENT_URI, ThemeProviderConfigs.Theme.project,
                            buf.toString(), null, ThemeProviderConfigs.Theme.UPDATE_TIME + " asc");
            ContentValues values = new ContentValues();
            convertData(values, theme);

            // One or more rows with this server id means update. The same clause then rewrites all
            // of those rows, so duplicates stay in step.
            if (oldTheme.getCount() > 0) {
                GlobalUtil.getContext().getContentResolver().update(
                        ThemeProviderConfigs.Theme.CONTENT_URI, values,
                        buf.toString(), null);
            } else {
                GlobalUtil.getContext().getContentResolver().
                        insert(ThemeProviderConfigs.Theme.CONTENT_URI, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        } finally {
            if (oldTheme != null) {
                oldTheme.close();
            }
        }
        return 0;
    }

    /**
     * Returns the rows of the provider's current table, ordered by update time ascending. The list
     * is empty if the cursor is null or has no rows. Exceptions are not caught here; they reach
     * the caller after the cursor is closed.
     */
    public static ArrayList<ThemeListModel.ThemeListBean> queryTheme() {
        Cursor oldTheme = null;
        StringBuilder buf = new StringBuilder();
        ThemeListModel.ThemeListBean theme = null;
        ArrayList<ThemeListModel.ThemeListBean> result = new ArrayList<ThemeListModel.ThemeListBean>();
        try {
            oldTheme = GlobalUtil.getContext().getContentResolver().
                    query(ThemeProviderConfigs.Theme.CONTENT_URI, ThemeProviderConfigs.Theme.project, buf.toString(), null, ThemeProviderConfigs.Theme.UPDATE_TIME + " asc");
            if (oldTheme != null && oldTheme.getCount() > 0) {
                oldTheme.moveToFirst();
                // A do/while is correct here because moveToFirst has already placed the cursor on
                // a row.
                do {
                    theme = data2Theme(oldTheme);
                    if (theme != null) {
                        result.add(theme);
                    }
                } while (oldTheme.moveToNext());
            }
        } finally {
            if (oldTheme != null) {
                oldTheme.close();
            }
        }
        return result;
    }

    /**
     * Returns null when no row has this server id. With several matches, the last row in ascending
     * updateTime order wins. updateTime is a TEXT column, so the order is by string comparison.
     */
    public static ThemeListModel.ThemeListBean queryThemeById(int id) {
        Cursor oldTheme = null;
        StringBuilder buf = new StringBuilder();
        buf.append(ThemeProviderConfigs.Theme.SERVER_ID).append(" = ").append(id);
        ThemeListModel.ThemeListBean theme = null;
        try {
            oldTheme = GlobalUtil.getContext().getContentResolver().
                    query(ThemeProviderConfigs.Theme.CONTENT_URI, ThemeProviderConfigs.Theme.project,
                            buf.toString(), null, ThemeProviderConfigs.Theme.UPDATE_TIME + " asc");
            if (oldTheme != null && oldTheme.getCount() > 0) {
                oldTheme.moveToFirst();
                do {
                    ThemeListModel.ThemeListBean current = data2Theme(oldTheme);
                    if (current != null) {
                        theme = current;
                    }
                } while (oldTheme.moveToNext());
            }
        } finally {
            if (oldTheme != null) {
                oldTheme.close();
            }
        }
        return theme;
    }

    /**
     * Deletes by the bean's local _id through the single-row URI, not by the server id. It returns
     * the provider's row count, or -1 if anything throws, including a null bean.
     */
    public static int deleteTheme(ThemeListModel.ThemeListBean theme) {
        int count = -1;
        try {
            Uri uri = Uri.withAppendedPath(ThemeProviderConfigs.Theme.CONTENT_URI, theme.get_id()
                    + "");
            count = GlobalUtil.getContext().getContentResolver().delete(
                    uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Uses the caller's context rather than GlobalUtil's. A bare CONTENT_URI with no selection
     * clears the provider's currently selected table. Returns -1 on failure.
     */
    public static int deleteAllTheme(Context context) {
        int count = -1;
        try {
            count = context.getContentResolver().delete(
                    ThemeProviderConfigs.Theme.CONTENT_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Updates only, never inserts. It returns 0 even when no row matched, because the provider's
     * count is ignored. It returns 2 for a null bean or an exception.
     */
    public static int updateTheme(ThemeListModel.ThemeListBean theme) {
        if (theme == null) {
            return 2;
        }
        StringBuilder buf = new StringBuilder();
        buf.append(ThemeProviderConfigs.Theme.SERVER_ID).append(" = ").append(theme.getId());

        theme.setLocalUpdateTime(UserDataUtil.getServerTimestamp());
        try {
            ContentValues values = new ContentValues();
            convertData(values, theme);
            GlobalUtil.getContext().getContentResolver().update(ThemeProviderConfigs.Theme.CONTENT_URI, values,
                    buf.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
        return 0;
    }

    /**
     * Needs a cursor positioned on a row and carrying every column in Theme.project. A missing
     * column gives index -1, and the getter then throws. It never returns null.
     */
    public static ThemeListModel.ThemeListBean data2Theme(Cursor cursor) {
        ThemeListModel.ThemeListBean theme = new ThemeListModel.ThemeListBean();
        theme.set_id(cursor.getInt(cursor.getColumnIndex(ThemeProviderConfigs.Theme._ID)));
        theme.setId(cursor.getInt(cursor.getColumnIndex(ThemeProviderConfigs.Theme.SERVER_ID)));
        theme.setDescribe(cursor.getString(cursor.getColumnIndex(ThemeProviderConfigs.Theme.DESCRIBE)));
        theme.setEndTime(cursor.getString(cursor.getColumnIndex(ThemeProviderConfigs.Theme.END_TIME)));
        theme.setMd5(cursor.getString(cursor.getColumnIndex(ThemeProviderConfigs.Theme.MD5)));
        theme.setResURL(cursor.getString(cursor.getColumnIndex(ThemeProviderConfigs.Theme.RES_URL)));
        theme.setStartTime(cursor.getString(cursor.getColumnIndex(ThemeProviderConfigs.Theme.START_TIME)));
        theme.setTags(cursor.getString(cursor.getColumnIndex(ThemeProviderConfigs.Theme.TAGS)));
        theme.setThemeName(cursor.getString(cursor.getColumnIndex(ThemeProviderConfigs.Theme.THEME_NAME)));
        theme.setUpdateTime(cursor.getString(cursor.getColumnIndex(ThemeProviderConfigs.Theme.UPDATE_TIME)));
        theme.setLocalPath(cursor.getString(cursor.getColumnIndex(ThemeProviderConfigs.Theme.LOCAL_PATH)));
        theme.setLocalUpdateTime(cursor.getLong(
                cursor.getColumnIndex(ThemeProviderConfigs.Theme.LOCAL_UPDATE_TIME)));
        return theme;
    }

    /**
     * Writes every field except _id, so the database assigns _id on insert and an update never
     * changes it. UPDATE_TIME is always put, even as a null value, so the provider's default
     * timestamp never applies to values built here.
     */
    public static void convertData(ContentValues values, ThemeListModel.ThemeListBean theme) {
        values.put(ThemeProviderConfigs.Theme.SERVER_ID, theme.getId());
        values.put(ThemeProviderConfigs.Theme.DESCRIBE, theme.getDescribe());
        values.put(ThemeProviderConfigs.Theme.END_TIME, theme.getEndTime());
        values.put(ThemeProviderConfigs.Theme.MD5, theme.getMd5());
        values.put(ThemeProviderConfigs.Theme.RES_URL, theme.getResURL());
        values.put(ThemeProviderConfigs.Theme.START_TIME, theme.getStartTime());
        values.put(ThemeProviderConfigs.Theme.TAGS, theme.getTags());
        values.put(ThemeProviderConfigs.Theme.THEME_NAME, theme.getThemeName());
        values.put(ThemeProviderConfigs.Theme.UPDATE_TIME, theme.getUpdateTime());
        values.put(ThemeProviderConfigs.Theme.LOCAL_PATH, theme.getLocalPath());
        values.put(ThemeProviderConfigs.Theme.LOCAL_UPDATE_TIME, theme.getLocalUpdateTime());
    }
}
