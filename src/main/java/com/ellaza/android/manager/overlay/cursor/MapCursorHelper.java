/*
 * Singleton hub that turns map camera moves, viewport changes and lock-mode changes into
 * MapCursorEvent notifications, and holds the cursor point. Its constructor registers with
 * MapLockManager and MapController2, so first touching InstanceHolder is what starts event
 * delivery. Both camera listeners send UPDATE_CURSOR_POINT, lock changes send UPDATE_OPERATION,
 * setMyPoint sends UPDATE_MY_POINT and notifyForceUpdate sends UPDATA_FORCE; UPDATE_ADDRESS is
 * never sent here. The center point is read from the map on each call, while the cursor point is
 * cached.
 */
package com.ellaza.android.manager.overlay.cursor;

import android.graphics.Point;

import com.ellaza.android.controller.LocationController;
import com.ellaza.android.intermediate.map.CameraAnimationEvent;
import com.ellaza.android.intermediate.map.CameraMechanismEvent;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakSimpleListeners;
import com.ellaza.mapdal.NdsPoint;

/** 地图光标辅助类 */
public class MapCursorHelper {
    /** 管理器 */
	private final MapController2 mapManager;
	
	private MapLockManager lockManager;
	
	/** 光标上的点 */
	private NdsPoint point;
	
	/** 光标监听容器 */
	private WeakSimpleListeners<MapCursorEvent> listeners;
	
	/** 全局单例 */
	public static final class InstanceHolder {
		/**
		 * Built when InstanceHolder is first accessed, under the JVM's class-initialization lock.
		 */
		public static final MapCursorHelper instance = new MapCursorHelper();
	}
	
	private MapCursorHelper() {
		mapManager = MapController2.getInstance();
		listeners = new WeakSimpleListeners<>();
		lockManager = MapLockManager.getInstance();
        lockManager.addModeListener(lockModeListener);
		
		/** 添加底图移动监听 */
		mapManager.addMoveListener(mapStateListener);
		/** 添加底图视角改变监听 */
		mapManager.addViewportListener(mapViewListener);
	}
	
	/** 光标监听器
	 * <p>注册后在下面这些时机调用
	 * <p>1. 底图变化时
	 * <p>2. 光标点改变时
	 * <p>3. 锁图状态改变时
	 * <p>4. 强制更新时 */
	public void addListener(Listener.SimpleListener<MapCursorEvent> listener) {
		listeners.add(listener);
	}
	
	/** 获取底图中心点 */
	public NdsPoint getCenterPoint() {
		return mapManager.getWorldCenterNds();
	}
	
	/** 获取光标点
	 * <p>未设置时由当前定位点构造 */
	public NdsPoint getCursorPoint() {
	    // Derived from the device location only while unset and then cached, so later location
	    // changes show up only through setMyPoint; setMyPoint(null) makes the next call derive it
	    // again.
	    if (point == null) {
	        Point location = new Point();
	        GISUtils.locationToPoint(LocationController.getInstance().getLocation(), location);
	        this.point = new NdsPoint(location);
	    }
		return point;
	}
	
	/** 通知改变光标点 */
	public void notifyCursorPoint() {
		listeners.conveyEvent(MapCursorEvent.UPDATE_CURSOR_POINT);
	}
	
	/**
	 * <p>
	 * 设置myPos的位置并通知
	 */
	public void setMyPoint(NdsPoint point) {
		// Stored before the event goes out, so listeners calling getCursorPoint see the new point.
		this.point = point;
		listeners.conveyEvent(MapCursorEvent.UPDATE_MY_POINT);
	}

	/** 通知强制更新 */
	public void notifyForceUpdate() {
	    listeners.conveyEvent(MapCursorEvent.UPDATA_FORCE);
	}
	
	/** 底图变化监听器 */
    private Listener.GenericListener<CameraAnimationEvent> mapStateListener = new Listener.GenericListener<CameraAnimationEvent>() {
        @Override
        public void onEvent(CameraAnimationEvent eventType) {
            onMapStateChanged(eventType);
        }

        private void onMapStateChanged(CameraAnimationEvent eventType) {
            notifyCursorPoint();
        };
    };
    private Listener.GenericListener<CameraMechanismEvent> mapViewListener = new Listener.GenericListener<CameraMechanismEvent>() {
        @Override
        public void onEvent(CameraMechanismEvent eventType) {
            onMapViewChanged(eventType);
        }

        private void onMapViewChanged(CameraMechanismEvent eventType) {
            notifyCursorPoint();
        };
    };
    private Listener.SimpleListener<LockMapMode> lockModeListener = new Listener.SimpleListener<LockMapMode>(){
        @Override
        public void onEvent(LockMapMode event) {
            onLockModeChanged(event);
        }
        
        private void onLockModeChanged(LockMapMode event) {
            // Any mode other than these four sends no event.
            if(event == LockMapMode.LOCK || event == LockMapMode.HEAD_UP_2D || event == LockMapMode.HEAD_UP_3D) {
                listeners.conveyEvent(MapCursorEvent.UPDATE_OPERATION);
            }else if(event == LockMapMode.UNLOCK) {
                listeners.conveyEvent(MapCursorEvent.UPDATE_OPERATION);
            }
        }
    };

    public static enum MapCursorEvent {
        /** 光标有变化 : 可能是地图移动 */
        UPDATE_CURSOR_POINT,
        /** 我的位置点变化 */
        UPDATE_MY_POINT,
        UPDATE_OPERATION,
        /** 更新地址 */
        UPDATE_ADDRESS,

        UPDATA_FORCE
    }
	
}
