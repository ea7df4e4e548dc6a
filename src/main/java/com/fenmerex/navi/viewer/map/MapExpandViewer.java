/*
 * Shows the enlarged junction guidance panel: turn icon, distance to the turn, turn description
 * and next road, using a portrait or a landscape layout. appear() binds the views when the view
 * has changed and then refreshes. onRegulationChanged() reads the current navigation snapshot,
 * fills the panel through updateTurnInfo() and posts adjustMapView(). That method sets the map's
 * off-centre ratio from the orientation, lock mode and junction state. Updates are skipped while
 * the map is not showing a junction.
 */
package com.fenmerex.navi.viewer.map;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerex.navi.viewer.base.GuideBaseViewer;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.TruckOnRoutePanelController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.LocationSnapshot;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.TurnIconResources;

public class MapExpandViewer extends GuideBaseViewer {
	@Override
	protected void setMyViewerParam() {
		// The portrait layout goes in value and the landscape layout in landContentViewId, with
		// layoutCount set to the two layouts.
		myViewerParam.value = R.layout.fdnavi_fdmap_widget_guide_expand_portrait;
		myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_widget_guide_expand_land;
		myViewerParam.layoutCount = 2;
	}

	private String tag = "MapExpandViewer";

	private ImageView turnImage;// 放大诱导的图标
	private TextView distanceText;// 放大诱导到拐点的距离
	private TextView descriptionText;// 放大诱导到拐点的距离单位
	private TextView description2Text;// 转向描述
	private TextView roadText;// 路名
	private LocationSnapshot guideInfo;

	private ViewGroup expandTurnView;
	private ViewGroup junctionView;

	/**
	 * Drawable id last put on turnImage. The value -1 forces the next valid icon to be set.
	 */
	private int lastIconRes = -1;

	private final MapLockManager mapModeManager = MapLockManager.getInstance();

	@Override
	public void appear() {
		if (isViewChange()) {
			View contentView = getContentView();

			turnImage = (ImageView) contentView.findViewById(R.id.image_guide_expand_turn);// 诱导转弯图标
			distanceText = (TextView) contentView.findViewById(R.id.txt_guide_expand_turn_distance);// 诱导剩余距离
			descriptionText = (TextView) contentView.findViewById(R.id.txt_guide_expand_turn_description);// 诱导剩余距离,描述
			description2Text = (TextView) contentView.findViewById(R.id.txt_guide_expand_turn_description2);// 转向描述
			roadText = (TextView) contentView.findViewById(R.id.txt_guide_expand_turn_road);// 路名

			junctionView = (ViewGroup) contentView.findViewById(R.id.expand_junction_view);

			expandTurnView = (ViewGroup) contentView.findViewById(R.id.rel_expand_turn);

			// Reset because the views were just rebound, so the icon is applied to the new
			// ImageView even if the turn is unchanged.
			lastIconRes = -1;
			// 禁止触摸穿透
			expandTurnView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			bindJunctionTouch();
		}
		if (isViewChange()) {
			onRegulationChanged();
		}
	}

	public void onRegulationChanged() {
		if (!isGuideActive()) return;
		guideInfo = NaviController.Holder.INSTANCE.getNaviInfo();
		// Nothing is updated when the snapshot is null or its next road name is empty.
		if (guideInfo != null && !StringUtil.isNull(guideInfo.getNextRoadName())) {
			updateTurnInfo(guideInfo);
			postUpdate();
		}
	}

	/**
	 * 更新转向信息
	 */
	private void updateTurnInfo(LocationSnapshot guideInfo) {
		int state = guideInfo.getTurnType();// 转向信息
		String nextRoad = guideInfo.getNextRoad();
		NaviType naviType = resolveNaviType(guideInfo, nextRoad);
		// Turn type 0 becomes 1 when the type resolves to NEXT_EQUALS_END, before being mapped to
		// a drawable id.
		if (naviType == NaviType.NEXT_EQUALS_END && state == 0) {
			state = 1;
		}
		state = TurnIconResources.getTurnIcon(state);// 获取转向图标
		// Only a positive id that differs from the last one triggers a reload, so repeated updates
		// for the same turn skip getDrawable().
		if (state > 0 && lastIconRes != state) {
			lastIconRes = state;
			Drawable drawable = getContext().getResources().getDrawable(state);
			turnImage.setImageDrawable(drawable);
		}

		// 诱导剩余距离
		String distText = GISUtils.formatDistance(guideInfo.getDistanceToTurn(), GISUtils.DistanceUnit.CN);
		// The formatted distance is split: its number goes to distanceText and the rest to
		// descriptionText.
		distanceText.setText(extractNumber(distText));
		distText = stripNumber(distText);
		descriptionText.setText(distText);

		// 距离描述
		String descText = "后 " + naviType.getKey();
		description2Text.setText(descText);
		// 设置下一路口信息
		String newText = appendDirection(naviType, nextRoad);
		if (!roadText.getText().equals(newText)) roadText.setText(newText);
	}

	public void postUpdate() {
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				// Runs later on the handler's thread, and nothing is adjusted when isNeedUse()
				// returns true.
				if (isNeedUse()) { return; }
				adjustMapView();
			}
		});
	}

	private void adjustMapView() {
		// The off-centre ratio is left unchanged while any of these panels is showing.
		if (AnnotationPanelController.InstanceHolder.instance.isPanelVisible() //
				|| AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible() //
				|| TruckOnRoutePanelController.TruckOnRoutePanelControllerHolder.INSTANCE.isShowing()) { // 有面板显示时不调整
			return;
		}

		// Defaults are 0.5/0.66. Landscape sets centerX to 0.648 with a junction or 0.59375
		// without, and sets centerY to 0.5 only when locked. Portrait keeps centerX at 0.5, with
		// centerY 0.5 when locked without a junction and 0.73 when unlocked with one. For example,
		// portrait, unlocked, with a junction shown gives (0.5, 0.73).
		float centerX = 0.5f;
		float centerY = 0.66f;
		if (isLandscape()) {
			if (mapModeManager.getLockMode() == LockMapMode.LOCK) {
				centerY = 0.5f;
				if (isGuideActive()) {
					centerX = 0.648f;
				} else {
					centerX = 0.59375f;
				}
			} else {
				if (isGuideActive()) {
					centerX = 0.648f;
				} else {
					centerX = 0.59375f;
				}
			}
		} else {
			if (mapModeManager.getLockMode() == LockMapMode.LOCK) {
				if (!isGuideActive()) {
					centerY = 0.5f;
				}
			} else {
				if (isGuideActive()) {
					centerY = 0.73f;
				}
			}
		}
		MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(centerX, centerY);
	}

	private void bindJunctionTouch() {
		// A layout without the junction view simply gets no touch listener.
		if (junctionView == null) { return; }
		junctionView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	private boolean isGuideActive() {
		return MapManager.getInstance().isShowingJunction();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
