/*
 * Shows highway guidance during navigation: up to three service entries and one exit entry, taken
 * from the highway guide controller. onRegulationChanged runs from appear and, through the aspect,
 * on event 100070. It shows the panel only while the controller's show flag is set and track
 * navigation is active, and then refreshes both sections. The service and exit slot counts are
 * cached, so layout work runs only when a count changes. onDestroy clears the controller's show
 * flag.
 */
package com.fenmerex.navi.viewer.map;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.HighWayItemWidget;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.controller.HighWayGuideController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.manager.bean.HighwayGuideInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MapHighWayViewer extends MapOverlayViewer {
	/**
	 * Static join point describing this constructor, passed to the aspect so its advice can reach
	 * the new viewer.
	 */
	private static final JoinPoint.StaticPart initializationJoinPoint = new Factory("MapHighWayViewer.java", MapHighWayViewer.class)
			.makeSJP("initialization", new Factory("MapHighWayViewer.java", MapHighWayViewer.class)
					.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.MapHighWayViewer", "", "", ""), 0);

	/**
	 * Hands a join point to the aspect, which sets up the sub viewers and event handlers once
	 * construction has finished.
	 */
	public MapHighWayViewer() {
		MapHighWayViewerAspect.getInstance().onInitialization(Factory.makeJP(initializationJoinPoint, this, this));
	}

	private String viewerTag = "MapHighWayViewer";
	private HighWayItemWidget service1Item;
	private HighWayItemWidget service2Item;
	private HighWayItemWidget service3Item;
	private HighWayItemWidget exitItem;
	/**
	 * Holds the service list during updateServiceItems and is then replaced by the road list in
	 * updateExitInfo.
	 */
	private ArrayList<HighwayGuideInfo> highWayList;
	/**
	 * Number of service slots last laid out. It starts at 0, so a first call that asks for zero
	 * slots returns without touching the views.
	 */
	private int serviceCount = 0;
	/**
	 * Exit slots last laid out, cached the same way as serviceCount.
	 */
	private int exitCount = 0;

	/**
	 * Last entry handed to a widget; it is only written.
	 */
	private HighwayGuideInfo currentInfo;

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdmap_widget_guide_hight_way_portrait;
		myViewerParam.layoutCount = 1;
	}

	@Override
	public void appear() {
		if (isInitView()) {
			View contentView = getContentView();
			service1Item = (HighWayItemWidget) contentView.findViewById(R.id.guide_service_1);
			service2Item = (HighWayItemWidget) contentView.findViewById(R.id.guide_service_2);
			service3Item = (HighWayItemWidget) contentView.findViewById(R.id.guide_service_3);
			exitItem = (HighWayItemWidget) contentView.findViewById(R.id.guide_exit_1);
		}
		onRegulationChanged();
	}
	
	@Monitor(100070)
	public void onRegulationChanged(){
		// Both conditions must hold; otherwise the panel is hidden and the item widgets are left
		// as they were.
		if(HighWayGuideController.InstanceHolder.instance.isShow()
				&& NaviStatus.TRACK_NAVI.isActive()){
			setPanelVisible(true);
			updateServiceItems();
			updateExitInfo();
		}else{
			setPanelVisible(false);
		}		
	}
	
	/**
	 * Changes visibility only when needed, and hides with GONE.
	 */
	public void setPanelVisible(boolean visible) {
		if (visible == true) {
			if (getContentView().getVisibility() != View.VISIBLE) {
				getContentView().setVisibility(View.VISIBLE);
			}
		} else {
			if (getContentView().getVisibility() == View.VISIBLE) {
				getContentView().setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Example: 2 makes slots 1 and 2 visible, with the highway margin dimension as slot 1's top
	 * margin and zero margins on slot 2. A count of 1 shows slot 1 with zero margins, and 3 gives
	 * both slots 1 and 2 the top margin. Any count other than 1, 2 or 3, including 0 and anything
	 * above 3, hides all three slots.
	 */
	private void updateServiceViews(int serviceNum) {
		if (serviceCount == serviceNum) {
			return;
		}

		serviceCount = serviceNum;
		Log.e(viewerTag, "updateHighWayView mServiceCount = " + serviceCount);

		if (serviceCount == 1) {
			service1Item.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) service1Item.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			service1Item.setLayoutParams(layoutParams);

			service2Item.setVisibility(View.GONE);
			service3Item.setVisibility(View.GONE);
		} else if (serviceCount == 2) {
			service1Item.setVisibility(View.VISIBLE);
			service2Item.setVisibility(View.VISIBLE);
			service3Item.setVisibility(View.GONE);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) service1Item.getLayoutParams();
			layoutParams.setMargins(0,
					GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_map_high_way_margin), 0, 0);
			service1Item.setLayoutParams(layoutParams);

			LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) service2Item.getLayoutParams();
			layoutParams2.setMargins(0, 0, 0, 0);
			service2Item.setLayoutParams(layoutParams2);
		} else if (serviceCount == 3) {
			service1Item.setVisibility(View.VISIBLE);
			service2Item.setVisibility(View.VISIBLE);
			service3Item.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) service1Item.getLayoutParams();
			layoutParams.setMargins(0,
					GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_map_high_way_margin), 0, 0);
			service1Item.setLayoutParams(layoutParams);

			LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) service2Item.getLayoutParams();
			layoutParams2.setMargins(0,
					GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_map_high_way_margin), 0, 0);
			service2Item.setLayoutParams(layoutParams2);
		} else {
			service1Item.setVisibility(View.GONE);
			service2Item.setVisibility(View.GONE);
			service3Item.setVisibility(View.GONE);
		}
	}

	private void updateServiceItems() {
		// Requires the panel to be visible, so it only does work after setPanelVisible(true).
		if (getContentView().getVisibility() != View.VISIBLE) {
			return;
		}

		highWayList = HighWayGuideController.InstanceHolder.instance.getGuideInfos();
		// Landscape shows at most two slots. Example: three entries in landscape give two visible
		// slots, while the loop below still fills the hidden third widget.
		if (isLandscape()) {
			int size = highWayList.size();
			if (size > 2) {
				size = 2;
			}
			updateServiceViews(size);
		} else {
			updateServiceViews(highWayList.size());
		}

		// Fills at most the first three entries, passing each entry's index as its style.
		for (int i = 0; i < highWayList.size(); i++) {
			if (i == 0) {
				currentInfo = highWayList.get(i);
				service1Item.setGuideInfoWithStyle(currentInfo, 0);
			}

			if (i == 1) {
				currentInfo = highWayList.get(i);
				service2Item.setGuideInfoWithStyle(currentInfo, 1);
			}

			if (i == 2) {
				currentInfo = highWayList.get(i);
				service3Item.setGuideInfoWithStyle(currentInfo, 2);
			}
		}
	}

	private void updateExitView(int exitNum) {
		if (exitCount == exitNum) {
			return;
		}

		exitCount = exitNum;
		Log.e(viewerTag, "updateHighWayView mServiceCount = " + serviceCount);

		// Any positive count shows the single exit slot, and zero hides it.
		if (exitCount > 0) {
			exitItem.setVisibility(View.VISIBLE);
		} else {
			exitItem.setVisibility(View.GONE);
		}
	}
	

	/**
	 * Requests exactly one exit slot, so the slot is visible even when the road list is empty; in
	 * that case the widget keeps its previous content. Only the first road entry is shown.
	 */
	private void updateExitInfo() {
		if (getContentView().getVisibility() != View.VISIBLE) {
			return;
		}
		highWayList = HighWayGuideController.InstanceHolder.instance.getRoadInfos();
		updateExitView(1);
		if (highWayList.size() > 0) {
			currentInfo = highWayList.get(0);
			exitItem.setGuideInfoCompact(currentInfo);
		}
	}
	
	@Override
	public void onDestroy() {
		// Clears the controller's show flag, which onRegulationChanged checks, before the base
		// class teardown.
		HighWayGuideController.InstanceHolder.instance.setShow(false);
		super.onDestroy();
	}
	
}
