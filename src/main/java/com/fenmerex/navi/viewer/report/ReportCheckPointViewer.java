/*
 * Drives a map-backed form for reporting a vehicle check point. The user picks a check type, a
 * duty department and a driving direction from dialogs, sets a position and may attach a photo.
 * appear binds the widgets and offsets the map, and the last known location fills the first
 * position. Points chosen elsewhere arrive through updatePoi, and photos come back through
 * handleActivityResult, where they are compressed into photoFile. submitReport checks the three
 * selections, builds a ReportInfoCarCheckPoint from the shared fields, hands it to ReportManage
 * and closes the page when the listener answers.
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
import android.view.View.OnClickListener;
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
import com.fenmerex.navi.viewer.widget.dialog.CheckPointTypeDialog;
import com.fenmerex.navi.viewer.widget.dialog.DepartmentDialog;
import com.fenmerex.navi.viewer.widget.dialog.DirectionDialog;
import com.fenmerex.navi.viewer.widget.dialog.PhotoExampleDialog;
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
import com.ellaza.android.report.ReportInfoCarCheckPoint;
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
 * <p>Title:查违章 </p>
 */
public class ReportCheckPointViewer extends MapBaseViewer implements OnClickListener {

	/**
	 * Request codes passed to MainActivity.startActivityForResult and matched in
	 * handleActivityResult; they must differ so a gallery pick and a camera capture are told
	 * apart.
	 */
	private static final int REQUEST_PICK_PHOTO = 1;
	private static final int REQUEST_CAPTURE_PHOTO = 3;

	/**
	 * With a highlighted route, a portrait and a landscape layout are registered and layoutCount
	 * is 2; otherwise only the portrait layout is set, so layoutCount must stay 1 there.
	 */
	@Override
	protected void setMyViewerParam() {
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdreport_check_point;
			myViewerParam.landContentViewId =R.layout.fdnavi_fdreport_check_point_land;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdreport_check_point;
			myViewerParam.layoutCount = 1;
		}
	}
	private Button btnBack;
	private ViewGroup btnType;
	private TextView txtType;
	private ViewGroup btnDepartment;
	private TextView txtDepartment;
	private ViewGroup btnDirection;
	private TextView txtDirection;
	private TextView txtAddress;
	private ViewGroup btnPosition;
	private MyEditText detailInfo;
	private ViewGroup layMap;
	private ViewGroup layContent;
	private ImageView btnCamera;
	private Button btnPhotoExample;
	private Button btnReport;
	private AccidentReportApi reportInfo;
	/**
	 * Set before the camera starts to the MediaStore entry the camera writes into, and kept as the
	 * fallback when the capture result carries no data URI.
	 */
	private Uri photoUri;
	/**
	 * Compressed copy of the chosen photo; when non-null the camera button opens the detail page
	 * instead of the chooser and submitReport sends its path, until onDismiss clears it.
	 */
	private File photoFile;
	private MapManager mapManager;
	/**
	 * Vertical off-center ratio measured once layMap is laid out; it stays 0 until then, and
	 * updatePoi reuses it.
	 */
	private float mapHeightRatio = 0.0f;
	/**
	 * Indices reported by the three dialogs and sent unchanged; their default 0 is never sent
	 * alone, because submitReport refuses while a label still shows the default text.
	 */
	private int checkTypeIndex;
	private int checkDepartmentIndex;
	private int checkDirectionIndex;
	/**
	 * Comes from the last known location or from updatePoi; when it is null the report goes out
	 * without position and coordinates.
	 */
	private Poi selectedPoi;

	@Override
	public void appear() {
		// Widgets are looked up again only when isViewChange is true, so the fields always refer
		// to the current content view.
		if (isViewChange()) {
			setupViews();
		}

		// On returning to this page the map offset is reset to the fixed 0.17 ratio, not to the
		// measured mapHeightRatio.
		if (isBacking()) {
			MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f,
					0.17f);
		}
	}

	private void setupViews() {
		// bindViews must come first, since the callbacks in setupMap write txtAddress and measure
		// layMap.
		bindViews();
		setupMap();
	}

	private void bindViews() {
		View content = getContentView();
		btnBack = (Button) content.findViewById(R.id.btn_back);
		btnType = (ViewGroup) content.findViewById(R.id.btn_type);
		txtType = (TextView) content.findViewById(R.id.txt_type);
		btnDepartment = (ViewGroup) content.findViewById(R.id.btn_department);
		txtDepartment = (TextView) content.findViewById(R.id.txt_department);
		btnDirection = (ViewGroup) content.findViewById(R.id.btn_direction);
		txtDirection = (TextView) content.findViewById(R.id.txt_direction);
		txtAddress = (TextView) content.findViewById(R.id.txt_address);
		btnPosition = (ViewGroup) content.findViewById(R.id.btn_position);
		detailInfo = (MyEditText) content.findViewById(R.id.et_detailInfo);
		layMap = (ViewGroup) content.findViewById(R.id.lay_map);
		layContent = (ViewGroup) content.findViewById(R.id.lay_content);
		btnCamera = (ImageView) content.findViewById(R.id.btn_camera);
		btnPhotoExample = (Button) content.findViewById(R.id.btn_photo_example);
		btnReport = (Button) content.findViewById(R.id.btn_report);
		btnBack.setOnClickListener(this);
		btnType.setOnClickListener(this);
		btnDepartment.setOnClickListener(this);
		btnDirection.setOnClickListener(this);
		layContent.setOnClickListener(this);
		btnPosition.setOnClickListener(this);
		btnCamera.setOnClickListener(this);
		btnPhotoExample.setOnClickListener(this);
		btnReport.setOnClickListener(this);
	}

	private void setupMap() {
		mapManager = MapManager.getInstance();
		/** 设置地图中心点改变监听 */
		LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
			@Override
			public void onPoiReceived(Poi poi) {
				// The location arrives asynchronously; when isNeedUse is true the callback does
				// nothing.
				if (ReportCheckPointViewer.this.isNeedUse()) {
					return;
				}
				selectedPoi = poi;
				txtAddress.setText(poi.getAddress());
				//放大后的地图中心点设置到上报点处
				MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
			}
		});
		// layMap has no height before its first layout, so the ratio is computed in a layout
		// listener that removes itself first and therefore runs once.
		layMap.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						layMap.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						if (ReportCheckPointViewer.this.isNeedUse()) {
							return;
						}
						int oh = MapOverlayViewer.getWindowVisibleHeight();
						// Half the map height over the visible window height, rounded to two
						// decimals: a 600 px map in a 1500 px window gives 300 / 1500 = 0.2, and a
						// raw 0.2366 becomes Math.round(23.66) / 100 = 0.24.
						mapHeightRatio = (layMap.getHeight() / 2f) / oh;
						// 保留两位小数
						mapHeightRatio = Math.round(mapHeightRatio*100)/100.0f;
						//放大后的地图中心点设置到屏幕中心下面一点
						MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f,
								mapHeightRatio);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The lay_content branch is empty, but registering the listener
		// makes that panel clickable, so taps on it are consumed there.
		if (v.getId() == R.id.btn_back) {
			PageManager.back();
		} else if (v.getId() == R.id.btn_type) {
			chooseType();
		} else if (v.getId() == R.id.btn_department) {
			chooseDepartment();
		} else if (v.getId() == R.id.btn_direction) {
			chooseDirection();
		} else if (v.getId() == R.id.btn_position) {
			choosePoint();
		} else if (v.getId() == R.id.btn_camera) {
			showPhotoChooser();
		} else if (v.getId() == R.id.btn_photo_example) {
			showPhotoExample();
		} else if (v.getId() == R.id.lay_content) {
		} else if (v.getId() == R.id.btn_report) {
			submitReport();
		}
	}

	/** 显示图片选择对话框 */
	private void showPhotoChooser() {
		// With a photo already attached, the camera button opens the photo detail page for result
		// code 2, separate from the point chooser's code 1.
		if (photoFile != null) {
			ReportPhotoDetailPage pps = new ReportPhotoDetailPage();
			pps.getPageData().setPhotoPath(photoFile.getPath());
			PageManager.goForResult(pps, 2);
			return;
		}
		//没有相机权限时去获取相机权限
		if (ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(MainActivity.getInstance(),
					new String[]{Manifest.permission.CAMERA}, 18);
			return;
		}

		ArrayList<BottomSelectButtonModel> items = new ArrayList<BottomSelectButtonModel>();
		// Item order fixes the listener's indices: 0 starts the camera, 1 opens the gallery.
		items.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_camera), 0, R.color.fdnavi_black));
		items.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_photo), 0, R.color.fdnavi_black));
		BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
		builder.addItems(items);
		builder.setButtonColor(R.color.fdnavi_black);
		final BottomSelectDialog dialog = builder.create();
		builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
			@Override
			public void onItemSelected(int index) {
				if (index == 0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// A timestamp down to the second serves as the title of the new MediaStore
					// image.
					String fname = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, fname);
					// Inserting an empty media row gives the camera an output URI to write into;
					// it is stored so handleActivityResult can still find the image when the
					// result has no data.
					photoUri = MainActivity.getInstance().getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					MainActivity.getInstance().startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
					dialog.dismiss();
				} else if (index == 1) {
					Intent intent = new Intent("android.intent.action.PICK", null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					MainActivity.getInstance().startActivityForResult(intent, REQUEST_PICK_PHOTO);
					dialog.dismiss();
					dialog.dismiss();
				}
			}
		});
		// The window is made full width, wrap height, with y set to the display height, and it is
		// dismissed by touching outside.
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		@SuppressWarnings("deprecation")
		int h = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
		wl.y = h;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/** 点选点 */
	private void choosePoint() {
		// The chosen point is expected back with result code 1.
		PageManager.goForResult(new ReportChoosePointPage(), 1);
	}

	/** 选择事件类型 */
	private void chooseType() {
		CheckPointTypeDialog dg = new CheckPointTypeDialog();
		dg.show2();
		dg.setListener(new CheckPointTypeDialog.CheckPointTypeListener() {
			@Override
			public void onSelected(String text, int index) {
				txtType.setText(text);
				checkTypeIndex = index;
			}
		});
	}

	/** 选择执勤部门 */
	private void chooseDepartment() {
		DepartmentDialog dg = new DepartmentDialog();
		dg.show2();
		dg.setListener(new DepartmentDialog.DepartmentListener() {
			@Override
			public void onSelected(String text, int index) {
				txtDepartment.setText(text);
				checkDepartmentIndex = index;
			}
		});
	}

	/** 选择行驶方向 */
	private void chooseDirection() {
		DirectionDialog dg = new DirectionDialog();
		dg.show2();
		dg.setListener(new DirectionDialog.DirectionListener() {
			@Override
			public void onSelected(String text, int index) {
				txtDirection.setText(text);
				checkDirectionIndex = index;
			}
		});
	}

	/** 显示拍照提示 */
	private void showPhotoExample() {
		PhotoExampleDialog dg = new PhotoExampleDialog(100);
		dg.show2();
	}

	/** 提交上报 */
	private void submitReport() {
		// A label that still equals the default text means nothing was chosen. The checks run as
		// type, department, direction and stop at the first miss, so one toast is shown per tap.
		if (txtType.getText().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_select_default))) {
			ToastHelper.showToast(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_check_type));
			return;
		}
		if (txtDepartment.getText().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_select_default))) {
			ToastHelper.showToast(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_check_department));
			return;
		}
		if (txtDirection.getText().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_select_default))) {
			ToastHelper.showToast(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_check_direction));
			return;
		}

		ReportInfoCarCheckPoint item = new ReportInfoCarCheckPoint();
		if (selectedPoi != null) {
			item.setPosition(selectedPoi.getAddress());
			item.setLat(selectedPoi.getLat());
			item.setLon(selectedPoi.getLon());
		}
		item.setType(100);
		item.setCheckType(checkTypeIndex);
		item.setCheckDepartment(checkDepartmentIndex);
		item.setCheckDirection(checkDirectionIndex);
		if (photoFile != null) {
			item.setPicturePath(photoFile.getPath());
		}
		item.setDetail(detailInfo.getText().toString());
		// The listener is registered before the native call so the result can reach it. Either way
		// the page is closed; eventCode 0 without a connection shows the network toast, the same
		// one used for any nonzero code.
		ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
			@Override
			public void NetResultCallback(int eventType, int eventCode, ReportDelegateBack obj) {
				if (eventCode == 0) {
					PageManager.back();
					if (!NetStatusManager.getInstance().isConnected()) {
						ToastHelper.showToast(R.string.fdnavi_fd_toast_report_network);
					} else {
						ToastHelper.showToast(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_success));
					}
				} else {
					PageManager.back();
					ToastHelper.showToast(GlobalUtil.getResources().getString(R.string.fdnavi_fd_toast_report_network));
				}
			}
		});
		ReportManage.nativeAddReportDataCarCheckPoint(item);
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		super.handleActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture is ignored, so any photo already attached is kept.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		if (requestCode == REQUEST_PICK_PHOTO) {
			// A gallery pick is usable only if it returns a content URI.
			if (data == null || data.getData() == null) {
				return;
			}
			photoUri = data.getData();
			compressPhoto(photoUri);
		} else if (requestCode == REQUEST_CAPTURE_PHOTO) {
			// A capture prefers a URI in the result and otherwise keeps the MediaStore URI created
			// before launch.
			if (data != null && data.getData() != null) {
				photoUri = data.getData();
			}
			compressPhoto(photoUri);
		}

	}

	/** 图片压缩 */
	private void compressPhoto(Uri uri) {
		// Guards the case where a capture came back with neither a returned URI nor a prepared
		// one.
		if (uri == null) {
			return;
		}
		// Compresses into the image cache directory; the file replaces photoFile and is shown as
		// the camera button's preview.
		File compressedImage = new CompressHelper.Builder(MainActivity.getInstance())
				.setDestinationDirectoryPath(StoragePaths.getImageCacheDir())
				.build()
				.compressToUri(uri);
		photoFile = compressedImage;
		GlideImageLoader.loadImageFromFile(MainActivity.getInstance(), compressedImage, btnCamera);
	}

	@Override
	public void onStop() {
		// The report listener and the POI detail are cleared when the viewer stops, so later
		// callbacks do not reach this page.
		super.onStop();
		PoiLayerManager.getInstance().clearDetail();
		ReportManage.removeReportManageListener();
	}

	////////////////////////////////////分页之间通信方法////////////////////////////////////
	/** 从图标设置页/查看页切换回来设置poi */
	public void updatePoi(Poi poi) {
		// A null poi is ignored and the previous position stays.
		if (poi != null) {
			selectedPoi = poi;
			txtAddress.setText(poi.getAddress());
			// Point takes x then y, so longitude goes first and latitude second.
			Point p = new Point(selectedPoi.getLon(), selectedPoi.getLat());
			// The offset is applied again before centering so the chosen point sits at the
			// measured spot above the form.
			MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f,
					mapHeightRatio);
			//从点选点回地图添加中心marker使用
			MapController2.InstanceHolder.INSTANCE.setMapCenter(p);
			// The conversion may yield null, in which case no detail marker is drawn.
			PoiItem poiItem = Poi.change2PoiItem(poi);
			if (poiItem != null) {
				PoiLayerManager.getInstance().showDetail(poiItem, true);
			}
		}

	}

	/** 清除已选中的图片 */
	public void onDismiss() {
		// Restores the default camera icon and forgets the photo, so the next tap on the camera
		// button shows the chooser again.
		btnCamera.setImageDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdic_report_btn_camera));
		photoFile = null;
	}
}
