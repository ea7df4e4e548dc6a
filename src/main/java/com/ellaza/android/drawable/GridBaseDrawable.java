/*
 * Grid drawable base that keeps lazily computed cell sizes and clears them at the start of every
 * draw, so each frame works from the current bounds. Draw runs the background layer and then the
 * item layer. State changes trigger a redraw, since the drawable reports itself stateful.
 */
package com.ellaza.android.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

class GridBaseDrawable extends Drawable {

	/**
	 * -1 marks the line count as unset; resetLineCount puts it back to that value.
	 */
	private int lineCount = -1;
	private Rect cachedBounds = getBounds();
	/**
	 * -1 means not yet computed; the getters fill these on first use and return the cached value
	 * afterwards.
	 */
	private int cachedItemWidth = -1;
	private int cachedItemHeight = -1;

	public void resetCache() {
		cachedItemWidth = -1;
		cachedItemHeight = -1;
		if(Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
			Log.d(LogTag.DRAW, " -->> 重置后的bounds = " + getBounds());
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Clearing first makes every draw recompute sizes instead of reusing values from an
		// earlier bounds.
		clearCache(); 
		drawBackgroundLayer(canvas);
		drawItemLayer(canvas);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		// 0 is the value of PixelFormat.UNKNOWN.
		return 0;
	}
	
	@Override
	protected boolean onStateChange(int[] state) {
		// Returning true tells the framework the appearance may have changed along with the state.
		invalidateSelf();
		return true;
	}

	private void drawBackgroundLayer(Canvas canvas) {
	}

	private void drawGridLayer(Canvas canvas) {
	}
	
	/**
	 * 绘制外框
	 */
	protected void drawBorderLayer(Canvas canvas, int borderType) {
	}

	private void drawItemLayer(Canvas canvas) {
	}
	
	private Rect getItemRect(int i) {
		return new Rect();
	}
	
	private int getItemWidth() {
		if(cachedItemWidth != -1) {
			return cachedItemWidth;
		}
		cachedItemWidth = cachedBounds.width() / getColumnCount();
		if(Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
			Log.d(LogTag.DRAW, " -->> itemWidth = " + 0 + ":bounds = " + cachedBounds + 
					",getColumnNum() = " + getColumnCount());
		}
		return cachedItemWidth;
	}
	
	private int getItemHeight() {
		if(cachedItemHeight != -1) {
			return cachedItemHeight;
		}
		cachedItemHeight = cachedBounds.height() / getLineCount();
		// A zero height is reported as 1 so callers dividing by the item height do not divide by
		// zero.
		if(cachedItemHeight == 0) {
		if(Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
				Log.d(LogTag.DRAW, " -->> itemHeight == " + 0 + ":bounds = " + cachedBounds + 
						",getLines() = " + getLineCount());
			}
			return 1;
		}
		return cachedItemHeight;
	}
	
	/**
	 * 返回指定的点所对应的条目索引
	 * @param point
	 * @return 该点当前所对应的项的索引
	 */
	public int indexAt(Point point) {
		return 0;
	}

	private int getLineCount() {
		return lineCount;
	}
	
	private int getColumnCount() {
		return 0;
	}

	private void clearCache() {
		cachedItemWidth = -1;
		cachedItemHeight = -1;
		if(Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
			Log.ds(LogTag.DRAW, " -->> bounds = " + cachedBounds);
		}
	}

	public void resetLineCount() {
		lineCount = -1;
	}

	@Override
	public boolean isStateful() {
		// Returning true makes the framework deliver state changes to onStateChange.
		return true;
	}
}
