/*
 * Runs the traffic-jam report popup: it binds the portrait or landscape layout, lets the user pick
 * a jam type, an optional photo, a note and a location, then builds a ReportInfoJam and hands it
 * to ReportManage. The default location comes from the ReportInfoBase held in SessionState; a
 * point chosen on the map (restorePoi) or the last known location (observePoi) replaces it through
 * the poi field. Photos come from the camera or the gallery via
 * MainActivity.startActivityForResult, return through onActivityResult, and are compressed into
 * photoFile. The map centre is shifted by mapScale so the chosen point stays visible above the
 * popup.
 */
package com.fenmerex.navi.viewer.map;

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

import com.fenmerex.navi.model.BottomSelectButtonModel;
import com.fenmerex.navi.page.report.ReportChoosePointPage;
import com.fenmerex.navi.page.report.ReportPhotoDetailPage;
import com.fenmerex.navi.util.BottomSelectDialog;
import com.fenmerex.navi.util.customview.MyEditText;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.util.session.SessionState;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.AutoDismissPopupViewer;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.dialog.JamTypeDialog;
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
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoJam;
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
 * 拥堵举报
 * @ClassName: ReportJamViewer 
 */ 
public class ReportJamViewer extends AutoDismissPopupViewer implements View.OnClickListener {
	/**
	 * Request codes matched in onActivityResult to tell a gallery pick from a camera capture.
	 */
	private static final int REQUEST_PICK_IMAGE = 1;// 获取系统图片
	private static final int REQUEST_CAPTURE_IMAGE = 3;// 拍摄照片
	
	/**
	 * Location chosen on the map or from the last known location; when non-null it takes priority
	 * over reportInfo in submitReport.
	 */
	private Poi poi = null;
	
	/**
	 * Computed once after the content is laid out and reused by restorePoi, so it stays 0 until
	 * the first layout pass completes.
	 */
	private float mapScale = 0f; // 地图中心点的纵向偏移比例
	
	private ViewGroup layContent;
	
	private ViewGroup jamTypeButton;	// 拥堵类型按钮
	private TextView jamTypeText;		// 拥堵类型文本
	private TextView addressText;		// 地址文本
	private ImageView cameraImage;		// 拍照按钮
	private Button photoExampleButton;	// 拍照示例按钮
	private Button reportButton;		// 上报按钮
	private MyEditText detailEdit;		// 补充说明
	private ViewGroup positionButton;	// 定位按钮
	
	/**
	 * -1 means no jam type has been chosen yet, and submitReport refuses to send with that value.
	 */
	private int jamTypeIndex = -1;
	private ReportInfoBase reportInfo;
	/**
	 * Uri the camera writes into, or the picked gallery image; kept as a field because a capture
	 * result may arrive without data.
	 */
	private Uri photoUri;
	/**
	 * Compressed copy of the photo; non-null means a photo exists, which changes what the camera
	 * button does.
	 */
	private File photoFile;
	private MapManager mapManager;
	
	@Override
	protected void setMyViewerParam() {
		// Two layouts are registered, one for portrait and one for landscape.
		myViewerParam.value = R.layout.fdnavi_fdmap_fdreport_jam;
		myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_fdreport_jam_land;
		myViewerParam.layoutCount = 2;
	}
	
	/**
	 * 界面变化时绑定控件，返回时恢复所选地点
	 */
	@Override
	public void appear() {
		// The views are replaced when the layout changes, so the fields and click listeners must
		// be bound again before anything uses them.
		if (isViewChange()) {
			bindViews(getContentView());
			initReportView();
		}
		
		// Returning from the point-choosing page picks up the location it left in SessionState.
		if (isBacking()) {
			this.restorePoi();
		}
	}
	/**
	 * 绑定控件和事件监听
	 */
	private void bindViews(View view) {
		
		layContent = (ViewGroup) view.findViewById(R.id.lay_content);
		jamTypeButton = (ViewGroup) view.findViewById(R.id.btn_jam_type);
		jamTypeText = (TextView) view.findViewById(R.id.txt_jam_type);
		addressText = (TextView) view.findViewById(R.id.txt_address);
		cameraImage = (ImageView) view.findViewById(R.id.btn_camera);
		photoExampleButton = (Button) view.findViewById(R.id.btn_photo_example);
		reportButton = (Button) view.findViewById(R.id.btn_report);
		detailEdit = (MyEditText) view.findViewById(R.id.et_detailInfo);
		positionButton = (ViewGroup) view.findViewById(R.id.btn_position);
		
		cameraImage.setOnClickListener(this);
		photoExampleButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		jamTypeButton.setOnClickListener(this);
		positionButton.setOnClickListener(this);
	}
	
	/**
	 * 初始化界面
	 */
	private void initReportView() {
		reportInfo = SessionState.getInstance().getReportInfo();
		if (null != reportInfo) {
			addressText.setText(reportInfo.getPosition());
		}
		
		// --------------------------小白点位置%----------------------
		layContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				layContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				if (isNeedUse()) {
					return;
				}
				int mapViewHeight = MapOverlayViewer.getWindowVisibleHeight();//屏幕可显示地图高度
				mapScale = layContent.getHeight() / 2f / mapViewHeight;
				mapScale = Math.round(mapScale * 100) / 100f;
				MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapScale);
			}
		});
		// --------------------------小白点位置%----------------------
	}
	
	// 进入后执行
	@Override
	protected void onShow() {
		super.onShow();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDismiss() {
		// The result listener is removed first so a late callback cannot reach a dismissed popup;
		// the pin is then cleared before observePoi recentres on the last location.
		ReportManage.removeReportManageListener();
		
		PoiLayerManager.getInstance().clearDetail();
		
		observePoi();
		
		super.onDismiss();
	}
	
	@Override
	public void onClick(View v) {
		// Any interaction restarts the auto-dismiss timer.
		resetAutoDismiss();
		int id = v.getId();
		if (v.getId() == R.id.btn_jam_type) { // 拥堵类型选择弹框
			showJamTypeDialog();
		} else if (id == R.id.btn_camera) { // 选择或拍摄照片
			choosePhoto();
		} else if (id == R.id.btn_photo_example) { // 拍照示例
			showPhotoExample();
		} else if (id == R.id.btn_report) { // 上传
			submitReport();
		} else if (id == R.id.btn_position) {//显示大头针 
			chooseLocation();
		}
	}
	
	/**
	 * 选择拥堵类型弹框
	 */
	private void showJamTypeDialog() {
		JamTypeDialog dlg = new JamTypeDialog();
		dlg.show2();
		// The dialog reports the chosen index, which is stored directly as the jam type sent in
		// submitReport.
		dlg.setOnSelectListener(new JamTypeDialog.OnSelectListener() {
			@Override
			public void onSelected(String item, int which) {
				jamTypeText.setText(item);
				jamTypeIndex = which;
			}
		});
	}
	
	/**
	 * 显示大头针，选择地点
	 */
	private void chooseLocation() {
		ReportChoosePointPage reportChoosePointPage = new ReportChoosePointPage();
		PageManager.go(reportChoosePointPage);
	}
	
	/**
	 * 点击拍照按钮执行
	 */
	private void choosePhoto() {
		// Once a photo exists, tapping opens its detail page instead of offering capture or pick
		// again.
		if (photoFile != null) {
			ReportPhotoDetailPage fdReportPhotoDetailPage = new ReportPhotoDetailPage();
			fdReportPhotoDetailPage.getPageData().setPhotoPath(photoFile.getPath());
			PageManager.goForResult(fdReportPhotoDetailPage, 0);
		} else {
				
			int hasWriteContactsPermission = ActivityCompat.checkSelfPermission(MainActivity.getInstance(),
					Manifest.permission.CAMERA);
			// Without camera permission, the method only requests it and returns, so the user has
			// to tap again after granting it.
			if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[]{Manifest.permission.CAMERA}, 18);
				return;
			}
			
			
			// The order of items matters: index 0 is capture and index 1 is gallery in the
			// selection listener below.
			ArrayList<BottomSelectButtonModel> items = new ArrayList<>();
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
						Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The current time becomes the MediaStore title of the new image entry.
						SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
						String date = fmt.format(new Date());
						//指定的文件路径
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.TITLE, date);
						// Inserting the entry first gives the camera a target Uri through
						// EXTRA_OUTPUT; onActivityResult falls back to this Uri when the result
						// carries no data.
						photoUri = MainActivity.getInstance().getContentResolver()
							.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						//获取到指定路径的uri
						captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
						MainActivity.getInstance().startActivityForResult(captureIntent,
							REQUEST_CAPTURE_IMAGE);
						dialog.dismiss();
					} else if (index == 1) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						MainActivity.getInstance().startActivityForResult(intent,
							REQUEST_PICK_IMAGE);
						dialog.dismiss();
						dialog.dismiss();
					}
				}
			});

			// The window is made full width with content height, and touching outside closes it.
			Window dlgWindow = dialog.getWindow();
			dlgWindow.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
			WindowManager.LayoutParams dlgParams = dlgWindow.getAttributes();
			dlgParams.x = 0; // 新位置X坐标
			dlgParams.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
			dlgParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			dlgParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
			dialog.onWindowAttributesChanged(dlgParams); // 当Window的属性改变时调用
			dialog.setCanceledOnTouchOutside(true); //设置是否点外部消失窗口
			dialog.show();
		}
	}
	
	/**
	 * 显示拍照示例
	 */
	private void showPhotoExample() {
		PhotoExampleDialog dlg = new PhotoExampleDialog(202);
		dlg.show2();
	}
	
	/**
	 * 上传
	 * @Title: submitReport 
	 */
	private void submitReport() {
		// Without a base report from SessionState there is no fallback position, so nothing is
		// sent.
		if (reportInfo == null) {
			return;
		}
		if (jamTypeIndex == -1) {
			ToastHelper.show(R.string.fdnavi_fd_report_toast_msg_jam);
			return;
		}

		ReportInfoJam reportInfoJam = new ReportInfoJam();
		// The chosen point overrides the default position, latitude and longitude together, so the
		// three fields always come from the same source.
		if (poi != null) {
			reportInfoJam.setPosition(poi.getAddress());
			reportInfoJam.setLat(poi.getLat());
			reportInfoJam.setLon(poi.getLon());
		} else {
			reportInfoJam.setPosition(reportInfo.getPosition());
			reportInfoJam.setLat(reportInfo.getLat());
			reportInfoJam.setLon(reportInfo.getLon());
		}
		// The same code 202 is passed to PhotoExampleDialog in showPhotoExample.
		reportInfoJam.setType(202);
		reportInfoJam.setJamType(jamTypeIndex);
		// The photo is optional; without one, no picture path is set.
		if (null != photoFile) {
			reportInfoJam.setPicturePath(photoFile.getPath());
		}
		reportInfoJam.setDetail(detailEdit.getText().toString());

		// The listener is registered before the native call so the result cannot arrive
		// unobserved; onDismiss removes it again.
		ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
			@Override
			public void NetResultCallback(int type, int result, ReportDelegateBack reportDelegateBack) {
				// Result 0 clears the stored report and point so the next report starts fresh;
				// both branches close the popup.
				if (0 == result) {
					SessionState.getInstance().clearReportInfo();
					SessionState.getInstance().clearPoi();

					// When the current network state is DISCONNECT, the network message is shown
					// instead of the success message.
					if(!(NetStatusManager.getInstance().getCurrentNetState() != NetStatusManager.NetType.DISCONNECT)){
						ToastHelper.show(R.string.fdnavi_fd_toast_report_network);
					}else{
						ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_success));
					}
					dismiss();
				} else {
					dismiss();
					ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_toast_report_network));
				}
			}
		});
		ReportManage.nativeAddReportDataJam(reportInfoJam);
	}
	
	
	/**
	 * 选择地点界面大头针位置作为送出地点
	 * Title: restorePoi
	 */
	public void restorePoi() {
		Poi poiBack = SessionState.getInstance().getPoi();
		if (poiBack != null) {
			poi = poiBack;
			addressText.setText(poiBack.getAddress());
			//把地图中心点设置为该大头针的位置
			Point point = new Point(poi.getLon(), poi.getLat());
			// The offset is applied again before centring so the chosen point lands at the same
			// ratio computed after layout.
			MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapScale);
			MapController2.InstanceHolder.INSTANCE.setMapCenter(point);
			
			//显示大头针
			PoiItem poiItem = Poi.change2PoiItem(poiBack);
			// change2PoiItem may return null, in which case the address and centre are updated but
			// no pin is drawn.
			if (poiItem != null) {
				PoiLayerManager.getInstance().showDetail(poiItem, true);
			}
		}
	}
	
	/**
	 * 观察大头针位置
	 */
	private void observePoi() {
		LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
			
			@Override
			public void onPoiReceived(Poi poi) {
				// Uses the same isNeedUse() guard as the layout listener and skips the update when
				// it reports true.
				if (isNeedUse()) {
					return;
				}
				// The qualified field is needed because the callback parameter shadows it.
				ReportJamViewer.this.poi = poi;
				addressText.setText(poi.getAddress());
				MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
			}
		});
	}
	
	/**
	 * 捕获选择返回结果
	 * @Title: onActivityResult 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled result leaves any earlier photo in place.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		// A gallery pick is useless without a returned Uri, so it is ignored.
		if (requestCode == REQUEST_PICK_IMAGE) {
			if (null == data || null == data.getData()) {
				return;
			}
			photoUri = data.getData();
			compressPhoto(photoUri);
		} else if (requestCode == REQUEST_CAPTURE_IMAGE) {
			// With EXTRA_OUTPUT set, the camera result may carry no data, so the Uri inserted
			// before capture is used instead.
			if (null != data && null != data.getData()) {
				photoUri = data.getData();
			}
			compressPhoto(photoUri);
		}
	}

	/**
	 * 压缩照片
	 * @Title: compressPhoto 
	 * @param photoUri
	 */
	private void compressPhoto(Uri photoUri) {
		// Null when no Uri was returned or inserted, which leaves any earlier photo unchanged.
		if (photoUri == null) {
			return;
		}
		// The compressed copy goes to the photo directory, and the result replaces the camera icon
		// as a preview.
		photoFile = new CompressHelper.Builder(MainActivity.getInstance()).setDestinationDirectoryPath(StoragePaths.getPhotoDirectory()).build().compressToUri(photoUri);
		GlideImageLoader.loadImageFromFile(MainActivity.getInstance(),photoFile,cameraImage);
	}
	
	/**
	 * 清空
	 * @Title: clearPhoto 
	 */
	public void clearPhoto() {
		// Restoring the icon and dropping photoFile makes the next tap offer capture or gallery
		// again.
		cameraImage.setImageDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdic_report_btn_camera));
		photoFile = null;
	}

	@Override
	public void refreshPopUi() {
		super.refreshPopUi();
		// Each UI refresh discards the current photo.
		clearPhoto();
	}
	
}
