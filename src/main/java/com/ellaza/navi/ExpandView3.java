/*
 * A static, process-wide front end to a native expand-view board renderer, guarded by a reference
 * count and the NativeEnv lock. init increments the count, and only the first init creates the
 * native state and installs the event callback; cleanup decrements it, and when it reaches zero it
 * clears the handlers and frees the native state. While the count is 0, the other calls except
 * setViewport skip native code and return false, null or 0. A refresh event is delivered to the
 * handlers at once on the thread that raised it, while show and hide are posted to the main looper
 * as the message what and delivered there.
 */
package com.ellaza.navi;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellaza.mapdal.NativeEnv;

import java.util.ArrayList;

/** 展开看板盒控件3 */
public class ExpandView3 {
	private static final String TAG = "[ExpandView3]";
	
	/** 展开看板盒事件类型值 */
	public static class Event {
		/**
		 * These values double as Message.what codes when events are posted to the main-thread
		 * handler.
		 */
		public static final int show = 1;
		public static final int refresh = 2;
		public static final int hide = 3;
	}
	
	public static class UrlType {
		public static final int realview = 0;
		public static final int roadnet = 1;
	}
	
	public static interface EventHandler {
		/**展开看板盒事件处理函数
		 * event 展开看板盒事件类型值,见 Event 
		 * */
		public void onExpandViewEvent(int event);
	}

	/**
	 * Shared by every user of the class; it is changed only under the lock and only while the
	 * count is above zero.
	 */
	private static ArrayList<EventHandler> mEventHandlers = new ArrayList<EventHandler>();
	
	/**
	 * Number of init calls not yet matched by cleanup; any value above zero means the native state
	 * exists.
	 */
	private static int mReferenceCount = 0;
	
	/** 关闭一次 */
	public static void closeOnce() {
		// The count check and the native call share one lock, so a cleanup on another thread
		// cannot free the native state between them.
		NativeEnv.lockSync();
		if (mReferenceCount > 0) {
			nativeCloseOnce();
		}
		NativeEnv.unlockSync();
	}
	
	/** 打开 */
	public static void open() {
		NativeEnv.lockSync();
		if (mReferenceCount > 0) {
			nativeOpen();
		}
		NativeEnv.unlockSync();
	}
	
	/** 是否需要显示打开按钮 */
	public static boolean shouldDisplayOpenButton() {
		boolean result = false;
		// Returns false without entering native code when the count is 0.
		if (mReferenceCount > 0) {
			NativeEnv.lockSync();
			result = nativeShouldDisplayOpenButton();
			NativeEnv.unlockSync();
		}
		return result;
	}
	
	/** 是否需要绘制 */
	public static boolean shouldDisplay() {
		boolean result = false;
		if (mReferenceCount > 0) {
			NativeEnv.lockSync();
			result = nativeShouldDisplay();
			NativeEnv.unlockSync();
		}
		return result;
	}

	public static void init() {
		NativeEnv.lockSync();
		mReferenceCount++;

		// Only the call that raises the count from 0 to 1 creates the native state and registers
		// the callback; later calls only raise the count.
		if (mReferenceCount == 1) {
			nativeInit();
			nativeSetEventHandler(new EventHandler() {
				@Override
				public void onExpandViewEvent(int event) {
					// Show and hide are sent to the main looper with the event value as the
					// message what.
					if(event!=Event.refresh){
						mHandler.sendEmptyMessage(event);
					}	
					else {
						// 刷新事件直接在当前线程分发，不经主线程
						for (EventHandler eventHandler : mEventHandlers) {
							eventHandler.onExpandViewEvent(event);
						}	
					}			
				}
			});	
		}
		NativeEnv.unlockSync();
	}

	public static void cleanup() {
		NativeEnv.lockSync();
		mReferenceCount--;
		// The last cleanup drops every handler before freeing native state, so the handlers do not
		// carry over to a later init.
		if (mReferenceCount == 0) {
			mEventHandlers.clear();
			nativeCleanup();
		}
		NativeEnv.unlockSync();
	}
	
	public static void setUrlBase(int type, String url){
		NativeEnv.lockSync();
		if (mReferenceCount > 0) { 
			nativeSetUrlBase(type, url);
		}
		NativeEnv.unlockSync();
	}
	
	public static String getUrlBase(int type){
		NativeEnv.lockSync();
		// Returns null when the count is 0.
		String ret = null;
		if (mReferenceCount > 0) {
			ret = nativeGetUrlBase(type);
		}
		NativeEnv.unlockSync();
		return ret;
	}
	
	public static void setDataPreference(int type) {
		NativeEnv.lockSync();
		if (mReferenceCount > 0) {
			nativeSetDataPreference(type);
		}
		NativeEnv.unlockSync();
	}
	
	public static int getDataPreference() {
		// Returns 0 when the count is 0.
		int type = 0;
		if (mReferenceCount > 0) {
			NativeEnv.lockSync();
			type = nativeGetDataPreference();
			NativeEnv.unlockSync();
		}
		return type;
	}
	
	public static void render(Rect rect) {
		System.currentTimeMillis();
		NativeEnv.lockSync();
		
		if (mReferenceCount > 0) {
			// Turns the rect into origin plus size using absolute differences; Rect(10, 20, 110,
			// 220) becomes nativeRender(10, 20, 100, 200).
			nativeRender(rect.left, rect.top, Math.abs(rect.right - rect.left), Math.abs(rect.bottom - rect.top));
		}
		
		NativeEnv.unlockSync();
	}
	
	public static void render(int width, int height) {
		System.currentTimeMillis();
		NativeEnv.lockSync();
		
		if (mReferenceCount > 0) {
			// Renders from the origin (0, 0) with the given size.
			nativeRender(0, 0, width, height);
		}
		
		NativeEnv.unlockSync();
	}
	
	public static void setViewport(Rect area) {
		// Takes neither the lock nor the count check, and passes right and bottom into the
		// parameters named width and height; for a rect at (0, 0) these are the same values.
		nativeSetViewport(area.left, area.top, area.right, area.bottom);
	}
	
	public static boolean loadStyleSheet(String path) {
		boolean result = false;
		if (mReferenceCount > 0) {
			NativeEnv.lockSync();
			result = nativeLoadStyleSheet(path);
			NativeEnv.unlockSync();
		}
		return result;
	}
	
	public static boolean selectClass(String className) {
		boolean result = false;
		if (mReferenceCount > 0) {
			NativeEnv.lockSync();
			result = nativeSelectClass(className);
			NativeEnv.unlockSync();
		}
		return result;
	}
	
	/**
	 * Created on the main looper when the class loads; it hands each posted event code to every
	 * registered handler.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			for (EventHandler eventHandler : mEventHandlers) {
				eventHandler.onExpandViewEvent(msg.what);
			}
		}
	};
	
	public static void enable(boolean enable) {
		NativeEnv.lockSync();
		if (mReferenceCount > 0) {
			nativeEnable(enable);
		}
		NativeEnv.unlockSync();
	}
	
	public static boolean isEnabled() {
		boolean result = false;
		if (mReferenceCount > 0) {
			NativeEnv.lockSync();
			result = nativeIsEnabled();
			NativeEnv.unlockSync();
		}
		return result;
	}
	
	public static void addEventHandler(EventHandler handler) {
		NativeEnv.lockSync();
		// A handler added while the count is 0 is silently dropped, so init has to come first.
		if (mReferenceCount > 0) { 
			mEventHandlers.add(handler);
		}
		NativeEnv.unlockSync();
	}
	
	public static void removeEventHandler(EventHandler handler) {
		NativeEnv.lockSync();
		if (mReferenceCount > 0) {
			mEventHandlers.remove(handler);
		}
		NativeEnv.unlockSync();
	}
	
	public static void setMaskDrawerTexturePathAndMethod(String filePath, int type) {
		NativeEnv.lockSync();
		if (mReferenceCount > 0) {
			nativeSetMaskDrawerTexturePathAndMethod(filePath, type);
		}
		NativeEnv.unlockSync();
	}
	
	public static void enableV4(boolean enable) {
		NativeEnv.lockSync();
		if (mReferenceCount > 0) {
			nativeEnableV4(enable);
		}
		NativeEnv.unlockSync();
	}
	
	// Native APIs.
	
	private static native void nativeInit();
	
	private static native void nativeCleanup();
	
	private static native void nativeCloseOnce();
	
	private static native void nativeOpen();
	
	private static native boolean nativeShouldDisplayOpenButton();
	
	private static native boolean nativeShouldDisplay();
	
	private static native void nativeSetUrlBase(int type, String url);
	
	private static native String nativeGetUrlBase(int type);
	
	private static native void nativeSetDataPreference(int type);
	
	private static native int nativeGetDataPreference();
	
	private static native void nativeRender(int left, int top, int width, int height);
	
	private static native void nativeSetViewport(int left, int top,int width, int height);
	
	private static native boolean nativeLoadStyleSheet(String path);
	
	private static native boolean nativeSelectClass(String className);
	
	private static native void nativeSetEventHandler(EventHandler handler);
	
	private static native void nativeEnable(boolean enable);
	
	private static native boolean nativeIsEnabled();
	
	private static native void nativeSetMaskDrawerTexturePathAndMethod(String filePath, int type);
	
	private static native void nativeEnableV4(boolean enable);
	
}
