package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.NdsPoint;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * <b>离屏渲染</b><p>
 * 该离屏渲染器可以在设置视口后自动绘制离屏图像并在图像做好后回调到使用者，也可以在使用者手动抓取屏幕，得到截屏结果
 *
 */
public class OffscreenSurface implements MapRenderer.Listener {

	private static final String TAG = "[OffscreenRenderer]";

	/**
	 * 图像绘制监听器。使用者可以实现该接口，从而自定义绘制过程
	 */
	public interface Listener {
		void onSurfaceCreated(GL10 gl);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);

		void onSurfaceDestroyed();
	}

	/**
	 * Owns the GL context. All GL setup, drawing, pixel reads and teardown happen on this thread. A
	 * frame is drawn only after onNeedsDisplay; otherwise the loop sleeps mRenderInterval ms.
	 */
	private class RenderThread extends Thread {
		@Override
		public void run() {
			mGlHelper = new SurfaceGLHelper();
			mGlHelper.setupGL(mWidth, mHeight);
			// A renderer is built here only when the constructor was given null.
			if (mMapRenderer == null) {
				try {
					mMapRenderer = new MapRenderer(OffscreenSurface.this, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mMapRenderer.addListener(OffscreenSurface.this);
			mMapRenderer.setViewport(mViewRect);
			if (mRenderer != null) {
				mRenderer.onSurfaceCreated(mGlHelper.getGL());
				mRenderer.onSurfaceChanged(mGlHelper.getGL(), mWidth, mHeight);
			}

			mNeedStop = false;
			while (!mNeedStop) {
				tryPauseThread();
				if (mNeedRender) {
					// The flag is cleared before drawing, so a request that arrives mid-frame
					// triggers one more frame.
					mNeedRender = false;
					drawFrame();
					if (mRenderer != null) {
						mRenderer.onDrawFrame(mGlHelper.getGL());
					}
					mGlHelper.onDrawFrameEnd();
				}
				// A screenShot from another thread is read here, where the GL context is current.
				if (mNeedSnapShot) {
					synchronized (mLock) {
						snapshot(mGlHelper.getGL(), mViewRect, mBitmap, mIntBuffer);
						mNeedSnapShot = false;
						mLock.notifyAll();
					}
				}
				// The loop sleeps only when nothing is pending. stop() interrupts this sleep so
				// shutdown does not wait out the interval.
				if (!mNeedRender && !mNeedStop) {
					try {
						Thread.sleep(mRenderInterval); // 没有需要渲染的内容时稍等一下, 节省CPU消耗
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// A screenShot still waiting is released without a capture.
			synchronized (mLock) {
				mNeedSnapShot = false;
				mLock.notifyAll();
			}

			// The listener is told before GL is released, so it can still free its GL objects
			// while the context is alive.
			if (mRenderer != null) {
				mRenderer.onSurfaceDestroyed();
			}
			mGlHelper.releaseGL();
		}
	}

	private boolean mNeedRender = false;

	/**
	 * Set by screenShot on another thread; the render loop reads the pixels and clears it.
	 */
	private volatile boolean mNeedSnapShot = false;

	/**
	 * Idle poll period in ms: 30 gives roughly 33 checks per second.
	 */
	private int mRenderInterval = 30;

	public MapRenderer getMapRenderer() {
		return mMapRenderer;
	}

	// 地图绘制
	private MapRenderer mMapRenderer;

	private int mWidth;
	private int mHeight;
	private Thread mRenderThread;

	private boolean mNeedStop;

	private SurfaceGLHelper mGlHelper;

	private Rect mViewRect = new Rect();

	private Bitmap mBitmap;
	private IntBuffer mIntBuffer;

	private Listener mRenderer;

	/**
	 * The viewport starts as the full size, e.g. 800x480 gives Rect(0, 0, 800, 480).
	 */
	public OffscreenSurface(int aViewWidth, int aViewHeight, MapRenderer aMapRenderer) {
		this.mWidth = aViewWidth;
		this.mHeight = aViewHeight;
		mViewRect.set(0, 0, aViewWidth, aViewHeight);

		mMapRenderer = aMapRenderer;
	}

	public void start() {
		if (mRenderThread == null) {
			mRenderThread = new RenderThread();
			mRenderThread.start();
		}
	}

	/**
	 * Order matters. The stop flag is set and the listener removed so no more frames are
	 * requested. Interrupt ends the sleep, and join waits for GL teardown before the renderer is
	 * dropped and the bitmap recycled.
	 */
	public void stop() {
		if (mRenderThread != null) {
			mNeedStop = true;
			mMapRenderer.removeListener(this);
			try {
				mRenderThread.interrupt();
				mRenderThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mRenderThread = null;
			mMapRenderer = null;
			releaseResources();
		}
	}

	private boolean mIsPaused = false;
	private final Object mLock = new Object();

	public void setRenderInterval(int mRenderInterval) {
		this.mRenderInterval = mRenderInterval;
	}

	public void setListener(Listener renderer) {
		this.mRenderer = renderer;
	}

	/**
	 * 设置视口
	 * 
	 * @param aRect
	 *            视口区域
	 */
	public void setViewport(Rect aRect) {
		if (mMapRenderer != null) {
			mMapRenderer.setViewport(aRect);
		}
		mViewRect.set(aRect);
	}

	private void drawFrame() {
		if (mMapRenderer != null) {
			mMapRenderer.draw();
		}
	}

	/**
	 * 离屏抓取某个视口的截屏
	 * 
	 * @return 截屏结果
	 */
	public Bitmap screenShot() {
		// Allocated at construction size, e.g. 800x480 gives 384000 ints, and again after stop
		// recycled it. Later setViewport calls do not resize it.
		if (mBitmap == null) {
			mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			mIntBuffer = IntBuffer.allocate(mWidth * mHeight);
		}
		// Before the render thread has set up GL, the bitmap is returned without a capture. Only the
		// render thread has the GL context current, so a call from another thread waits for the
		// render loop to read the pixels, even while paused, as long as that thread runs.
		if (mGlHelper != null) {
			System.currentTimeMillis();
			if (Thread.currentThread() == mRenderThread) {
				snapshot(mGlHelper.getGL(), mViewRect, mBitmap, mIntBuffer);
			} else {
				synchronized (mLock) {
					mNeedSnapShot = true;
					mLock.notifyAll();
					while (mNeedSnapShot && !mNeedStop && mRenderThread.isAlive()) {
						try {
							mLock.wait(mRenderInterval);
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
				}
			}
		}
		return mBitmap;
	}

	public void onPause() {
		mIsPaused = true;
	}

	/**
	 * Blocks the render loop while paused; onResume wakes it through notifyAll, and screenShot
	 * for one pass of the loop.
	 */
	private void tryPauseThread() {
		synchronized (mLock) {
			if (mIsPaused && !mNeedSnapShot) {
				try {
					mLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void onResume() {
		synchronized (mLock) {
			// The viewport is reapplied before the loop wakes, so the first frame after resume
			// uses it.
			if (mMapRenderer != null) {
				mMapRenderer.setViewport(mViewRect);
			}
			mIsPaused = false;
			mLock.notifyAll();
		}
	}

	private void releaseResources() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	private boolean snapshot(GL10 gl, Rect aRect, Bitmap outBitmap, IntBuffer intBuffer) {
		boolean result = false;
		try {
			// Also false for null, so a missing GL object returns false.
			if (!(gl instanceof GL10)) {
				return result;
			}
			int w = outBitmap.getWidth();
			int h = outBitmap.getHeight();
			((Buffer) intBuffer).position(0);
			// The bitmap's size, not the rect's, sets how many pixels are read. The rect supplies
			// only the start corner.
			gl.glReadPixels(aRect.left, aRect.top, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
			// If stop began during the read, the bitmap is left untouched and false is returned.
			if (mNeedStop) {
				return result;
			}
			MapView.convertPixelToBitmap(intBuffer, outBitmap);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onCameraChanged(int reason) {
	}

	@Override
	public void onFocusChanged(int dx, int dy) {
	}

	@Override
	public void onNeedsDisplay() {
		// This is the only callback that drives rendering; it sets the flag the render loop polls.
		mNeedRender = true;
	}

	@Override
	public void onCameraAnimationEnded() {
	}

	@Override
	public void onTileLoadingFinished() {
	}

	@Override
	public void onPoiSelected(String touchid, Point position) {
	}

	@Override
	public void onPoiDeselected(String touchid, Point position) {
	}

	@Override
	public void onRouteExplorerLayerClicked(int layerID) {
	}

	@Override
	public void onUserRasterDataUpdated(int layerId) {
	}

	@Override
	public void onLayerTilesLoaded(int[] aLayerIds) {
	}

	@Override
	public void onLayerTilesReadyForDraw(int[] aLayerIds) {
	}

	@Override
	public void onOnlineDataVersionChecked(boolean aHasNewVer) {
	}

	@Override
	public void onTrafficEventIconClicked(int iconIndex, TrafficEventInfo aInfo) {
	}

	@Override
	public void onPoiClicked(MapPoiDetail aClickedPoi) {
	}

	@Override
	public void onPoiSelectedNds(String touchid, NdsPoint position) {
	}

	@Override
	public void onPoiDeselectedNds(String touchid, NdsPoint position) {
	}

	@Override
	public void onOverlaySelected(Overlay overlay, Point position) {
	}

	@Override
	public void onOverlayDeselected(Overlay overlay) {
	}

	@Override
	public void onOverlaySelectedNds(Overlay overlay, NdsPoint position) {
	}

	@Override
	public void onGestureAnimationEvent(boolean aIsStartAnimation) {
	}

	@Override
	public void onOverlayClicked(Overlay overlay, int index) {
	}

	@Override
	public void onAnnotationClicked(Annotation annotation, int option) {
	}

	@Override
	public void onAnnotationSelected(Annotation aAnnotation) {
	}

	@Override
	public void onAnnotationDeselected(Annotation aAnnotation) {
	}
}
