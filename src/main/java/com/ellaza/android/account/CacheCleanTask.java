/*
 * Runs two cleanup passes and then calls finish(). The first pass scans the download folder under
 * the storage base path and deletes APK archives, except one that belongs to this app and has a
 * newer versionCode than the installed app. The second pass compares the data-store version in a
 * config file on storage with the version in a bundled asset. If the stored version is older, it
 * deletes several cache and data directories. Each pass sits in its own catch-all block, so an
 * exception in the first pass does not skip the second, and neither stops finish().
 */
package com.ellaza.android.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.fenmerex.navi.model.DataStoreLocalModel;
import com.fenmerex.navi.model.DataStoreModel;
import com.google.gson.Gson;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.AppInfo2;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CacheCleanTask extends Task {
	/**
	 * Relative path joined to StoragePaths.getBasePath() by plain string concatenation. It lies
	 * inside the userdata/datastore tree that startNextChild deletes.
	 */
	private String dataStoreConfigPath = "userdata/datastore/006000000/config/datastore.json";
	/**
	 * Asset path, opened through AssetManager rather than the filesystem.
	 */
	private String navicoreDataStorePath = "navicore/userdata/datastore.json";
	
	@Override
	public void execute() {
		try {
			// 清理 /download 目录下的安装包
			PackageManager pm = GlobalUtil.getContext().getPackageManager();
			String strPath = StoragePaths.getBasePath() + "/download";
			File directory = new File(strPath);
			if(directory.isDirectory()){
				File[] temp = directory.listFiles();
				for (int i = 0; i < temp.length; i++) {
					File f = temp[i];
					String strFileName = f.getName();
					// The suffix is the text after the last dot, so "nav.v2.apk" gives "apk". A
					// name with no dot yields lastIndexOf -1, so the whole name becomes the
					// suffix. Only "apk" and "APK" match, so "Apk" files are left alone.
					String strSuffix = strFileName.substring(strFileName.lastIndexOf(".") + 1);
					if(strSuffix.equals("apk")||strSuffix.equals("APK")){
						// Returns null when the archive cannot be parsed, and such files are
						// deleted in the final else branch.
						PackageInfo mPackageInfo = pm.getPackageArchiveInfo(f.getPath(), PackageManager.GET_ACTIVITIES);
						if(mPackageInfo != null){
							String strPackageName = mPackageInfo.packageName;
							int intVersionCode = mPackageInfo.versionCode;
							if(strPackageName != null && strPackageName.equals(GlobalUtil.getContext().getPackageName())){
								// An archive is kept only when its versionCode is strictly greater
								// than the installed one. For example, with 120 installed, an
								// archive at 121 is kept and an archive at 120 is deleted.
								if (intVersionCode > AppInfo2.getVersionCode(GlobalUtil.getContext())) {
									continue;
								} else {
									f.delete();
								}
							} else {
								f.delete();
							}
						} else {
							f.delete();
						}
					} 
				}
			}
		} catch (Exception e) {
			
		}
		
		try {
			// 版本检测比对
			String strDataStoreConfigPath = StoragePaths.getBasePath() + dataStoreConfigPath;
			// The version check runs only when the stored config exists, and that stops being true
			// once startNextChild has deleted it.
			if(new File(strDataStoreConfigPath).exists()) {
				String configStr = readFile(strDataStoreConfigPath, GlobalUtil.getContext());
				Gson gson = new Gson(); 
				DataStoreModel dataStoreModel = gson.fromJson(configStr,
						DataStoreModel.class);					
				String navicoreStr = readAsset(navicoreDataStorePath, GlobalUtil.getContext());
				DataStoreLocalModel dataStoreLocalModel = gson.fromJson(navicoreStr,DataStoreLocalModel.class) ;
					//判断navicore里的数据版本
					if(dataStoreModel!=null&&dataStoreLocalModel!=null){						
						// With a stored version of 3 and a bundled version of 5, the cache
						// directories are wiped. With equal versions, nothing is removed.
						if(dataStoreModel.getCurrentVersion()<dataStoreLocalModel.getCurrentVersion()){
							
							startNextChild();
						}						
					}
			}
		} catch (Exception e) {
		}
		
		finish();
	}
	
	//获取Sdcard文件内容
	   public static String readFile(String file, Context context) {    
	        // Reads a filesystem path line by line and joins the lines with no separators, which
	        // is enough for JSON. On IOException it prints the trace and returns whatever was
	        // read, possibly an empty string.
	        StringBuilder stringBuilder = new StringBuilder(); 
	        try {
	            AssetManager assetManager = context.getAssets();           
	            FileInputStream bf = new FileInputStream(file);         
	            BufferedReader reader = new BufferedReader(new InputStreamReader(bf));
	            String line = null;  
	            while ((line = reader.readLine()) != null) {  
	                stringBuilder.append(line);  
	            }  
	        } catch (IOException e) {
	            e.printStackTrace();
	        }      
	        return stringBuilder.toString();
	    } 	
	   //读取Asset内容
	   public static String readAsset(String file, Context context) {    
	        // Same line joining as readFile, but the name is resolved as an asset path through the
	        // Context's AssetManager.
	        StringBuilder stringBuilder = new StringBuilder(); 
	        try {
	            AssetManager assetManager = context.getAssets();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(file)));
	            String line = null;  
	            while ((line = reader.readLine()) != null) {  
	                stringBuilder.append(line);  
	            }  
	        } catch (IOException e) {
	            e.printStackTrace();
	        }      
	        return stringBuilder.toString();
	    } 	   
	   
	/**
	 * Deletes the "cn", "userdata/cache" and "userdata/datastore" trees under the base path.
	 */
	private void startNextChild() {
		String strCachePath = StoragePaths.getBasePath() + "cn";
		deleteRecursively(new File(strCachePath));
		
		String strCacheUserdataPath = StoragePaths.getBasePath() + "userdata/cache";
		deleteRecursively(new File(strCacheUserdataPath));
		
		String strUserdataDataStorePath = StoragePaths.getBasePath() + "userdata/datastore";
		deleteRecursively(new File(strUserdataDataStorePath));
	}

	/**
	 * Deletes children before their parent, because File.delete fails on a non-empty directory. A
	 * path that does not exist is left untouched.
	 */
	private void deleteRecursively(File checkfile) {
		if (checkfile.isDirectory()) {
			File[] list = checkfile.listFiles();
			for (int i = 0; i < list.length; i++) {
				deleteRecursively(list[i]);
			}
			checkfile.delete();
		} else {
			if (checkfile.exists()) {
				checkfile.delete();
			}
		}
	}

}
