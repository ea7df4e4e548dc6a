/*
 * Provides a form for reporting a toll station: a type picked from a dialog, a name, details, an
 * optional photo, and a position. The position comes from the last known location or from a point
 * delivered to updatePoi(). After the map area is first laid out, the map's vertical off-center
 * ratio is computed from its height so that the map center falls inside that area. Photos come
 * from the camera or gallery through handleActivityResult(), and are compressed into the cache
 * directory before being shown. submitReport() validates the form, builds a ReportInfoTollGate,
 * registers a result listener and hands the data to ReportManage; onStop() removes that listener.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.fenmerex.navi.accident.AccidentReportApi;
import com.fenmerex.navi.model.BottomSelectButtonModel;
import com.fenmerex.navi.page.report.ReportChoosePointPage;
import com.fenmerex.navi.page.report.ReportPhotoDetailPage;
import com.fenmerex.navi.util.BottomSelectDialog;
import com.fenmerex.navi.util.customview.MyEditText;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.dialog.PhotoExampleDialog;
import com.fenmerex.navi.viewer.widget.dialog.TollStationTypeDialog;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoTollGate;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.mapdal.PoiItem;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TollStationReportViewer extends MapBaseViewer implements View.OnClickListener {
	/**
	 * The vertical off-center ratio for the map, computed once after the first layout. Until then
	 * it is 0, so onResume before that layout passes 0.
	 */
	private float mapZoomRatio = 0.0f;
	private Button backButton;
	private ViewGroup positionButton;
	private TextView addressText;
	private MyEditText nameEdit;
	private MyEditText detailEdit;
	private Button reportButton;
	private ViewGroup mapLayout;
	private ViewGroup contentLayout9;

	/**
	 * Remains null until the location callback or updatePoi sets it; in that case the report is
	 * sent without position fields.
	 */
	private Poi selectedPoi;
	/**
	 * A non-null value means a photo is attached, and the camera button then opens the photo
	 * detail page instead of the source menu. onDismiss() clears it.
	 */
	private File photoFile;
	private MapManager mapManager;
	private AccidentReportApi tollStationHelper;
	/**
	 * 收费站类型dialog的button
	 */
	private ViewGroup tollTypeButton;
	/**
	 * 收费站类型dialog的TextView
	 */
	private TextView tollTypeText;
	/**
	 * 拍照按钮
	 */
	private ImageView photoView;
	/**
	 * Set only by the type dialog. submitReport checks the displayed text, not this value, to
	 * decide whether a type was chosen.
	 */
	private int tollStationType;
	/**
	 * 拍照后获取的图片URI
	 */
	private Uri photoUri;
	private Button photoExampleButton;

	/**
	 * Request codes for the gallery pick and the camera capture, matched in handleActivityResult.
	 */
	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CAPTURE = 3;

	@Override
	protected void setMyViewerParam() {
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdreport_toll_station;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_toll_station_land;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdreport_toll_station;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// Views are bound only when the content view changed. On returning to this page, a fixed
		// vertical offset of 0.17 is applied.
		if (isViewChange()) {
			initViews();
		}
        if (isBacking()) {
            MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5F, 0.17F);
        }
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		bindViews();
		initMapAndPoi();
	}

	private void bindViews() {
		View contentView = getContentView();
		backButton = contentView.findViewById(R.id.btn_back);
		tollTypeButton = contentView.findViewById(R.id.btn_toll_station_type);
		tollTypeText = contentView.findViewById(R.id.txt_toll_station_type);
		addressText = contentView.findViewById(R.id.txt_address);
		positionButton = contentView.findViewById(R.id.btn_position);
		nameEdit = contentView.findViewById(R.id.et_toll_station_name);
		detailEdit = contentView.findViewById(R.id.et_detailInfo);
		mapLayout = contentView.findViewById(R.id.lay_map);
		contentLayout9 = contentView.findViewById(R.id.lay_content);
		photoView = contentView.findViewById(R.id.btn_camera);
		photoExampleButton = contentView.findViewById(R.id.btn_photo_example);
		reportButton = contentView.findViewById(R.id.btn_report);

		backButton.setOnClickListener(this);
		contentLayout9.setOnClickListener(this);
		positionButton.setOnClickListener(this);
		photoView.setOnClickListener(this);
		photoExampleButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		tollTypeButton.setOnClickListener(this);
	}

	private void initMapAndPoi() {
		mapManager = MapManager.getInstance();
        // The location arrives asynchronously. When isNeedUse() is true, the result changes
        // neither the address nor the map center.
        LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
            @Override
            public void onPoiReceived(Poi poi) {
                if (isNeedUse()) {
                    return;
                }

                selectedPoi = poi;
                addressText.setText(poi.getAddress());
                MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
            }
        });
		 mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	            @Override
	            public void onGlobalLayout() {
	            	 // The listener removes itself on its first call, so the ratio is computed
	            	 // once per binding.
	            	 mapLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (isNeedUse()) {
                        return;
                    }

	            	 int windowVisibleHeight = MapOverlayViewer.getWindowVisibleHeight();
	                 // Half the map area's height is taken as a share of the visible window and
	                 // rounded to two places. For example, 600 px in a 1600 px window gives
	                 // 300/1600 = 0.1875, which becomes 0.19.
	                 mapZoomRatio = (mapLayout.getHeight() / 2f) / windowVisibleHeight;
	                 mapZoomRatio = Math.round(mapZoomRatio *100f)/100f;
                     MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5F, mapZoomRatio);
	            }
	        });
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			PageManager.back();
		} else if (v.getId() == R.id.btn_position) {
			openPositionPage();
		} else if (v.getId() == R.id.btn_camera) {
			showPhotoMenu();
		} else if (v.getId() == R.id.btn_photo_example) {
			openPhotoExample();
		} else if (v.getId() == R.id.lay_content) {
		} else if (v.getId() == R.id.btn_report) {
			submitReport();
		} else if (v.getId() == R.id.btn_toll_station_type) {
			showTollTypePicker();
		}
	}

	private void showPhotoMenu() {
		// With a photo already attached, the detail page is opened for result code 2 instead of
		// the camera and gallery menu.
		if (photoFile != null) {
			ReportPhotoDetailPage photoDetailPage = new ReportPhotoDetailPage();
			photoDetailPage.getPageData().setPhotoPath(photoFile.getPath());
			PageManager.goForResult(photoDetailPage, 2);
		} else {
			// Without camera permission, the permission is requested with code 18 and nothing else
			// happens, so the user has to tap again after granting it.
			if (ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				String[] permissionArray = {Manifest.permission.CAMERA};
				ActivityCompat.requestPermissions(MainActivity.getInstance(), permissionArray, 18);
				return;
			}
			// Item 0 opens the camera and item 1 opens the gallery; the listener below tells them
			// apart by index.
			ArrayList<BottomSelectButtonModel> mPhotoMenuItems = new ArrayList<>();
			mPhotoMenuItems.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_camera), 0, R.color.fdnavi_black));
			mPhotoMenuItems.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_photo), 0, R.color.fdnavi_black));
			BottomSelectDialog.Builder dialogBuilder = new BottomSelectDialog.Builder(getContext());
			dialogBuilder.addItems(mPhotoMenuItems);
			dialogBuilder.setButtonColor(R.color.fdnavi_black);
			BottomSelectDialog photoDialog = dialogBuilder.create();
			dialogBuilder.setListener(new BottomSelectDialog.OnItemSelectListener() {
				@Override
				public void onItemSelected(int index) {
					if (index == 0) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						SimpleDateFormat formater = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
						String date = formater.format(new Date());
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.TITLE, date);
						// The camera writes into this pre-inserted MediaStore entry; photoUri is
						// kept in a field so handleActivityResult can use it when the capture result
						// carries no data.
						photoUri = MainActivity.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
						MainActivity.getInstance().startActivityForResult(intent, REQUEST_CAPTURE);
						photoDialog.dismiss();
					} else if (index == 1) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						MainActivity.getInstance().startActivityForResult(intent, REQUEST_PICK);

						photoDialog.dismiss();
						photoDialog.dismiss();
					}

				}
			});
			Window mWindow = photoDialog.getWindow();
			mWindow.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			lp.x = 0;
			// Placing y at the display height, with full width and wrapped height, puts the dialog
			// at the bottom of the screen.
			lp.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			photoDialog.onWindowAttributesChanged(lp);
			photoDialog.setCanceledOnTouchOutside(true);
			photoDialog.show();
		}
	}

	private void openPositionPage() {
		PageManager.goForResult(new ReportChoosePointPage(), REQUEST_PICK);
	}

	private void openPhotoExample() {
		PhotoExampleDialog dialog = new PhotoExampleDialog(105);
		dialog.show2();
	}

	private void submitReport() {
		// A type text still equal to the default prompt means no type was chosen. An empty name
		// also blocks submission and moves focus to the name field.
		if (tollTypeText.getText().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_select_default))) {
			ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_toll_station_type));
			return;
		}
		if (nameEdit.getText().toString().equals("")) {
			ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_toll_station_name));
			nameEdit.requestFocus();
			return;
		}
		ReportInfoTollGate reportInfo = new ReportInfoTollGate();
		// Report type 105 is the same code that openPhotoExample passes to the example dialog.
		reportInfo.setType(105);

		if (selectedPoi != null) {
			reportInfo.setPosition(selectedPoi.getAddress());
			reportInfo.setLat(selectedPoi.getLat());
			reportInfo.setLon(selectedPoi.getLon());
		}
		reportInfo.setTollGateType(tollStationType);
		reportInfo.setTollGateName(nameEdit.getText().toString());
		if (photoFile != null) {
			reportInfo.setPicturePath(photoFile.getPath());
		}
		reportInfo.setDetail(detailEdit.getText().toString());
		// Both results leave the page. Success shows the network toast when offline and the
		// success toast otherwise, while any non-zero error code shows the network toast.
		ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {

			@Override
			public void NetResultCallback(int reportType, int errorCode, ReportDelegateBack ddd) {
				if (errorCode == 0) {
					PageManager.back();
					if (!NetStatusManager.getInstance().isConnected()) {
						ToastHelper.show(R.string.fdnavi_fd_toast_report_network);
					} else {
						ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_success));
					}
				} else {
					PageManager.back();
					ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_toast_report_network));
				}
			}
		});
		ReportManage.nativeAddReportDataTollGate(reportInfo);
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		super.handleActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored. A gallery pick needs a data URI, while a capture uses the
		// returned URI if there is one and otherwise the MediaStore entry inserted before the
		// camera started.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		if (requestCode == REQUEST_PICK) {
			if (data == null || data.getData() == null) {
				return;
			}
			photoUri = data.getData();
			compressAndShowPhoto(photoUri);
		} else if (requestCode == REQUEST_CAPTURE) {
			if (data != null && data.getData() != null) {
				photoUri = data.getData();
			}
			compressAndShowPhoto(photoUri);
		}
	}

	private void compressAndShowPhoto(Uri photoUri) {
		// No URI means no change: the current photo and its preview stay as they are.
		if (photoUri == null) {
			return;
		}
		// The compressed copy in the cache directory becomes the attached file and the preview
		// shown on the camera button.
		photoFile = new CompressHelper.Builder(MainActivity.getInstance()).setDestinationDirectoryPath(StoragePaths.getCacheDirectory()).build().compressToUri(photoUri);
		GlideImageLoader.loadImageFromFile(MainActivity.getInstance(), photoFile, photoView);
	}

	@Override
	public void onResume() {
		super.onResume();
        // The stored offset is applied again on resume, because other pages may have changed it.
        MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5F, mapZoomRatio);
	}

	@Override
	public void onStop() {
		super.onStop();
        // Clearing the POI detail and the report listener here keeps a late report result from
        // acting on a stopped page.
        PoiLayerManager.getInstance().clearDetail();
		ReportManage.removeReportManageListener();
	}

	public void updatePoi(Poi poi) {
		// A null POI is ignored. Otherwise the address, the map center built from its lon/lat,
		// and, when conversion succeeds, the POI detail on the layer are all updated.
		if (poi == null) {
			return;
		}
		this.selectedPoi = poi;
		addressText.setText(poi.getAddress());
		Point mapCenter = new Point(selectedPoi.getLon(), selectedPoi.getLat());
        MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5F, mapZoomRatio);
        MapController2.InstanceHolder.INSTANCE.setMapCenter(mapCenter);
		PoiItem pi = Poi.change2PoiItem(poi);
		if (pi != null) {
            PoiLayerManager.getInstance().showDetail(pi, true);
		}
	}

	public void onDismiss() {
		// Restores the default camera icon and detaches the photo, so the next tap on the camera
		// button shows the source menu again.
		photoView.setImageDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdic_report_btn_camera));
		photoFile = null;
	}

	private void showTollTypePicker() {
		final TollStationTypeDialog dialog = new TollStationTypeDialog();
		dialog.show2();
		// A selection writes both the shown name and the numeric type that submitReport sends.
		dialog.setOnSelectListener(new com.fenmerex.navi.viewer.widget.dialog.TollStationTypeDialog.OnSelectListener() {

			@Override
			public void onSelected(String tollStationTypeName, int tollType) {
				tollTypeText.setText(tollStationTypeName);
				tollStationType = tollType;
			}
		});
	}

}
