/*
 * Shows one stored limit-area report read-only and lets the user delete it. When the content view
 * changes, appear binds the widgets. It then loads the record from ReportManage by the id carried
 * in the page data and fills in its time window, address, detail text and picture. A one-shot
 * layout listener derives a vertical focus ratio from the map area's height and centres the map on
 * the report with a detail marker. ReportManage's listener is set first to refresh the picture and
 * set again to handle the result when a delete is confirmed; onStop removes it and onDestroy
 * clears the marker.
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
import com.ellaza.android.report.ReportInfoLimitRegion;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.TimeUtils;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.mapdal.PoiItem;

/**
 * 限定区域上报的详情页面viewer
 */
public class LimitRegionDetailViewer extends MapBaseViewer implements
		View.OnClickListener {

	private Button backButton;
	private TextView addressView;
	private TextView detailView;
	private Button deleteButton;
	private TextView limitTimeView;
	private ImageView iconView;
	private ViewGroup mapContainer;
	private ViewGroup timeContainer;
	private ViewGroup detailContainer;

	/**
	 * Record loaded in bindLimitRegion. It stays null when ReportManage returns no detail for the
	 * id; then the text fields, picture and map centring are skipped, and delete does nothing.
	 */
	private ReportInfoLimitRegion limitRegion;
	/** 地图焦点偏移量 */
	private float mapScale = 0f;

	@Override
	protected void setMyViewerParam() {
		// A landscape layout is registered only when isHighlightRoute() is true, and it is the
		// same detail layout as portrait.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdreport_limit_area_detail;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_limit_area_detail;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdreport_limit_area_detail;
			myViewerParam.layoutCount = 1;
		}

	}

	@Override
	public void appear() {
		// Binding runs only when isViewChange() reports true, so widgets are found and filled once
		// per new content view rather than on every appear.
		if (isViewChange()) {
			onDismiss();
		}
	}

	private void onDismiss() {
		// Views must be bound first, because bindLimitRegion writes into them and attaches a
		// layout listener to mapContainer.
		bindViews();
		bindLimitRegion();
	}

	private void bindViews() {
		View view = getContentView();
		backButton = (Button) view.findViewById(R.id.btn_back);
		addressView = (TextView) view.findViewById(R.id.txt_address);
		detailView = (TextView) view.findViewById(R.id.txt_detailInfo);
		deleteButton = (Button) view.findViewById(R.id.btn_delete);
		limitTimeView = (TextView) view.findViewById(R.id.txt_limit_time);
		iconView = (ImageView) view.findViewById(R.id.img_icon);
		mapContainer = (ViewGroup) view.findViewById(R.id.lay_map);
		timeContainer = (ViewGroup) view.findViewById(R.id.ll_time);
		detailContainer = (ViewGroup) view.findViewById(R.id.ll_detail);

		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Detaches the callback set in bindLimitRegion or confirmDelete, so no report result is
		// handled after the page stops.
		ReportManage.removeReportManageListener();
	}

	private void bindLimitRegion() {
		ReportInfoBase reportInfoBase = ((BaseReportDetailPage.ReportDetailPageData) getPageData())
				.getReportType();

		// Set before the detail is read. On success it acts only when the callback's hash id
		// equals the shown record's id, so results for other reports are ignored.
		ReportManage
				.setReportManageListener(new ReportManage.ReportManageListener() {

					@Override
					public void NetResultCallback(int iBusinessType,
							int iErrorType, ReportDelegateBack info) {
						if (iErrorType == 0) {
							if (limitRegion != null
									&& info.getHashID() == limitRegion.getId()) {

								// Re-reads the record by the callback's id to get its current
								// picture path, and loads it only when the path is non-empty.
								ReportInfoLimitRegion dataDetail = ReportManage
										.nativeGetTotalLimitRegionDataDetail(info
												.getHashID());
								String imgUrl = dataDetail.getPicturePath();
								if (imgUrl != null && !imgUrl.equals(""))
									GlideImageLoader.loadTransformedImage(MainActivity.getInstance(), imgUrl, iconView);

							}
						}
					}
				});
		limitRegion = ReportManage.nativeGetTotalLimitRegionDataDetail(reportInfoBase.getId());
		if (limitRegion != null) {
			// All four fields at zero is the all-day encoding, which LimitRegionEditViewer writes
			// when its all-day option is selected.
			if (limitRegion.getStartTimeHour() == 0
					&& limitRegion.getStartTimeMin() == 0
					&& limitRegion.getEndTimeMin() == 0
					&& limitRegion.getEndTimeHour() == 0) {
				limitTimeView.setText(GlobalUtil
						.getResources()
						.getString(R.string.fdnavi_fd_report_limit_area_all_day));
			} else {
				// Each part is zero-padded to two digits, so a start of 7:05 and an end of 18:30
				// show as "07:05 - 18:30".
				limitTimeView
						.setText(String.format("%02d", limitRegion.getStartTimeHour())
								+ ":"
								+ String.format("%02d", limitRegion.getStartTimeMin())
								+ " - "
								+ String.format("%02d", limitRegion.getEndTimeHour())
								+ ":"
								+ String.format("%02d", limitRegion.getEndTimeMin()));
			}
			// An empty position hides the address line, while an empty detail shows a fallback
			// string instead.
			if (!limitRegion.getPosition().equals("")) {
				addressView.setText(limitRegion.getPosition());
			} else {
				addressView.setVisibility(View.GONE);
			}

			if (!limitRegion.getDetail().equals("")) {
				detailView.setText(limitRegion.getDetail());
			} else {
				detailView.setText(GlobalUtil.getResources().getString(
						R.string.fdnavi_fd_search_tip));
			}
			String imgUrl = limitRegion.getPicturePath();
			if (imgUrl != null && !imgUrl.equals(""))
				GlideImageLoader.loadTransformedImage(MainActivity.getInstance(), imgUrl, iconView);
		}

		// Runs once, after mapContainer has a measured height; the listener removes itself before
		// doing anything else.
		mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mapContainer.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						if (isNeedUse()) {
							return;
						}
						int screenHeight = MapOverlayViewer
								.getWindowVisibleHeight();

						// Half the map area's height divided by the visible window height, rounded
						// to two decimals. For example, a 600 px area in a 1920 px window gives
						// 300/1920 = 0.15625; round(15.625) = 16, so the ratio is 0.16.
						mapScale = mapContainer.getHeight() / 2.0f
								/ screenHeight;
						mapScale = Math.round(mapScale * 100) / 100.0f;

						// The map calls are posted to GlobalUtil's handler, so they run as a later
						// message rather than inside the layout callback.
						GlobalUtil.getHandler().post(new Runnable() {
							@Override
							public void run() {
								// The focus offset is applied even without a record; centring and
								// the marker need limitRegion.
								MapController2.InstanceHolder.INSTANCE
										.setOffCenterRatio(0.5f, mapScale);
								if (limitRegion == null) {
									return;
								}
								Point point = new Point(limitRegion.getLon(),
										limitRegion.getLat());
								MapController2.InstanceHolder.INSTANCE
										.setMapCenter(point);
								// The same point is passed for both positions of the PoiItem, with
								// an empty name.
								PoiItem poiItem = new PoiItem("", point, point);
								PoiLayerManager.getInstance().showDetail(
										poiItem, true);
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

			confirmDelete();
		}
	}

	/**
	 * 确认是否删除
	 */
	private void confirmDelete() {
		CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
		dialog.setMessage(GlobalUtil.getContext().getResources()
				.getString(R.string.fdnavi_fd_report_delete_dialog_tip));
		dialog.setFirstButtonText(GlobalUtil
				.getContext()
				.getResources()
				.getString(
						R.string.fdnavi_option_item_function_cancel));
		dialog.setTitle("");
		dialog.show();
		dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setSecondButtonText(GlobalUtil.getContext().getResources()
				.getString(R.string.fdnavi_voice_confirm_label));
		// On confirm, a delete-result listener is set and the record is deleted by type code 103
		// and its id. Error 0 shows a toast and leaves the page; any other error shows a different
		// message and stays.
		dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (limitRegion != null) {
					ReportManage
							.setReportManageListener(new ReportManage.ReportManageListener() {

								@Override
								public void NetResultCallback(
										int iBusinessType, int iErrorType,
										ReportDelegateBack info) {
									if (iErrorType == 0) {
										ToastHelper
												.show(GlobalUtil
														.getResources()
														.getString(
																R.string.fdnavi_fd_report_delete_tip));
										PageManager.back();
									} else {
										ToastHelper
												.show(GlobalUtil
														.getResources()
														.getString(
																R.string.fdnavi_favorite_delete_hint));
									}
								}
							});

					ReportManage.nativeDeleteDataByid(
							103,
							limitRegion.getId());
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the marker shown through showDetail in the layout callback.
		PoiLayerManager.getInstance().clearDetail();
	}
}
