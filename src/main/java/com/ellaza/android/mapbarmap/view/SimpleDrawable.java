package com.ellaza.android.mapbarmap.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * 自绘Drawable的基类：提供一支抗锯齿的（文字）画笔，透明度和颜色过滤作用于这支画笔。
 */
public class SimpleDrawable extends Drawable {

	protected final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
