/*
 * Keeps the local theme store in step with the server list and picks the theme to apply.
 * syncThemes first drops database rows missing from the server list, then inserts or updates the
 * rest. It then queues downloads for themes inside their time window, or its seven-day lead-in,
 * whose file is missing or fails the MD5 check. deleteExpiredThemes and deleteUnusedFiles prune
 * files and rows. selectActiveTheme loads the first valid downloaded theme and records its path in
 * currentThemePath, which deleteUnusedFiles spares, so selection should run before that cleanup.
 * Times are parsed as yyyy-MM-dd HH:mm:ss in the default time zone.
 */
package com.fenmerex.navi.utils;

import android.text.TextUtils;

import com.fenmerex.navi.model.ThemeListModel;
import com.fenmerex.navi.util.theme.ThemeDownloader;
import com.ellaza.android.mapbarmap.db.ThemeProvideUtil;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能：主题管理器
 * 使用     ThemeManager.getInstance()
 *
 */


public class ThemeManager {
    /**
     * 主题目录
     */
    public static String themeDir = "theme";
    /**
     * 主题下载前一周
     */
    private static int preloadDays=7;

    /**
     * Path of the theme file last loaded by selectActiveTheme or set by setCurrentThemePath. It is
     * empty until then, and deleteUnusedFiles compares it by exact string against directory
     * entries.
     */
    private String currentThemePath="";
    public static final class InstanceHolder {
        public static final ThemeManager INSTANCE = new ThemeManager();
    }

    public static ThemeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * 删除本地已过期的主题
     */
    public void deleteExpiredThemes(){
        // Each call re-reads all rows. A row missing either time, or whose times fail to parse, is
        // kept untouched.
        ArrayList<ThemeListModel.ThemeListBean> listBeen=ThemeProvideUtil.queryTheme();
        for (int i = 0; i < listBeen.size(); i++) {
            ThemeListModel.ThemeListBean bean=listBeen.get(i);
            if(bean==null) continue;
            if(TextUtils.isEmpty(bean.getStartTime())||TextUtils.isEmpty(bean.getEndTime())) continue;
            try{
                Date splashDate = new Date(System.currentTimeMillis());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startTime = format.parse(bean.getStartTime());
                Date endTime = format.parse(bean.getEndTime());
                // A theme whose end time equals now already counts as expired. Its file, if any,
                // is removed before its database row.
                if(splashDate.getTime()>=endTime.getTime()){
                    // 已过期，可删除本地文件，删除数据库，删除对象
                    String localPath = bean.getLocalPath();
                    if (!TextUtils.isEmpty(localPath)) {
                        File file = new File(localPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    ThemeProvideUtil.deleteTheme(bean);
                }
            }catch (Exception e){

            }
        }
    }



    /**
     * 对后台返回的主题列表和本地数据库中的主题列表进行同步
     *
     * @param themeListModel   从后台返回的主题列表
     */
    public void syncThemes(ThemeListModel themeListModel) {
        try{
            // A null model or null list returns early, so a missing server list never wipes the
            // database. An empty list, by contrast, deletes every local row.
            if(themeListModel==null) return;
            if(themeListModel.getThemeList()==null){
                return;
            }
            List<ThemeListModel.ThemeListBean> themeFromServer =themeListModel.getThemeList();

            //删除本地不在后台数据中的主题
            deleteRemovedThemes(themeFromServer);
            //更新(插入)本地所有主题(和后台同步)
            insertOrUpdateThemes(themeFromServer);
            //下载资源未下载的主题
            downloadPendingThemes();
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * 删除本地不在后台数据中的主题
     *
     * @param themeFromServer 后台数据
     */
    private void deleteRemovedThemes(List<ThemeListModel.ThemeListBean> themeFromServer) {
        ArrayList<ThemeListModel.ThemeListBean> themeFromDb=ThemeProvideUtil.queryTheme();
        for (int i = 0; i < themeFromDb.size(); i++) {
            ThemeListModel.ThemeListBean themeFromDbBean=themeFromDb.get(i);
            if(themeFromDbBean==null) continue;
            boolean hasTheme=false;
            for (int j = 0; j < themeFromServer.size(); j++) {
                ThemeListModel.ThemeListBean themeFromServerBean=themeFromServer.get(j);
                if(themeFromServerBean==null) continue;
                // A database row survives only if some non-null server entry has the same id. Null
                // rows in the database are never removed here.
                if(themeFromServerBean.getId()==themeFromDbBean.getId()){
                    hasTheme=true;
                    break;
                }
            }
            if(hasTheme==false){
                ThemeProvideUtil.deleteTheme(themeFromDbBean);
            }
        }
    }

    /**
     * 更新(插入)本地所有主题
     *
     * @param themeFromServer 后台数据
     */
    private void insertOrUpdateThemes(List<ThemeListModel.ThemeListBean> themeFromServer){
        // The database is read once before the loop. If the server list holds the same id twice,
        // insertTheme is called for both, because the second entry still finds no match in this
        // snapshot.
        ArrayList<ThemeListModel.ThemeListBean> themeFromDb=ThemeProvideUtil.queryTheme();
        for (int i = 0; i < themeFromServer.size(); i++) {
            ThemeListModel.ThemeListBean themeFromServerBean=themeFromServer.get(i);
            if(themeFromServerBean==null) continue;
            boolean hasTheme=false;
            for (int j = 0; j < themeFromDb.size(); j++) {
                ThemeListModel.ThemeListBean themeFromDbBean=themeFromDb.get(j);
                if(themeFromDbBean==null) continue;

                if(themeFromServerBean.getId()==themeFromDbBean.getId()){
                    hasTheme=true;
                    // Any differing field counts as a change, and so does a null field, which
                    // makes isThemeUnchanged return false. In either case updateTheme receives the
                    // server entry.
                    if(isThemeUnchanged(themeFromServerBean,themeFromDbBean)){//主题未变化，不需要更新
                    }else{//已更新，更新数据库
                        ThemeProvideUtil.updateTheme(themeFromServerBean);
                    }
                    break;
                }
            }
            if(hasTheme==false){//未插入过，增加插入
                ThemeProvideUtil.insertTheme(themeFromServerBean);
            }
        }
    }

    /**
     * 下载资源未下载的主题
     */
    private void  downloadPendingThemes(){
        ArrayList<ThemeListModel.ThemeListBean> listBeen=ThemeProvideUtil.queryTheme();
        for (int i = 0; i < listBeen.size(); i++) {
            ThemeListModel.ThemeListBean bean=listBeen.get(i);
            if(bean==null) continue;
            if(TextUtils.isEmpty(bean.getStartTime())||TextUtils.isEmpty(bean.getEndTime())) continue;
            try{
                Date splashDate = new Date(System.currentTimeMillis());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startTime = format.parse(bean.getStartTime());
                Date endTime = format.parse(bean.getEndTime());

                // The window opens preloadDays before the start time: 7*24*60*60*1000 =
                // 604,800,000 ms. A theme starting in three days is queued now, while one starting
                // in eight days is skipped. Anything past its end time is skipped too.
                if (splashDate.getTime() >= startTime.getTime()-preloadDays*24*60*60*1000 && splashDate.getTime() <= endTime.getTime()) {
                    //在有效期内（含提前下载期）的主题
                }else{
                    continue;
                }
                String localFileName=bean.getLocalPath();
                // A download is queued when no local path is stored, the file is gone, or its MD5
                // differs. A matching file is left alone. Exceptions from parsing or hashing skip
                // only this row.
                if(TextUtils.isEmpty(localFileName)){
                    ThemeDownloader.getInstance().addTheme(bean);
                }else{
                    File localFile=new File(localFileName);
                    if(localFile.exists()){
                        String md5=FileBitmapUtils.md5Of(localFile);
                        if(md5.equals(bean.getMd5())){
                            //已下载过
                        }else{
                            //md5不等，本地文件有误，重新下载
                            ThemeDownloader.getInstance().addTheme(bean); }
                    }else {
                        ThemeDownloader.getInstance().addTheme(bean);
                    }
                }
            }catch (Exception e){

            }
        }
        // Downloads start once, after every qualifying theme has been queued.
        startThemeDownloads();
    }

    private void startThemeDownloads(){
        ThemeDownloader.getInstance().startDownload();
    }

    /**
     * 删除主题目录下数据库中不存在的多余主题文件（当前使用的除外）
     */
    public void deleteUnusedFiles(){
        ArrayList<ThemeListModel.ThemeListBean> listBeen=ThemeProvideUtil.queryTheme();
        File file;
        // Scans every entry directly under the storage root's theme directory. An entry is deleted
        // only when no row's local path equals its path string and it is not the current theme.
        String path = StoragePaths.getRootPath()+"/";
        path = path + themeDir;
        file = new File(path);
        // 删除多余文件
        if (file.isDirectory()) {
            File[] f = file.listFiles();
            for (int j = 0; j < f.length; j++) {
                file = f[j];
                boolean inDb=false;
                for (int i = 0; i < listBeen.size(); i++) {
                    ThemeListModel.ThemeListBean bean=listBeen.get(i);
                    if(bean==null) continue;
                    if(TextUtils.isEmpty(bean.getLocalPath())) continue;
                    if (bean.getLocalPath().equals(file.getPath())) {
                        inDb=true;
                        break;
                    }
                }
                if(inDb) continue;
                // The file currently applied is spared even when sync has removed its row.
                if (!file.getPath().equals(currentThemePath)) {
                    file.delete();
                }
            }
        }

    }



    /**
     * 选择当前生效的主题
     */
    public void selectActiveTheme(){
        // Rows are tried in query order. The first row wins if its window covers now, with no
        // preload lead, and its file exists with a matching MD5. Later rows are not checked.
        try{

            ArrayList<ThemeListModel.ThemeListBean> listBeen=ThemeProvideUtil.queryTheme();
            for (int i = 0; i < listBeen.size(); i++) {
                // Because of this inner catch, a null row, a missing time or path, or an
                // unparsable date just moves on to the next row.
                try{
                    ThemeListModel.ThemeListBean bean=listBeen.get(i);
                    Date splashDate = new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date startTime = format.parse(bean.getStartTime());
                    Date endTime = format.parse(bean.getEndTime());

                    if (splashDate.getTime() >= startTime.getTime() && splashDate.getTime() <= endTime.getTime()) {
                        //在有效期内主题
                    }else{
                        continue;
                    }
                    String localFileName=bean.getLocalPath();
                    File localFile=new File(localFileName);
                    if(localFile.exists()){
                        String md5=FileBitmapUtils.md5Of(localFile);
                        if(md5.equals(bean.getMd5())){
                            //已下载过
                            currentThemePath=localFile.getPath();
                            com.fenmerex.navi.util.theme.ThemeManager.getInstance().loadSkin(localFile.getPath());
                            return;
                        }else{
                            //md5不等，本地文件有误
                        }
                    }
                }catch (Exception e){

                }
            }
        }catch (Exception e){

        }
    }

    /**
     * 主题是否未发生改变
     *
     * @param themeFromServerBean 后台数据
     * @param themeFromDbBean     数据库数据
     * @return 各字段均相同时返回 true
     */
    private boolean isThemeUnchanged(ThemeListModel.ThemeListBean themeFromServerBean, ThemeListModel.ThemeListBean themeFromDbBean) {
        try{
            // The id and eight string fields must all match. Each equals is called on the server
            // entry, so a null server field throws and ends in false, and a null database field
            // also compares unequal.
            if(themeFromServerBean.getId()==themeFromDbBean.getId()&&
                    themeFromServerBean.getDescribe().equals(themeFromDbBean.getDescribe())&&
                    themeFromServerBean.getEndTime().equals(themeFromDbBean.getEndTime())&&
                    themeFromServerBean.getMd5().equals(themeFromDbBean.getMd5())&&
                    themeFromServerBean.getResURL().equals(themeFromDbBean.getResURL())&&
                    themeFromServerBean.getStartTime().equals(themeFromDbBean.getStartTime())&&
                    themeFromServerBean.getTags().equals(themeFromDbBean.getTags())&&
                    themeFromServerBean.getThemeName().equals(themeFromDbBean.getThemeName())&&
                    themeFromServerBean.getUpdateTime().equals(themeFromDbBean.getUpdateTime())){
                return true;
            }else{
                return false;
            }

        }catch (Exception e){

        }
        return false;
    }

    public String getCurrentThemePath(){
        return currentThemePath;
    }
    /**
     * Lets callers change the path spared by deleteUnusedFiles without loading anything.
     */
    public void setCurrentThemePath(String path){
        currentThemePath=path;
    }
}
