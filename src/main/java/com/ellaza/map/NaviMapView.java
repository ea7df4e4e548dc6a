/*
 * Extends the map view for navigation by drawing three things in one frame: the main map, an
 * optional Real3d road model and a small map, each behind its own switch. Real3d is initialised
 * and given a listener whenever the GL surface is created, its viewport follows the surface size,
 * and it is cleaned up on destroy. Real3d events go first to registered handlers, then update the
 * open and display flags that decide whether the model is drawn.
 */
package com.ellaza.map;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ellaza.mapdal.NativeEnv;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** 
 * 导航状态下地图的显示视图
 */
public class NaviMapView extends MapView {
	private boolean mEnableRenderMap = true;
	private boolean mEnableRenderReal3d = true;

	/**
	 * Real3d is drawn only while this flag, mNeedDisplayReal3d and mEnableRenderReal3d are all
	 * true; openReal3d alone is not enough until event 5 has set the display flag.
	 */
	private boolean mIsOpenReal3d;
	private boolean mNeedDisplayReal3d;
	private Rect mReal3dViewport = new Rect();
	private ArrayList<Real3d.Listener> mEventHandlers = new ArrayList<Real3d.Listener>();
	
	public NaviMapView(Context context, boolean oem, Rect rect) {
		super(context, oem, rect);
	}

	public NaviMapView(Context context) {
		super(context);
	}

	public NaviMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NaviMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initReal3d() {
		Real3d.getInstance().init();
		Real3d.getInstance().setListener(new Real3d.Listener() {
			@Override
			public void onReal3dEvent(int event) {
				// Handlers see each event before the flags below change, so calling
				// isReal3dViewOpen inside a handler returns the earlier state.
				for (Iterator<Real3d.Listener> it = mEventHandlers.iterator(); it.hasNext();) {
					Real3d.Listener l = it.next();
					l.onReal3dEvent(event);
				}
				// Only codes 1, 4 and 5 change state; any other code is just forwarded.
				switch (event) {
				case 1:
					mIsOpenReal3d = true;
					break;
				case 4:
					mNeedDisplayReal3d = false;
					mIsOpenReal3d = false;
					onNeedsDisplay();
					break;
				case 5:
					mNeedDisplayReal3d = true;
					break;
				}
			}
		});
	}
	
    @Override
    public void onDrawFrame(GL10 gl) {
        drawBegin();
    	// All three renderers draw under one sync lock; snapshot and drawEnd run after it is
    	// released.
    	NativeEnv.lockSync();

        if (mMapRenderer != null && mEnableRenderMap) {
            mMapRenderer.draw();
        }
        
    	if (mEnableRenderReal3d && mIsOpenReal3d && mNeedDisplayReal3d) {
        	Real3d.getInstance().setViewport(mReal3dViewport);
        	Real3d.getInstance().draw(mReal3dViewport);
        }

    	if (mSmallMapRenderer != null && mSmallMapRendererVisiable) {
    		mSmallMapRenderer.draw();
    	}

    	NativeEnv.unlockSync();
    	
        snapshotOnDrawFrame(gl);
        
        drawEnd();
    }
    
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        // The Real3d viewport covers the whole surface; for example, a 1280x720 surface gives the
        // rect (0,0,1280,720).
        mReal3dViewport.set(0, 0, width, height);
    }
    
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // Runs on every surface creation, so a recreated surface initialises Real3d and sets its
        // listener again.
        initReal3d();
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	Real3d.getInstance().cleanup();
    }
    
    /** 
     * 设置是否渲染地图<br>
     * 注：默认是渲染
     * @param enable
     */
    public void enableRenderMap(boolean enable) {
    	mEnableRenderMap = enable;
    }

    /** 判断是否渲染地图 */
    public boolean isRenderMapEnabled() {
    	return mEnableRenderMap;
    }
    
    /** 设置是否渲染小地图 */
    public void enableRenderSmallMap(boolean enable) {
    	mSmallMapRendererVisiable = enable;
    }

    /** 判断是否渲染小地图<br> */
    public boolean isRenderSmallMapEnabled() {
    	return mSmallMapRendererVisiable;
    }
    
    /**
     * 设置是否渲染道路3d模型<br>
     * 注：默认是渲染
     * @param enable
     */
    public void enableRenderReal3d(boolean enable) {
    	mEnableRenderReal3d = enable;
    }

    /** 判断是否渲染道路3d模型 */
    public boolean isRenderReal3dEnabled() {
    	return mEnableRenderReal3d;
    }
	
	/**
	 * 打开Real3d显示<br>
	 */
	public void openReal3d() {
		mIsOpenReal3d = true;
        onNeedsDisplay();
	}
	
	/**
	 * 关闭Real3d显示<br>
	 */
	public void closeReal3d() {
		mIsOpenReal3d = false;
        onNeedsDisplay();
	}
	
	/** 判断3d道路视图是否打开 */
	public boolean isReal3dViewOpen() {
		return mIsOpenReal3d;
	}
    
	/**
	 * 增加Real3d事件监听
	 * 
	 * @param handler
	 */
	public void addReal3dEventHandler(Real3d.Listener handler) {
		mEventHandlers.add(handler);
	}
	
	/**
	 * 取消Real3d事件监听
	 * 
	 * @param handler
	 */
	public void removeReal3dEventHandler(Real3d.Listener handler) {
		mEventHandlers.remove(handler);
	}
}
