/*
 * Draws and updates a compass overlay on the map: a fixed button image with a needle turned
 * against the map heading. On an orientation change, appear() makes the overlay a square, installs
 * a fresh CompassDrawable, binds the click that toggles the compass mode and refreshes.
 * onRegulationChanged() is also called on monitored events and hides, shows or redraws the
 * overlay. The drawable reads the heading from the shared static map controller at each draw, so a
 * redraw is all it needs to follow rotation.
 */
package com.fenmerex.navi.viewer.map;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.valmetec.android.anno.PageProcess;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class MapCompassViewer extends MapOverlayViewer {
	/**
	 * Headings below MIN_ANGLE or above MAX_ANGLE count as pointing north, a 2-degree window
	 * around 0.
	 */
	private static final float MIN_ANGLE = 1.0F;
	private static final float MAX_ANGLE = 359.0F;
	/**
	 * Heading at the last redraw, kept so that invalidate() is skipped when the heading has not
	 * moved.
	 */
	private float lastAngle;

	private static final com.ellaza.android.intermediate.map.MapController2 map = com.ellaza.android.intermediate.map.MapController2.getInstance();

	@Override
	public void appear() {
		isInitViewer();
		if (isOrientationChange()) {
			final int width;
			final int height;
			if (isLandscape()) {
				width = LayoutUtils.getPxByDimens(R.dimen.fdnavi_ITEM_H4);
				height = LayoutUtils.getPxByDimens(R.dimen.fdnavi_ITEM_H4);
			} else {
				width = LayoutUtils.getPxByDimens(R.dimen.fdnavi_CT1);
				height = LayoutUtils.getPxByDimens(R.dimen.fdnavi_CT1);
			}
			View contentView = getContentView();
			contentView.getLayoutParams().width = width;
			contentView.getLayoutParams().height = height;
			// A new drawable on each orientation change drops the centre offset cached by the
			// previous one, so the needle rect is recomputed for the new size.
			contentView.setBackgroundDrawable(new CompassDrawable());
			bindClickListener();
			onRegulationChanged();
		}
	}

	/**
	 * 设置当前状态(Monitor)
	 */
	@Monitor(page = @PageMonitor(PageProcess.START), value = {100080, 100094, 100110, 100040, 100020, 100021, 100112})
	public void onRegulationChanged() {
		float angle = map.getHeading();
		// Hidden only when the heading is within a degree of north, elevation is exactly 90 and
		// neither track mode is active. For example, heading 0.5 at elevation 60 stays visible.
		if ((angle < MIN_ANGLE || angle > MAX_ANGLE)//北向
				&& MapController2.InstanceHolder.INSTANCE.getElevation() == 90
				&& !NaviStatus.TRACK_NAVI.isActive() && !NaviStatus.TRACK_ELECTRON_EYE.isActive()) {
			// 90度并且北向时不显示, 其他情况显示
			setCompassVisible(false);
		} else {
			if (lastAngle != angle) {
				lastAngle = angle;
				View contentView = getContentView();
				contentView.invalidate();
			}
			setCompassVisible(true);
		}
	}

	private void setCompassVisible(boolean isVisible) {
		getContentView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 绑定指南针点击事件
	 */
	private void bindClickListener() {
		View contentView = getContentView();
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MapController2.InstanceHolder.INSTANCE.compassSwitch();
			}
		});
	}

	/**
	 * 指南针覆盖物
	 */
	private static class CompassDrawable extends Drawable {

		private Drawable buttonDrawable;
		private Drawable needleDrawable;
		private int compassSize;
		private int centerOffset;
		Rect compassRect;

		public CompassDrawable() {
			if (LayoutUtils.isLandscape()) {
				this.buttonDrawable = GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_btn_map_compass_n);
				this.needleDrawable = GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_map_compass);
				this.compassSize = LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_compass_size_p);
			} else {
				this.buttonDrawable = GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_btn_map_compass_n);
				this.needleDrawable = GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_ic_map_compass);
				this.compassSize = LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_compass_size_p);
			}
		}

		@Override
		public int getOpacity() {
			return PixelFormat.UNKNOWN;
		}

		@Override
		public void setAlpha(int alpha) {

		}

		@Override
		public void setColorFilter(ColorFilter cf) {

		}

		@Override
		public void setBounds(Rect bounds) {
			super.setBounds(bounds);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			
			// The needle rect is computed from the first bounds and then cached. For example,
			// width 120 with compassSize 80 gives offset 40, centerOffset 20 and rect
			// (20,20,100,100).
			if (centerOffset == 0) {
				int offset = bounds.width() - compassSize;
				centerOffset = offset / 2;
				compassRect = new Rect(centerOffset, centerOffset, centerOffset + compassSize, centerOffset + compassSize);
			}
			buttonDrawable.setBounds(bounds);
			needleDrawable.setBounds(compassRect);
			buttonDrawable.draw(canvas);
			// The rotation sits between save() and restore(), so only the needle turns. Rotating
			// by the negative heading about the centre (e.g. -90 for heading 90) keeps it pointing
			// north while the button stays fixed.
			canvas.save();
			float heading = map.getHeading();
			canvas.rotate(-heading, bounds.centerX(), bounds.centerY());// 指针偏移
			needleDrawable.draw(canvas);
			canvas.restore();
		}

	}

}
