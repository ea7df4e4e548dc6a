/*
 * Stores the map lock mode as an integer while callers work only with LockMapMode values: 1 means
 * LOCK, 2 means HEAD_UP_2D, and any other code, including the default, means HEAD_UP_3D. The
 * decoded mode is cached after the first read. The plain int get and set throw, so the raw code
 * can't be used without the mapping.
 */
package com.ellaza.android.config;

import androidx.annotation.NonNull;

import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.preferences.IntPreferences;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;

/** 
 * 保存手动锁图、车头朝上之间的切换
 * 
 */
public class LockMapModePrefs extends IntPreferences {
	
	/**
	 * Decoded mode; null until the first getLockMapMode or setLockMapMode call fills it.
	 */
	private LockMapMode lockMapMode;

	
	public LockMapModePrefs(SharedPreferencesWrapper sp, String key,
			int defaultValue) {
		super(sp, key, defaultValue);
	}

	@NonNull
	public final LockMapMode getLockMapMode() {
		if(lockMapMode == null){
			if(super.get() == 1){
				// 手动锁图
				lockMapMode = LockMapMode.LOCK;
			} else if(super.get() == 2){
				// 车头朝上2d
				lockMapMode = LockMapMode.HEAD_UP_2D;
			} else {
				// 默认车头朝上3d
				lockMapMode = LockMapMode.HEAD_UP_3D;
			}
		}
		return lockMapMode;
	}
	
	public final void setLockMapMode(@NonNull LockMapMode lockMapMode) {
		if (getLockMapMode() == lockMapMode) {
			return;
		}
		this.lockMapMode = lockMapMode;
		// UNLOCK 状态不保存
		if(lockMapMode == LockMapMode.LOCK){
			super.set(1);
		} else if(lockMapMode == LockMapMode.HEAD_UP_2D){
			super.set(2);
		} else if(lockMapMode == LockMapMode.UNLOCK){
			// UNLOCK changes only the cached field and logs it. The stored code keeps its earlier
			// value, so a fresh instance decodes the last saved mode again.
			if (Log.isLoggable(LogTag.LOCK_MAP, Log.INFO)) {
				Log.i(LogTag.LOCK_MAP, "setLockMapMode 设置为 unlock----------");
			}
		} else {
			super.set(0);
		}
	}

	@Override
	public final int get() {
		throw new RuntimeException("call getMode()");
	}

	@Override
	public final void set(int value) {
		throw new RuntimeException("call setMode()");
	}

}
