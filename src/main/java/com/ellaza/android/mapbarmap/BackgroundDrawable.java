/*
 * Draws the SimpleDrawable content first, then, when set, a second drawable over it. Before each
 * draw that drawable is given this drawable's current bounds and state, so it follows resizing and
 * state changes such as pressed.
 */
package com.ellaza.android.mapbarmap;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ellaza.android.mapbarmap.view.SimpleDrawable;

public class BackgroundDrawable extends SimpleDrawable {

	private Drawable backgroundDrawable;

	public Drawable getBackgroundDrawable() {
		return backgroundDrawable;
	}

	public void setBackgroundDrawable(Drawable backgroundDrawable) {
		this.backgroundDrawable = backgroundDrawable;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (backgroundDrawable != null) {
			// 画背景
			backgroundDrawable.setBounds(getBounds());
			backgroundDrawable.setState(getState());
			backgroundDrawable.draw(canvas);
		}
	}

	
}
