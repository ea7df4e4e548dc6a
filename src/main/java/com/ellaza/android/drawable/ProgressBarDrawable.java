/*
 * Fills its bounds with one colour and draws a bar in another colour from the left edge, with a
 * width equal to the progress fraction.
 */
package com.ellaza.android.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.ellaza.android.mapbarmap.view.SimpleDrawable;

public class ProgressBarDrawable extends SimpleDrawable {

	private int fillColor = Color.BLACK;
	private int barColor = Color.BLUE;
	private double progress = 0;
	private Rect progressRect = new Rect();

	public void setFillColor(int fillColor) {
		// An unchanged value returns early so no redraw is requested.
		if(this.fillColor == fillColor) {
			return;
		}
		this.fillColor = fillColor;
		invalidateSelf();
	}
	
	public void setBarColor(int barColor) {
		if(this.barColor == barColor) {
			return;
		}
		this.barColor = barColor;
		invalidateSelf();
	}
	
	public void setProgress(double progress) {
		if(this.progress == progress) {
			return;
		}
		this.progress = progress;
		invalidateSelf();
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		//填充
		paint.setColor(fillColor);
		canvas.drawRect(bounds, paint);
		//进度
		paint.setColor(barColor);
		progressRect.set(bounds);
		// Width 200 and progress 0.25 give right = left + 50. Progress is not clamped, so values
		// outside 0 to 1 are drawn as computed.
		progressRect.right = progressRect.left + (int)(progressRect.width() * progress);
		canvas.drawRect(progressRect, paint);
	}
}
