/*
 * Collects a new limit-area report and submits it through ReportManage. When the view changes, the
 * widgets are bound and the map is centred on the last known location, which also becomes the
 * selected place. A one-shot layout listener computes the vertical focus ratio that setSelectedPoi
 * and onResume reuse. The user can pick another place on a separate page, choose all day or a
 * custom time range, attach a camera or gallery photo that is compressed to a cache file, and type
 * details. submitReport turns this state into a type-103 ReportInfoLimitRegion, with all-zero
 * times meaning all day, and leaves the page when the result callback arrives.
 */
package com.fenmerex.navi.viewer.report;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.fenmerex.navi.model.BottomSelectButtonModel;
import com.fenmerex.navi.page.report.ReportChoosePointPage;
import com.fenmerex.navi.page.report.ReportPhotoDetailPage;
import com.fenmerex.navi.util.BottomSelectDialog;
import com.fenmerex.navi.util.customview.MyEditText;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.util.session.SessionState;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.dialog.PhotoExampleDialog;
import com.fenmerex.navi.viewer.widget.dialog.TimeChooseDialog;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoLimitRegion;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.mapdal.PoiItem;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 限定区域上报的编辑页面viewer
 *
 */
public class LimitRegionEditViewer extends MapBaseViewer implements
		View.OnClickListener {

	/**
	 * Activity request codes matched in handleActivityResult. Page results from
	 * PageManager.goForResult use their own codes, set in choosePoint and showPhotoChooser.
	 */
	private final static int PICK_PHOTO_REQUEST_CODE = 1;
	private final static int CAPTURE_PHOTO_REQUEST_CODE = 3;

	private Button backButton;
	private TextView addressView;
	private ViewGroup positionButton;
	private ViewGroup mapContainer;
	private ViewGroup contentContainer;
	private ImageView cameraView;
	private ViewGroup allDayButton;
	private ViewGroup chooseTimeButton;
	private TextView chooseTimeView;
	private Button photoExampleButton;
	private Button reportButton;
	private MyEditText detailEdit;

	/**
	 * Source of the report's coordinates and address. It is set by the last-location callback or
	 * setSelectedPoi; while it is null, submitReport leaves those fields unset.
	 */
	private Poi selectedPoi;

	/** 图片压缩产生的文件 */
	private File photoFile;
	/**
	 * MediaStore entry created before the camera starts. handleActivityResult falls back to it
	 * when a capture result carries no data URI.
	 */
	private Uri photoUri;
	private MapManager mapManager;
	/** 自定义时间 */
	private String startHour, startMinute, endHour, endMinute;
	/** 自定义默认时段 */
	private String defaultTimeRange = "";

	/**
	 * Size written into every report, defaulting to 500 by 500; setPhotoSize overrides both
	 * values.
	 */
	private int photoWidth = 500;
	private int photoHeight = 500;

	/** 地图焦点偏移量 */
	private float mapScale = 0f;

	@Override
	protected void setMyViewerParam() {
		// When isHighlightRoute() is true, a separate landscape layout is registered alongside the
		// portrait one.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdreport_limit_area;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_limit_area_land;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdreport_limit_area;
			myViewerParam.layoutCount = 1;
		}

	}

	@Override
	public void appear() {
		// Setup runs only when isViewChange() reports true, so listeners and the layout callback
		// are attached once per new content view.
		if (isViewChange()) {
			initViews();
		}
	}

	private void initViews() {
		bindViews();
		setupMap();
	}

	private void bindViews() {
		View view = getContentView();
		backButton = (Button) view.findViewById(R.id.btn_back);
		addressView = (TextView) view.findViewById(R.id.txt_address);
		positionButton = (ViewGroup) view.findViewById(R.id.btn_position);
		mapContainer = (ViewGroup) view.findViewById(R.id.lay_map);
		contentContainer = (ViewGroup) view.findViewById(R.id.lay_content);
		cameraView = (ImageView) view.findViewById(R.id.btn_camera);
		allDayButton = (ViewGroup) view.findViewById(R.id.btn_time_all_day);
		chooseTimeButton = (ViewGroup) view.findViewById(R.id.btn_time_choose);
		chooseTimeView = (TextView) view.findViewById(R.id.txt_choose_time);
		photoExampleButton = (Button) view.findViewById(R.id.btn_photo_example);
		reportButton = (Button) view.findViewById(R.id.btn_report);
		detailEdit = (MyEditText) view.findViewById(R.id.et_detailInfo);

		backButton.setOnClickListener(this);
		contentContainer.setOnClickListener(this);
		positionButton.setOnClickListener(this);
		cameraView.setOnClickListener(this);
		allDayButton.setOnClickListener(this);
		chooseTimeButton.setOnClickListener(this);
		photoExampleButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
	}

	private void setupMap() {
		mapManager = MapManager.getInstance();
		// The callback returns early when isNeedUse() is true. Otherwise it stores the location as
		// the selected place, shows its address and centres the map there.
		LocationController.getInstance().getLastLocation(
				new LocationController.PoiCallback() {

					@Override
					public void onPoiReceived(Poi poi) {

						if (isNeedUse()) {
							return;
						}
						selectedPoi = poi;

						addressView.setText(poi.getAddress());

						MapController2.InstanceHolder.INSTANCE
								.setMapCenter(poi.getPoint());

					}
				});

		// Same one-shot calculation as the detail viewer: half the map area's height over the
		// visible window height, rounded to two decimals. For example, 500/1600 = 0.3125 becomes
		// 0.31.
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

						mapScale = mapContainer.getHeight() / 2.0f
								/ screenHeight;
						mapScale = Math.round(mapScale * 100) / 100.0f;

						MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f,
								mapScale);

					}
				});

		// All day is the initial time choice, so a report sent without touching the time controls
		// gets all-zero times.
		allDayButton.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		// Clicks on the content area match an empty branch, so they are consumed with no action.
		if (v.getId() == R.id.btn_back) {
			PageManager.back();
		} else if (v.getId() == R.id.btn_position) {
			choosePoint();
		} else if (v.getId() == R.id.btn_camera) {
			showPhotoChooser();
		} else if (v.getId() == R.id.lay_content)
			;
		else if (v.getId() == R.id.btn_time_choose) {
			showTimeChooser();
		} else if (v.getId() == R.id.btn_time_all_day) {
			selectAllDay();
		} else if (v.getId() == R.id.btn_photo_example) {
			showPhotoExample();
		} else if (v.getId() == R.id.btn_report) {
			submitReport();
		}
	}

	/**
	 * 选择全天
	 */
	private void selectAllDay() {
		// The two time buttons act as a pair; submitReport reads allDayButton.isSelected() to
		// decide whether to use the stored custom times.
		allDayButton.setSelected(true);
		chooseTimeButton.setSelected(false);
	}

	/**
	 * 选择时段
	 */
	private void showTimeChooser() {
		// Custom mode is selected before any range is picked. Until the listener fires, the label
		// may still show the choose-time prompt, which submitReport rejects.
		allDayButton.setSelected(false);
		chooseTimeButton.setSelected(true);

		TimeChooseDialog.Builder builder = new TimeChooseDialog.Builder(
				getContext(), defaultTimeRange);
		builder.setListener(new TimeChooseDialog.OnTimeSelectListener2() {
			@Override
			public void onTimeSelected(String startHour, String startMinute,
					String endHour, String endMinute) {
				// The dialog's strings are shown as given and kept for submitReport, which
				// converts each with StringUtil.str2Int.
				chooseTimeView.setText(startHour + ":" + startMinute + " - "
						+ endHour + ":" + endMinute);
				LimitRegionEditViewer.this.startHour = startHour;
				LimitRegionEditViewer.this.startMinute = startMinute;
				LimitRegionEditViewer.this.endHour = endHour;
				LimitRegionEditViewer.this.endMinute = endMinute;
			}
		});
		builder.build().show();
	}

	/**
	 * 显示照片选择器
	 */
	private void showPhotoChooser() {
		// Once a photo is attached, the camera button opens the photo detail page with page result
		// code 2 instead of the chooser.
		if (photoFile != null) {
			ReportPhotoDetailPage page = new ReportPhotoDetailPage();
			page.getPageData().setPhotoPath(photoFile.getPath());
			PageManager.goForResult(page, 2);
			return;
		}
		// 相机权限检查
		if (ActivityCompat.checkSelfPermission(MainActivity.getInstance(),
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)

		{
			// Without camera permission this only requests it, with code 18, and returns; the
			// chooser appears on a later tap.
			ActivityCompat.requestPermissions(MainActivity.getInstance(),
					new String[] { Manifest.permission.CAMERA }, 18);
			return;
		}
		ArrayList<BottomSelectButtonModel> models = new ArrayList<>();
		models.add(new BottomSelectButtonModel(ResourceUtils
				.getStringSafe(R.string.fdnavi_fd_personal_camera), 0,
				R.color.fdnavi_black));
		models.add(new BottomSelectButtonModel(ResourceUtils
				.getStringSafe(R.string.fdnavi_fd_personal_photo), 0,
				R.color.fdnavi_black));
		BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(
				getContext());
		builder.addItems(models);
		builder.setButtonColor(R.color.fdnavi_black);
		final BottomSelectDialog dialog = builder.create();

		builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
			@Override
			public void onItemSelected(int index) {
				// Index 0 is the camera entry and index 1 the gallery entry, following the order
				// in which the models were added.
				if (index == 0) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The timestamp only titles the new MediaStore entry whose URI is passed as
					// the camera's output.
					String timeStamp = new SimpleDateFormat(
							"yyyy_MM_dd_HH_mm_ss").format(new Date());
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, timeStamp);
					photoUri = MainActivity
							.getInstance()
							.getContentResolver()
							.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					MainActivity.getInstance().startActivityForResult(intent, CAPTURE_PHOTO_REQUEST_CODE);
					dialog.dismiss();

				} else if (index == 1) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					MainActivity.getInstance().startActivityForResult(intent,
							PICK_PHOTO_REQUEST_CODE);
					dialog.dismiss();
				}
			}
		});

		// Window attributes are changed after create() and before show(): full width, wrapped
		// height, and a y offset equal to the display height.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.fdnavi_main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = MainActivity.getInstance().getWindowManager()
				.getDefaultDisplay().getHeight();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		dialog.show();
	}

	/**
	 * 跳转到上报选点页面
	 */
	private void choosePoint() {
		ReportChoosePointPage reportChoosePointPage = new ReportChoosePointPage();
		// The current place is handed to the choose-point page as its starting value. The session
		// flag and setKeepCenter(false) are set before navigating with page result code 1.
		reportChoosePointPage.getPageData().setPoiReturn(selectedPoi);
		SessionState.getInstance().setFlag(true);
		setKeepCenter(false);
		PageManager.goForResult(reportChoosePointPage, 1);
	}

	/**
	 * 显示图片示例
	 */
	private void showPhotoExample() {
		PhotoExampleDialog dialog = new PhotoExampleDialog(103);
		dialog.show2();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		super.handleActivityResult(requestCode, resultCode, data);
		// A cancelled result returns before anything changes, so an earlier photo stays attached.
		if(resultCode==Activity.RESULT_CANCELED){
			return;
		}
			
		if (requestCode == PICK_PHOTO_REQUEST_CODE) {
			if (data == null || data.getData() == null) {
				return;
			}
			photoUri = data.getData();
			setPhoto(photoUri);
		} else if (requestCode == CAPTURE_PHOTO_REQUEST_CODE) {
			// When the capture result has no URI, photoUri keeps the MediaStore entry inserted in
			// showPhotoChooser, and that entry is compressed.
			if(data!=null&&data.getData()!=null){
				photoUri = data.getData();
			}
			setPhoto(photoUri);	
		}
	}

	private void setPhoto(Uri photoUri) {
		if (photoUri == null) {
			return;
		}

		// Compresses the image into the cache directory. The resulting file is what submitReport
		// attaches and what later camera taps open in the detail page.
		photoFile = new CompressHelper.Builder(MainActivity.getInstance())
				.setDestinationDirectoryPath(StoragePaths.getCacheDirPath()).build()
				.compressToUri(photoUri);
		GlideImageLoader.loadImageFromFile(MainActivity.getInstance(), photoFile, cameraView);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Detaches the submit callback and clears all map layers, including the marker added by
		// setSelectedPoi.
		ReportManage.removeReportManageListener();
		PoiLayerManager.getInstance().clearAllLayers();
	}

	public void setSelectedPoi(Poi poi) {
		// A null place is ignored. The stored focus ratio is applied before centring, so the point
		// lands at the offset computed from the map area.
		if (poi != null) {
			selectedPoi = poi;
			addressView.setText(selectedPoi.getAddress());
			Point point = new Point(selectedPoi.getLon(), selectedPoi.getLat());
			MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapScale);
			MapController2.InstanceHolder.INSTANCE.setMapCenter(point);
			PoiItem poiItem = Poi.change2PoiItem(poi);
			if (poiItem != null) {
				PoiLayerManager.getInstance().showDetail(poiItem, true);
			}

		}
	}

	private void submitReport() {

		// Once custom mode is chosen, a range is required: if the label still equals the
		// choose-time prompt, a toast is shown and nothing is sent.
		if (chooseTimeButton.isSelected()
				&& chooseTimeView.getText().equals(
						GlobalUtil.getResources().getString(
								R.string.fdnavi_fd_report_limit_area_choose_time)))

		{
			ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_limit_time));
			return;
		}
		ReportInfoLimitRegion report = new ReportInfoLimitRegion();
		// Type code 103 is the same value the detail viewer passes when deleting and
		// PhotoExampleDialog receives here.
		report.setType(103);

		if (selectedPoi != null) {
			report.setLon(selectedPoi.getLon());
			report.setLat(selectedPoi.getLat());
			report.setPosition(selectedPoi.getAddress());
		}
		// All day is stored as 00:00 to 00:00, which the detail viewer shows as the all-day text.
		if (allDayButton.isSelected()) {
			report.setStartTimeHour(0);
			report.setStartTimeMin(0);
			report.setEndTimeHour(0);
			report.setEndTimeMin(0);
		} else {
			report.setStartTimeHour(StringUtil.str2Int(startHour));
			report.setStartTimeMin(StringUtil.str2Int(startMinute));
			report.setEndTimeHour(StringUtil.str2Int(endHour));
			report.setEndTimeMin(StringUtil.str2Int(endMinute));
		}

		// The width and height are written even when no photo is attached.
		report.setWidth(photoWidth);
		report.setHeight(photoHeight);
		if (photoFile != null)
			report.setPicturePath(photoFile.getPath());
		report.setDetail(detailEdit.getText().toString());
		// Set before nativeAddReportDataLimitRegion so the submit result reaches it, and both
		// outcomes leave the page. On success with no network connection the network toast
		// replaces the success toast, and the preview avoid area is removed either way.
		ReportManage
				.setReportManageListener(new ReportManage.ReportManageListener() {
					@Override
					public void NetResultCallback(int iBusinessType, int errorCode,
												  ReportDelegateBack info) {
						// 上报结果回调

						if (errorCode == 0) {
							PageManager.back();
							if (!NetStatusManager
									.getInstance().isConnected()) {
								ToastHelper
										.show(R.string.fdnavi_fd_toast_report_network);
							} else {
								ToastHelper
										.show(GlobalUtil
												.getResources()
												.getString(
														R.string.fdnavi_fd_report_success));
							}
							FDLogic.getInstance().removePreviewAvoid();
						} else {
							PageManager.back();
							ToastHelper
									.show(GlobalUtil
											.getResources()
											.getString(
													R.string.fdnavi_fd_toast_report_network));
						}
					}
				});
		ReportManage.nativeAddReportDataLimitRegion(report);
	}

	/**
	 * Restores the camera icon and drops the compressed file, so the next camera tap opens the
	 * chooser again.
	 */
	public void onDismiss() {
		cameraView.setImageDrawable(GlobalUtil.getResources().getDrawable(
				R.drawable.fdnavi_fdic_report_btn_camera));
		photoFile = null;
	}

	/**
	 * Replaces the 500 by 500 default that submitReport writes into the report.
	 */
	public void setPhotoSize(int width, int height) {
		photoWidth = width;
		photoHeight = height;
		Log.e("min", "report width:" + photoWidth + "height:" + photoHeight);

	}

	@Override
	public void onResume() {
		// Reapplies the stored ratio each time the page resumes; before the first layout pass it
		// is still 0.
		super.onResume();
		
		MapController2.InstanceHolder.INSTANCE
		.setOffCenterRatio(0.5f, mapScale);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
