package com.ellaza.android.drawable.list;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.view.SimpleDrawable;

public class DividerDrawable extends SimpleDrawable {

	private int lineInset;
	private Rect lineBounds;

	public DividerDrawable() {
		setLineColor(Color.rgb(225, 225, 225));
		setLineInset(LayoutUtils.dp2px(10.0F));
	}

	public void setLineColor(int color) {
		paint.setColor(color);
		invalidateSelf();
	}

	public void setLineInset(int i) {
		this.lineInset = i;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// Bounds taken at the first draw are reused by every later draw.
		if (lineBounds == null) {
			lineBounds = getBounds();
		}
		// Line along the top edge. The left end sits at x = left + inset, the right end at right - inset.
		// Example: left 0, right 500, inset 30 gives 30..470.
		canvas.drawLine(lineBounds.left + lineInset, lineBounds.top, lineBounds.right - lineInset, lineBounds.top,
				paint);
	}

}
