/*
 * Keeps one device key in up to three places, the preferences and a file on each of two SD cards,
 * and restores copies that are missing or invalid. getDeviceKey must run its checks in this order
 * because each later check reads the emptiness flags the earlier ones set, and it then writes
 * currentKey to every place flagged empty. A file copy holds the key, "|", and an MD5 of the key
 * plus a fixed salt, and validateFile accepts a copy only when that hash matches. The flags and
 * currentKey are instance fields that persist between calls.
 */
package com.ellaza.violation.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ellaza.android.mapbarmap.core.util.FileUtils;
import com.ellaza.android.mapbarmap.core.util.SdcardUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.Md5Encrypt;
import com.ellaza.violation.preference.ViolationPreferences;
import com.ellaza.violation.util.MapbarSdcardUtil;

import java.io.File;

public class DeviceKeyManager {
   private static DeviceKeyManager instance;
   private final String FILE_NAME="deviceinfo.dat";
   /**
    * Remains empty until a check finds a key, and keeps the last found value across later calls.
    */
   private String currentKey = "";
   /**
    * The flags start true and a check sets its flag only when it gets as far as reading. An absent
    * card or absent card-1 file leaves the flag at its previous value.
    */
   private boolean bSpEmpty =true;
   private boolean bSdCard1Empty = true;
   private boolean bSdCard2Empty = true;

   public DeviceKeyManager() {

   }

   public static DeviceKeyManager getInstance() {
      if (instance == null) {
         instance = new DeviceKeyManager();
      }
      return instance;
   }

   /**
    * 依次检测SP、SD卡1、SD卡2中的KEY，并补存到缺失的位置
    * 
    * @return
    */
   public String getDeviceKey(Context ctx) {
	  //SP检测
	  checkSpKey(ctx);
      //SD卡1检测
	  checkSDcard1();
      
      //SD卡2检测
	  checkSDcard2();
	  
      //保存KEY
	  if(!TextUtils.isEmpty(currentKey)){
		  // Priority is preferences, then card 1 only when preferences were empty. Card 2's value
		  // is used only when both preferences and card 1 gave none.
		  if(bSpEmpty)
		  {
			  // save to prefference
			  ViolationPreferences.saveDeviceKey(currentKey);
		  }
		  
		  // Each write also requires that the card exists, because the flag stays true when the
		  // card is absent.
		  if(bSdCard1Empty && SdcardUtil.isExsitsSdcard())
		  {
			//save to sdcard1
			 FileUtils.toFile(md5Key(currentKey), new File(MapbarSdcardUtil.getSdcardMapbarPath(),FILE_NAME));
		  }
		  
		  if(bSdCard2Empty && SdcardUtil.isExsitsSdcard2())
		  {
			//save to sdcard2
			 FileUtils.toFile(md5Key(currentKey), new File(MapbarSdcardUtil.getSdcard2MapbarPath(),FILE_NAME));
		  }
	  }
	  // Returns an empty string when no place held a valid key, and in that case nothing is
	  // written.
	  return currentKey;	
   }
   
   public void initKey(String deviceKey) {

		// The paths are logged only when card 1 is present, though both paths are built in that
		// case.
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG) && SdcardUtil.isExsitsSdcard()) {
			Log.d(LogTag.PUSH, " -->> deviceKey = " +deviceKey +",inFilePath = "
					  + new File(MapbarSdcardUtil.getSdcardMapbarPath(),FILE_NAME).getAbsolutePath()
			          + ",outFilePath = "
					  + new File(MapbarSdcardUtil.getSdcard2MapbarPath(),FILE_NAME).getAbsolutePath());
		}
		// save to prefference
		ViolationPreferences.saveDeviceKey(deviceKey);
		String key_data = deviceKey;
		String md5Data = md5Key(key_data);

		// Unlike getDeviceKey, this writes every available place unconditionally and leaves the
		// flags and currentKey untouched.
		if (SdcardUtil.isExsitsSdcard()) {
			// save to sdcard1
			FileUtils.toFile(md5Data, new File(MapbarSdcardUtil.getSdcardMapbarPath(),FILE_NAME));
		}
		if (SdcardUtil.isExsitsSdcard2()) {
			// save to sdcard2
			FileUtils.toFile(md5Data, new File(MapbarSdcardUtil.getSdcard2MapbarPath(),FILE_NAME));
		}
	}
   
   /**
    * For key "abc" the stored text is "abc|" followed by Md5Encrypt.md5 of "abc" joined with the
    * salt, which is the layout validateFile splits apart.
    */
   private String md5Key(String deviceKey)
   {
	 StringBuilder sb = new StringBuilder(deviceKey);
	 sb.append("|");
	 sb.append(Md5Encrypt.md5(deviceKey+"DEVICE_KEY_SALT_PLACEHOLDER"));
	 return sb.toString();
   }
   private void checkSpKey(Context ctx)
   {
	   String temp = ViolationPreferences.getDeviceKey();
		  bSpEmpty = TextUtils.isEmpty(temp);
		  if(!bSpEmpty)
		  {
			  currentKey = temp;
		  }
   }
   
   private void checkSDcard1()
   {
	   //SD卡1检测
	  if(!SdcardUtil.isExsitsSdcard()){
		  return;
	  }
	  File dataFile = new File(MapbarSdcardUtil.getSdcardMapbarPath(),FILE_NAME);
	  if(!dataFile.exists()){
		  return;
	  }
	  String usefullStr = validateFile(FileUtils.toString(dataFile));
	  bSdCard1Empty = TextUtils.isEmpty(usefullStr);
	  if(bSpEmpty && !bSdCard1Empty)
	  {
		  currentKey = usefullStr;
	  }
   }
   
   private String validateFile(String fileContent)
   {
	   String noKey = null;
	   if(TextUtils.isEmpty(fileContent))
			  return noKey; 
	 
	   // String.split drops trailing empty parts, so "abc|" yields one part and is rejected. A key
	   // that itself contains "|" can never validate, because only the first two parts are
	   // compared.
	   String[] nodeList = fileContent.split("\\|");
	   if(nodeList.length < 2)
	   {
		   return noKey; 
	   }
	   
	   String md5str = nodeList[0]+"DEVICE_KEY_SALT_PLACEHOLDER";
	   String temp = Md5Encrypt.md5(md5str);
	   
	   // A hash mismatch returns null, so the copy counts as empty and getDeviceKey overwrites it
	   // with currentKey.
	   return temp.equals(nodeList[1])?nodeList[0]:noKey;
   }
   
   private void checkSDcard2()
   {
	   //SD卡2检测
	  if(!SdcardUtil.isExsitsSdcard2())
	  {
		  return;
	  }
	  String temp = FileUtils.toString(new File(MapbarSdcardUtil.getSdcard2MapbarPath(),FILE_NAME));
	  String usefullStr = validateFile(temp);
	  bSdCard2Empty = TextUtils.isEmpty(usefullStr);
	  // Card 2 supplies the key only when both the preferences and card 1 had none.
	  if(bSpEmpty && bSdCard1Empty && !bSdCard2Empty)
	  {
		  currentKey = usefullStr;
	  }
   }
}
