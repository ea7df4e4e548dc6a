/*
 * Draws a horizontal line along the top edge of its bounds, inset by margin at both ends: bounds 0
 * to 100 with margin 10 give a line from 10 to 90.
 */
package com.ellaza.android.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.ellaza.android.mapbarmap.view.SimpleDrawable;

public class LineDrawable extends SimpleDrawable {
	private int color = Color.WHITE;
	private int margin;

	public void setColor(int color) {
		this.color = color;
		invalidateSelf();
	}
	
	public void setMargin(int margin) {
		this.margin = margin;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// White is the default and means the paint's current colour is kept.
		if(color != Color.WHITE) {
			paint.setColor(color);
		}
		canvas.drawLine(bounds.left + margin, bounds.top, bounds.right - margin, bounds.top, paint);
	}
}
