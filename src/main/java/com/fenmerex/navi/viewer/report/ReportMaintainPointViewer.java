/*
 * Detail page for one repair-point report. When the view is created, it reads the report passed in
 * the page data, loads the full record through ReportManage and fills the text rows, hiding rows
 * whose value is empty. After the first layout, it centres the map on the point and shows a POI
 * detail marker. A ReportManage listener reloads the picture when a callback carries this record's
 * hash id. Deleting registers a different listener that shows a toast and goes back. The listener
 * is removed on stop, and the POI marker is cleared on destroy.
 */
package com.fenmerex.navi.viewer.report;

import android.content.DialogInterface;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerex.navi.page.report.BaseReportDetailPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoRepairPoint;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.mapdal.PoiItem;

/**
 * 汽车维修点详情页面
 */

public class ReportMaintainPointViewer extends MapBaseViewer implements View.OnClickListener {

	private Button backButton;
	private ViewGroup mapLayout;
	private TextView addressText;
	private TextView detailInfoText;
	private Button deleteButton;
	private TextView serviceContentText; // 服务内容
	private TextView shopNameText; // 店名
	private TextView phoneText; // 电话
	private ViewGroup serviceContentLayout;
	private ViewGroup shopNameLayout;
	private ViewGroup phoneLayout;
	private ViewGroup detailLayout;
	private ImageView iconImage;

	/**
	 * Set in showPointDetail and read by the callbacks. If the native lookup finds nothing, it
	 * stays null: the text rows keep their layout defaults, the map is not moved and delete does
	 * nothing.
	 */
	private ReportInfoRepairPoint repairPoint;
	/**
	 * Vertical off-centre ratio computed from the map area's height after the first layout.
	 */
	private float mapScale = 0;

	@Override
	protected void setMyViewerParam() {
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdreport_maintain_point_detail;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_maintain_point_detail;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdreport_maintain_point_detail;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override

	public void appear() {

		// Only a rebuilt view triggers binding and display; returning to this page does not reload
		// the record.
		if (isViewChange()) {
			onDismiss();
		}
	}

	private void onDismiss() {
		// Views must be bound before showPointDetail writes to them.
		bindViews();
		showPointDetail();
	}

	private void bindViews() {
		View root = getContentView();
		backButton = root.findViewById(R.id.btn_back);
		addressText = root.findViewById(R.id.txt_address);
		detailInfoText = root.findViewById(R.id.txt_detailInfo);
		deleteButton = root.findViewById(R.id.btn_delete);
		serviceContentText = root.findViewById(R.id.txt_service_content);
		shopNameText = root.findViewById(R.id.txt_shop_name);
		phoneText = root.findViewById(R.id.txt_phone);
		iconImage = root.findViewById(R.id.img_icon);
		mapLayout = root.findViewById(R.id.lay_map);
		serviceContentLayout = root.findViewById(R.id.ll_service_content);
		shopNameLayout = root.findViewById(R.id.ll_shop_name);
		phoneLayout = root.findViewById(R.id.ll_phone);
		detailLayout = root.findViewById(R.id.ll_detail);


		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	private void showPointDetail() {

		// The page data must be a ReportDetailPageData, filled by the list page through
		// setReportType.
		ReportInfoBase reportInfoBase = ((BaseReportDetailPage.ReportDetailPageData)getPageData()).getReportType();

		//注册监听
		ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
			@Override
			public void NetResultCallback(int result, int errorCode, ReportDelegateBack delegateBack) {
				// Callbacks with a nonzero error code are ignored.
				if (errorCode != 0) {
					return;
				}
				// Only a callback whose hash id equals this record's id re-reads the record by
				// that id and loads its picture when the path is non-empty.
				if (repairPoint != null && delegateBack.getHashID() == repairPoint.getId()) {

					ReportInfoRepairPoint repairData = ReportManage.nativeGetTotaRepairPointDataDetail(delegateBack.getHashID());
					String picturePath = repairData.getPicturePath();
					if (picturePath != null && !picturePath.equals("")) {
						GlideImageLoader.loadTransformedImage(MainActivity.getInstance(), picturePath, iconImage);
					}
				}
			}
		});

		// 获取数据
		repairPoint = ReportManage.nativeGetTotaRepairPointDataDetail(reportInfoBase.getId());
		if (repairPoint != null) {
			// 显示服务内容
			if (!repairPoint.getServerContentString().equals("")) {
				serviceContentText.setText(repairPoint.getServerContentString());
			} else {
				serviceContentLayout.setVisibility(View.GONE);
			}
			// 显示店名
			if (!repairPoint.getShopName().equals("")) {
				shopNameText.setText(repairPoint.getShopName());
			} else {
				shopNameLayout.setVisibility(View.GONE);
			}
			// 显示电话
			if (!repairPoint.getContactNumber().equals("")) {
				phoneText.setText(repairPoint.getContactNumber());
			} else {
				phoneLayout.setVisibility(View.GONE);
			}
			// 显示简介
			if (!repairPoint.getDetail().equals("")) {
				detailInfoText.setText(repairPoint.getDetail());
			} else {
				// An empty description shows a fallback resource string instead of hiding the row.
				detailInfoText.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_search_tip));
			}
			// 显示地址
			if (!repairPoint.getPosition().equals("")) {
				addressText.setText(repairPoint.getPosition());
			} else {
				// An empty address hides only the text view, since it has no separate row layout.
				addressText.setVisibility(View.GONE);
			}
			// 显示图片
			String picturePath = repairPoint.getPicturePath();
			if (picturePath != null && !picturePath.equals("")) {
				GlideImageLoader.loadTransformedImage(MainActivity.getInstance(), picturePath, iconImage);
			}
		}

		//显示地图
		mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so the map setup runs once, after the first layout,
				// when mapLayout has a real height.
				mapLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				if (isNeedUse()) {
					return;
				}
				// Example: a map area 600 px high in a visible window 1600 px high gives 300 /
				// 1600 = 0.1875, which is rounded to two decimals as round(18.75) / 100 = 0.19.
				int height = MapOverlayViewer.getWindowVisibleHeight();
				mapScale = (mapLayout.getHeight() / 2.0f) / (float) height;
				mapScale = Math.round(mapScale * 100) / 100f;
				// Posting defers the map calls until after the current layout pass, on the
				// handler's thread.
				GlobalUtil.getHandler().post(new Runnable() {

					@Override
					public void run() {
						if (repairPoint == null) {
							return;
						}
						// Passes a horizontal ratio of 0.5 and the computed vertical ratio, then
						// centres the map on the record's longitude (x) and latitude (y).
						MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5F, mapScale);
						Point mapPoint = new Point(repairPoint.getLon(), repairPoint.getLat());
						MapController2.InstanceHolder.INSTANCE.setMapCenter(mapPoint);
						// The marker gets an empty name, and the same point is used for both of
						// its positions.
						PoiItem poiItem = new PoiItem("", mapPoint, mapPoint);
						PoiLayerManager.getInstance().showDetail(poiItem, true);
					}
				});
			}

		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			PageManager.back();
		} else if (v.getId() == R.id.btn_delete) {
			// 弹出确认删除提示
			confirmDelete();
		}
	}

	// 确认删除提示
	private void confirmDelete() {
		// The dialog's second button, labelled with the confirm string, ends up running delete().
		CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
		dialog.setMessage(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_report_delete_dialog_tip));
		dialog.setFirstButtonText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_option_item_function_cancel));
		dialog.setTitle("");
		dialog.show();
		dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setSecondButtonText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_voice_confirm_label));
		dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete();
			}
		});
	}

	// 删除
	private void delete() {
		// Type code 104 matches the repair-point type that the list page maps to this detail page.
		// The outcome arrives through the listener registered here.
		if (repairPoint != null) {
			// 注册监听
			ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
				@Override
				public void NetResultCallback(int result, int errorCode, ReportDelegateBack delegateBack) {
					// On success, it shows a toast and goes back, where the list page refetches
					// its data; on failure, it only shows a toast.
					if (errorCode == 0) {
						ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_delete_tip));
						PageManager.back();
					} else {
						ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_favorite_delete_hint));
					}
				}
			});
			// 删除
			ReportManage.nativeDeleteDataByid(104, repairPoint.getId());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops ReportManage callbacks from reaching this page after it stops.
		ReportManage.removeReportManageListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the POI detail marker that the map setup placed through showDetail.
		PoiLayerManager.getInstance().clearDetail();
	}
}
