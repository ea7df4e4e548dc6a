/*
 * Holds one dynamically configured activity: its image and detail-page URLs, screen orientation,
 * request type and gzip flag, time window, key, title, matching app version code and channel set,
 * plus a map ad checkbox flag and a background bitmap. The setters store raw values, and
 * getPageUrl is the only getter that transforms its field: it resolves template scripts in the
 * stored URL through TemplateResolver, with a fallback that can supply the activity key. The
 * object is Serializable, but the bitmap field is transient, so a deserialized copy has a null
 * bitmap until setbitmap is called again.
 */
package com.ellaza.android.util.service;

import android.graphics.Bitmap;

import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.util.TemplateResolver;
import com.ellaza.android.util.ValueResolver;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Activity动态配置内容.
 */
public class ActivityConfigurationContent implements Serializable {

	/**
	 * The serial version is fixed so stored instances keep reading back while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	//活动图片Url
	private String imageUrl = null;
	//活动详情页面Url
	private String pageUrl = null;

	//活动详情页面显示模式，横屏，竖屏
	private String screenOrientation = null;	
	
	//活动详情页，网络请求信息
	private HttpHandler.HttpRequestType requestType = HttpHandler.HttpRequestType.GET;
	private boolean gzip = false;
	
	//活动的起止时间
	private long startTime = 0;
	/**
	 * Both times default to 0, and neither setter checks that the start comes before the end.
	 */
	private long endTime = 0;
	
	//活动标记，用于存储活动进入情况
	private String activityKey = ACTIVITY_KEY_DEFAULT;
	
	//活动标题，显示于H5的Title Bar
	private String activityTitle = null;
	
	//活动配置所匹配的客户端App的VersionCode
	private int versionCode = 0;
	
	//活动配置所匹配的客户端所属渠道
	private Set<String> channels = new HashSet<String>(); 
	
	// 判断是否拥有上传地图广告的权限 
	private Boolean validation = null;
	
	// 从启动页配置文件获取的地图广告checkbox显示隐藏值
	private boolean isMapAdCheckBoxShow = true;
	
	// 从启动页配置文件获取的地图广告显示背景
	private transient Bitmap bitmap;
	
	
	/**
	 * This is the initial value of activityKey, so getActivityKey and the activityKey template
	 * fallback return this string until setActivityKey is called.
	 */
	private static final String ACTIVITY_KEY_DEFAULT = "defaultActivityKey";
	
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	/**
	 * A fresh resolver is built on every call, so the fallback reads activityKey at resolution
	 * time and a later setActivityKey shows up in the next result; setPageUrl stores the template
	 * unresolved.
	 */
	public String getPageUrl() {
		// 处理动态组装地图广告显示url
		return dynamicParameters(this.pageUrl);
	}
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	public String getScreenOrientation() {
		return screenOrientation;
	}
	public void setScreenOrientation(String screenOrientation) {
		this.screenOrientation = screenOrientation;
	}
	public HttpHandler.HttpRequestType getRequestType() {
		return requestType;
	}
	public void setRequestType(HttpHandler.HttpRequestType requestType) {
		this.requestType = requestType;
	}
	public boolean isGzip() {
		return gzip;
	}
	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public String getActivityKey() {
		return activityKey;
	}
	public void setActivityKey(String activityKey) {
		this.activityKey = activityKey;
	}
	public String getActivityTitle() {
		return activityTitle;
	}
	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public boolean containsChannel(String channel) {
		return this.channels.contains(channel);
	}
	/**
	 * Channels live in a HashSet, so adding the same channel twice keeps one entry, and nothing
	 * here removes a channel.
	 */
	public void addChannel(String channel) {
		this.channels.add(channel);
	}
	
	
	
	public boolean isMapAdCheckBoxShow() {
		return isMapAdCheckBoxShow;
	}
	public void setMapAdCheckBoxShow(boolean isMapAdCheckBoxShow) {
		this.isMapAdCheckBoxShow = isMapAdCheckBoxShow;
	}
	/**
	 * 处理动态组装地图广告显示url
	 * @param str (地图广告由启动页配置文件配置)
	 * @return 替换动态参数后的url
	 */
	private String dynamicParameters(String str) {
	
		//模板解析
		TemplateResolver resolver = new TemplateResolver(str);
		
		// Only the name activityKey gets an answer; any other name, and every two-argument lookup,
		// gets null from this fallback.
		resolver.setFallback(new ValueResolver() {
			
			@Override
			public String resolve(String source) {
				
				//Activity Key
				if("activityKey".equals(source)) {
					return getActivityKey();
				}
			
				return null;
			}

			@Override
			public String resolve(String source, String defaCurrentKey) {
				
				return null;
			}
		});
		
		return resolver.replaceScripts();
	}
	public void setbitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public Bitmap getbitmap() {
		return bitmap;

	}
	
}
