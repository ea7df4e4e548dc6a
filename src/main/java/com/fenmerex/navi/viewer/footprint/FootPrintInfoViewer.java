/*
 * Shows one saved footprint (a trip destination) over the map. The layout holds its date, name and
 * address, the map is centred on it with its POI detail shown, and there are back, edit and
 * go-there actions. On a view change, appear binds the views, loads the destination by the page's
 * hash id and moves the shared zoom and scale viewers into the info layout. The constructor
 * creates the zoom, scale and location viewers through the paired aspect before appear runs. While
 * started, the viewer listens for trip-plan network results and leaves the page once a destination
 * delete succeeds.
 */
package com.fenmerex.navi.viewer.footprint;

import com.ellaza.android.controller.MapController2;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.schedule.FootPrintInfoPage;
import com.fenmerex.navi.page.schedule.ScheduleManagementPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.utils.TimeFormatUtil2;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.fenmerex.navi.viewer.widget.dialog.TrackActionDialog;
import com.fenmerex.navi.viewer.widget.multitrip.PoiConverter;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.tripplan.TripPlanDelegateBackInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.enNetModule;
import com.ellaza.android.tripplan.stTripDest;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.mapdal.PoiItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FootPrintInfoViewer extends MapBaseViewer implements
		View.OnClickListener {

	
	/**
	 * These three fields are package-visible, and the paired aspect assigns each one that is still
	 * null.
	 */
	@ViewerInject
	ZoomViewer zoomViewer;
	
	@ViewerInject
	MapScaleViewer scaleViewer;
	
	@ViewerInject
	LocationButtonViewer locationViewer;
	
	private ViewGroup backButton;
	private ViewGroup editButton;
	private Button goThereButton;
	private TextView dateText;
	private TextView nameText;
	private TextView addressText;
	private Context context;
	
	/**
	 * Set in appear from the native store. Edit, go-there and map centring all read it, so they
	 * need it set before they run.
	 */
	private stTripDest tripDest;
	private TrackActionDialog footprintEditor;

	/**
	 * Static join-point descriptor for the constructor. The constructor passes it to the aspect's
	 * initViewers, and its "this" is the new viewer.
	 */
	private static final JoinPoint.StaticPart initializationPart = new Factory("FootPrintInfoViewer.java", FootPrintInfoViewer.class)
			.makeSJP("initialization", new Factory("FootPrintInfoViewer.java", FootPrintInfoViewer.class)
					.makeConstructorSig("1", "com.fenmerex.navi.viewer.schedule.FootPrintInfoViewer", "", "", ""), 0);

	/**
	 * Hands a join point to the paired aspect, which creates the zoom, scale and location viewers
	 * still null; appear and onDismiss rely on them.
	 */
	public FootPrintInfoViewer() {
		super();
		footprintEditor = new TrackActionDialog();
		FootPrintInfoViewerAspect.aspectOf().initViewers(Factory.makeJP(initializationPart, this, this));
	}
	
	/**
	 * @Description 设置页面参数
	 */
	protected void setMyViewerParam() {
		// With route highlighting on, the same layout is also registered for landscape and two
		// layouts are counted; otherwise only one is counted.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdschedule_footprint_info_pro;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdschedule_footprint_info_pro;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdschedule_footprint_info_pro;
			myViewerParam.layoutCount = 1;
		}
	}
	
	/**
	 * @Description 出现时调用
	 */
	public void appear() {
		// Only on first init is the location viewer bound to the location button already in this
		// content view.
		if(isInitViewer()) {
			finderViewer(locationViewer, R.id.btn_map_location);
			
		}
		 // The view lookup, text fill and tripDest load run only when the view changed; otherwise
		 // tripDest keeps the value from the last change and the centring below uses it.
		 boolean result = isViewChange(); 	
		 if (result) {
				context = getContext();
				findViews();
				FootPrintInfoPage fpipage = (FootPrintInfoPage) getPage();
				FootPrintInfoPage.FootPrintInfoPageData pageData = fpipage.getPageData();
				// The page data carries only a hash id, so the full stTripDest is fetched from the
				// native trip-plan store by that id.
				tripDest = TripPlanManage.nativeGetDestInfoById(pageData.getHashId());
				dateText.setText(TimeFormatUtil2.formatDateTime(tripDest.getUpdatetime()));
				nameText.setText(tripDest.getName());
				addressText.setText(tripDest.getAddress());
			}
			// On a view change, the zoom and scale views are moved into the new layout's center
			// info area.
			if (isViewChange()) {
				onDismiss();
			}
			
			if (isGoing()) {
				MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(LockMapMode.UNLOCK_2D,false);
			}
			// Point takes x then y, so longitude goes in x and latitude in y.
			Point center = new Point(tripDest.getLon(), tripDest.getLat());
			MapController2.InstanceHolder.INSTANCE.setMapCenter(center);
			
			// The destination is converted to a Poi and then to a PoiItem; a null PoiItem skips
			// the detail overlay.
			PoiItem pi = Poi.change2PoiItem(PoiConverter.getInstance().toPoi(tripDest));
			if (pi != null) {
				PoiLayerManager.getInstance().showDetail(pi, true);
			}
		
	}
	
	/**
	 * Called from appear on a view change. It re-parents the shared zoom and scale views into
	 * lay_center_info and shifts the location button.
	 */
	private void onDismiss() {

		// On first init, the zoom and scale viewers are created against this viewer, so their
		// content views exist before they are read below.
		if(isInitViewer()){
			zoomViewer.useByCreate(this, null);
			scaleViewer.useByCreate(this, null);
		}
		RelativeLayout centerInfoLayout = (RelativeLayout) getContentView().findViewById(R.id.lay_center_info);
		View zoomView = zoomViewer.getContentView();
		View scaleView = scaleViewer.getContentView();
		// A view may have only one parent, so the zoom and scale views are detached from their old
		// layout before they are added here.
		if(zoomView.getParent()!=null){
			((ViewGroup)zoomView.getParent()).removeView(zoomView);
		}
		if(scaleView.getParent()!=null){
			((ViewGroup)scaleView.getParent()).removeView(scaleView);
		}
		// Zoom sits bottom-right, inset by the zoom right-margin dimen with a space_40 bottom
		// margin. Scale sits bottom-left with its own left dimen and a space_8 bottom margin.
		RelativeLayout.LayoutParams params_zoom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_zoom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_zoom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_zoom.setMargins(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_40));
		
		RelativeLayout.LayoutParams params_scale = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_scale.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_scale.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_scale.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p), 0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8));
		
		centerInfoLayout.addView(zoomView,params_zoom);
		centerInfoLayout.addView(scaleView,params_scale);
		
		// The location button keeps its existing RelativeLayout params, so its content view must
		// already sit in a RelativeLayout. Only the margins change, and its left margin equals the
		// zoom view's right inset.
		RelativeLayout.LayoutParams params_loc = (RelativeLayout.LayoutParams)locationViewer.getContentView().getLayoutParams();
		params_loc.setMargins(LayoutUtils.getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p), 0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_8));
		locationViewer.getContentView().setLayoutParams(params_loc);
	}

	
	/**
	 * @Description 寻找控件
	 */
	private void findViews() {
		View view = getContentView();
		backButton = (ViewGroup) view.findViewById(R.id.btn_back);
		dateText = (TextView) view.findViewById(R.id.tv_date);
		nameText = (TextView) view.findViewById(R.id.tv_footprint_name);
		addressText = (TextView) view.findViewById(R.id.tv_footprint_date);
		editButton = (ViewGroup) view
				.findViewById(R.id.btn_footprint_edit);
		goThereButton = (Button) view
				.findViewById(R.id.btn_footprint_go_there);

		// All three buttons share this viewer as listener, and onClick dispatches on the clicked
		// view's id.
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		goThereButton.setOnClickListener(this);
	}

	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			goBack();
		} else if (v.getId() == R.id.btn_footprint_edit) {
			// One dialog instance is reused across clicks. Before show2 it is loaded with the
			// current tripDest and the argument 2.
			footprintEditor.showFootprint(2, tripDest);
			footprintEditor.show2();
		} else if (v.getId() == R.id.btn_footprint_go_there) {
			// Go-there converts the destination to a Poi and hands it to the route-method opener.
			Poi poi = PoiConverter.getInstance().toPoi(tripDest);
			RouteUtils.getInstance().openRouteMethod(poi);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starting turns off annotation panel operations and registers the trip-plan listener;
		// onStop unregisters it, so no delete result is handled after the viewer stops.
		AnnotationPanelController.InstanceHolder.instance.setOperation(false);
		TripPlanManage.addOnTripPlanListener(tripPlanListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		TripPlanManage.removeTripPlanListener(tripPlanListener);
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying the viewer clears all POI layers, which removes the detail shown in appear.
		PoiLayerManager.getInstance().clearAllLayers();
	}
	
	/**
	 * Pops the page first, then locks the map mode, reversing the 2D unlock that appear may have
	 * applied.
	 */
	private void goBack() {
		PageManager.back();
		MapController2.InstanceHolder.INSTANCE.lockMapMode(LockMapMode.LOCK);
	}

	@Override
	public boolean onBackPressed() {
		// Returning true marks the back press as handled here, after goBack has already run.
		goBack();
		return true;
	}
	
/**
 * Acts only on trip-destination delete results and ignores every other module type or operation.
 * On error type 0, it dismisses the loading dialog and shows the delete tip. It then opens the
 * schedule management page if both the will-go and have-go lists are empty, and otherwise goes
 * back. For example, willGo 0 and haveGo 3 goes back. Any other error type dismisses the dialog
 * and shows the failure hint.
 */
private TripPlanManage.OnTripPlanListener tripPlanListener = new TripPlanManage.OnTripPlanListener() {
		
		@Override
		public void onNetResultCallback(int type, int ntype, TripPlanDelegateBackInfo info) {
			if ((type == enNetModule.enNetModule_TripDest)
					&& (info.getOperation() == TripPlanDelegateBackInfo.enDelete)) {
				if (info.getErrorType() == 0) {
					LoadingDialogs.dismiss();
					ToastHelper.show(context.getResources().getString(
							R.string.fdnavi_fd_report_delete_tip));
					int willGo = TripPlanManage.nativeGetWillGoListSize();
					int haveGo = TripPlanManage.nativeGetHaveGoListSize();
					if (willGo == 0 && haveGo == 0) {
						PageManager.go(new ScheduleManagementPage());
					} else {
						PageManager.back();
					}
				} else {
					LoadingDialogs.dismiss();
					ToastHelper.show(context.getResources().getString(
							R.string.fdnavi_favorite_delete_hint));
				}
			}
		}
	};
	
	
}
