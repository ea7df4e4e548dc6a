/*
 * Shows the current lane guidance as a horizontal strip of lane icon images over a nine-patch
 * background, with a separator image between neighbouring icons, all loaded from one asset folder.
 * Every constructor subscribes the view to the shared LaneDetector. An event carrying icon ids, or
 * a refreshId call that finds ids, rebuilds a bitmap cache keyed by asset path, recreates one
 * child ImageView per lane, resizes the view to fit them and makes it visible. Event 2, or a
 * refresh with no ids, hides it. Every detector event is then passed on to listeners added through
 * addListener.
 */
package com.ellaza.navi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.navi.LaneDetector.LaneIconId;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;

@SuppressLint("NewApi")
public class LaneView extends LinearLayout implements
		LaneDetector.OnLaneDetectorListener {

	/**
	 * Asset folder for the background, the separator and every lane icon; icon files are named
	 * from the id's x and y fields.
	 */
	private static final String ASSET_PREFIX = "navicore/ev/v3/lane/";

	/**
	 * Decoded lane icon bitmaps keyed by full asset path; updateCache makes it hold exactly the
	 * icons for the current ids, so getBitmap only looks them up and never decodes.
	 */
	private HashMap<String, Bitmap> mBitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Scratch set reused by updateCache to hold the file names needed by the latest ids.
	 */
	private HashSet<String> mFileNameSet = new HashSet<String>();
	private LaneDetector mLaneDetector = LaneDetector.getInstance();
	/**
	 * Height from the last layout pass; layout uses it to scale every icon and as the strip's own
	 * height.
	 */
	private int mHeight = 0;
	/**
	 * Latest lane icon ids; layout reads this field rather than its argument.
	 */
	private LaneIconId[] mLaneIconIds = null;

	private Bitmap mBackgroudBitmap = null;
	private Bitmap mSepBitmap = null;

	/**
	 * Extra listeners that receive each detector event after this view has handled it.
	 */
	private ArrayList<LaneDetector.OnLaneDetectorListener> mListeners = new ArrayList<LaneDetector.OnLaneDetectorListener>();

	public LaneView(Context context) {
		super(context);
		init();
	}

	public LaneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init();
	}

	public LaneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Subscribes to the detector so events arrive through onLaneDetectorEvent, and decodes the
	 * fixed background and separator bitmaps once.
	 */
	private void init() {
		mLaneDetector.addListener(this);
		mBackgroudBitmap = loadBitmap(ASSET_PREFIX + "bkg.png");
		mSepBitmap = loadBitmap(ASSET_PREFIX + "sep.png");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Stored so the next lane rebuild can scale icons to the height this view was actually
		// given.
		mHeight = getHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void layoutLanes() {
		// Old children are removed first so a new id array replaces the previous strip instead of
		// being appended to it.
		removeAllViews();
		layout(mLaneIconIds);
	}

	private void layout(LaneIconId[] laneIconIds) {
		// Every lane takes the size of the first icon, scaled to the height left inside the
		// vertical padding with its aspect ratio kept; for a 60x80 icon, a 100 px view and 10 px
		// top and bottom padding, h is 80 and width is 60.
		Bitmap bitmap = getBitmap(mLaneIconIds[0]);
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int h = mHeight - paddingTop - paddingBottom;
		int width = bitmap.getWidth() * h / bitmap.getHeight();
		// separator width: whole multiples of the 160 dpi baseline
		int sepWidth = (int) (NativeEnv.getDpi() / 160 * 1.0);
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		// Total width is the icons, both side paddings and one separator between each neighbouring
		// pair; three 60 px icons, 2 px separators and 5 px side padding give 180 + 10 + 4 = 194.
		int availableW = width * mLaneIconIds.length + paddingLeft
				+ paddingRight + sepWidth * (mLaneIconIds.length - 1);
		for (int i = 0; i < mLaneIconIds.length; i++) {
			Bitmap laneBitmap = getBitmap(mLaneIconIds[i]);
			ImageView imageView = createView(laneBitmap, width, h, false);
			addView(imageView);
			// No separator follows the last lane, matching the length - 1 separators counted in
			// the width.
			if (i != mLaneIconIds.length - 1) {
				ImageView sepImageView = createView(mSepBitmap, sepWidth, h,
						true);
				addView(sepImageView);
			}
		}
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = availableW;
		layoutParams.height = mHeight;
		// Wraps the background bitmap with its own nine-patch chunk so it stretches across the
		// computed width; the empty Rect gives the drawable zero padding.
		NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(
				getResources(), mBackgroudBitmap,
				mBackgroudBitmap.getNinePatchChunk(), new Rect(), null);
		setLayoutParams(layoutParams);
		setBackground(ninePatchDrawable);
	}

	/**
	 * A newly created ImageView has no layout params yet, so the given width and height are always
	 * applied.
	 */
	private ImageView createView(Bitmap bitmap, int width, int height,
			boolean isSep) {
		ImageView sepImageView = new ImageView(getContext());
		sepImageView.setImageBitmap(bitmap);
		LayoutParams sepLayoutParams = (LayoutParams) sepImageView
				.getLayoutParams();
		if (sepLayoutParams == null) {
			sepLayoutParams = new LayoutParams(width, height);
		}
		sepImageView.setLayoutParams(sepLayoutParams);
		return sepImageView;
	}

	/**
	 * Brings the cache in line with the given ids in three steps: collect the needed file names,
	 * drop every cached bitmap not among them, then decode those still missing. Repeated ids
	 * collapse into one file name and one bitmap. It must run before layout, which only reads the
	 * cache.
	 */
	private void updateCache(LaneIconId[] laneIconIds) {
		mFileNameSet.clear();
		for (LaneIconId id : laneIconIds) {
			String fileName = getIconFileName(id);
			mFileNameSet.add(fileName);
		}
		Iterator<Entry<String, Bitmap>> iterator = mBitmapCache.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Entry<String, Bitmap> entry = iterator.next();
			if (!mFileNameSet.contains(entry.getKey())) {
				// Recycled before removal so its pixel memory is released rather than left to
				// garbage collection.
				entry.getValue().recycle();
				iterator.remove();
			}
		}
		for (String fileName : mFileNameSet) {
			if (!mBitmapCache.containsKey(fileName)) {
				mBitmapCache.put(fileName, loadBitmap(fileName));
			}
		}
	}

	private String getIconFileName(LaneIconId id) {
		// For example, an id with x 3 and y 1 maps to navicore/ev/v3/lane/3-1.png.
		return ASSET_PREFIX + id.x + "-" + id.y + ".png";
	}

	private Bitmap getBitmap(LaneIconId id) {
		String fileName = getIconFileName(id);
		return mBitmapCache.get(fileName);
	}

	/**
	 * A missing or unreadable asset prints a stack trace and returns null.
	 */
	private Bitmap loadBitmap(String fileName) {
		InputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = getResources().getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onLaneDetectorEvent(int event, Object obj) {
		// Event 1 carries the new LaneIconId array and rebuilds and shows the strip; event 2 hides
		// it; any other event changes nothing here.
		switch (event) {
		case 1:
			mLaneIconIds = (LaneIconId[]) obj;
			updateCache(mLaneIconIds);
			layoutLanes();
			setVisibility(VISIBLE);
			break;

		case 2:
			setVisibility(GONE);
			break;
		default:
			break;
		}
		// Runs for every event, handled or not, after this view has updated itself.
		for (LaneDetector.OnLaneDetectorListener listener : mListeners) {
			listener.onLaneDetectorEvent(event, obj);
		}
	}

	public void addListener(LaneDetector.OnLaneDetectorListener listener) {
		mListeners.add(listener);
	}

	public void removeListener(LaneDetector.OnLaneDetectorListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Reads the ids directly from LaneDetector instead of waiting for an event; a null or empty
	 * array hides the view, otherwise the same rebuild as event 1 runs.
	 */
	public void refreshId() {
		LaneIconId[] laneIconIds = (LaneIconId[]) LaneDetector.getIconIds();
		if (laneIconIds != null && laneIconIds.length > 0) {
			mLaneIconIds = laneIconIds;
			updateCache(mLaneIconIds);
			layoutLanes();
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}

}
