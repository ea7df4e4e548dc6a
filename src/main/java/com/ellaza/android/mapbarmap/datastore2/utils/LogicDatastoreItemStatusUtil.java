/*
 * Classifies a LogicDatastoreItem from two values: its download type, which says whether data is
 * absent, present or outdated, and its state, where FLAG_NONE means no task is running and other
 * values mean loading, waiting, paused, failed or cancelled. Each method is a stateless predicate
 * that combines these two values, so callers may use them in any order. Several predicates overlap
 * or match the same items, so callers should choose the one whose exact condition they need.
 */
package com.ellaza.android.mapbarmap.datastore2.utils;

import com.ellaza.android.bean.datastore.LogicDatastoreItem;
import com.ellaza.android.mapbarmap.datastore.EnumDownloadState;
import com.ellaza.android.mapbarmap.datastore2.EnumDownloadType;

/**
 * 根据LogicDataStore 的状态，根据规则是否可能允许后续继续下载
 */
public class LogicDatastoreItemStatusUtil {

	/**
	 * 已经下载（包括需要更新的），并且当前没有下载任务
	 */
	public static boolean isDownloaded(LogicDatastoreItem item) {
		EnumDownloadState state = item.getState();
		EnumDownloadType type = item.getDownloadType();
		// Outdated items (TYPE_NEED_UPDATE) count as downloaded too, but only while idle, so an
		// item in the middle of an update is excluded.
		return (type == EnumDownloadType.TYPE_NEED_UPDATE || type == EnumDownloadType.TYPE_DOWNLOADED) && state == EnumDownloadState.FLAG_NONE;
		
	}
	/**
	 * 已经下载完成，并且数据最新
	 * @param item
	 * @return
	 */
	public static boolean isDownloadedAndUpToDate(LogicDatastoreItem item) {
		EnumDownloadState state = item.getState();
		EnumDownloadType type = item.getDownloadType();
		// Unlike isDownloaded, an item of type TYPE_NEED_UPDATE fails this test.
		return (type == EnumDownloadType.TYPE_DOWNLOADED ) && state == EnumDownloadState.FLAG_NONE;
		
	}

	/**
	 *  正在下载
	 * @return
	 * 当数据其它状态的时候就是正在下载
	 */
	public static boolean isDownloading(LogicDatastoreItem item) {
		EnumDownloadState state = item.getState();
		// Any state other than FLAG_NONE counts, including pause, failed and cancel, so a paused
		// item is both downloading and paused.
		return !(state == EnumDownloadState.FLAG_NONE) ;
	}


	/**
	 * 已经暂停
	 * @return
	 */
	public static boolean isPaused(LogicDatastoreItem item) {
		EnumDownloadState state = item.getState();
		EnumDownloadType type = item.getDownloadType();
		// Failed and cancelled items are treated as paused as well, whatever their type.
		return state == EnumDownloadState.FLAG_PAUSE || state == EnumDownloadState.FLAG_FAILED || state == EnumDownloadState.FLAG_CANCLE;
	}

	/**
	 * 需要更新的状态
	 * @return
	 */
	public static boolean isNeedUpdate(LogicDatastoreItem item) {
		EnumDownloadState state = item.getState();
		EnumDownloadType type = item.getDownloadType();
		return (EnumDownloadType.TYPE_NEED_UPDATE == type && state == EnumDownloadState.FLAG_NONE) ;
	}
	
	/**
	 * 是否处于下载前检查网络的状态中
	 * @return
	 */
	public static boolean isNeedNetworkSupportBeforeClick(LogicDatastoreItem item) {
		EnumDownloadState state = item.getState();
		EnumDownloadType type = item.getDownloadType();
		// && binds tighter than ||, so this reads as (idle and either absent or outdated) or
		// paused or failed. Cancelled is not included, unlike isPaused. For example,
		// TYPE_DOWNLOADED with FLAG_NONE gives false.
		return state == EnumDownloadState.FLAG_NONE && (type == EnumDownloadType.TYPE_NONE || type == EnumDownloadType.TYPE_NEED_UPDATE)
				||	state == EnumDownloadState.FLAG_PAUSE
				||	state == EnumDownloadState.FLAG_FAILED;
	}
	
	/**
	 * 未下载
	 * @return
	 */
	public static boolean isNotDownloaded(LogicDatastoreItem item) {
		EnumDownloadState state = item.getState();
		EnumDownloadType type = item.getDownloadType();
		return (state == EnumDownloadState.FLAG_NONE && type == EnumDownloadType.TYPE_NONE);
	}

	/**
	 * 可以下载
	 * @param item
	 * @return
	 */
	public static boolean canDownload(LogicDatastoreItem item) {
		// The same condition as isNotDownloaded.
		return item.getDownloadType()==EnumDownloadType.TYPE_NONE
				&&item.getState()==EnumDownloadState.FLAG_NONE;
	}

	/**
	 *  可以更新的
	 * @param item
	 * @return
	 */
	public static boolean canUpdate(LogicDatastoreItem item) {
		// The same condition as isNeedUpdate.
		return item.getDownloadType()== EnumDownloadType.TYPE_NEED_UPDATE
				&&item.getState()==EnumDownloadState.FLAG_NONE;
	}

	/**
	 * 可以暂停的条件
	 * @param item
	 * @return
	 */
	public static boolean canPause(LogicDatastoreItem item) {
		// Only running or queued transfers can be paused.
		return item.getState()== EnumDownloadState.FLAG_LOADING || item.getState()== EnumDownloadState.FLAG_WAITING_LOAD;
	}


	/**
	 * 可以重试
	 * @param item
	 * @return
	 */
	public static boolean canRetry(LogicDatastoreItem item) {
		// Cancelled items match neither canRetry nor canResume.
		return item.getState()== EnumDownloadState.FLAG_FAILED;
	}

	/**
	 * 可以继续下载
	 * @param item
	 * @return
	 */
	public static boolean canResume(LogicDatastoreItem item) {
		return item.getState()== EnumDownloadState.FLAG_PAUSE;
	}
	
	
	
	
	
}
