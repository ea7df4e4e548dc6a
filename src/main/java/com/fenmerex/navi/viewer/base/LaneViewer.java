/*
 * Base viewer that adds lane-guidance layout on top of MapBaseViewer. setupLaneView positions the
 * LaneView found in the content view and schedules a delayed refresh, and onDestroy detaches
 * LaneDetector listeners before the base teardown.
 */
package com.fenmerex.navi.viewer.base;

import android.view.View;
import android.widget.RelativeLayout;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.navi.LaneDetector;
import com.ellaza.navi.LaneView;

/**
 * 车道引导 仅作为viewer的继承，本身只负责增加laneView相关方法 具体生命周期未定
 * 如有需要，子类应自己处理。
 */
public class LaneViewer extends MapBaseViewer {

	// 车道信息的View
	private LaneView laneView;
	
	@Override
	public void appear() {
	}

	protected void setupLaneView(View contentView) {
		 // The lane view is looked up in getContentView(), so that view must already exist and
		 // contain R.id.view_lane, and its parent must be a RelativeLayout for the cast below.
		 laneView = (LaneView) getContentView().findViewById(R.id.view_lane);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) laneView.getLayoutParams();
		        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (isLandscape()) {
            // 横屏下，车道线外边距为0
            params.setMargins(0, 0, 0, 0);
        } else {
            // 竖屏下，车道线设置上外边距
            params.setMargins(0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8), 0, 0);
        }
		
		laneView.setLayoutParams(params);
		// After 500 ms, and only if the viewer is not in use by then, the lane view refreshes its
		// ids.
		GlobalUtil.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!isNeedUse()) {
					laneView.refreshId();
				}
			}
		}, 500L);

	}

	@Override
	public void onDestroy() {
		LaneDetector.getInstance().removeAllListener();
		super.onDestroy();
	}
}
