/*
 * Draws text inside the drawable's bounds over an optional background. On draw it paints the
 * background, calls the subclass's configureText once, rebuilds the AlignedText layout only after
 * it was dropped, picks an anchor point from the gravity and paddings, and lets the layout align
 * to that point and draw. The shared paint carries both the text settings and the background fill
 * color. Setters that change size or alignment clear the layout so the next draw rebuilds it.
 */
package com.ellaza.android.drawable;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.view.SimpleDrawable;
import com.ellaza.android.util.AlignedText;
import com.ellaza.android.util.AlignedText.TextBuilder;

/**
 * 文字的Drawable，可设置背景、内边距和对齐方式
 */
public abstract class AbstractTextDrawable extends SimpleDrawable {

	/**
	 * Integer.MAX_VALUE marks "no background color", and drawBackground skips the fill while it
	 * holds.
	 */
	private int backgroundColor = Integer.MAX_VALUE;
	/** 布局格式 **/
	private TextBuilder textParams = new TextBuilder(paint);

	/**
	 * Null means the layout must be rebuilt; layoutText recreates it from textParams on the next
	 * draw.
	 */
	private AlignedText layout;
	/** 文字绘制区域 **/
	private Rect textBounds;
	/** 背景 **/
	private Drawable background;
	private int paddingLeft = 0;
	private int paddingRight = 0;
	/** 首次绘制前由子类配置文字参数 **/
	private boolean dirty = true;
	/** 用来保存需要绘制的文本的位置，在指定的矩形中 **/
	private Point textPosition = new Point();
	// 对齐方式：2 左对齐且垂直居中，1 顶部，3 底部，5 居中
	private int gravity = AlignedText.ALIGN_CENTER_LEFT;
	private int paddingTop = 0;
	private int paddingBottom = 0;

	public AbstractTextDrawable() {
		paint.setTextSize(LayoutUtils.getPxByDimens(R.dimen.fdnavi_F1));
		textParams.setTextPaint(paint);
	}

	/**
	 * 设置文字大小
	 * @param size
	 */
	public void setTextSize(int size) {
		paint.setTextSize(size);
		// Dropping the layout and re-applying the paint makes the next draw lay out the text at
		// the new size.
		layout = null;
		textParams.setTextPaint(paint);
		invalidateSelf();
	}
	
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
		invalidateSelf();
	}
	
	//设置上边距，同时改为顶部对齐
	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
		this.gravity = AlignedText.ALIGN_TOP_LEFT;
		invalidateLayout();
	}
	
	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	/**
	 * 设置背景矩形
	 * @param background 背景矩形
	 */
	public void setBackground(Drawable background) {
		this.background = background;
		//显式指定背景，以背景矩形为准
		backgroundColor = Integer.MAX_VALUE;
		invalidateSelf();
	}
	
	/**
	 * 设置背景色
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		//显式指定背景色，背景矩形无效
		background = null;
		invalidateSelf();
	}
	
	public void invalidateLayout() {
		layout = null;
	}

	/**
	 * 绘制背景
	 * @param canvas
	 */
	private void drawBackground(Canvas canvas) {
		// A background Drawable takes priority over the color; the two setters also clear each
		// other, so at most one is active.
		if(background != null) {
			background.setBounds(textBounds);
			background.draw(canvas);
		} else if(backgroundColor != Integer.MAX_VALUE) {
			// The paint is shared with the text, so its color is saved and restored around the
			// fill.
			int color = paint.getColor();
			paint.setColor(backgroundColor);
			canvas.drawRect(textBounds, paint);
			paint.setColor(color);
		}
	}

	/**
	 * 首次使用时配置文字参数
	 */
	private void ensureLayout() {
		if(dirty) {
			// dirty is cleared before configureText runs, so subclass configuration happens once
			// per object.
			dirty = false;
			configureText(getTextParams());
		}
	}

	protected TextBuilder getTextParams() {
		return textParams;
	}
	

	protected abstract void configureText(TextBuilder textParams2);

	/**
	 * 获取指定的矩形内的文字布局
	 * @param bounds
	 */
	private void layoutText(Rect bounds) {
		if(layout == null) {
			// The wrap width is the bounds width less horizontal padding: 200 wide with paddings 8
			// and 12 gives 180.
			textParams.setOuterWidth(bounds.width() - paddingLeft - paddingRight);
			textParams.setAlign(gravity);
			textParams.setTextPaint(paint);
			layout = new AlignedText(textParams);
		}
	}
	
	public void setGravity(int gravity) {
		this.gravity = gravity;
		invalidateLayout();
	}
	
	@Override
	public void draw(Canvas canvas) {
		textBounds = getBounds();
		drawBackground(canvas);
		drawText(canvas);
	}

	private void drawText(Canvas canvas) {
		// configureText must run before the layout is built, because layoutText copies textParams
		// into the new AlignedText.
		ensureLayout();
		layoutText(textBounds);
		//确定文字的位置
		int x = 0;
		int y = 0;
		// Example: bounds (0,0,200,60), paddingLeft 8 and center-left gravity give the anchor
		// (8,30). A gravity not handled here leaves the anchor at (0,0).
		if(gravity == AlignedText.ALIGN_CENTER_LEFT) {
			x = textBounds.left + paddingLeft;
			y = textBounds.top + textBounds.height() / 2;
		} else if(gravity == AlignedText.ALIGN_TOP_LEFT) {
			x = textBounds.left + paddingLeft;
			y = textBounds.top + paddingTop;
		} else if(gravity == AlignedText.ALIGN_BOTTOM_LEFT) {
			x = textBounds.left + paddingLeft;
			y = textBounds.bottom - paddingBottom;
		} else if(gravity == AlignedText.ALIGN_CENTER) {
			x = textBounds.centerX();
			y = textBounds.centerY();
		}
		textPosition.set(x, y);
		layout.alignTo(textPosition);
		//绘制
		layout.draw(canvas);
	}
	
}
