package com.ellaza.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class ConnectedReceiver {
	// 本类的静态引用
	private static ConnectedReceiver mConnectedReceiver;
	// 用户程序的上下文
	private Context mContext;
	// 网络状态管理器
	private ConnectivityManager mConnMgr;
	// 是否启用网络功能
	private boolean isStartFeature = false;
	// IntentFilter
	private IntentFilter mNetworkStateChangedFilter;
	// 网络状态监听广播
	private BroadcastReceiver mNetworkStateIntentReceiver;
	// 是否启用网络状态的监听广播
	private boolean isReceiverRun = false;
	// 连接回调接口。
	private ConnectionListener mConnectionListener;

	private ConnectedReceiver(Context context) {
		mContext = context.getApplicationContext();
		mConnMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * 获取本类的静态引用
	 * @param context 用户程序的上下文
	 * @return ConnectedReceiver
	 */
	public static ConnectedReceiver getInstance(Context context) {
		// Not synchronized; the first caller's application context is kept and later contexts are ignored.
		if (mConnectedReceiver == null) {
			mConnectedReceiver = new ConnectedReceiver(context);
		}
		return mConnectedReceiver;
	}
	
	/**
	 * 设置连接回调接口
	 * @param connectionListener
	 */
	public void setConnectionListener(ConnectionListener connectionListener) {
		mConnectionListener = null;
		mConnectionListener = connectionListener;
	}

	/**
	 * 是否启用网络功能
	 * @return
	 */
	public boolean isStartFeature() {
		return isStartFeature;
	}

	/**
	 * 获取网络状态管理器
	 * @return
	 */
	public ConnectivityManager getConnectivityManager() {
		return mConnMgr;
	}

	/**
	 * 启用网络功能
	 */
	public void startUsingNetworkFeature() {
		// The broadcast receiver is registered at most once until destroy, however often this is
		// called.
		if (!isReceiverRun) {
			isReceiverRun = true;
			registerReceiver();
		}
		// Resets the flag and then sets it again, so after this call isStartFeature is always
		// true.
		stopUsingNetworkFeature();
		isStartFeature = true;
	}

	/**
	 * 停用网络功能
	 */
	public void stopUsingNetworkFeature() {
		if(isStartFeature){
			isStartFeature = false;
		}
	}

	/**
	 * 注册网络监听广播
	 */
	private void registerReceiver() {
		if (mContext == null) {
			return;
		}
		// 注册网络监听广播
		mNetworkStateChangedFilter = new IntentFilter();
		mNetworkStateChangedFilter
				.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		mNetworkStateIntentReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, android.content.Intent intent) {
				// The listener is read on each broadcast, so a listener set after registration
				// still receives events.
				if (mConnectionListener != null) {
					mConnectionListener.onReceive(context, intent);
				} 
			}
		};
		mContext.registerReceiver(mNetworkStateIntentReceiver,
				mNetworkStateChangedFilter);
	}
	
	/**
	 * 资源回收
	 */
	public void destroy() {
		// Unregistering is attempted only if this instance registered; exceptions are printed and
		// ignored.
		if (isReceiverRun) {
			try {
				if (mContext != null) {
					mContext.unregisterReceiver(mNetworkStateIntentReceiver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			isReceiverRun = false;
		}
		stopUsingNetworkFeature();
	}
}
