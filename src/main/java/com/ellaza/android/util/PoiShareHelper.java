/*
 * Shares a point of interest by building a short-URL request from its name, address, coordinates
 * and a location code, then preparing a share icon on disk once the short URL comes back. Either
 * public sharePoi overload stores the name and address in static fields and calls doSharePoi.
 * doSharePoi fills any null value from the Poi and starts the request. The static listener reads
 * those fields and calls shareByType, which writes the icon drawable to external storage if the
 * file is not already there.
 */
package com.ellaza.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.mapdal.NaviCoreUtil;

import java.io.File;
import java.io.IOException;

public class PoiShareHelper {
	public static final int SHARE_TYPE_DEFAULT = 0;
	public static final int SHARE_TYPE_POI = 1;
	public static final int SHARE_TYPE_ROUTE = 2;
	
	/**
	 * Written by each sharePoi call and read by the short-URL listener, so a second share started
	 * before the first callback replaces the values the first callback passes on.
	 */
	private static String shareName;
	private static String shareAddress;

	/**
	 * Built once when the class loads, so the storage base path must be available by then.
	 */
	public static final String APP_ICON_PATH = StoragePaths.getBasePath() + "share/app_icon.png";
	public static final String POI_ICON_PATH = StoragePaths.getBasePath() + "share/poi_icon.png";
	public static final String ROUTE_ICON_PATH = StoragePaths.getBasePath() + "share/route_icon.png";


	private static int iconResId = -1;
	
	/**
	 * Does nothing when the Poi cannot be navigated to. Otherwise the name and address come from
	 * the Poi itself.
	 */
	public static void sharePoi(Context context,Poi poi){
		if (!poi.isNaviAvailable()){
			return;
		}
		
		shareName  = poi.getFitName();
		shareAddress = poi.getAddress();
		
		sharePoiDefault(poi);
	}
	
	/**
	 * Unlike the other overload, this one skips the navigation check, and a null name or address
	 * falls back to the Poi's own value in doSharePoi.
	 */
	public static void sharePoi(Context context, Poi poi, String name, String address) {
		shareName  = name;
		shareAddress = address;
		
		doSharePoi(poi, name, address);
	}
	
	private static void sharePoiDefault(Poi poi){
		doSharePoi(poi,null,null);
	}
	
	private static void doSharePoi(Poi poi,String name, String address){
		if (name == null) {
			name  = poi.getFitName();
		}
		
		if(address == null) {
			address = poi.getAddress();
		}
		
		if(Log.isLoggable(LogTag.UI, Log.DEBUG)) {
			Log.d(LogTag.UI, " Name-->> " + name);
		}
		
		if(Log.isLoggable(LogTag.UI, Log.DEBUG)) {
			Log.d(LogTag.UI, " Address-->> " + address);
		}
		
		ShortUrlRequest shortUrlRequest = new ShortUrlRequest(UrlConstants.POI_SHARE_URL,shortUrlListener);
		shortUrlRequest.appendParam("#name", name);
		
		// An empty or null address leaves out the address parameter, while the name is always
		// appended.
		if(!TextUtils.isEmpty(address)) {
			shortUrlRequest.appendParam("&address", address);
		}
		
		// Coordinates are stored as scaled integers, so dividing by 100000.0 turns a longitude of
		// 11639000 into 116.39.
		shortUrlRequest.appendParam("&lon", String.valueOf(poi.getLon()/100000.0));
		shortUrlRequest.appendParam("&lat", String.valueOf(poi.getLat()/100000.0));
		shortUrlRequest.appendParam("&aid",
				com.ellaza.android.AppConstants.APP_CHANNEL_CONFIG);
		shortUrlRequest.appendParam("&lc", NaviCoreUtil.point2KCode(poi.getPoint()));
		
		shortUrlRequest.requestShortUrl();
	}
	
	/**
	 * Only the POI and route types pick an icon. Each records its drawable in iconResId and makes
	 * sure the matching PNG exists, and any other type writes nothing.
	 */
	private static void shareByType(int type,Context context,String pepName,String address,String shareName){
		String appIconPath = APP_ICON_PATH;
		if (type == SHARE_TYPE_POI) {
			iconResId = R.drawable.fdnavi_ui8_wechat_poi_icon;
			String defaultSharePath = POI_ICON_PATH;// 需要分享的图标
			ensureIconFile(context, iconResId, defaultSharePath);
		}else if(type == SHARE_TYPE_ROUTE){
			String routeIconPath = ROUTE_ICON_PATH;
			iconResId = R.drawable.fdnavi_ui8_wechat_route_icon;
			ensureIconFile(context, iconResId, routeIconPath);
		}
	}
	
	private static void ensureIconFile(Context context, int iconResId, String fileName) {
		File file = new File(fileName);
		// A regular file already at the path is kept as it is. Anything else there, such as a
		// directory, is deleted before the bitmap is written.
		if (!file.isFile()) {
			if (file.exists()) {
				file.delete();
			}
			writeDrawableIcon(context, iconResId, fileName);
		}
	}

	private static void writeDrawableIcon(Context context, int iconResId, String fileName) {
		// The drawable must be a BitmapDrawable or the cast throws. A failed save is only printed,
		// so the icon file may still be missing afterwards.
		Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(iconResId)).getBitmap();
		try {
			ImageSaver.saveBitmap(bitmap, fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	 private static ShortUrlRequest.ShortUrlListener shortUrlListener = new ShortUrlRequest.ShortUrlListener() {
	        @Override
	        public void onShortUrl(String shortUrl) {
	        	if(Log.isLoggable(LogTag.OUT_CALL, Log.DEBUG)) {
					Log.d(LogTag.OUT_CALL, " -->> " + shortUrl);
				}	        	
	        	// The short URL goes into the parameter named shareName, and the shared name and
	        	// address come from the static fields set by the last sharePoi call.
	        	shareByType(SHARE_TYPE_POI, GlobalUtil.getMainActivity(), shareName, shareAddress, shortUrl);
	        }
	    };
}
