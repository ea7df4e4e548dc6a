/*
 * Builds the map's vertical tool strip and keeps it in step with stored settings. appear binds the
 * buttons whenever the content view has changed and then calls onRegulationChanged, which restyles
 * the strip, re-applies the traffic layer and refreshes the vehicle controls. onClick routes
 * clicks by view id, either to the listeners set by the host or to internal actions for traffic,
 * vehicle settings and the experience route. Traffic and experience state live in PanelPrefs and
 * NaviPrefs, so each refresh reads them back instead of relying on the local fields. The
 * visibility and weather setters use views bound in appear, so appear must run before them.
 */
package com.fenmerex.navi.viewer.map;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.setting.SettingVehicleAddPage;
import com.fenmerex.navi.page.setting.SettingVehicleManagementPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.dialog.LoadWeightTipDialog.OnSavedListener;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.ViewUtil;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.config.PanelPrefs;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.ellaza.navi.VehicleInfo;

import java.util.ArrayList;

public class MapTools2Viewer extends MapOverlayViewer implements OnClickListener {

	private String tag = "MapTools2Viewer";

	// 是否开启交通
	private boolean trafficOn = false;
	// 显示的按钮
	private ArrayList<View> visibleButtons = new ArrayList<View>();

	private ViewGroup toolsBtn;

	/**
	 * tmcBtn is the click target; tmcIcon is the child whose background shows whether traffic is
	 * on or off.
	 */
	private ViewGroup tmcBtn;
	private Button tmcIcon;
	private FrameLayout carsInfoBtn;
	private ViewGroup vehicleInfoBtn;
	private Button vehicleWeightBtn;
	private TextView vehiclePlateText;
	private ViewGroup carBtn;
	private TextView plateNumText;
	private ViewGroup paramBtn;
	private ViewGroup weatherBtn;
	private Button truckInfoBtn;
	private ViewGroup alongSearchGroup;
	private Button experienceBtn;

	private LinearLayout mainLayout;
	private ToolsListener toolsListener;
	private WeatherListener weatherListener;
	private TruckListener truckListener;

	/** 车辆类型 */
	private int vehicleType;

	/**
	 * Extra listener that is notified only for the experience button, after the stored flag has
	 * been flipped.
	 */
	private OnClickListener clickListener;

	@Override
	protected void setMyViewerParam() {
		// The landscape layout is registered only if a highlighted route is active when this runs;
		// otherwise the portrait layout is the only one.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdmap_widget_tools2_portrait;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_widget_tools2_land;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdmap_widget_tools2_portrait;
			myViewerParam.layoutCount = 1;
		}
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void appear() {
		// Fields are rebound only when isViewChange reports a new content view; otherwise the
		// views found earlier are reused, while the restyle below runs on every appear.
		if (isViewChange()) {
			View view = getContentView();
			mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
			toolsBtn = (ViewGroup) view.findViewById(R.id.btn_tools);
			tmcBtn = (ViewGroup) view.findViewById(R.id.btn_tmc);
			tmcIcon = (Button) view.findViewById(R.id.icon_tmc);
			vehicleInfoBtn = (ViewGroup) view.findViewById(R.id.btn_vehicle_info);
			vehicleWeightBtn = (Button) view.findViewById(R.id.btn_vehicle_weight);
			vehiclePlateText = (TextView) view.findViewById(R.id.txt_vehicle_plateNum);
			carsInfoBtn = (FrameLayout) view.findViewById(R.id.btn_cars_info);
			carBtn = (ViewGroup) view.findViewById(R.id.btn_car);
			paramBtn = (ViewGroup) view.findViewById(R.id.btn_parm);
			plateNumText = (TextView) view.findViewById(R.id.plateNum);
			weatherBtn = (ViewGroup) view.findViewById(R.id.btn_weather);
			truckInfoBtn = (Button) view.findViewById(R.id.btn_truck_info);
			alongSearchGroup = (ViewGroup) view.findViewById(R.id.group_btn_along_search);
			experienceBtn = (Button) view.findViewById(R.id.btn_experience_travel);
			toolsBtn.setOnClickListener(this);
			tmcBtn.setOnClickListener(this);
			carsInfoBtn.setOnClickListener(this);
			weatherBtn.setOnClickListener(this);
			truckInfoBtn.setOnClickListener(this);
			alongSearchGroup.setOnClickListener(this);
			experienceBtn.setOnClickListener(this);
			// The truck button starts hidden, but clicks on the along-search group still reach
			// truckListener through the shared branch in onClick.
			truckInfoBtn.setVisibility(View.GONE);
		}

		onRegulationChanged();// 主要是控制按钮显示还是隐藏
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The tool click is recorded with UDSEventManager only when a tools listener is set.
		if (id == R.id.btn_tools) {
			if (toolsListener != null) {
				UDSEventManager.getInstance().addBrowseTool();
				toolsListener.onToolsClick();
			}
		} else if (id == R.id.btn_tmc) {
			toggleTraffic();
		} else if (id == R.id.btn_cars_info) {
			showVehicleSettings();
		} else if (id == R.id.btn_weather) {
			if (weatherListener != null) {
				weatherListener.onWeatherClick(weatherBtn);
			}
		} else if (id == R.id.btn_truck_info || id == R.id.group_btn_along_search) {
			if (truckListener != null) {
				truckListener.onTruckClick();
			}
		} else if (id == R.id.btn_experience_travel) {
			// The stored flag is flipped before the button is reselected and before clickListener
			// runs, so the forwarded click already sees the new value.
			NaviPrefs.expVisible.set(!NaviPrefs.expVisible.get());
			updateExperienceState();
			if (clickListener != null) {
				clickListener.onClick(v);
			}
		}
	}

	private void updateExperienceState() {
		experienceBtn.setSelected(NaviPrefs.expVisible.get());
	}

	private void updateVehicleInfo() {
		// The type is read again on every refresh so that a vehicle change made elsewhere is
		// picked up. Type 0 shows only the add button, type 1 shows the car button with a short
		// plate, and any other value shows the weight and plate panel.
		vehicleType = NaviStateManager.getInstance().getVehicleType();

		if (vehicleType == 0) {
			// 无车图标显示
			paramBtn.setVisibility(View.VISIBLE);
			carBtn.setVisibility(View.GONE);
			// 添加车辆信息
			vehicleInfoBtn.setVisibility(View.GONE);
		} else {
			VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
			// When there is no stored vehicle info, the three views keep the visibility they had
			// before.
			if (vehicleInfo == null) {
				return;
			}
			if (vehicleType == 1) {
				// 无车
				paramBtn.setVisibility(View.GONE);
				// 车图标显示
				carBtn.setVisibility(View.VISIBLE);
				// 无车辆信息
				vehicleInfoBtn.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(vehicleInfo.plateNumber)) {
					// Keeps the first two characters and the sixth, so "ABCDEFG" gives "AB...F".
					String plateNum = vehicleInfo.plateNumber.substring(0, 2) + "..."
							+ vehicleInfo.plateNumber.substring(5, 6);
					plateNumText.setText(plateNum);
					ViewUtil.setToUpperCase(plateNumText);
				} else {
					plateNumText.setText("");
				}
			} else {
				// 无车
				paramBtn.setVisibility(View.GONE);
				// 无车图标
				carBtn.setVisibility(View.GONE);
				// 显示车辆信息
				vehicleInfoBtn.setVisibility(View.VISIBLE);
				// 更新重量和车牌
				updateWeight(vehicleInfo);
				// Plates shorter than 6 characters are shown as they are.
				String plateNum = abbreviatePlate(vehicleInfo.plateNumber);
				vehiclePlateText.setText(plateNum);
				ViewUtil.setToUpperCase(vehiclePlateText);
			}
		}
	}

	/**
	 * Used by the weight-and-plate branch and the save callback; it takes indices 0–1 and 5, so
	 * "XY12345" becomes "XY...4".
	 */
	private static String abbreviatePlate(String plate) {
		if (plate.length() < 6) {
			return plate;
		}
		return plate.substring(0, 2) + "..." + plate.substring(5, 6);
	}

	private void updateWeight(VehicleInfo vehicleInfo) {
		// When overweight, only the overload icon is shown, with no text; otherwise the
		// self-weight icon shows the weight divided by 1000 followed by "t".
		if (NaviStateManager.getInstance().isOverweight()) {
			vehicleWeightBtn.setBackgroundResource(R.drawable.fdnavi_ic_map_overload);
			vehicleWeightBtn.setText("");
		} else {
			vehicleWeightBtn.setBackgroundResource(R.drawable.fdnavi_ic_map_self_weight);
			vehicleWeightBtn.setText(vehicleInfo.weight / 1000 + "t");
		}

	}

	private void showVehicleSettings() {
		// The type is read at click time instead of being taken from the last refresh; values
		// other than 0, 1 and 2 do nothing here.
		vehicleType = NaviStateManager.getInstance().getVehicleType();
		if (vehicleType == 0) {
			UDSEventManager.getInstance().addBrowseTruck("无车");
			SettingVehicleAddPage page = new SettingVehicleAddPage();
			page.getPageData().setType(1006);
			PageManager.goForResult(page, 1006);
		} else if (vehicleType == 1) {
			UDSEventManager.getInstance().addBrowseTruck("小车");
			PageManager.go(new SettingVehicleManagementPage());
		} else if (vehicleType == 2) {
			UDSEventManager.getInstance().addBrowseTruck("卡车");
			RouteUtils.getInstance().showRestrictionWidget(new OnSavedListener() {
				@Override
				public void onSaved(boolean isYes) {
					// After the restriction dialog saves, the panel is refreshed from the
					// controller first, and then changeVehicleInfo and the route restriction check
					// run with the user's choice.
					VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
					if (vehicleInfo != null) {
						updateWeight(vehicleInfo);
						String plateNum = abbreviatePlate(vehicleInfo.plateNumber);
						vehiclePlateText.setText(plateNum);
						ViewUtil.setToUpperCase(vehiclePlateText);
					}
					TruckInformationSettingController.getInstance().changeVehicleInfo();
					RouteUtils.getInstance().checkRestrictionAndRoute(isYes);
				}
			});
		}
	}

	/**
	 * 设置交通状态.
	 * 
	 * @param value
	 *            true表示开启，false表示关闭.
	 */
	protected void setTrafficState(boolean value) {
		// The preference is written at once, while the map call is posted to the global handler
		// and reads the preference when it runs, so several quick calls all apply the latest
		// stored value.
		PanelPrefs.setTmcState(value);

		GlobalUtil.getHandler().post(new Runnable() {

			@Override
			public void run() {
				MapController2.InstanceHolder.INSTANCE.enableTraffic(PanelPrefs.isTmcState());

			}
		});
	}

	/**
	 * 点击交通.
	 */
	private void toggleTraffic() {
		// setTrafficState stores the flipped value; refreshTraffic then reads it back from
		// PanelPrefs, applies it again and swaps the icon.
		trafficOn = !trafficOn;
		setTrafficState(trafficOn);
		refreshTraffic();
	}

	/**
	 * 刷新交通图标.
	 */
	private void refreshTraffic() {
		// Returns early when appear has not yet bound the views.
		if (tmcBtn == null) {
			return;
		}
		// PanelPrefs decides the state, so a change made elsewhere replaces the local flag here;
		// this call also posts another enableTraffic.
		trafficOn = PanelPrefs.isTmcState();
		setTrafficState(trafficOn);

		if (trafficOn) {
			tmcIcon.setBackgroundResource(R.drawable.fdnavi_ic_map_traffic_light_01);
		} else {
			tmcIcon.setBackgroundResource(R.drawable.fdnavi_ic_map_traffic_light_02);
		}
	}

	/** 刷新按钮背景及状态. */
	public void onRegulationChanged() {
		// Every child first gets the middle background. When two or more children are visible, the
		// first visible one gets the top piece and the last visible one the bottom piece. For
		// example, with A visible, B gone, C visible and D visible, A becomes top, C stays middle
		// and D becomes bottom. A single visible child keeps the middle background.
		visibleButtons.clear();
		int childCount = mainLayout.getChildCount();
		// 循环遍历修改背景,设置显示按钮个数
		for (int i = 0; i < childCount; i++) {
			View child = mainLayout.getChildAt(i);
			child.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_02_portrait);
			if (child.getVisibility() == View.VISIBLE) {
				visibleButtons.add(child);
			}
		}
		if (visibleButtons.size() == 1) {
		} else if (visibleButtons.size() >= 2) {
			visibleButtons.get(0).setBackgroundResource(R.drawable.fdnavi_fdmap_btn_map_01_portrait);
			visibleButtons.get(visibleButtons.size() - 1).setBackgroundResource(
					R.drawable.fdnavi_fdmap_btn_map_03_portrait);
		}
		// Traffic and vehicle views are refreshed only while their buttons are shown; the
		// experience button is updated every time.
		if (tmcBtn.getVisibility() == View.VISIBLE) {
			refreshTraffic();
		}
		if (carsInfoBtn.getVisibility() == View.VISIBLE) {
			updateVehicleInfo();
		}
		updateExperienceState();
	}

	/**
	 * 体验线路是否可见
	 * 
	 * @param visibility
	 */
	public void setExperienceVisibility(int visibility) {
		// These setters do not call onRegulationChanged again, so the background pieces stay as
		// last computed until the next refresh.
		experienceBtn.setVisibility(visibility);
	}

	/**
	 * 沿途搜索是否可见
	 * 
	 * @param visibility
	 */

	public void setAlongSearchVisibility(int visibility) {
		alongSearchGroup.setVisibility(visibility);
	}

	/** 设置工具栏是否可见 */
	public void setToolsVisibility(int visibility) {
		toolsBtn.setVisibility(visibility);
	}

	/** 设置天气按钮是否可见 */
	public void setWeatherVisibility(int visibility) {
		weatherBtn.setVisibility(visibility);
	}

	/**
	 * The same weatherBtn is also passed to WeatherListener in onClick.
	 */
	public void setWeatherSelected(boolean selected) {
		weatherBtn.setSelected(selected);
	}

	public boolean isWeatherSelected() {
		return weatherBtn.isSelected();
	}

	public void setToolsListener(ToolsListener toolsListener) {
		this.toolsListener = toolsListener;
	}

	public void setWeatherListener(WeatherListener weatherListener) {
		this.weatherListener = weatherListener;
	}

	public interface ToolsListener {
		public void onToolsClick();
	}

	public interface WeatherListener {
		public void onWeatherClick(View v);
	}

	public interface TruckListener {
		public void onTruckClick();
	}

	public void setTruckListener(TruckListener truckListener) {
		this.truckListener = truckListener;
	}
}
