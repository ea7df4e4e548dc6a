/*
 * Shows one saved camera on the map and fills a detail panel with its name, distance, address and
 * type. appear() binds views and re-hosts the injected ZoomViewer only when the content view
 * changed. It then loads the camera from the owning SettingBrowseElectronicPage, marks its
 * position on the POI layer, centers the map there, turns navi style off, exits the electronic eye
 * controller and posts an off-center ratio change. The two @ViewerInject fields are filled by
 * SettingBrowseElectronicViewerAspect through the constructor join point, and view injection goes
 * through a listener that aspect creates on first use. Leaving the page always locks the map mode,
 * and onDestroy clears the POI detail.
 */
package com.fenmerex.navi.viewer.setting;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.setting.SettingBrowseElectronicPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.map.TrafficToggleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.ElectronEyeController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.navi.UserCameraData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SettingBrowseElectronicViewer extends MapBaseViewer implements
		View.OnClickListener, InjectViewListener {

	/**
	 * Join point for this class's constructor, built once in the static initializer and reused by
	 * every constructor call to hand the new instance to the aspect.
	 */
	private static JoinPoint.StaticPart initializationPart = null;

	private ViewGroup btnBack;
	private TextView eyeNameText;
	private TextView eyeDistanceText;
	private TextView eyeAddressText;
	private TextView eyeTypeText;
	private TextView eyeSpeedText;
	private TextView kmUnitText;
	private UserCameraData cameraData;
	/**
	 * Filled with a new ZoomViewer by the aspect when null after construction; onDismiss moves its
	 * content view into rel_map_center.
	 */
	@ViewerInject
	ZoomViewer mapViewer;
	/**
	 * A TrafficToggleViewer, bound to btn_map_tmc in appear() and refreshed through
	 * onRegulationChanged when the user returns to this page.
	 */
	@ViewerInject
	TrafficToggleViewer zoomViewer;
	/**
	 * Created lazily by whichever inject method runs first, so both methods share one listener
	 * from the aspect.
	 */
	private InjectViewListener injectListener;
	private ViewGroup browseElectronicLayout;
	private ViewGroup groupTitle;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		// The join point must exist before any instance is built, which the static block
		// guarantees; the constructor passes it to the aspect.
		Factory factory = new Factory("SettingBrowseElectronicViewer.java", SettingBrowseElectronicViewer.class);
		initializationPart = factory.makeSJP("initialization",
				factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.setting.SettingBrowseElectronicViewer", "",
						"", ""), 40);
	}

	@Override
	public void injectView() {
		if(injectListener == null){
			injectListener = SettingBrowseElectronicViewerAspect.getAspect().createInjectViewListener(this);
		}
		injectListener.injectView();
	}
	@Override
	public void injectViewToSubViewer() {
		if(injectListener == null){
			injectListener = SettingBrowseElectronicViewerAspect.getAspect().createInjectViewListener(this);
		}
		injectListener.injectViewToSubViewer();
	}

	public SettingBrowseElectronicViewer() {
		// Lets the aspect create the injected sub viewers for this instance
		JoinPoint point = Factory.makeJP(initializationPart, this, this);
		SettingBrowseElectronicViewerAspect.getAspect().initViewerFields(point);
	}

	/**
	 * Both branches use the portrait layout; when a route is highlighted the same layout is also
	 * registered as the landscape content with layoutCount 2, otherwise only one layout is
	 * registered.
	 */
	@Override
	protected void setMyViewerParam() {
		// 设置浏览电子眼的横竖屏布局
		if(NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_browse_electronic_por;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_browse_electronic_por;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsetting_browse_electronic_por;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// Sub viewer lookup and view binding run only after the content view changed, so existing
		// views are not rebound on every appear.
		if (isViewChange()) {
			finderViewer(zoomViewer, R.id.btn_map_tmc);
		}
		if (isViewChange()) {
			bindViews(getContentView());
		}

		// Must run before the POI item is built, since cameraData is assigned here and its
		// position is used for both coordinates of the item.
		loadCameraData();
		PoiItem poiItem = new PoiItem(0, 0, "", cameraData.position,cameraData.position);
		poiItem.setPoiItemTypeId(1);
		PoiLayerManager.getInstance().showDetail(poiItem, true);

		// Only while the page is being entered is the map unlocked into 2D mode with the panel,
		// before the map is centered on the camera.
		if(isGoing()){
			com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D , false);
		}
		com.ellaza.android.intermediate.map.MapController2.getInstance().setWorldCenter(cameraData.position);
		resetMapState();
		// The ZoomViewer is re-parented only when the content view changed, matching the rebinding
		// above.
		if (isViewChange()) {
			onDismiss();
		}
		// Posted to the shared handler, so the off-center ratio is applied after appear() has
		// returned.
		postZoomAdjust();
		
		if (isBacking()) {
			zoomViewer.onRegulationChanged();
		}
		
	}

	/**
	 * Caches the detail text views and registers this viewer as click listener; the panel and
	 * title also get it, but onClick only leaves the page for btn_back.
	 */
	private void bindViews(View contentView) {
		btnBack = (ViewGroup) contentView.findViewById(R.id.btn_back);
		eyeNameText = (TextView) contentView.findViewById(R.id.txt_display_eye_name);
		eyeDistanceText = (TextView) contentView.findViewById(R.id.txt_display_eye_distance);
		eyeAddressText = (TextView) contentView.findViewById(R.id.txt_display_eye_address);
		eyeTypeText = (TextView) contentView.findViewById(R.id.txt_display_eye_type);
		eyeSpeedText = (TextView) contentView.findViewById(R.id.txt_display_eye_speed);
		kmUnitText = (TextView) contentView.findViewById(R.id.km_unit);
		browseElectronicLayout = (ViewGroup) contentView.findViewById(R.id.lay_browse_ele);
		groupTitle = (ViewGroup) contentView.findViewById(R.id.group_title);

		btnBack.setOnClickListener(this);
		browseElectronicLayout.setOnClickListener(this);
		groupTitle.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			goBack();
		} else if (view.getId() == R.id.lay_browse_ele){
			return;
		} else if (view.getId() == R.id.group_title){

		}
	}

	/**
	 * On first init the ZoomViewer is created with this viewer as its owner. Its content view is
	 * removed from any previous parent before addView, because an Android View can have only one
	 * parent and adding it again would throw. It is then anchored bottom-right in rel_map_center
	 * with margins from dimension resources.
	 */
	private void onDismiss() {
		if (isInitViewer()) {
			mapViewer.useByCreate(this, null);
		}
		RelativeLayout rel_map_center = (RelativeLayout) getContentView()
				.findViewById(R.id.rel_map_center);
		View mapParent = mapViewer.getContentView();
		if (mapParent.getParent() != null) {
			ViewParent mapParentOld = mapParent.getParent();
			((ViewGroup) mapParentOld).removeView(mapParent);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(
				0,
				0,
				LayoutUtils
						.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
				LayoutUtils
						.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_bottom_p));
		rel_map_center.addView(mapParent, params);
	}

	/**
	 * Type 2 hides the speed and unit views and uses the illegal-camera string; type 1 shows them
	 * with the speed limit and uses the speed-camera string; any other type keeps the current
	 * visibility and an empty type label.
	 */
	private void updateCameraInfo() {
		String cameraNumber = "";
		
		if (cameraData.type == 2) {
			cameraNumber = getContext().getString(R.string.fdnavi_fd_illegal_camera);
			eyeSpeedText.setVisibility(View.GONE);
			kmUnitText.setVisibility(View.GONE);
		} else if (cameraData.type == 1) {
			eyeSpeedText.setVisibility(View.VISIBLE);
			kmUnitText.setVisibility(View.VISIBLE);
			cameraNumber = getContext().getString(R.string.fdnavi_fd_speed_camera);
			eyeSpeedText.setText(String.valueOf(cameraData.speedLimit));
		}

		UserCameraData curCameraData = cameraData;
		if (curCameraData != null) {
			eyeNameText.setText(curCameraData.name);
			// The distance is computed from the current location on every call, so it is only
			// refreshed when appear() reloads the camera.
			int distance = GISUtils.calculateDistance(
					LocationController.InstanceHolder.instance.getCurrentPoint(),
					cameraData.position);
			eyeDistanceText.setText(GISUtils.formatDistance(distance,
					GISUtils.DistanceUnit.CN, false));
			// With no userData both address and type are cleared, so the type label stays empty
			// even for a known camera type.
			if (TextUtils.isEmpty(curCameraData.userData)) {
				eyeAddressText.setText("");
				eyeTypeText.setText("");
				return;
			} else {
				// userData is comma separated and the second field is the address: "a,Main St,b"
				// shows "Main St", while "abc" with no comma shows an empty address.
				String[] ss = curCameraData.userData.split(",");
				String cameraAddress = "";
				if (ss != null && ss.length > 1) {
					cameraAddress = ss[1];
				}
				eyeAddressText.setText(cameraAddress);
				eyeTypeText.setText(cameraNumber);

			}
		}
	}

	/**
	 * Reads the camera from the page data and refreshes the panel; bindViews must have run first,
	 * because updateCameraInfo writes to the bound text views.
	 */
	private void loadCameraData() {
		cameraData = ((SettingBrowseElectronicPage) getPage()).getPageData()
				.getCameraData();
		updateCameraInfo();
	}

	private void resetMapState() {
		MapManager.getInstance().setNaviStyle(false);
		ElectronEyeController.InstanceHolder.instance.exit();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (Log.isLoggable(LogTag.ELECTRONIC, Log.INFO)) {
			Log.i(LogTag.ELECTRONIC, "crash_ onPause method called");
		}
		// The annotation panel operation flag is true while this viewer is paused and set back to
		// false in onStart.
		AnnotationPanelController.InstanceHolder.instance.setOperation(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		AnnotationPanelController.InstanceHolder.instance.setOperation(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PoiLayerManager.getInstance().clearDetail();
	}

	@Override
	public boolean onBackPressed() {
		goBack();
		// Returning true marks the back key as handled, so the same goBack path runs as for the
		// back button.
		return true;
	}

	private void postZoomAdjust() {
		GlobalUtil.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				// The ratio values are fixed; the call runs on the handler thread posted above.
				com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, 0.426f);
			}
		});
	}
	/**
	 * Shared by the back button and the system back key: the page is popped first, then the map
	 * mode is locked.
	 */
	private void goBack() {
		PageManager.back();
		com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.lockMapMode(LockMapMode.LOCK);
	}
}
