/*
 * Popup form for reporting a toll station: the user picks a type from a dialog, enters a name and
 * optional details, may attach a photo and may choose a position on a separate page. Submitting
 * builds a ReportInfoTollGate with code 105. Its position comes from a chosen Poi when one exists,
 * otherwise from the session's ReportInfoBase, and it is sent through ReportManage, whose callback
 * shows a toast and dismisses the popup. Photos come from the camera or the gallery via
 * MainActivity, return through onActivityResult, and are compressed to a file shown on the camera
 * button. The map's vertical off-center ratio is derived from the form's measured height.
 */
package com.fenmerex.navi.viewer.map;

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
import com.ellaza.android.report.ReportInfoBase;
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

/**
 * 实现功能 收费站上报view
 */
public class TollStationReportViewer extends AutoDismissPopupViewer implements View.OnClickListener {
    /**
     * Request codes passed to MainActivity.startActivityForResult and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAPTURE_IMAGE = 3;

    private ViewGroup typeButtonLayout;
    private TextView typeText;
    private TextView addressText;
    private MyEditText nameEdit;
    private ImageView cameraImage;
    private Button photoExampleButton;
    private Button reportButton;
    private MyEditText detailEdit;
    private ViewGroup positionLayout;
    private ViewGroup contentLayout;

    /**
     * Vertical off-center ratio computed in loadReportInfo and reused by refreshSelectedPoi. It
     * stays 0 until the first layout pass computes it.
     */
    private float ratio;
    /**
     * Taken from SessionState on a view change. While it is null, submitReport does nothing.
     */
    private ReportInfoBase reportInfo;
    /**
     * Value reported by TollStationTypeDialog. It is 0 until a type is picked, but the type-label
     * check in submitReport blocks sending before then.
     */
    private int tollGateType;
    /**
     * The compressed photo. When it is set, the camera button opens the photo detail page instead
     * of the source menu, and its path is sent with the report.
     */
    private File photoFile;
    /**
     * Set to the new MediaStore entry before the camera starts, because the capture result may
     * come back without data. Any URI the result carries replaces it.
     */
    private Uri photoUri;
    /**
     * The chosen or last-known position. When it is non-null, it takes priority over reportInfo's
     * position on submit.
     */
    private Poi selectedPoi = null;
    private MapManager mapManager;

    @Override
    protected void setMyViewerParam() {
        myViewerParam.value = R.layout.fdnavi_fdmap_report_toll_station;
        myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_report_toll_station_land;
        myViewerParam.layoutCount = 2;
    }

    @Override
    public void appear() {
        // Views are bound and session data reloaded only on a content-view change. When returning
        // from another page, the Poi held in the session is applied.
        if (isViewChange()) {
            View root = getContentView();
            bindViews(root);
            loadReportInfo();
        }
        if (isBacking()) {
            refreshSelectedPoi();
        }
    }

    private void bindViews(View root) {
        contentLayout = (ViewGroup) root.findViewById(R.id.lay_content);
        typeButtonLayout = (ViewGroup) root.findViewById(R.id.btn_toll_station_type);
        typeText = (TextView) root.findViewById(R.id.txt_toll_station_type);
        addressText = (TextView) root.findViewById(R.id.txt_address);
        nameEdit = (MyEditText) root.findViewById(R.id.et_toll_station_name);
        cameraImage = (ImageView) root.findViewById(R.id.btn_camera);
        photoExampleButton = (Button) root.findViewById(R.id.btn_photo_example);
        reportButton = (Button) root.findViewById(R.id.btn_report);
        detailEdit = (MyEditText) root.findViewById(R.id.et_detailInfo);
        positionLayout = (ViewGroup) root.findViewById(R.id.btn_position);

        cameraImage.setOnClickListener(this);
        photoExampleButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        typeButtonLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
    }

    private void loadReportInfo() {
        reportInfo = SessionState.getInstance().getReportInfo();
        if (reportInfo != null) {
            addressText.setText(reportInfo.getPosition());
        }
        // The height is read only after layout, when contentLayout has its real size.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the ratio is computed once per
                // registration.
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Stops here while isNeedUse() is true, leaving ratio unchanged.
                if (isNeedUse()) {
                    return;
                }
                int pixH = MapOverlayViewer.getWindowVisibleHeight();
                // Half the form height divided by the visible window height, rounded to two
                // decimals. A 600 px form in a 1500 px window gives 600/2/1500 = 0.2. A raw value
                // of 0.2347 becomes round(23.47)/100 = 0.23.
                ratio = contentLayout.getHeight() / 2f / pixH;
                ratio = Math.round(ratio * 100) / 100f;
                MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(.5f, ratio);
            }

        });

    }

    /* 每次viewer显示时调用 */
    @Override
    protected void onShow() {
        super.onShow();
    }

    /* 每次viewer隐藏时调用 */
    @Override
    protected void onDismiss() {
        // 反注册上报监听器
        ReportManage.removeReportManageListener();
        // Next it clears the POI detail that refreshSelectedPoi shows, then requests the last
        // location. That callback updates the address and map center unless isNeedUse() is true.
        PoiLayerManager.getInstance().clearDetail();
        listenPoiChanges();
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {
        // Every click calls resetAutoDismiss before acting on the id.
        resetAutoDismiss();
        int id = v.getId();
        if (id == R.id.btn_toll_station_type) {
            openTollTypeDialog();
        } else if (id == R.id.btn_camera) {
            openPhotoMenu();
        } else if (id == R.id.btn_photo_example) {
            openPhotoExample();
        } else if (id == R.id.btn_report) {
            submitReport();
        } else if (id == R.id.btn_position) {
            openPointChooser();
        }
    }

    private void openPointChooser() {
        PageManager.go(new ReportChoosePointPage());
    }

    private void openPhotoMenu() {
        // If a photo already exists, its detail page opens with request code 0 instead of taking a
        // new photo; resetPhoto clears it.
        if (photoFile != null) {
            ReportPhotoDetailPage detailPage = new ReportPhotoDetailPage();
            detailPage.getPageData().setPhotoPath(photoFile.getPath());
            PageManager.goForResult(detailPage, 0);
            return;
        }
        // Without camera permission, this only requests it with code 18 and shows no menu, so the
        // user must tap again after granting it.
        if (ActivityCompat.checkSelfPermission(
                MainActivity.getInstance(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.getInstance(),
                    new String[]{android.Manifest.permission.CAMERA},
                    18);
        } else {

            // The item order sets the positions handled below: 0 is the camera and 1 is the
            // gallery.
            ArrayList<BottomSelectButtonModel> listInfo = new ArrayList<>();
            listInfo.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_camera), 0, R.color.fdnavi_black));
            listInfo.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_photo), 0, R.color.fdnavi_black));
            final BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
            builder.addItems(listInfo);
            builder.setButtonColor(R.color.fdnavi_black);
            final BottomSelectDialog dialog = builder.create();
            builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    if (position == 0) {//相机
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The timestamp becomes the MediaStore title of the new image entry.
                        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                        String filename = timeStampFormat.format(new Date());
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, filename);
                        // The inserted row's URI is handed to the camera as EXTRA_OUTPUT and kept
                        // in photoUri for use in onActivityResult.
                        photoUri = MainActivity.getInstance().getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        captureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
                        MainActivity.getInstance().startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
                        dialog.dismiss();
                    } else if (position == 1) {//图库
                        // Gallery pick of any image type, answered under REQUEST_PICK_IMAGE.
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        MainActivity.getInstance().startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
                        dialog.dismiss();
                        dialog.dismiss();
                    }
                }
            });
            // set the layout of the dialog
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);

            // set to the bottom
            WindowManager.LayoutParams wl = window.getAttributes();
            // x is 0 and y equals the display height, with full width and content height;
            // onWindowAttributesChanged below applies these values.
            wl.x = 0;
            wl.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.onWindowAttributesChanged(wl);
            dialog.setCanceledOnTouchOutside(true);

            dialog.show();
        }
    }

    private void openPhotoExample() {
        // 105 is the same toll-station code that submitReport sets on the report.
        PhotoExampleDialog dialog = new PhotoExampleDialog(105);
        dialog.show2();
    }

    private void submitReport() {
        // The submit is silently ignored when there is no session report info.
        if (reportInfo == null) {
            return;
        }
        // A type label still equal to the default placeholder means no type was chosen. The user
        // gets a toast and nothing is sent.
        if (typeText.getText().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_select_default))) {
            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_toll_station_type));
            return;
        }
        // Only an exactly empty name is rejected; a name made of spaces passes.
        if (nameEdit.getText().toString().equals("")) {
            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_toll_station_name));
            nameEdit.requestFocus();
            return;
        }
        ReportInfoTollGate reportInfoTollGate = new ReportInfoTollGate();
        reportInfoTollGate.setType(105);
        // Uses the chosen Poi first; otherwise it uses the session report's position and
        // coordinates.
        if (selectedPoi != null) {
            reportInfoTollGate.setPosition(selectedPoi.getAddress());
            reportInfoTollGate.setLat(selectedPoi.getLat());
            reportInfoTollGate.setLon(selectedPoi.getLon());
        } else {
            reportInfoTollGate.setPosition(reportInfo.getPosition());
            reportInfoTollGate.setLat(reportInfo.getLat());
            reportInfoTollGate.setLon(reportInfo.getLon());
        }
        reportInfoTollGate.setTollGateType(tollGateType);
        reportInfoTollGate.setTollGateName(nameEdit.getText().toString());
        // The photo is optional; without one, no picture path is set.
        if (photoFile != null) {
            reportInfoTollGate.setPicturePath(photoFile.getPath());
        }
        reportInfoTollGate.setDetail(detailEdit.getText().toString());
		// The listener is registered before the send so the result reaches this callback;
		// onDismiss unregisters it.
		ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {

			@Override
			public void NetResultCallback(int requestCode, int netMessageCode,
					ReportDelegateBack reportDelegateBack) {
				// On code 0, the session report info and Poi are cleared, a toast is chosen by
				// connectivity, and the popup is dismissed. On any other code, the popup is
				// dismissed and then a network toast is shown.
				if (netMessageCode == 0) {
					SessionState.getInstance().clearReportInfo();
					SessionState.getInstance().clearPoi();
					if (!NetStatusManager.getInstance().isConnected()) {
                        ToastHelper.show(R.string.fdnavi_fd_toast_report_network);
					} else {
                        ToastHelper.show(GlobalUtil.getResources()
								.getString(R.string.fdnavi_fd_report_success));
					}
					dismiss();
				} else {
					dismiss();
                    ToastHelper.show(GlobalUtil.getResources()
							.getString(R.string.fdnavi_fd_toast_report_network));
				}

			}
		});
        ReportManage.nativeAddReportDataTollGate(reportInfoTollGate);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void openTollTypeDialog() {
        // A selection sets both the label that submitReport checks and the value sent as
        // tollGateType.
        final TollStationTypeDialog dialog = new TollStationTypeDialog();
        dialog.show2();
        dialog.setOnSelectListener(new TollStationTypeDialog.OnSelectListener() {

            @Override
            public void onSelected(String text, int value) {
                typeText.setText(text);
                tollGateType = value;
            }
        });
    }

    public void refreshSelectedPoi() {
        // Reads the Poi held in SessionState. When it is null, the current selection and address
        // stay as they are.
        Poi selectedPoi = SessionState.getInstance().getPoi();
        if (null != selectedPoi) {
            this.selectedPoi = selectedPoi;
            addressText.setText(selectedPoi.getAddress());
            // Point x is longitude and y is latitude. The map is recentered with the form's ratio,
            // and the POI detail is shown only when conversion to a PoiItem succeeds.
            Point geoPoint = new Point(this.selectedPoi.getLon(), this.selectedPoi.getLat());
            MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(.5f, ratio);
            MapController2.InstanceHolder.INSTANCE.setMapCenter(geoPoint);
            PoiItem poi = Poi.change2PoiItem(selectedPoi);
            if (null != poi) {
                PoiLayerManager.getInstance().showDetail(poi, true);
            }
        }
    }

    private void listenPoiChanges() {

        LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
            @Override
            public void onPoiReceived(Poi selectedPoi) {
                // While isNeedUse() is true the callback is dropped. Otherwise the received Poi
                // replaces selectedPoi and the shown address.
                if (isNeedUse()) {
                    return;
                }
                TollStationReportViewer.this.selectedPoi = selectedPoi;
            	addressText.setText(selectedPoi.getAddress());
                MapController2.InstanceHolder.INSTANCE.setMapCenter(selectedPoi.getPoint());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A canceled result leaves photoFile unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        if (requestCode == REQUEST_PICK_IMAGE) {
            // A gallery result must carry data; without it nothing changes.
            if (intent == null || intent.getData() == null) {
                return;
            }
            photoUri = intent.getData();
            compressPhoto(photoUri);
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
            // Data on the camera result is optional; without it, the URI inserted before capture
            // is used.
            if (intent != null && intent.getData() != null) {
                photoUri = intent.getData();
            }
            compressPhoto(photoUri);
        }
    }

    private void compressPhoto(Uri uri) {
        // Compresses the image into the image directory, keeps the resulting file as photoFile,
        // and shows it on the camera button.
        if (uri == null) {
            return;
        }
        photoFile = new CompressHelper.Builder(MainActivity.getInstance())
                .setDestinationDirectoryPath(StoragePaths.getImageDir()).build().compressToUri(uri);
        GlideImageLoader.loadImageFromFile(MainActivity.getInstance(), photoFile, cameraImage);
    }

    public void resetPhoto() {
        // Restores the camera icon and clears photoFile, so the next camera tap opens the source
        // menu again.
        cameraImage.setImageDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdic_report_btn_camera));
        photoFile = null;
    }

    @Override
    public void refreshPopUi() {
        // Each popup refresh drops the attached photo.
        super.refreshPopUi();
        resetPhoto();
    }
}
