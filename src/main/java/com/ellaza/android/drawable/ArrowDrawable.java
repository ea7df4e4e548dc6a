/*
 * A SimpleTextDrawable that also draws an arrow drawable, sized from dimension resources,
 * vertically centred and inset from the right. It keeps the rect where it last drew the arrow so
 * touches can be tested against it.
 */
package com.ellaza.android.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;

/**
 * 在文字右侧绘制箭头图标的Drawable
 */
public class ArrowDrawable extends SimpleTextDrawable {
	
	private int arrowMarginRight;
	private Drawable arrowDrawable;
	private int arrowHeight;
	private int arrowWidth;
	private Rect arrowRect = new Rect();
	
	public ArrowDrawable() {
		arrowHeight = LayoutUtils.getPxByDimens(R.dimen.fdnavi_IS1);
		/**
		 * 箭头距离右边的距离
		 */
		arrowMarginRight = LayoutUtils.getPxByDimens(R.dimen.fdnavi_simple_arrow_margin_right);
		arrowWidth = LayoutUtils.getPxByDimens(R.dimen.fdnavi_IS1);
	}

	public void setArrowDrawable(Drawable arrowDrawable) {
		this.arrowDrawable = arrowDrawable;
		invalidateSelf();
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The arrow is drawn after the background and text so it sits on top. This private
		// drawBackground does not replace the superclass's.
		super.draw(canvas);
		drawBackground(canvas);
	}
	
	/**
	 * 判断是否指定点在箭头内
	 * @param touchX
	 * @param touchY
	 */
	public boolean containsPoint(int touchX, int touchY) {
		// Uses the rect from the last draw. Before any draw, or with no arrow drawable, the rect
		// stays empty and the result is false.
		return arrowRect.contains(touchX, touchY);
	}
	
	private void drawBackground(Canvas canvas) {
		if(arrowDrawable == null) {
			return;
		}
	
		Rect b = getBounds();
		// Example: height 60, arrow 24 and top 0 give 18. The horizontal edges are measured from
		// the bounds width.
		int top = (b.height() - arrowHeight) / 2 + b.top;
		arrowRect.set(b.width() - arrowMarginRight - arrowWidth, top, 
				b.width() - arrowMarginRight, top + arrowHeight);
		arrowDrawable.setBounds(arrowRect);
		arrowDrawable.draw(canvas);
	}
}
