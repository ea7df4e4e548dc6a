/*
 * Keeps a second, smaller map renderer sized to a separate background screen and reads its pixels
 * out of the GL frame, alongside the normal main map. setBackgroundScreenSize and onSurfaceChanged
 * fit the requested screen size into the view, shrinking it by a scale factor when it is larger,
 * and place the small viewport at the view's bottom-left. While background screenshots are
 * enabled, onDrawFrame holds the NativeEnv lock, moves annotations and overlays onto the small
 * renderer, reads its pixels into a buffer, and moves them back. getBackgroundScreenBitmap later
 * turns that buffer into a bitmap at the real size. smallScreenShot blocks the calling thread
 * until onDrawFrame has captured the small viewport and notified it.
 */
package com.ellaza.addons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ellaza.map.MapRenderer;
import com.ellaza.map.MapView;
import com.ellaza.mapdal.NativeEnv;

import java.lang.ref.SoftReference;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BMMapView extends MapView {
	private static final String TAG = "[BMMapView]";

	/**
	 * Set in onSurfaceCreated from the superclass, and null before that; most paths test both
	 * renderers for null.
	 */
	private MapRenderer mMapRenderer = null;
	private MapRenderer mSmallMapRenderer = null;
	/**
	 * Bottom-left region of the view in top-left-origin coordinates, where top equals view height
	 * minus small height. getSmallViewport hands out this same instance, so callers see later
	 * updates.
	 */
	private Rect mSmallViewport = new Rect(0, 0, 0, 0);

	/**
	 * Target bitmap of a pending small capture; it is also the monitor that trySmallScreenShot
	 * waits on and onDrawFrame notifies.
	 */
	private Bitmap mSmallSnapShot = null;
	/**
	 * The volatile flags are set in onDrawFrame on the render thread, and mIsOnPause in onPause and
	 * onResume, and read by callers on other threads.
	 */
	private volatile boolean mIsOnPause = false;
	private volatile boolean mSnapShotSucc = false;

	private volatile Rect mSmallSnapViewRect = null;
	/**
	 * When true and background mode is off, onDrawFrame captures the small viewport instead of
	 * running the normal frame.
	 */
	private volatile boolean mNeedSmallSnapshot = false;
	private IntBuffer mSmallPixelsBuffer = null;
	/**
	 * Soft references let these bitmaps be reclaimed under memory pressure; smallScreenShot
	 * recreates them when cleared or resized.
	 */
	private SoftReference<Bitmap> mSmallSnapBitmapReference = null;
	private SoftReference<Bitmap> mSmallRealSnapBitmapReference = null;

	private boolean mEnableBackgroundScreenshot = false;

	/**
	 * Size of the small viewport in GL pixels after scaling down, not the requested screen size.
	 */
	private int mBackgroundScreenWidth = 0;
	private int mBackgroundScreenHeight = 0;
	private Bitmap mBackgroundImage = null;
	/**
	 * The render thread writes the temp buffer; getBackgroundScreenBitmap copies it into
	 * mBackgroundPixelBuffer under the lock and converts outside it, so a new capture can
	 * overwrite the temp buffer meanwhile.
	 */
	private IntBuffer mBackgroundPixelTempBuffer = null;
	private IntBuffer mBackgroundPixelBuffer = null;
	private Rect mBackgroundScreenRect = null;
	private Rect mScreenRect = null;
	private volatile boolean mBackgroundImageChanged = false;
	private volatile boolean mBackgroundImageValid = false;
	private BackgroundScreenshotListener mBackgroundScreenshotListener = null;
	/**
	 * True only while onDrawFrame runs a background capture; onNeedsDisplay drops redraw requests
	 * then.
	 */
	private volatile boolean mBackgroundSnap = false;

	/**
	 * Real dpi divided by the scale factor, e.g. 320 / 1.5 ≈ 213.3, so the shrunken viewport draws
	 * map content in proportion.
	 */
	private float mBackgroundScreenDpi = -1;
	private int mBackgroundRealScreenWidth = 0;
	private int mBackgroundRealScreenHeight = 0;
	private float mBackgroundRealScreenDpi = -1;
	private float mBackgroundScaleFactor = 1;
	private Bitmap mBackgroundRealImage = null;
	private Canvas mBackgroundRealCanvas = null;
	private Matrix mBackgroundRealMatrix = null;
	/**
	 * True when the real screen exceeds the view in either dimension; the captured image is then
	 * scaled up into mBackgroundRealImage.
	 */
	private boolean mNeedBackgroundScale = false;
	private Paint mBackgroundPaint = null;

	/**
	 * Guards the background sizes, pixel buffers and scaling canvas shared between the render
	 * thread and callers.
	 */
	private Object mSyncObject = new Object();

	public BMMapView(Context context) {
		super(context);
	}

	public BMMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Rect getSmallViewport() {
		return mSmallViewport;
	}

	@Override
	public void onNeedsDisplay() {
		if (mBackgroundSnap) {
			return;
		}

		super.onNeedsDisplay();
	}

	@Override
	public void onCameraChanged(int cameraID) {
		// In background mode, a camera change only copies the main renderer's state onto the small
		// one so both show the same view, and the superclass handling is skipped.
		if (mEnableBackgroundScreenshot && mMapRenderer != null
				&& mSmallMapRenderer != null) {
			mSmallMapRenderer.copyMapState(mMapRenderer);
			return;
		}

		super.onCameraChanged(cameraID);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Background capture takes precedence over a pending small snapshot.
		if (mEnableBackgroundScreenshot && mBackgroundImage != null
				&& mMapRenderer != null && mSmallMapRenderer != null) {
			// Held for the whole capture; setBackgroundScreenSize and
			// setBackgroundSnapshotListener take the same lock, so size and listener cannot change
			// mid-capture.
			NativeEnv.lockSync();
			mBackgroundSnap = true;

			// Refresh and camera events are switched off so the annotation and overlay moves below
			// trigger no redraw or camera callback.
			enableRefresh(false);
			mMapRenderer.enableCameraEvents(false, false);
			mSmallMapRenderer.enableCameraEvents(false, false);
			if (mBackgroundScreenshotListener != null) {
				mBackgroundScreenshotListener.onPreScreenshot();
			}

			// Annotations and overlays are lent to the small renderer for the pixel read and
			// handed back right after it.
			mSmallMapRenderer.moveAnnotations(mMapRenderer);
			mSmallMapRenderer.moveOverlays(mMapRenderer);

			// With isBackground true, only raw RGBA pixels are read; conversion to a bitmap waits
			// for getBackgroundScreenBitmap.
			mBackgroundImageValid = snapshot(gl, mBackgroundScreenRect,
					mBackgroundImage, mBackgroundPixelTempBuffer, true);

			mMapRenderer.moveAnnotations(mSmallMapRenderer);
			mMapRenderer.moveOverlays(mSmallMapRenderer);

			if (mBackgroundScreenshotListener != null) {
				mBackgroundScreenshotListener.onPostScreenshot();
			}
			mMapRenderer.enableCameraEvents(true, true);
			enableRefresh(true);

			mBackgroundSnap = false;
			NativeEnv.unlockSync();
		} else if (mNeedSmallSnapshot) {
			if (mSmallSnapShot != null) {
				try {
					mSnapShotSucc = snapshot(gl, mSmallSnapViewRect,
							mSmallSnapShot, mSmallPixelsBuffer, false);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Notified in finally so the thread waiting in trySmallScreenShot wakes even
					// when the capture throws.
					synchronized (mSmallSnapShot) {
						mSmallSnapShot.notify();
					}
				}
			}
			if (mMapRenderer != null) {
				mMapRenderer.draw();
			}
		} else {
			super.onDrawFrame(gl);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (mMapRenderer != null) {
			mScreenRect = new Rect(0, 0, width, height);
			mMapRenderer.setViewport(mScreenRect);
		}

		// The small viewport is laid out only once a background size has been set, since
		// mBackgroundScreenHeight stays 0 until then.
		if (mSmallMapRenderer != null && mBackgroundScreenHeight > 0) {
			float scaleFactor = 1;
			int smallViewWidth = width;
			int smallViewHeight = height;

			synchronized (mSyncObject) {
				if (mBackgroundRealScreenWidth > width
						|| mBackgroundRealScreenHeight > height) {
					// The larger ratio makes both sides fit, e.g. real 800x1200 in a 1080x960
					// surface gives max(0.74, 1.25) = 1.25 and a 640x960 viewport; the +0.5f
					// rounds to nearest.
					scaleFactor = Math
							.max(mBackgroundRealScreenWidth * 1f / width,
									mBackgroundRealScreenHeight * 1f / height);
					smallViewWidth = (int) (mBackgroundRealScreenWidth
							/ scaleFactor + 0.5f);
					smallViewHeight = (int) (mBackgroundRealScreenHeight
							/ scaleFactor + 0.5f);
					mNeedBackgroundScale = true;
				} else {
					// The real size fits, so it is used unchanged with factor 1.
					smallViewWidth = mBackgroundRealScreenWidth;
					smallViewHeight = mBackgroundRealScreenHeight;
					mNeedBackgroundScale = false;
				}

				initBackgroundSnapshotParams(smallViewWidth, smallViewHeight,
						scaleFactor);
			}

			mBackgroundScreenDpi = mBackgroundRealScreenDpi / scaleFactor;

			// Bottom-aligned: e.g. surface height 1280 with small height 960 gives top 320, bottom
			// 1280.
			mSmallViewport.set(0, height - smallViewHeight, smallViewWidth,
					height);
			mSmallMapRenderer.setViewport(mSmallViewport, false);
			mSmallMapRenderer.setDpiFactor(mBackgroundScreenDpi);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		// The renderers exist only after the superclass creates the surface, so they are fetched
		// here.
		mMapRenderer = getMapRenderer();
		mSmallMapRenderer = getSmallMapRenderer();
		// Calls the superclass directly because this class's own override ignores the call.
		super.setSmallViewVisiable(false);
		mSmallMapRenderer.loadStyleSheet("map3d/map_style_sheet.json");

		// Reapplies dpi and viewport when a background size was set before the surface was
		// (re)created.
		if (mBackgroundScreenDpi > 0) {
			mSmallMapRenderer.setDpiFactor(mBackgroundScreenDpi);
			mSmallMapRenderer.setViewport(mSmallViewport);
		}
	}

	/**
	 * Recycles the small snapshot bitmaps still held by their soft references and both background
	 * images; only mBackgroundRealImage is also cleared to null.
	 */
	private void freeBitmap() {
		if (mSmallSnapBitmapReference != null) {
			Bitmap bitmap = mSmallSnapBitmapReference.get();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

		if (mSmallRealSnapBitmapReference != null) {
			Bitmap bitmap = mSmallRealSnapBitmapReference.get();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

		if (mBackgroundImage != null) {
			mBackgroundImage.recycle();
		}

		if (mBackgroundRealImage != null) {
			mBackgroundRealImage.recycle();
			mBackgroundRealImage = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Read by trySmallScreenShot, which resumes rendering briefly when paused.
		mIsOnPause = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsOnPause = false;
	}

	@Override
	public void onDestroy() {
		freeBitmap();
		super.onDestroy();
	}

	@Override
	protected void finalize() {
		freeBitmap();
		try {
			super.finalize();
		} catch (Throwable t) {

		}
	}

	/**
	 * Left empty so outside callers cannot move the small viewport; this class sets it itself.
	 */
	@Override
	public void setSmallViewport(Rect viewport) {
	}

	/**
	 * Left empty so outside callers cannot change visibility; this class calls the superclass
	 * version directly.
	 */
	@Override
	public void setSmallViewVisiable(boolean isVisiable) {
	}

	/**
	 * Reads a bitmap-sized block of RGBA bytes starting at viewRect.left and viewRect.top into
	 * pixels; GL reads from a bottom-left origin, which is why smallScreenShot flips its rect.
	 * Returns false if anything throws.
	 */
	private boolean snapshot(GL10 gl, Rect viewRect, Bitmap bitmap,
			IntBuffer pixels, boolean isBackground) {
		boolean succeeded = false;
		try {
			if (!(gl instanceof GL10)) {
				return succeeded;
			}

			final int width = bitmap.getWidth();
			final int height = bitmap.getHeight();
			// Rewinds the buffer so the read fills it from the start.
			pixels.position(0);

			if (isBackground) {
				// The lock keeps getBackgroundScreenBitmap from copying a half-written buffer and
				// keeps size changes from replacing buffers during the read.
				synchronized (mSyncObject) {
					gl.glReadPixels(viewRect.left, viewRect.top, width, height,
							GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
					mBackgroundImageChanged = true;
				}
			} else {
				gl.glReadPixels(viewRect.left, viewRect.top, width, height,
						GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
			}

			if (!isBackground) {
				convertPixelToBitmap(pixels, bitmap);
			}

			succeeded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return succeeded;
	}

	/**
	 * Runs on the caller's thread: publishes the target, requests a frame and waits until
	 * onDrawFrame notifies, so it must not run on the render thread, which does the notifying.
	 */
	private boolean trySmallScreenShot(Rect viewRect, Bitmap bitmap) {
		try {
			mSmallSnapShot = bitmap;
			mSmallSnapViewRect = viewRect;
			mSnapShotSucc = false;

			// When paused, rendering is resumed for this capture and paused again afterwards.
			if (mIsOnPause) {
				super.onResume();
			}

			onNeedsDisplay();

			synchronized (mSmallSnapShot) {
				mSmallSnapShot.wait();

			}

			if (mIsOnPause) {
				super.onPause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set by the render thread during the capture.
		return mSnapShotSucc;
	}

	/**
	 * Returns null before the surface exists or when the capture fails; otherwise a bitmap at the
	 * real background size, scaled up when the viewport was shrunk.
	 */
	public Bitmap smallScreenShot() {
		if (mSmallMapRenderer == null) {
			return null;
		}

		Bitmap bitmap = null;
		Bitmap realBitmap;
		try {
			final Rect mainViewRect = mMapRenderer.getViewport();
			// Flips the viewport into GL's bottom-left origin: main height 1280 with viewport top
			// 320, bottom 1280 gives rect top 0, bottom 960.
			Rect viewRect = new Rect(mSmallViewport.left, mainViewRect.height()
					- mSmallViewport.bottom, mSmallViewport.right,
					mainViewRect.height() - mSmallViewport.top);
			final int width = viewRect.width();
			final int height = viewRect.height();

			if (mSmallSnapBitmapReference == null
					|| mSmallSnapBitmapReference.get() == null) {
				mSmallSnapBitmapReference = new SoftReference<Bitmap>(
						Bitmap.createBitmap(width, height,
								Bitmap.Config.ARGB_8888));
			}
			bitmap = mSmallSnapBitmapReference.get();

			if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
				bitmap.recycle();
				bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				mSmallSnapBitmapReference = new SoftReference<Bitmap>(bitmap);
			}

			if (mSmallPixelsBuffer == null
					|| mSmallPixelsBuffer.capacity() < width * height) {
				int pixels[] = new int[width * height];
				mSmallPixelsBuffer = IntBuffer.wrap(pixels);
			}

			mSmallPixelsBuffer.clear();
			mSmallPixelsBuffer.limit(width * height);

			// Set before the frame request so onDrawFrame takes the small-snapshot branch; it is
			// cleared again both here and in finally.
			mNeedSmallSnapshot = true;
			boolean isSuccess = trySmallScreenShot(viewRect, bitmap);
			mNeedSmallSnapshot = false;
			if (!isSuccess) {
				return null;
			}
			// No scaling is needed when the viewport already has the real size.
			if (bitmap.getWidth() == mBackgroundRealScreenWidth
					&& bitmap.getHeight() == mBackgroundRealScreenHeight) {
				return bitmap;
			}
			realBitmap = mSmallRealSnapBitmapReference == null ? null
					: mSmallRealSnapBitmapReference.get();
			if (realBitmap == null
					|| realBitmap.getWidth() != mBackgroundRealScreenWidth
					|| realBitmap.getHeight() != mBackgroundRealScreenHeight) {
				realBitmap = Bitmap.createBitmap(mBackgroundRealScreenWidth,
						mBackgroundRealScreenHeight, Bitmap.Config.ARGB_8888);
				mSmallRealSnapBitmapReference = new SoftReference<Bitmap>(
						realBitmap);
			}
			// scale the small snapshot up to the real background screen size
			realBitmap = mSmallRealSnapBitmapReference.get();
			Canvas canvas = new Canvas(realBitmap);
			Matrix matrix = new Matrix();
			// Scales each side to the real size, e.g. 640 to 800 gives 1.25.
			matrix.setScale(mBackgroundRealScreenWidth * 1f / bitmap.getWidth(),
					mBackgroundRealScreenHeight * 1f / bitmap.getHeight());
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.drawBitmap(bitmap, matrix, paint);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, returns the captured bitmap, possibly unscaled or null.
			return bitmap;
		} finally {
			mNeedSmallSnapshot = false;
		}
		return realBitmap;
	}

	/**
	 * Enabling copies the main camera state so the small map starts in step, then requests a frame
	 * to start capturing.
	 */
	public void enableBackgroundScreenshot(boolean isEnabled) {
		mEnableBackgroundScreenshot = isEnabled;
		if (mEnableBackgroundScreenshot && mMapRenderer != null
				&& mSmallMapRenderer != null) {
			mSmallMapRenderer.copyMapState(mMapRenderer);
		}

		onNeedsDisplay();
	}

	public boolean isBackgroundScreenshotEnabled() {
		return mEnableBackgroundScreenshot;
	}

	/**
	 * Callers hold mSyncObject. The buffers and mBackgroundImage are reallocated only when the
	 * small size changes, each buffer holding width*height ints.
	 */
	private void initBackgroundSnapshotParams(int width, int height,
			float scaleFactor) {
		mBackgroundScaleFactor = scaleFactor;
		if (mBackgroundScreenWidth != width
				|| mBackgroundScreenHeight != height) {
			mBackgroundScreenWidth = width;
			mBackgroundScreenHeight = height;

			int halfPixelCount = width * height;
			int pixels[] = new int[halfPixelCount];
			mBackgroundPixelTempBuffer = IntBuffer.wrap(pixels);

			pixels = new int[halfPixelCount];
			mBackgroundPixelBuffer = IntBuffer.wrap(pixels);

			mBackgroundScreenRect = new Rect(0, 0, width, height);

			mBackgroundImage = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		}

		if (mNeedBackgroundScale) {
			Bitmap backgroundRealImage = mBackgroundRealImage;
			if (mBackgroundRealImage != null) {
				if (backgroundRealImage.getWidth() != width
						|| backgroundRealImage.getHeight() != height) {
					backgroundRealImage = null;
				}
			}
			if (backgroundRealImage == null) {
				backgroundRealImage = Bitmap.createBitmap(
						mBackgroundRealScreenWidth,
						mBackgroundRealScreenHeight, Bitmap.Config.ARGB_8888);

				mBackgroundRealMatrix = new Matrix();
				// Scales the small image up by the factor, e.g. 640x960 × 1.25 → 800x1200.
				mBackgroundRealMatrix.setScale(scaleFactor, scaleFactor);
				mBackgroundPaint = new Paint();
				mBackgroundPaint.setAntiAlias(true);
				mBackgroundRealCanvas = new Canvas(backgroundRealImage);

			}
			mBackgroundRealImage = backgroundRealImage;
		} else if (mBackgroundRealImage != null) {
			mBackgroundRealImage = null;
		}
	}

	/**
	 * Recomputes sizes only for a positive size that differs from the current one; the viewport,
	 * dpi and camera state are reapplied on every call.
	 */
	public void setBackgroundScreenSize(int screenWidth, int screenHeight,
			float dpi) {
		NativeEnv.lockSync();

		synchronized (mSyncObject) {
			float scaleFactor = 1;
			if (screenWidth > 0
					&& screenHeight > 0
					&& (mBackgroundRealScreenWidth != screenWidth || mBackgroundRealScreenHeight != screenHeight)) {
				int width = getWidth();
				int height = getHeight();
				int smallViewWidth = screenWidth;
				int smallViewHeight = screenHeight;

				// Before layout the view size is 0, so no scaling is done here; onSurfaceChanged
				// recomputes it once the surface has a size.
				if ((screenWidth > width || screenHeight > height)
						&& width != 0 && height != 0) {
					mNeedBackgroundScale = true;
					scaleFactor = Math
							.max(screenWidth * 1f / width, screenHeight * 1f
									/ height);
					smallViewWidth = (int) (screenWidth / scaleFactor + 0.5f);
					smallViewHeight = (int) (screenHeight / scaleFactor + 0.5f);
				} else {
					mNeedBackgroundScale = false;
				}
				mBackgroundRealScreenWidth = screenWidth;
				mBackgroundRealScreenHeight = screenHeight;
				initBackgroundSnapshotParams(smallViewWidth, smallViewHeight,
						scaleFactor);
			}

			super.setSmallViewVisiable(false);
			mBackgroundRealScreenDpi = dpi;
			mSmallViewport.set(0, getHeight() - mBackgroundScreenHeight,
					mBackgroundScreenWidth, getHeight());

			mBackgroundScreenDpi = mBackgroundRealScreenDpi / mBackgroundScaleFactor;
			if (mSmallMapRenderer != null) {
				mSmallMapRenderer.setDpiFactor(mBackgroundScreenDpi);
				mSmallMapRenderer.setViewport(mSmallViewport, false);
			}

			if (mMapRenderer != null && mSmallMapRenderer != null) {
				mSmallMapRenderer.copyMapState(mMapRenderer);
			}

			// Calls the superclass directly to bypass the mBackgroundSnap check.
			super.onNeedsDisplay();
		}

		NativeEnv.unlockSync();
	}

	/**
	 * Returns null until a background capture succeeds. Returns the same bitmap instances on each
	 * call, so their contents change after later captures.
	 */
	public Bitmap getBackgroundScreenBitmap() {
		if (mBackgroundImageValid) {
			if (mBackgroundImageChanged) {
				synchronized (mSyncObject) {
					final int[] tempPixels = mBackgroundPixelTempBuffer.array();
					System.arraycopy(tempPixels, 0, mBackgroundPixelBuffer
							.array(), 0, tempPixels.length);
					mBackgroundImageChanged = false;
				}

				convertPixelToBitmap(mBackgroundPixelBuffer, mBackgroundImage);
				// Scaling into the real image is skipped if either bitmap has been recycled.
				synchronized (mSyncObject) {
					if (mNeedBackgroundScale && mBackgroundRealImage != null
							&& !mBackgroundRealImage.isRecycled()
							&& !mBackgroundImage.isRecycled()) {
						mBackgroundRealCanvas.drawBitmap(mBackgroundImage,
								mBackgroundRealMatrix, mBackgroundPaint);
					}
				}
			}

			if (mNeedBackgroundScale && mBackgroundRealImage != null) {
				return mBackgroundRealImage;
			}

			return mBackgroundImage;
		}
		return null;
	}

	/**
	 * True while a capture has not yet been converted by getBackgroundScreenBitmap.
	 */
	public boolean isBackgroundScreenChanged() {
		return mBackgroundImageChanged;
	}

	/**
	 * Called on the render thread around each background capture, while the NativeEnv lock is
	 * held.
	 */
	public interface BackgroundScreenshotListener {
		public void onPreScreenshot();

		public void onPostScreenshot();
	}

	public void setBackgroundSnapshotListener(BackgroundScreenshotListener list) {
		// Takes the NativeEnv lock so the listener cannot change during a capture.
		NativeEnv.lockSync();
		mBackgroundScreenshotListener = list;
		NativeEnv.unlockSync();
	}
}
