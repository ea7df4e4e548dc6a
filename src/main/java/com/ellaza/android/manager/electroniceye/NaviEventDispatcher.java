/*
 * A lazily created singleton hands a shared camera filter to ElectronicEyeHelper and overrides its
 * refresh hook to convey one event to the listeners registered through addListener, which are
 * stored in WeakSuccinctListeners.
 */
package com.ellaza.android.manager.electroniceye;

import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakSuccinctListeners;

/**
 * 获取电子眼、导航红绿灯等等
 */
public class NaviEventDispatcher extends ElectronicEyeHelper {
	private WeakSuccinctListeners listeners;
	private NaviEventDispatcher() {
		super(Holder.CONFIG);
		listeners = new WeakSuccinctListeners();
	}
	public static NaviEventDispatcher getFilter() {
		return Holder.INSTANCE;
	}
	private static class Holder {
		private static final CameraFilter CONFIG;
		private static final NaviEventDispatcher INSTANCE;
		static {
			CONFIG = new CameraFilter();
			// CONFIG must exist before INSTANCE because the constructor passes it to the
			// superclass; the types and the 600 maximum distance are then set on that same object.
			INSTANCE = new NaviEventDispatcher();
			CONFIG.setTypes(2, 53, 52, 51, 132, 128, 1, 6, 8, 12);// 六类电子眼和三类灯组，道路拥堵
			CONFIG.setMaxDistance(600);
		}
	}
	
	/**
	 * 当前或下个电子眼、导航红绿灯信息改变 
	 */
	public void addListener(Listener.SuccinctListener listener) {
		listeners.add(listener);
	}
	
	@Override
	protected void refresh() {
		listeners.conveyEvent();
	}
}
