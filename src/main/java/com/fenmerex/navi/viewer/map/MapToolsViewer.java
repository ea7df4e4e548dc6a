/*
 * Drives the map tool strip used during route guidance, showing or hiding its buttons according to
 * the current navigation status and the stored vehicle type. The constructor hands itself to
 * MapToolsViewerAspect, which subscribes the viewer so that event 100098 calls onRegulationChanged
 * and events 100020 and 100021 call updateCarDirIcon. appear binds the views once and runs the
 * same refresh. onClick opens vehicle pages, toggles traffic through PanelPrefs, cycles the map
 * lock mode or notifies the host listeners, and the event-driven refreshes check a bound view for
 * null so that events arriving before appear do nothing.
 */
package com.fenmerex.navi.viewer.map;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenmerex.navi.page.setting.SettingVehicleAddPage;
import com.fenmerex.navi.page.setting.SettingVehicleManagementPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.VehicleInfoButton;
import com.fenmerex.navi.viewer.widget.dialog.LoadWeightTipDialog.OnSavedListener;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.ViewUtil;
import com.ellaza.android.config.PanelPrefs;
import com.ellaza.navi.VehicleInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MapToolsViewer extends MapOverlayViewer implements OnClickListener {
	/**
	 * Static join point for this class's constructor, built once and reused by every construction
	 * to call the aspect.
	 */
	private static final JoinPoint.StaticPart initializationJoinPoint = new Factory("MapToolsViewer.java", MapToolsViewer.class)
			.makeSJP("initialization", new Factory("MapToolsViewer.java", MapToolsViewer.class)
					.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.MapToolsViewer", "", "", ""), 0);

	/**
	 * Hands a join point to the aspect, which sets up the sub viewers and event handlers once
	 * construction has finished.
	 */
	public MapToolsViewer() {
		// If the aspect failed to initialise, aspectOf throws NoAspectBoundException here and
		// construction fails.
		MapToolsViewerAspect.aspectOf().afterInit(Factory.makeJP(initializationJoinPoint, this, this));
	}


	private String tag = "MapToolsViewer";

	// 是否开启交通
	private boolean tmcOn = false;

	private Button toolsBtn;

	private Button tmcBtn;

	private Button carDirBtn;
	private Button truckBtn;
	private VehicleInfoButton vehicleInfoBtn;
	private ViewGroup carBtn;
	private TextView plateNumText;

	private ViewGroup paramBtn;
	private ToolsListener toolsListener;
	private TruckListener truckListener;

	@Override
	protected void setMyViewerParam() {

		myViewerParam.value = R.layout.fdnavi_fdmap_widget_tools_portrait;
		myViewerParam.layoutCount = 1;
	}

	@Override
	public void appear() {
		// Views are bound only when isInitView is true, while onRegulationChanged runs on every
		// appear.
		if (isInitView()) {
			View view = getContentView();
			toolsBtn = (Button) view.findViewById(R.id.btn_tools);
			tmcBtn = (Button) view.findViewById(R.id.btn_tmc);
			carDirBtn = (Button) view.findViewById(R.id.btn_car_dir);
			truckBtn = (Button) view.findViewById(R.id.btn_truck_info);
			vehicleInfoBtn = (VehicleInfoButton) view.findViewById(R.id.btn_vehicle_info);
			carBtn = (ViewGroup) view.findViewById(R.id.btn_car);
			paramBtn = (ViewGroup) view.findViewById(R.id.btn_parm);
			plateNumText = (TextView) view.findViewById(R.id.plateNum);
			toolsBtn.setOnClickListener(this);
			tmcBtn.setOnClickListener(this);
			carDirBtn.setOnClickListener(this);
			truckBtn.setOnClickListener(this);
			vehicleInfoBtn.setOnClickListener(this);
			carBtn.setOnClickListener(this);
			paramBtn.setOnClickListener(this);
		}

		onRegulationChanged();// 主要是控制按钮显示还是隐藏
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_tools) {
			if (toolsListener != null) {
				toolsListener.onToolsClick();
			}
		} else if (id == R.id.btn_tmc) {
			toggleTmc();
		} else if (id == R.id.btn_car_dir) {
			switchLockMode();// 切换屏幕车位
		} else if (id == R.id.btn_truck_info) {
			if (truckListener != null) {
				truckListener.onTruckClick();
			}
		} else if (id == R.id.btn_vehicle_info) {
			// The restriction check runs with the user's choice before the button is updated from
			// the controller's vehicle info; if the info is null, the button is left as it was.
			RouteUtils.getInstance().showRestrictionWidget(new OnSavedListener() {
				@Override
				public void onSaved(boolean isYes) {
					RouteUtils.getInstance().checkRestrictionAndRoute(isYes);
					VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
					if (vehicleInfo != null) {
						vehicleInfoBtn.setWeight(vehicleInfo.weight / 1000 + "t");
						vehicleInfoBtn.setPlate(vehicleInfo.plateNumber);
					}
				}
			});
		} else if (id == R.id.btn_parm) {
			// paramBtn is visible only for vehicle type 0 and carBtn only for type 1, as set in
			// updateVehicleInfo.
			SettingVehicleAddPage page = new SettingVehicleAddPage();
			page.getPageData().setType(1006);
			PageManager.goForResult(page, 1006);
		} else if (id == R.id.btn_car) {
			PageManager.go(new SettingVehicleManagementPage());
		}
	}

	/**
	 * Track navigation hides the whole content. Otherwise, navigation shows the car-direction
	 * button. Simulation hides the tools, truck and vehicle info buttons. Real guidance shows
	 * tools and vehicle info, and the truck button follows FDLogic's restriction flag. Outside
	 * navigation, the car-direction and truck buttons are hidden.
	 */
	@Monitor({ 100098 })
	public void onRegulationChanged() {
		// Guards against events that arrive before appear has bound the views.
		if (toolsBtn == null) {
			return;
		}
		boolean isTraceNavi = NaviStatus.TRACK_NAVI.isActive();
		boolean isNavi = NaviStatus.NAVIGATING.isActive();
		boolean isSimulation = NaviStatus.SIMULATING.isActive();
		if (isTraceNavi) {
			setContentVisible3(false);
		} else {
			setContentVisible3(true);
			if (isNavi) {
				carDirBtn.setVisibility(View.VISIBLE);
				updateCarDirIcon();
				if (isSimulation) {
					toolsBtn.setVisibility(View.GONE);
					truckBtn.setVisibility(View.GONE);
					vehicleInfoBtn.setVisibility(View.GONE);
				} else {
					toolsBtn.setVisibility(View.VISIBLE);
					vehicleInfoBtn.setVisibility(View.VISIBLE);
					if (FDLogic.getInstance().getRestrictionVisibility()) {
						truckBtn.setVisibility(View.VISIBLE);
					} else {
						truckBtn.setVisibility(View.GONE);
					}
				}
			} else {
				carDirBtn.setVisibility(View.GONE);
				truckBtn.setVisibility(View.GONE);
				vehicleInfoBtn.setVisibility(View.VISIBLE);
			}
		}
		// updateVehicleInfo runs last, so its per-type visibility for vehicleInfoBtn replaces the
		// value chosen above, unless the type is non-zero and the vehicle info is null.
		refreshTmc();
		updateVehicleInfo();
	}

	private void updateVehicleInfo() {
		// Type 0 shows only the add button, type 1 shows the car button with an abbreviated plate,
		// and any other value shows the vehicle info button with weight and plate.
		int vehicleType = NaviStateManager.getInstance().getVehicleType();
		if (vehicleType == 0) {
			// 无车图标
			paramBtn.setVisibility(View.VISIBLE);
			carBtn.setVisibility(View.GONE);
			// 添加车辆信息
			vehicleInfoBtn.setVisibility(View.GONE);
		} else {
			VehicleInfo vehicleInfo = TruckInformationSettingController.getInstance().getVehicleInfo();
			if (vehicleInfo == null) {
				return;
			}
			if (vehicleType == 1) {
				// 图标
				paramBtn.setVisibility(View.GONE);
				// 图标
				carBtn.setVisibility(View.VISIBLE);
				// 车辆信息
				vehicleInfoBtn.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(vehicleInfo.plateNumber)) {
					// First two characters, then "...", then the sixth, so "AB98765" gives
					// "AB...6".
					String plateNum =
							vehicleInfo.plateNumber.substring(0, 2) + "..."
									+ vehicleInfo.plateNumber.substring(5, 6);
					plateNumText.setText(plateNum);
					ViewUtil.setToUpperCase(plateNumText);
				} else {
					plateNumText.setText("");
				}
			} else {
				// 图标
				paramBtn.setVisibility(View.GONE);
				// 图标
				carBtn.setVisibility(View.GONE);
				// 显示车辆信息
				vehicleInfoBtn.setVisibility(View.VISIBLE);
				vehicleInfoBtn.setWeight(vehicleInfo.weight / 1000 + "t");
				vehicleInfoBtn.setPlate(vehicleInfo.plateNumber);
			}
		}
	}

	/**
	 * 设置交通状态.
	 * 
	 * @param value
	 *            true表示开启，false表示关闭.
	 */
	protected void setTrafficState(boolean value) {
		// The preference is written at once, and the posted task reads it when it runs, so the map
		// gets the value stored at that moment.
		PanelPrefs.setTmcState(value);

		GlobalUtil.getHandler().post(new Runnable() {

			@Override
			public void run() {
				MapController2.InstanceHolder.INSTANCE.enableTraffic(PanelPrefs.isTmcState());
			}
		});
	}

	/**
	 * 切换屏幕车位.
	 */
	private void switchLockMode() {
		// Cycles LOCK, HEAD_UP_3D, HEAD_UP_2D and back to LOCK; any other current mode restarts at
		// LOCK.
		LockMapMode curMode = MapControlAspect.InstanceHolder.INSTANCE.getLockMapMode();
		LockMapMode mode = LockMapMode.LOCK;
		if (curMode == LockMapMode.LOCK) {
			mode = LockMapMode.HEAD_UP_3D;
		} else if (curMode == LockMapMode.HEAD_UP_3D) {
			mode = LockMapMode.HEAD_UP_2D;
		} else if (curMode == LockMapMode.HEAD_UP_2D) {
			mode = LockMapMode.LOCK;
		}
		// The map is switched first and the mode is then recorded in MapControlAspect, which
		// updateCarDirIcon reads, so the icon update has to come after setLockMode.
		MapController2.InstanceHolder.INSTANCE.lockMapMode(mode);
		MapControlAspect.InstanceHolder.INSTANCE.setLockMode(mode);
		updateCarDirIcon();
	}

	/**
	 * A mode other than the three handled ones leaves the background unchanged.
	 */
	@Monitor({ 100020, 100021 })
	public void updateCarDirIcon() {
		if (carDirBtn == null) {
			return;
		}
		// 屏幕车位按钮可见的情况下，修改按钮背景（仅当显示才修改）
		if (carDirBtn.getVisibility() == View.VISIBLE) {
			LockMapMode curMode = MapControlAspect.InstanceHolder.INSTANCE.getLockMapMode();
			if (curMode == LockMapMode.HEAD_UP_2D) {
				carDirBtn.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_carheadup_portrait);
			} else if (curMode == LockMapMode.HEAD_UP_3D) {
				carDirBtn.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_cardir_3d);
			} else if (curMode == LockMapMode.LOCK) {
				carDirBtn.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_northup_portrait);
			}
		}
	}

	/**
	 * 点击交通.
	 */
	private void toggleTmc() {
		// 切换状态
		tmcOn = !tmcOn;
		// 设置交通状态
		setTrafficState(tmcOn);
		// 更新tmc
		refreshTmc();
	}

	/**
	 * 刷新交通图标.
	 */
	private void refreshTmc() {
		// Returns early before appear. After that, PanelPrefs decides the state, so the flag
		// flipped by toggleTmc is replaced by the value it just stored, and enableTraffic is
		// posted again.
		if (tmcBtn == null) {
			return;
		}
		// 获取实时状态
		tmcOn = PanelPrefs.isTmcState();
		// 设置参数
		setTrafficState(tmcOn);
		// 图标切换
		if (tmcOn) {
			tmcBtn.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_tmc_portrait);
		} else {
			tmcBtn.setBackgroundResource(R.drawable.fdnavi_fdmap_btn_tmc_off_portrait);
		}
	}

	/**
	 * Hides or shows the whole content view rather than single buttons, so the button visibilities
	 * set earlier are kept for when the content reappears.
	 */
	private void setContentVisible3(boolean visible) {
		if (visible) {
			View content = getContentView();
			content.setVisibility(View.VISIBLE);
		} else {
			View content = getContentView();
			content.setVisibility(View.GONE);

		}
	}

	public interface ToolsListener {
		public void onToolsClick();
	}

	public void setToolsListener(ToolsListener toolsListener) {
		this.toolsListener = toolsListener;
	}

	public interface TruckListener {
		public void onTruckClick();
	}

	public void setTruckListener(TruckListener truckListener) {
		this.truckListener = truckListener;
	}

}
