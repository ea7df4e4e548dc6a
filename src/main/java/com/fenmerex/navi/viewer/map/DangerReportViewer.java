/*
 * Runs the road-hazard report popup, a form where the user picks a lane, a hazard type, an
 * optional photo and detail text, then submits them with a position. appear binds the views, reads
 * the report info from SessionState, and sets the map's off-centre ratio from the measured form
 * height. When returning from the choose-point page, the chosen Poi recentres and marks the map.
 * Photos chosen through the bottom menu come back in onActivityResult, are compressed into
 * photoFile and previewed. submitReport needs both lane and hazard type, builds a ReportInfoDanger
 * and passes it to ReportManage, whose result callback clears session data on success and closes
 * the popup.
 */
package com.fenmerex.navi.viewer.map;

import com.ellaza.android.controller.MapController2;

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
import com.fenmerex.navi.viewer.widget.dialog.ConstructionTypeDialog;
import com.fenmerex.navi.viewer.widget.dialog.DangerTypeDialog;
import com.fenmerex.navi.viewer.widget.dialog.PhotoExampleDialog;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoDanger;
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
 * Handles clicks for all six form buttons itself. The view fields are usable only after appear has
 * called bindViews.
 */
public class DangerReportViewer extends AutoDismissPopupViewer implements
		View.OnClickListener {
	//region 变量
	private static final int REQUEST_PICK_IMAGE = 1;
	/**
	 * Codes for the gallery and camera activities. onActivityResult switches on them, so both
	 * values must differ.
	 */
	private static final int REQUEST_CAPTURE_IMAGE = 3;
	/**
	 * Its measured height sets mapCenterRatio once per layout binding.
	 */
	private ViewGroup contentLayout;
	//车道 选择
	private ViewGroup laneButton;
	/**
	 * Holds the lane label from the picker. The numeric choice lives in laneIndex.
	 */
	private TextView laneText;
	//隐患类型 选择
	private ViewGroup dangerTypeButton;
	/**
	 * Holds the hazard-type label. The numeric choice lives in dangerTypeIndex.
	 */
	private TextView dangerTypeText;
	//用户手机当前位置地址
	private TextView addressText;
	//跳转
	private ViewGroup positionButton;
	//选择照片
	private ImageView cameraButton;
	/**
	 * photoUri first points at the MediaStore row made for the camera, and is replaced by a URI
	 * from any result. photoFile is the compressed image used for preview and upload, and stays
	 * null until a photo is handled or after clearPhoto.
	 */
	private Uri photoUri;
	private File photoFile;
	//查看示例图
	private Button photoExampleButton;
	//上报
	private Button reportButton;
	//活动明细
	private MyEditText detailInput;
	//地图控制
	private MapManager mapManager;//地图管理器
	//上报数据
	private ReportInfoBase reportInfo;

	/**
	 * When non-null, its address and coordinates are used in submitReport instead of those from
	 * reportInfo.
	 */
	private Poi selectedPoi = null;
	//地图中心点比例
	private float mapCenterRatio = 0;

	/**
	 * -1 marks an unanswered choice. submitReport checks lane first, then hazard type, and shows
	 * one toast per missing choice.
	 */
	private int laneIndex = -1;
	private int dangerTypeIndex = -1;
	//endregion

	@Override
	protected void setMyViewerParam() {
		// The portrait and landscape layouts of the form, which are the two counted by
		// layoutCount.
		myViewerParam.value = R.layout.fdnavi_fdmap_fdreport_danger;
		myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_fdreport_danger_land;
		myViewerParam.layoutCount = 2;
	}

	@Override
	public void appear() {
		// Rebinding happens only for a new content view, since the old view references would point
		// at the replaced layout.
		if (isViewChange()) {
			bindViews(getContentView());
			initReportState();
		}
		// After the choose-point page, any Poi left in SessionState is applied by restoreLocation.
		if (isBacking()) {
			restoreLocation();
		}
	}

	//region 绑定控件 初始化UI

	private void bindViews(View layoutView){
		// Both layout variants must define each id used here. Otherwise a field stays null and the
		// listener setup below throws.
		contentLayout = (ViewGroup)layoutView.findViewById(R.id.lay_content);
		laneButton = (ViewGroup)layoutView.findViewById(R.id.btn_danger_lane);
		laneText = (TextView)layoutView.findViewById(R.id.txt_danger_lane);
		dangerTypeButton = (ViewGroup)layoutView.findViewById(R.id.btn_danger_type);
		dangerTypeText = (TextView)layoutView.findViewById(R.id.txt_danger_type);
		addressText = (TextView)layoutView.findViewById(R.id.txt_address);
		cameraButton = (ImageView) layoutView.findViewById(R.id.btn_camera);
		photoExampleButton = (Button) layoutView.findViewById(R.id.btn_photo_example);
		reportButton = (Button) layoutView.findViewById(R.id.btn_report);
		detailInput = (MyEditText)layoutView.findViewById(R.id.et_detailInfo);
		positionButton = (ViewGroup)layoutView.findViewById(R.id.btn_position);


		// Every listener is this viewer, so onClick must handle each of these ids.
		cameraButton.setOnClickListener(this);
		photoExampleButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		laneButton.setOnClickListener(this);
		dangerTypeButton.setOnClickListener(this);
		positionButton.setOnClickListener(this);


	}

	/**
	 * 初始化UI状态
	 */
	private void initReportState() {
		// If SessionState holds no report info, the address stays blank and submitReport later
		// returns silently.
		reportInfo = SessionState.getInstance().getReportInfo();
		if(reportInfo != null){
			addressText.setText(reportInfo.getPosition());
		}
		// Heights are zero before layout, so the ratio is computed in a global layout callback
		// that unregisters itself on first use.
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Unregistering first keeps later layout passes from changing the ratio
						// again.
						contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						// When isNeedUse is true, the callback ends before computing the ratio or
						// updating the map.
						if (isNeedUse()){
							return;
						}
						// Ratio = (form height / 2) / visible window height, kept to two decimals.
						// Example: 900 px over 2200 px gives 450 / 2200 = 0.2045, then
						// round(20.45) = 20, so 0.20.
						int screenHeight = MapOverlayViewer.getWindowVisibleHeight();
						//我的中心点是正中心的
						mapCenterRatio = contentLayout.getHeight() / 2.0f / screenHeight;
						//保存两位小数
						mapCenterRatio = Math.round(mapCenterRatio * 100) / 100f;
						// The x ratio is fixed at 0.5. restoreLocation applies the same values,
						// and it uses 0 if this callback has not yet run.
						MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapCenterRatio);
					}
				});
	}
	//endregion

	//region 生命周期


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
		// Removes the report listener and the point detail marker, then requests the last location
		// via registerPoiListener before the base dismissal runs.
		ReportManage.removeReportManageListener();
		PoiLayerManager.getInstance().clearDetail();
		registerPoiListener();
		super.onDismiss();
	}
	//endregion

	//region 点击事件
	@Override
	public void onClick(View view) {
		// stopCountdown is called on every click, before the id dispatch.
		stopCountdown();
		int vId = view.getId();
		if(view.getId() == R.id.btn_danger_lane) {
			showLanePicker();
		}
		else if(view.getId() == R.id.btn_danger_type) {
			showDangerTypePicker();
		}
		else if(vId == R.id.btn_camera) {
			showPhotoMenu();
		}else if (vId == R.id.btn_photo_example) {
			showExamplePhoto();
		}else if(vId == R.id.btn_report){
			submitReport();
		}else if(vId == R.id.btn_position){
			goToChoosePoint();
		}

	}

	//endregion

	//region 选择车道
	/**
	 * 选择车道
	 */
	private void showLanePicker() {
		// A fresh dialog on each tap. Choosing again replaces both the lane label and laneIndex.
		ConstructionTypeDialog constructionTypeDialog = new ConstructionTypeDialog();
		constructionTypeDialog.show2();
		constructionTypeDialog.setOnSelectListener(new ConstructionTypeDialog.OnSelectListener() {
			@Override
			public void onSelected(String value, int index) {
				laneText.setText(value);
				laneIndex = index;
			}
		});
	}
	//endregion

	//region 隐患类型
	private void showDangerTypePicker(){
		// A new hazard-type dialog per tap. The callback overwrites the previous label and index.
		DangerTypeDialog dangerTypeDialog= new DangerTypeDialog();
		dangerTypeDialog.show2();
		dangerTypeDialog.setOnSelectListener(new DangerTypeDialog.OnSelectListener() {
			@Override
			public void onSelected(String value, int index) {
				dangerTypeText.setText(value);
				dangerTypeIndex = index;
			}
		});
	}
	//endregion

	//region 跳转选点页

	/**
	 * 跳转选点页
	 */
	private void goToChoosePoint() {
		// The selected point returns through SessionState and is picked up by restoreLocation in
		// appear.
		PageManager.go(new ReportChoosePointPage());
	}
	//endregion

	//region 选择照片
	private void showPhotoMenu() {
		// With a photo present, the tap shows that photo's detail page, and the menu reopens only
		// after clearPhoto nulls photoFile.
		if (photoFile != null) {
			ReportPhotoDetailPage reportPhotoDetailPage = new ReportPhotoDetailPage();
			reportPhotoDetailPage.getPageData().setPhotoPath(photoFile.getPath());
			PageManager.goForResult(reportPhotoDetailPage, 0);

		} else {
			//打开相机需要授权
			if (ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED) {
				// If camera permission is not granted, it is requested and the tap returns. The
				// menu appears only on a later tap.
				ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[]{Manifest.permission.CAMERA}, 18);
				return;
			}
			// The list order defines positions: 0 is the camera entry and 1 is the gallery entry.
			ArrayList<BottomSelectButtonModel> entityList = new ArrayList<>();
			BottomSelectButtonModel button1 = new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_camera), 0, R.color.fdnavi_black);
			BottomSelectButtonModel button2 = new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_photo), 0, R.color.fdnavi_black);
			entityList.add(button1);
			entityList.add(button2);
			BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
			builder.addItems(entityList);
			builder.setButtonColor(R.color.fdnavi_black);
			final BottomSelectDialog dialog = builder.create();
			builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
				@Override
				public void onItemSelected(int position) {
					if (position == 0) {// 相机
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The formatted time only becomes the MediaStore title. The capture is
						// written to photoUri, which the camera branch of onActivityResult reuses
						// when the result has no data URI.
						String pattern = "yyyy_MM_dd_HH_mm_ss";
						SimpleDateFormat mat = new SimpleDateFormat(pattern);
						Date d = new Date();
						String times = mat.format(d);
						//其中values代表一个contentValues对像
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.TITLE, times);
						photoUri = MainActivity.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
						MainActivity.getInstance().startActivityForResult(openCameraIntent, REQUEST_CAPTURE_IMAGE);
						dialog.dismiss();
					} else if (position == 1) {//图库
						// The gallery pick filtered to images. Its result is matched under
						// REQUEST_PICK_IMAGE.
						Intent openAblumIntent = new Intent(Intent.ACTION_PICK, null);
						openAblumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						MainActivity.getInstance().startActivityForResult(openAblumIntent, REQUEST_PICK_IMAGE);
						dialog.dismiss();
						dialog.dismiss();
					}
				}
			});

			// Anchors the dialog at the bottom of the screen, stretched to full width, with the
			// menu animation.
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);  //添加动画
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
			// 以下这两句是为了保证按钮可以水平满屏
			wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// 设置显示位置
			dialog.onWindowAttributesChanged(wl);
			// 设置点击外围解散
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	private void showExamplePhoto() {
		PhotoExampleDialog photoExampleDialog = new PhotoExampleDialog(203);
		photoExampleDialog.show2();
	}

	//endregion

	//region 提交数据
	/**
	 * 提交数据
	 */
	private void submitReport() {
		// No reportInfo means no fallback position, so the method ends without a message.
		if (reportInfo == null) {
			return;
		}
		// Lane is checked before hazard type, so with both missing only the lane toast appears.
		if(laneIndex == -1){
			ToastHelper.show(R.string.fdnavi_fd_report_toast_msg_danger_line);
			return;
		}
		if (dangerTypeIndex == -1){
			ToastHelper.show(R.string.fdnavi_fd_report_toast_msg_danger_type);
			return;
		}
		ReportInfoDanger reportInfoDanger = new ReportInfoDanger();

		//经纬度和地址，根据是否手动选点不同取值
		if (selectedPoi != null){
			reportInfoDanger.setPosition(selectedPoi.getAddress());
			reportInfoDanger.setLat(selectedPoi.getLat());
			reportInfoDanger.setLon(selectedPoi.getLon());
		}else {
			reportInfoDanger.setPosition(reportInfo.getPosition());
			reportInfoDanger.setLat(reportInfo.getLat());
			reportInfoDanger.setLon(reportInfo.getLon());
		}

		// The same type code that showExamplePhoto gives to PhotoExampleDialog.
		reportInfoDanger.setType(203);
		reportInfoDanger.setLane(laneIndex);
		reportInfoDanger.setDangerType(dangerTypeIndex);
		// A photo is optional. Without one, no picture path is set.
		if (photoFile != null) {
			reportInfoDanger.setPicturePath(photoFile.getPath());
		}
		reportInfoDanger.setDetail(detailInput.getText().toString());

		// Installed before the native call and removed again in onDismiss.
		ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
			@Override
			public void NetResultCallback(int reportType, int result, ReportDelegateBack delegateBack) {
				// On result 0, the report info and point are cleared, a toast chosen by network
				// state is shown, and the popup dismisses. Other results dismiss with the network
				// toast and keep session data.
				if (result == 0) {
					SessionState.getInstance().clearReportInfo();
					SessionState.getInstance().clearPoi();
					if (!NetStatusManager.getInstance().isConnected()) {
						ToastHelper.show(R.string.fdnavi_fd_toast_report_network);
					}else {
						ToastHelper.showText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_success));
					}
					dismiss();
				} else {
					dismiss();
					ToastHelper.showText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_toast_report_network));
				}
			}
		});
		ReportManage.nativeAddReportDataDanger(reportInfoDanger);
	}
	//endregion


	//region 选点
	//选点回来恢复屏幕中心点
	public void restoreLocation() {
		// Without a stored Poi nothing changes, and the address from reportInfo stays.
		Poi poi = SessionState.getInstance().getPoi();
		if (poi != null){
			selectedPoi = poi;
			addressText.setText(selectedPoi.getAddress());
			// Longitude is x and latitude is y in the Point.
			Point loc = new Point(selectedPoi.getLon(),selectedPoi.getLat());
			//重新设置屏幕中心点
			MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapCenterRatio);
			MapController2.InstanceHolder.INSTANCE.setMapCenter(loc);
			// If conversion yields null, the map is still centred but no marker is drawn.
			PoiItem poiItem = Poi.change2PoiItem(poi);
			if (null != poiItem) {
				// 在选点处显示POI点
				PoiLayerManager.getInstance().showDetail(poiItem, true);
			}
		}
	}

	/**
	 * 注册接收选点经纬度的监听器
	 */
	private void registerPoiListener() {
		// Unless isNeedUse is true, the delivered location replaces selectedPoi, updates the
		// address and centres the map.
		LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
			@Override
			public void onPoiReceived(Poi poi) {
				if (isNeedUse()){
					return;
				}
				selectedPoi = poi;
				addressText.setText(selectedPoi.getAddress());
				MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
			}
		});
	}

	//endregion

	//region 处理返回的照片信息
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture keeps the current photo.
		if (resultCode == Activity.RESULT_CANCELED) {
			//取消选图
			return;
		}
		// A camera result with EXTRA_OUTPUT usually has no data, so the capture branch keeps the
		// photoUri set at launch. The gallery branch acts only when a URI is returned.
		switch (requestCode) {
			//相册
			case REQUEST_PICK_IMAGE:
				if (data != null && data.getData() != null) {
					photoUri = data.getData();
					handlePhoto(photoUri);
				}
				break;
			//相机
			case REQUEST_CAPTURE_IMAGE:
				if (data != null && data.getData() != null) {
					photoUri = data.getData();
				}
				handlePhoto(photoUri);
				break;
			default:
				break;
		}
	}
	/**
	 * 压缩图片并转为File，file用于上传和展示
	 */
	private void handlePhoto(Uri uri) {
		// Returns when there is no URI, for instance when the MediaStore insert produced none.
		if (uri == null) {
			return;
		}
		// 压缩图片
		photoFile = new CompressHelper.Builder(MainActivity.getInstance())
				.setDestinationDirectoryPath(StoragePaths.getImageDirPath())
				.build()
				.compressToUri(uri);
		// Shows the compressed file on the camera button. The same file's path is later sent with
		// the report.
		GlideImageLoader.loadImageFromFile(MainActivity.getInstance(),photoFile,cameraButton);
	}

	/**
	 * 清空已拍照片
	 */
	public void clearPhoto() {
		// Puts the camera icon back, and with photoFile null the next tap opens the photo menu.
		cameraButton.setImageDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdic_report_btn_camera));
		photoFile = null;
	}
	//endregion

	//region 重写方法
	@Override
	public void refreshPopUi() {
		super.refreshPopUi();
		// A UI refresh always clears the photo after the base refresh.
		clearPhoto();
	}
	//endregion
}
