/*
 * Static helpers for the map data store. Four lookup maps translate between older dat and pvf data
 * IDs and the newer IDs. The other helpers copy assets and streams, read a file as text, hide the
 * keyboard and restart the app. The maps stay empty until initIds runs. restartApplication hands
 * the relaunch to RestartService before ending the process.
 */
package com.ellaza.android.mapbarmap.datastore;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.inputmethod.InputMethodManager;

import com.ellaza.android.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class Util {

    public static final int timeSpacing = 400;

    /**
     * All four maps are empty until initIds fills them, and the getters hand out these same
     * instances, so a caller's change is seen everywhere.
     */
    private static HashMap<String, String> oldPvf2NewDataIds = new HashMap<String, String>();
    private static HashMap<String, String> new2OldPvfDataIds = new HashMap<String, String>();
    private static HashMap<String, String> oldDat2NewDataIds = new HashMap<String, String>();
    private static HashMap<String, String> new2OldDatDataIds = new HashMap<String, String>();

    /**
     * The three ID arrays are parallel, 35 entries each: index i names the same dataset in every
     * array. For example, index 2 pairs "cn.henan.dat" and "cn.henan.pvf.free" with "cn.henan".
     * Inserting or reordering in one array without the others silently mismatches every later
     * entry.
     */
    private static String[] oldDatDataIds =
            {
                    "cn.base.ca2",
                    "cn.base.dat.free",
                    "cn.henan.dat",
                    "cn.2zhejiang.dat",
                    "cn.heilongjiang.dat",
                    "cn.0shanghai.dat",
                    "cn.hainan.dat",
                    "cn.anhui.dat",
                    "cn.jilin.dat",
                    "cn.gansu.dat",
                    "cn.shan3xi.dat",
                    "cn.guangxi.dat",
                    "cn.guizhou.dat",
                    "cn.xianggang.dat",
                    "cn.shandong.dat",
                    "cn.1chongqing.dat",
                    "cn.neimenggu.dat",
                    "cn.liaoning.dat",
                    "cn.qinghai.dat",
                    "cn.2guangdong.dat",
                    "cn.1tianjin.dat",
                    "cn.hubei.dat",
                    "cn.xizang.dat",
                    "cn.sichuan.dat",
                    "cn.xinjiang.dat",
                    "cn.jiangsu.dat",
                    "cn.hunan.dat",
                    "cn.jiangxi.dat",
                    "cn.ningxia.dat",
                    "cn.hebei.dat",
                    "cn.aomen.dat",
                    "cn.fujian.dat",
                    "cn.yunnan.dat",
                    "cn.0beijing.dat",
                    "cn.shanxi.dat",
            };

    /**
     * The shared target of both old formats. Index 1, "cn.base", is reached from
     * "cn.base.dat.free" in both old lists, and index 0, "cn.cmr", is reached from "cn.base.ca2"
     * and "cn.base.cmr.free".
     */
    private static String[] newDataIds =
            {
                    "cn.cmr",
                    "cn.base",
                    "cn.henan",
                    "cn.2zhejiang",
                    "cn.heilongjiang",
                    "cn.0shanghai",
                    "cn.hainan",
                    "cn.anhui",
                    "cn.jilin",
                    "cn.gansu",
                    "cn.shan3xi",
                    "cn.guangxi",
                    "cn.guizhou",
                    "cn.xianggang",
                    "cn.shandong",
                    "cn.1chongqing",
                    "cn.neimenggu",
                    "cn.liaoning",
                    "cn.qinghai",
                    "cn.2guangdong",
                    "cn.1tianjin",
                    "cn.hubei",
                    "cn.xizang",
                    "cn.sichuan",
                    "cn.xinjiang",
                    "cn.jiangsu",
                    "cn.hunan",
                    "cn.jiangxi",
                    "cn.ningxia",
                    "cn.hebei",
                    "cn.aomen",
                    "cn.fujian",
                    "cn.yunnan",
                    "cn.0beijing",
                    "cn.shanxi",
            };

    private static String[] oldPvfDataIds =
            {
                    "cn.base.cmr.free",
                    "cn.base.dat.free",
                    "cn.henan.pvf.free",
                    "cn.2zhejiang.pvf.free",
                    "cn.heilongjiang.pvf.free",
                    "cn.0shanghai.pvf.free",
                    "cn.hainan.pvf.free",
                    "cn.anhui.pvf.free",
                    "cn.jilin.pvf.free",
                    "cn.gansu.pvf.free",
                    "cn.shan3xi.pvf.free",
                    "cn.guangxi.pvf.free",
                    "cn.guizhou.pvf.free",
                    "cn.xianggang.pvf.free",
                    "cn.shandong.pvf.free",
                    "cn.1chongqing.pvf.free",
                    "cn.neimenggu.pvf.free",
                    "cn.liaoning.pvf.free",
                    "cn.qinghai.pvf.free",
                    "cn.2guangdong.pvf.free",
                    "cn.1tianjin.pvf.free",
                    "cn.hubei.pvf.free",
                    "cn.xizang.pvf.free",
                    "cn.sichuan.pvf.free",
                    "cn.xinjiang.pvf.free",
                    "cn.jiangsu.pvf.free",
                    "cn.hunan.pvf.free",
                    "cn.jiangxi.pvf.free",
                    "cn.ningxia.pvf.free",
                    "cn.hebei.pvf.free",
                    "cn.aomen.pvf.free",
                    "cn.fujian.pvf.free",
                    "cn.yunnan.pvf.free",
                    "cn.0beijing.pvf.free",
                    "cn.shanxi.pvf.free",

            };

    /**
     * The loop bound comes from oldDatDataIds alone, so the other two arrays must be at least as
     * long or an ArrayIndexOutOfBoundsException is thrown. Each array holds no duplicates, so the
     * loop direction does not change the result, and calling this again just rewrites the same
     * entries.
     */
    public static void initIds() {

        for (int i = oldDatDataIds.length - 1; i >= 0; i--) {
            oldDat2NewDataIds.put(oldDatDataIds[i], newDataIds[i]);
            new2OldDatDataIds.put(newDataIds[i], oldDatDataIds[i]);
            oldPvf2NewDataIds.put(oldPvfDataIds[i], newDataIds[i]);
            new2OldPvfDataIds.put(newDataIds[i], oldPvfDataIds[i]);
        }

    }

    /**
     * Replaces the target file with the asset's bytes. An IOException is only printed, so the
     * caller gets no signal that the copy failed.
     */
    public static void copyAssetJsonFile(Context context, String sourceFile, File targer) {
        AssetManager am = context.getAssets();

        try {
            InputStream source = am.open(sourceFile);
            FileOutputStream target = new FileOutputStream(targer);
            copyFile(source, target);
            source.close();
            target.flush();
            target.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is flushed or closed here;
     * the caller owns both.
     */
    public static void copyFile(InputStream source, OutputStream target) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        while ((length = source.read(buffer)) != -1) {
            target.write(buffer, 0, length);
        }
    }

    /**
     * Sizes the buffer from available() and fills it with one read, then decodes it as UTF-8.
     * Returns null when the file cannot be opened or read, and the stream is closed in every case.
     */
    public static String readFileString(File file) {
        FileInputStream in = null;
        String text = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[in.available()];
            in.read(buf);
            text = new String(buf, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }

    /**
     * Hides the soft keyboard for the focused view of the activity returned by
     * MainActivity.getInstance(). Any failure, including having no focused view, is
     * printed and ignored.
     */
    public static void closeInput(Context context) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(MainActivity.getInstance().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each getter returns the live static map, not a copy, and gives an empty map before initIds
     * has run.
     */
    public static HashMap<String, String> getOldPvf2NewDataIds() {
        return oldPvf2NewDataIds;
    }

    public static HashMap<String, String> getNew2OldPvfDataIds() {
        return new2OldPvfDataIds;
    }

    public static HashMap<String, String> getOldDat2NewDataIds() {
        return oldDat2NewDataIds;
    }

    public static HashMap<String, String> getNew2OldDatDataIds() {
        return new2OldDatDataIds;
    }

    /**
     * Depends on MainActivity.getInstance() being non-null. The service's timers handle the
     * relaunch, and System.exit(0) ends this process right after the start request, so no
     * statement after it runs.
     */
    public static void restartApplication() {

        Context context = MainActivity.getInstance();
        context.startService(new Intent(context, RestartService.class));
        //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        System.exit(0);
    }
}
