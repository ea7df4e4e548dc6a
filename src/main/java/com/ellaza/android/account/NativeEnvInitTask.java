/*
 * Configures the native layer at startup. It sets the reverse-geocode host and key and builds
 * NativeEnvParams from the storage root, screen density and an auth callback. Before
 * NativeEnv.init it wipes the cached index and datastore when the installed version code is newer
 * than the one in version.dat, or when that file is missing. Afterwards it passes screen size and
 * dpi to the navigation state and logic singletons and starts the TTS helper. The version helpers
 * share only the version file path and the root path.
 */
package com.ellaza.android.account;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.url.UrlHelper2;
import com.fenmerex.sdk.ProjectConfig;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.ttsAudio.TTSAudioHelper;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.inverse.impl.InverseGeocodeImpl;
import com.ellaza.android.util.AppInfo2;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.mapdal.AuthCallback;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NativeEnvParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 底层环境初始化。
 */
public class NativeEnvInitTask extends Task {

    @Override
    public void execute() {
        InverseGeocodeImpl.HOST_URL = UrlHelper2.getInstance().getUrl(10);
        InverseGeocodeImpl.API_KEY = ProjectConfig.getInstance().getProjectParameter().getApiKey();
        DisplayMetrics metrics = GlobalUtil.getResources().getDisplayMetrics();
        String strPath = StoragePaths.getRootDir();
        NativeEnvParams params = new NativeEnvParams(strPath, "qyfw", 
        		metrics.densityDpi, 
        		"YOUR_AUTH_KEY", 
        		new AuthCallback() {
        	
        	// Both auth callbacks ignore the status they receive.
        	@Override
        	public void onDataAuthComplete(int authStatus) {
        	    
        	}
        	
        	@Override
        	public void onSdkAuthComplete(int authStatus) {
        	    
        	}
        });
        params.packetLoc = 0;
        // Runs before NativeEnv.init, so native init sees the already-cleaned directories.
        checkDataVersion(strPath);
        NativeEnv.init(GlobalUtil.getContext(), params);
        // Width and height in pixels go to setRouteIndex and setLastIndex, as the names stand.
        NaviStateManager.getInstance().setRouteIndex(metrics.widthPixels);
        NaviStateManager.getInstance().setLastIndex(metrics.heightPixels);
        
        // 屏幕尺寸与dpi
        FDLogic.getInstance().setScreenWidthHeight(metrics.widthPixels, metrics.heightPixels);
        FDLogic.getInstance().setScreenDpi(metrics.densityDpi);
      //TTS播报
        TTSAudioHelper.TTS_AUDIO_HELPER.initTTSAudioHelper();
                
        finish();
    }
    
    /**
     * 比较安装软件包来更新index.db和datastore
     */
    private void checkDataVersion(String rootPath){
        // version.dat sits in the parent of the app's files directory, outside the storage root
        // that the deletions target.
        String filePath = GlobalUtil.getContext().getFilesDir().getParent() + "/" + "version.dat";
        File file = new File(filePath);
        int versionCode = AppInfo2.getVersionCode(GlobalUtil.getContext());
        if(file.exists()){
            int lastVersionCode = readVersion(filePath);
            // Example: file holds 120 and the app is 121, so index.db and the datastore are
            // deleted and 121 is written; a stored 121 or higher leaves everything in place. A
            // read failure returns -1, so any version code above -1 triggers the wipe.
            if(versionCode > lastVersionCode){
                //删除index.db
                deleteIndexDb(rootPath);
                //重新写入最新版本号
                writeVersion(versionCode,filePath);
                //删除datastore
                deleteDatastore(rootPath);
            }
        }else{
            //为空则删除index.db和datastore,保存最新版本号
            deleteIndexDb(rootPath);
            //存入最新版本号
            writeVersion(versionCode,filePath);
            //删除datastore
            deleteDatastore(rootPath);
        }
    }
    
    /**
     * 将version写入filePath
     */
    private void writeVersion(int version, String filePath){
        try {
            // Writes the code as a decimal string; an IOException is only printed, so the file may
            // be missing next launch and the wipe repeats.
            FileWriter writer = new FileWriter(filePath);
            writer.write(version+"");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 读取文件中的版本号，读取失败返回-1
     */
    private int readVersion(String path){
        BufferedReader br = null;
        // Stays -1 when the first line is null or empty.
        int versionCode = -1;
        try {
            br = new BufferedReader(new FileReader(path));
            final String line = br.readLine();
            if (!TextUtils.isEmpty(line)) {
                // A non-numeric first line makes parseInt throw NumberFormatException, which the
                // IOException handler does not catch, so it leaves this method.
                versionCode = Integer.parseInt(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }
        }
        return versionCode;
    }
    
    /**
     * 删除数据库
     */
    private void deleteIndexDb(String rootPath){
        if (!TextUtils.isEmpty(rootPath)) {
            // Concatenated without a separator, so rootPath must end with one; a missing file is
            // skipped.
            String indexDbPath = rootPath + "userdata/cache/" + "index" + ".db";
            File indexDbFile = new File(indexDbPath);
            if (indexDbFile.exists()) {
                indexDbFile.delete();
            }
        }
    }
    
    /**
     * 删除datastore
     */
    private void deleteDatastore(String rootPath){
        if ( !TextUtils.isEmpty(rootPath)) {
            // The whole datastore folder under rootPath is removed, children first.
            String indexDbPath = rootPath + "userdata/datastore";
            deleteRecursively(new File(indexDbPath));
        }
    }
    
    /**
     * 利用递归删除文件或文件夹
     * @return true：删除成功 false：删除失败
     */
    static boolean deleteRecursively(File path){
        // Returns false when the path does not exist or listFiles fails. Children's results are
        // ignored; the return value is that of the final delete, which fails if any child
        // remained, e.g. one undeletable file makes the folder's delete return false.
        if( !path.exists() ){
            return false;
        }
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if(files == null){
                return false;
            }
            for (File f : files) {
                deleteRecursively(f);
            }
        }
        return path.delete();

    }
}
