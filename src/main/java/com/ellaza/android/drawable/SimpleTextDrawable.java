/*
 * Text drawable used here for grid cells. It adds its own background, a Drawable or a solid color,
 * painted before everything the parent draws. The text color is applied both to the paint and,
 * when it is not white, to the text builder. configureText sets the wrap width to the current
 * bounds width and limits the text to one line on the first draw.
 */
package com.ellaza.android.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.ellaza.android.util.AlignedText.TextBuilder;

public class SimpleTextDrawable extends AbstractTextDrawable {
	private int textColor = Color.WHITE;
	private int solidColor = Color.TRANSPARENT;
	private Drawable drawable;		//通用背景Drawable
	
	/**
	 * This is separate from the parent's background. When both are set, the parent's is painted on
	 * top, because draw calls this method first.
	 */
	private void drawBackground(Canvas canvas) {
		if(drawable != null) {
			drawable.setBounds(getBounds());
			drawable.draw(canvas);
		} else if(solidColor != Color.TRANSPARENT) {
			int color = paint.getColor();
			paint.setColor(solidColor);
			canvas.drawRect(getBounds(), paint);
			paint.setColor(color);
		}
	}
	
	@Override
	public void setTextSize(int size) {
		paint.setTextSize(size);
		invalidateSelf();
	}
	
	/**
	 * 设置最多显示的行数，超出的部分以省略号结尾
	 */
	public void setMaxLines(int maxLines) {
		getTextParams().setMaxLineCount(maxLines);
		invalidateLayout();
		invalidateSelf();
	}

	public void setTextColor(int color) {
		textColor = color;
		paint.setColor(textColor);
		invalidateSelf();
	}
	
	/**
	 * 设置边框矩形
	 * @param drawable 矩形 
	 */
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		solidColor = Color.TRANSPARENT;
		invalidateSelf();
	}
	
	/**
	 * 设置边框颜色
	 * @param color 边框颜色
	 */
	public void setSolidColor(int color) {
		solidColor = color;
		this.drawable = null;
		invalidateSelf();
	}
	
	/**
	 * 设置用于显示的文字
	 * @param text 文字
	 */
	public void setText(String text) {
		// A non-white color set through setTextColor sends the call to the colored overload, so
		// new text keeps that color.
		if(textColor != Color.WHITE) {
			setText(text, textColor);
			return;
		}
		getTextParams().clear();
		getTextParams().appendText(text);
		invalidateLayout();
		invalidateSelf();
	}

	/**
	 * 设置用于显示的带颜色的文字
	 * @param text 文字
	 * @param color 文字颜色
	 */
	public void setText(String text, int color) {
		TextBuilder textParams = getTextParams();
		textParams.clear();
		// The value returned by appendText goes straight to setTextColor, so the color applies to
		// the text just appended.
		textParams.setTextColor(textParams.appendText(text), color);

		invalidateLayout();
		invalidateSelf();
	}
	
	@Override
	protected void configureText(TextBuilder textParams) {
		// Runs once, on the first draw, and uses the bounds width at that moment. A max line count
		// set earlier through setMaxLines is replaced by 1 at this point.
		textParams.setOuterWidth(getBounds().width());
		textParams.setMaxLineCount(1);
	}
	
	@Override
	public void draw(Canvas canvas) {
		drawBackground(canvas);
		super.draw(canvas);
	}
}
