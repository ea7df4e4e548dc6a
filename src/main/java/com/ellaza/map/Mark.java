/*
 * Holds a native mark handle and exposes its title, subtitle, position, clickability, visibility,
 * tag, selection and callout settings as thin wrappers over static native functions. Every
 * accessor follows one pattern: when mHandle is 0 it does nothing or returns a default, otherwise
 * it takes NativeEnv's sync lock, calls the native function with the handle, and releases the lock
 * before returning. setInvalid drops the handle to 0, after which all accessors take the default
 * path; subclasses supply the handle and report creation through setCreated.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

public abstract class Mark {
	private static final String TAG = "[Mark]";

    /**
     * Native object handle, where 0 means there is no native mark, and every accessor checks it
     * before calling native code; volatile so that a setInvalid on one thread is seen by the check
     * on another.
     */
    protected volatile long mHandle = 0;
    /**
     * Written only through setCreated; none of the accessors in this class read it.
     */
    protected volatile boolean mCreated = false; //是否create完成
	
    protected void setCreated(boolean created) {
    	mCreated = created;
    }
    
    /**
     * Makes no native call and only forgets the handle, so later setters do nothing and getters
     * return their defaults.
     */
    protected void setInvalid() {
		mHandle = 0;
	}
	
	/**
     * 设置麻点标记的标题
     * @param title
     *
     */
    public void setTitle(String title) {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	nativeSetTitle(mHandle, title);
			NativeEnv.unlockSync();
    	}
    }
    private static native void nativeSetTitle(long handle, String title);
     
    /**
     * 获取麻点标记的标题
     */
    public String getTitle() {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	String title = nativeGetTitle(mHandle);
			NativeEnv.unlockSync();
			return title;
    	}
    	// null here signals an invalid mark, not an empty title.
    	return null;
    }
    private static native String nativeGetTitle(long handle);
    
    /**
     * 设置麻点标记的副标题
     * @param subtitle
     *
     */
    public void setSubtitle(String subtitle) {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	nativeSetSubtitle(mHandle, subtitle);
			NativeEnv.unlockSync();
    	}
    }
    private static native void nativeSetSubtitle(long handle, String subtitle);
    
    /**
     * 获取麻点标记的副标题
     */
    public String getSubtitle() {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	String subtitle = nativeGetSubtitle(mHandle);
			NativeEnv.unlockSync();
			return subtitle;
    	}
    	return null;
    }
    private static native String nativeGetSubtitle(long handle);
    
    /**
     * 设置标记的位置，该接口设置标记的锚点到指定的像素点
     * @param point
     */
    public void setPosition(Point point) {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	// point must be non-null because its x and y are read directly; the false flag tells
	    	// the shared native setter these are screen pixel coordinates.
	    	nativeSetPosition(mHandle, point.x, point.y, false);
			NativeEnv.unlockSync();
    	}
    }
    private static native void nativeSetPosition(long handle, int x, int y, boolean nds);
    
    /**
     * 获取标记的像素坐标
     * @return 标记的像素坐标
     */
    public Point getPosition() {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	// One native getter serves both coordinate systems: false yields an android Point,
	    	// cast here, while getPositionNds passes true and casts to NdsPoint.
	    	Point position = (Point) nativeGetPosition(mHandle, false);
			NativeEnv.unlockSync();
			return position;
    	}
    	return null;
    }
    private static native Object nativeGetPosition(long handle, boolean nds);
    
    /**
     * 设置标记的位置，该接口设置标记的锚点到指定的NDS坐标
     * @param point
     */
    public void setPositionNds(NdsPoint point) {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	// Same native setter as setPosition, with true marking x and y as NDS coordinates
	    	// instead of pixels.
	    	nativeSetPosition(mHandle, point.x, point.y, true);
			NativeEnv.unlockSync();
    	}
    }
    
    /**
     * 获取标记的NDS坐标
     * @return 标记的NDS坐标
     */
    public NdsPoint getPositionNds() {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	NdsPoint position = (NdsPoint) nativeGetPosition(mHandle, true);
			NativeEnv.unlockSync();
			return position;
    	}
    	return null;
    }
    
    /**
     * 设置是否可点击
     * @param clickable
     *
     */
    public void setClickable(boolean clickable) {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	nativeSetClickable(mHandle, clickable);
			NativeEnv.unlockSync();
    	}
    }
    private static native void nativeSetClickable(long handle, boolean clickable);
    
    /**
     * 获取麻点标记是否可点击
     */
    public boolean isClickable() {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	boolean clickable = nativeIsClickable(mHandle);
			NativeEnv.unlockSync();
			return clickable;
    	}
    	// false is also the answer for an invalid mark, so callers cannot tell it apart from a
    	// mark that is not clickable.
    	return false;
    }
    private static native boolean nativeIsClickable(long handle);
    
    /**
     * 设置标记是否隐藏
     * @param hidden
     *
     */
    public void setHidden(boolean hidden) {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	nativeSetHidden(mHandle, hidden);
			NativeEnv.unlockSync();
    	}
    }
    private static native void nativeSetHidden(long handle, boolean hidden);
    
    /**
     * 标记是否隐藏
     */
    public boolean isHidden() {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	boolean hidden = nativeIsHidden(mHandle);
			NativeEnv.unlockSync();
			return hidden;
    	}
    	return false;
    }
    private static native boolean nativeIsHidden(long handle);
    
    /**
     * 设置标记对象上与之绑定的资源的Id
     * @param tag
     * 说明：利用此接口可以向标记对象上绑定一个资源的Id
     */
    public void setTag(int tag){
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	nativeSetTag(mHandle, tag);
			NativeEnv.unlockSync();
    	}
    }
    private static native void nativeSetTag(long handle, int tag);
    
    /**
     * 获取与标记对象绑定的资源Id
     * @return 标记无效时返回-1
     */
    public int getTag(){
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	int tag = nativeGetTag(mHandle);
			NativeEnv.unlockSync();
			return tag;
    	}
    	// A stored tag of -1 cannot be told apart from this invalid-mark result.
    	return -1;
    }
    private static native int nativeGetTag(long handle);
    
    /**
     * 判断当前标记是否被选中
     * @return true: 选中，false: 未选中
     */
    public boolean isSelected() {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	boolean selected = nativeIsSelected(mHandle);
			NativeEnv.unlockSync();
			return selected;
    	}
    	return false;
    }
    private static native boolean nativeIsSelected(long handle);
    
    
    /** 
     * 显示默认的标记气泡
     * @param show true：显示气泡，false：不显示气泡
     */   
	public void showCallout(boolean show){
		if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	nativeShowCallout(mHandle, show);
			NativeEnv.unlockSync();
		}
	}
	private static native void nativeShowCallout(long handle, boolean on);

	/** 设置麻点绘制气泡的风格
	 * @param style 麻点气泡风格
	 */	
	public void setCalloutStyle(CalloutStyle style) {
		if (mHandle != 0) {
			// 锁定渲染线程
			NativeEnv.lockSync();
			// style and style.anchor must be non-null; the style is flattened into scalar
			// arguments in this order: sizes, normal colors, highlighted colors, icon ids, then
			// the anchor's x and y as floats.
			nativeSetCalloutStyle(mHandle, style.titleSize,
					style.subtitleSize, style.titleColor, style.subtitleColor,
					style.titleColorHighlighted, style.subtitleColorHighlighted,
					style.leftIcon, style.rightIcon,
					style.anchor.getX(), style.anchor.getY());
			NativeEnv.unlockSync();
		}
	}
	private static native void nativeSetCalloutStyle(long handle, int titleSize,
			int subtitleSize, int titleColor, int subtitleColor,
			int titleColorHighlighted, int subtitleColorHighlighted,
			int leftIcon, int rightIcon, float anchorX, float anchorY);
	
    /** 麻点绘制气泡的风格
     */
	public CalloutStyle getCalloutStyle() {
    	if (mHandle != 0) {
	    	// 锁定渲染线程
	    	NativeEnv.lockSync();
	    	// The style object is built by native code; getCalloutStyle returns null only when the
	    	// mark is invalid.
	    	CalloutStyle annoStyle = nativeGetCalloutStyle(mHandle);
			NativeEnv.unlockSync();
			return annoStyle;
    	}
    	return null;
    }
	private static native CalloutStyle nativeGetCalloutStyle(long handle);
}
