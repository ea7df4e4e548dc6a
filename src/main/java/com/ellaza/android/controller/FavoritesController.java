/*
 * Keeps the favorites screen's data: two often-used addresses and the category-1 favorites read
 * through FavoriteProviderUtil, plus a local list of pinned entries cached in SharedPreferences.
 * The single instance comes from SingletonHolder, and building it loads the pinned list first and
 * then the provider data. Each change to pins or rows ends in reOrder, which rebuilds
 * displayedFavorites with pinned favorites first; pin changes are then written back with
 * updateSharePreference. Pinned entries match favorites by name plus exact integer longitude and
 * latitude. Reloads, failures and sync outcomes are reported as numeric events to EventManager's
 * cycle.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import android.content.Context;
import android.content.SharedPreferences;

import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.synchro.task.SynchroListener;
import com.ellaza.android.synchro.task.SynchroProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 我的收藏夹界面的数据控制
 */
@ControllerProxy
public class FavoritesController {

	/**
	 * 收藏夹同步的监听器
	 *
	 */
	public static final class FavoritesSyncListener extends SynchroListener {

		public FavoritesSyncListener() {

		}

		@Override
		public void onProcesses(List<SynchroProcess> list) {
			// Maps the combined status of the sync processes to one cycle event; -2 also logs the
			// user out through UserController, and any other value sends nothing.
			final int status = combineStatus( list );
			if( status == -2 ) {
				EventManager.getInstance().sendToCycle( 100243 );
				// 要注销
				UserController.InstanceHolder.INSTANCE.logout();
			} else if ( status == 1 ) {
				EventManager.getInstance().sendToCycle( 100244 );
			} else if( status == -1 ) {
				EventManager.getInstance().sendToCycle( 100245 );
			} else if( status == 0 ){
				EventManager.getInstance().sendToCycle( 100246 );
			}
		}
	}

	/**
	 * 收藏夹的显示模式
	 *
	 */
	public static enum favoritesViewerMode {
		/** 普通模式 */
		NORMAL_MODE,
		/** 编辑模式 */
		EDIT_MODE,
		/** 返回模式 */
		RETURN_MODE
	}

	public static final int OFTEN_ADDRESS_TYPE_0 = 0;
	/** 常用地址位置 */
	public static final int OFTEN_ADDRESS_TRENCH_1 = 1;
	/** 常用地址位置 */
	public static final int OFTEN_ADDRESS_TRENCH_2 = 2;
	public static final int OFTEN_ADDRESS_TYPE_3 = 3;

	public static final int OFTEN_ADDRESS_TYPE_4 = 4;

	/** Context实例 */
	private Context context;
	/**
	 * Created in initPoi and emptied on each updateFavoritesData, so it must exist before the
	 * first reload.
	 */
	private List<Object> dataList;
	/** 第一常用地址的数据 */
	private Poi firstOftenAddress = null;
	/** 第二常用地址的数据 */
	private Poi secondOftenAddress = null;
	/** 目前被显现的收藏夹数据 */
	private Vector<Poi> displayedFavorites = null;
	/** 全部的收藏夹数据 */
	private Vector<Poi> allFavorites = null;
	/** 收藏夹的显示模式 */
	private favoritesViewerMode viewerMode = favoritesViewerMode.NORMAL_MODE;
	/** 收藏夹无数据时的提示消息 */
	private String noResultText = GlobalUtil.getResources().getString(R.string.fdnavi_fav_no_result);
	private boolean dirty = false;
	private String bigLineHint = GlobalUtil.getResources().getString(R.string.fdnavi_fav_big_line);
	private Integer selectedIndex = 0;
	private int selectedPosition = -1;
	private FavoritesSyncListener syncListener;

	/**
	 * Each pinned entry i is stored in its own preference file named by this prefix plus i, for
	 * example SP_FAV_0 and SP_FAV_1.
	 */
	private static final String FAV_PREFS_PREFIX = "SP_FAV_";

	/**
	 * Used as the name of the preference file that holds the pinned count under KEY_COUNT, not as
	 * a key inside a file.
	 */
	private static final String KEY_NUM    = "num";
	private static final String KEY_COUNT  = "count";
	private static final String KEY_NAME   = "name";
	private static final String KEY_LAT    = "lat";
	private static final String KEY_LON    = "lon";
	private static final String KEY_TIME   = "time";

	/**
	 * One pinned favorite as cached in preferences; name, lon and lat identify the Poi and time
	 * holds the value passed to setTop.
	 */
	private class FavoriteItem {

		public String name;
		public int lon;
		public int lat;
		public long time;

	}

	/**
	 * Pinned entries in the order they were added; this list, not the provider, decides which
	 * favorites reOrder moves to the front.
	 */
	private List<FavoriteItem> favoriteItems = new ArrayList<FavoriteItem>();

	/**
	 * 收藏夹界面数据
	 */
	private FavoritesController() {
		initPoi();
	}
	
	/**
	 * Reloads both often-used addresses (trenches 1 and 2) and all favorites from the provider,
	 * then reapplies pinning so displayedFavorites matches storage before the cycle is notified.
	 */
	public void updateFavoritesData(boolean isChecked){
		dataList.clear();
		firstOftenAddress = loadOftenAddress(FavoritesController.OFTEN_ADDRESS_TRENCH_1);
		secondOftenAddress = loadOftenAddress(FavoritesController.OFTEN_ADDRESS_TRENCH_2);
		allFavorites = loadFavorites();
		reOrder();
		// 通知cycle,收藏夹数据更新
		EventManager.getInstance().sendToCycle(100240);
	}
	
	public Vector<Poi> getDisplayedFavorites(){
		return displayedFavorites;
	}
	
	/**
	 * 取得第二常用地址实例
	 * 
	 * @return secondOftenAddress 第二常用地址
	 */
	public Poi getSecondOftenAddress() {
		return secondOftenAddress;
	}

	/**
	 * 取得第一常用地址实例
	 * 
	 * @return firstOftenAddress 第一常用地址
	 */
	public Poi getFirstOftenAddress() {
		return firstOftenAddress;
	}
	
	
	public favoritesViewerMode getViewerMode(){
		return viewerMode;
	}
	
	public void setViewerType( favoritesViewerMode viewerType ){
		viewerMode = viewerType;
	}

	/**
	 * 返回收藏夹数据
	 * 
	 * @return 数据列表
	 */
	public Vector<Poi> loadFavorites() {
		// Category 1 is also the category deleteFavorite deletes from, so both work on the same
		// set of rows.
		return FavoriteProviderUtil.queryDatasByCategory(context, 1);
	}

	/**
	 * 根据常用地址的位置返回常用地址的<code>Poi</code>实例
	 *
	 * @param type 地址位置
	 */
	public Poi loadOftenAddress(int type) {
		return FavoriteProviderUtil.queryOftenAddressByTrench(context, type,
				true);
	}

	/**
	 * 获取displayedFavorites中指定位置的收藏
	 */
	public Poi getDisplayedFavorite(int position){
		// Position indexes displayedFavorites, so pinned entries come first; an index out of range
		// throws from Vector.get.
		return displayedFavorites.get(position);
	}

	/**
	 * 删除displayedFavorites中指定位置的收藏
	 */
	public void deleteFavorite( int pos ){
		// The pinned cache is cleaned and saved before the provider row is deleted.
		// displayedFavorites is rebuilt from storage afterwards.
		Poi p = displayedFavorites.get( pos );
		// Removes only the first pin matching by name and coordinates; an unpinned favorite leaves
		// the list as it is.
		refreshData( p );
		updateSharePreference();
		FavoriteProviderUtil.deleteDataByUniquenessAndCategory(context, p, 1);
		updateFavoritesData( false );
	}
	
	/**
	 * 删除已设置的常用地址
	 *
	 * @param number 2: 第一常用地址, 3: 第二常用地址
	 * @return 删除的结果, number不是2或3时为-1
	 */
	public int eraseOftenAddress(int number, Poi poi) {
		// Example: number 2 erases trench 1 and reloads firstOftenAddress, number 3 erases trench
		// 2 and reloads secondOftenAddress; the field is reloaded whatever the result, so it
		// mirrors storage.
		int ret = -1;
		if (number == 2) {
			ret = FavoriteProviderUtil.erasureOftenAddress(context,
					1, poi);
			firstOftenAddress = loadOftenAddress(
					FavoritesController.OFTEN_ADDRESS_TRENCH_1);
		} else if (number == 3) {
			ret = FavoriteProviderUtil.erasureOftenAddress(context,
					2, poi);
			secondOftenAddress = loadOftenAddress(
					FavoritesController.OFTEN_ADDRESS_TRENCH_2);
		}
		// Only a result of 2 sends the failure event; other non-zero results reach the caller
		// without an event.
		if (ret != 0) {
			if (ret == 2) {// 常用地址删除失败
				EventManager.getInstance().sendToCycle(100241);
			}
		}
		return ret;
	}
	
	public void renameFavorite( String newName, int pos ){
		// Maps the caller's position to a displayedFavorites index by halving and subtracting 2;
		// for example pos 6 gives 1 and pos 4 or 5 gives 0, while pos below 4 gives a negative
		// index.
		int position = pos / 2 - 2;
		Poi p = displayedFavorites.get( position );
		// The name is set on the in-memory Poi before the provider call, so it stays changed even
		// when renaming fails.
		p.setCustomName( newName );
		int status = renameFavoriteRecord( newName, p );
		// Status 0 reloads everything from storage, status 2 only sends a failure event, and any
		// other status does nothing.
		if( status == 0 ){
			updateFavoritesData( false );
		} else if( status == 2 ){// 重命名失败
			EventManager.getInstance().sendToCycle(100242);
		}
	}
	
	public int renameFavoriteRecord( String name, Poi poi ){
		return FavoriteProviderUtil.renameFavorite( context, poi, name );
	}
	
	/**
	 * A null poi is ignored, and a Poi that is already pinned is left unchanged, with no reorder
	 * and no save.
	 */
	public void setTop(Poi poi, long updateTime){
		if( poi == null ){
			return;
		}

		for( int i = 0; i < favoriteItems.size(); ++i ){
			FavoriteItem item = favoriteItems.get( i );
			if( matchesItem( item, poi ) ){
				return;
			}
		}

		// 调整置顶列表的本地缓存
		for( int i = 0; i < favoriteItems.size(); ++i ){
			if( favoriteItems.get( i ).time >= updateTime ){
				favoriteItems.get( i ).time = updateTime;
			}
		}
		FavoriteItem item = new FavoriteItem();
		item.name = poi.getName();
		item.lon = poi.getLon();
		item.lat = poi.getLat();
		item.time = updateTime;
		favoriteItems.add( item );

		// Pinned favorites are shown in the order of allFavorites, not in pin-time order.
		reOrder();

		// 更新本地置顶列表缓存
		updateSharePreference();
	}
	
	/**
	 * A Poi that is not pinned still triggers a reorder and a full rewrite of the preferences.
	 */
	public void undoTop(Poi poi){
		if( poi == null ){
			return;
		}

		int size = favoriteItems.size();
		int found = -1;
		for( int i = 0; i < size; ++i ){
			FavoriteItem item = favoriteItems.get( i );
			if( matchesItem( item, poi ) ){
				found = i;
				break;
			}
		}

		if( found != -1 ){
			// Shifts each later entry one slot left by copying its fields, then drops the last
			// slot, which removes index found while keeping order; for example [A, B, C] without A
			// becomes [B, C].
			for( int i = found; i < size - 1; ++i ){
				FavoriteItem pre = favoriteItems.get( i );
				FavoriteItem post = favoriteItems.get( i + 1 );
				pre.name = post.name;
				pre.lon = post.lon;
				pre.lat = post.lat;
				pre.time = post.time;
			}
			favoriteItems.remove( favoriteItems.size() - 1 );
		}

		reOrder();

		// 更新本地置顶列表缓存
		updateSharePreference();
	}
	
	/**
	 * 检查指定的poi是否在置顶列表中
	 * 
	 * @param poi
	 * @return 如果在置顶列表中返回true，否则返回false
	 */
	public boolean isFavorite(Poi poi){
		if ( poi == null ) {
			return false;
		}

		for( int i = 0, max = favoriteItems.size(); i < max; ++i ){
			FavoriteItem p = favoriteItems.get( i );
			if( matchesItem( p, poi ) ){
				return true;
			}
		}

		return false;
	}

	/**
	 * 比较每个Item与指定的poi
	 * 
	 * @param item 比较的item
	 * @param poi 比较的poi
	 * 
	 * @return 如果是相等的，返回true，否则返回false
	 */
	private boolean matchesItem( FavoriteItem item, Poi poi ) {
		if ( item == null || poi == null ) {
			return false;
		}

		String name = item.name;
		int lon = item.lon;
		int lat = item.lat;

		// Name, lon and lat must all be exactly equal; item.name must be non-null or the equals
		// call throws.
		return name.equals( poi.getName() ) && lon == poi.getLon()
				&& lat == poi.getLat();
	}

	/**
	 * 从本地缓存中加载置顶列表
	 */
	private void intMdata(){
		// Reads the count from the KEY_NUM file, then one file per entry; missing values default
		// to an empty name, zero coordinates and zero time. A count of zero returns before
		// clearing, so entries already in memory stay.
		SharedPreferences topList = GlobalUtil.getContext().getSharedPreferences(
				KEY_NUM, 0 );
		int size = topList.getInt( KEY_COUNT, 0 );
		if( size == 0 ){
			return;
		}
		favoriteItems.clear();
		for( int i = 0; i < size; ++i ){
			String key = FAV_PREFS_PREFIX + i;
			SharedPreferences pref = GlobalUtil.getContext().getSharedPreferences(
					key, 0 );
			FavoriteItem item = new FavoriteItem();
			item.name = pref.getString( KEY_NAME, "" );
			item.lat = pref.getInt( KEY_LAT, 0 );
			item.lon = pref.getInt( KEY_LON, 0 );
			item.time = pref.getLong( KEY_TIME, 0 );
			favoriteItems.add( item );
		}
	}

	/**
	 * 只从本地缓存中删除指定的item
	 *
	 * @param poi 待删除的item
	 */
	private void refreshData( Poi poi ){
		// Removes only the first match and does not save; deleteFavorite saves right after calling
		// it.
		int size = favoriteItems.size();
		for( int i = 0; i < size; ++i ){
			FavoriteItem item = favoriteItems.get( i );
			if( matchesItem( item, poi ) ){
				favoriteItems.remove( i );
				return;
			}
		}
	}

	/**
	 * 对收藏夹数据重新排序，置顶的在前
	 */
	private void reOrder(){
		// Two passes over allFavorites: the first adds each favorite once per matching pin, the
		// second adds the unpinned ones; for example [A, B, C] with B pinned displays [B, A, C].
		if( displayedFavorites == null ){
			displayedFavorites = new Vector<Poi>();
		}
		displayedFavorites.clear();

		// With no favorites loaded the display list stays empty but non-null.
		if( allFavorites == null ){
			return;
		}

		int count = favoriteItems.size();
		for( Poi p : allFavorites ){
			for( int i = 0; i < count; ++i ){
				FavoriteItem item = favoriteItems.get( i );
				if( matchesItem( item, p ) ){
					displayedFavorites.add( p );
				}
			}
		}

		for( Poi p : allFavorites ){
			boolean isShowed = false;
			for( int i = 0; i < count; ++i ){
				FavoriteItem item = favoriteItems.get( i );
				if( matchesItem( item, p ) ){
					isShowed = true;
					break;
				}
			}
			if( !isShowed ){
				displayedFavorites.add( p );
			}
		}
	}

	/**
	 * 检查指定的poi是否在置顶列表中
	 */
	public boolean containsFavorite( Poi poi ){
		// There is no null check here, but matchesItem returns false for a null poi, so this gives
		// false for null just like isFavorite.
		for( int i = 0, max = favoriteItems.size(); i < max; ++i ){
			FavoriteItem item = favoriteItems.get( i );
			if( matchesItem( item, poi ) ){
				return true;
			}
		}
		return false;
	}

	/**
	 * 把置顶列表缓存到本地
	 */
	private void updateSharePreference(){
		// Commits the count first and then each entry; files at indices at or beyond the new count
		// are not rewritten, and intMdata reads only up to the stored count.
		SharedPreferences topList = GlobalUtil.getContext().getSharedPreferences(
				KEY_NUM, 0 );
		topList.edit().putInt( KEY_COUNT, favoriteItems.size() ).commit();
		for( int i = 0; i < favoriteItems.size(); ++i ){
			String key = FAV_PREFS_PREFIX + i;
			SharedPreferences pref = GlobalUtil.getContext().getSharedPreferences(
					key, 0 );
			FavoriteItem item = favoriteItems.get( i );
			pref.edit().putString( KEY_NAME, item.name ).putInt( KEY_LON, item.lon ).putInt(
					KEY_LAT, item.lat ).putLong( KEY_TIME, item.time ).commit();
		}
	}

	/**
	 * 收藏夹界面数据单例
	 *
	 */
	public static final class SingletonHolder {
		/**
		 * Loading this holder class builds the single instance, whose constructor runs initPoi.
		 */
		public static final FavoritesController INSTANCE = new FavoritesController();

	}
		

		/**
		 * Order matters: context and dataList must exist before updateFavoritesData, and the
		 * pinned list is loaded first so the first reOrder already puts pins in front.
		 */
		private void initPoi() {
			context = GlobalUtil.getContext();
			dataList = new ArrayList<Object>();
			intMdata();
			updateFavoritesData( false );
		}

	/**
	 * Static delegates like this one take the controller and a JoinPoint and call one instance
	 * method; loadFromPreferences, saveToPreferences and removeItem map to intMdata,
	 * updateSharePreference and refreshData.
	 */
	static final void deleteFavoriteAroundBody(FavoritesController controller, int pos, JoinPoint joinPoint) {
		controller.deleteFavorite(pos);
	}

	static final void renameFavoriteAroundBody(FavoritesController controller, String newName, int pos, JoinPoint joinPoint) {
		controller.renameFavorite(newName, pos);
	}

	static final void setTopAroundBody(FavoritesController controller, Poi poi, long updateTime, JoinPoint joinPoint) {
		controller.setTop(poi, updateTime);
	}

	static final void setViewerTypeAroundBody(FavoritesController controller, favoritesViewerMode viewerType, JoinPoint joinPoint) {
		controller.setViewerType(viewerType);
	}

	static final void undoTopAroundBody(FavoritesController controller, Poi poi, JoinPoint joinPoint) {
		controller.undoTop(poi);
	}

	static final void updateFavoritesDataAroundBody(FavoritesController controller, boolean isChecked, JoinPoint joinPoint) {
		controller.updateFavoritesData(isChecked);
	}

	static final void initPoi(FavoritesController controller, JoinPoint joinPoint) {
		controller.initPoi();
	}

	static final void loadFromPreferencesAroundBody(FavoritesController controller, JoinPoint joinPoint) {
		controller.intMdata();
	}

	static final void saveToPreferencesAroundBody(FavoritesController controller, JoinPoint joinPoint) {
		controller.updateSharePreference();
	}

	static final void reOrderAroundBody(FavoritesController controller, JoinPoint joinPoint) {
		controller.reOrder();
	}

	static final void removeItemAroundBody(FavoritesController controller, Poi poi, JoinPoint joinPoint) {
		controller.refreshData(poi);
	}
}
