/*
 * Collects a restricted-area report in a popup over the map and sends it through ReportManage. The
 * starting position comes from the report info held in SessionState. The user can override that
 * position with a POI chosen on another page or reported by LocationController. The user also
 * picks an all-day or custom time range and can attach a compressed photo from the camera or
 * gallery. appear() must run initViews before the other steps, since every handler uses the bound
 * views. The photo flow spans showPhotoMenu, onActivityResult and compressPhoto, and shares
 * photoUri and photoFile across them.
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
import com.fenmerex.navi.viewer.widget.dialog.PhotoExampleDialog;
import com.fenmerex.navi.viewer.widget.dialog.TimeChooseDialog;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoBase;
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
import java.util.List;

/**
 * 限行区域
 */
public class ReportLimitAreaViewer extends AutoDismissPopupViewer implements
        View.OnClickListener {
    /**
     * Request codes that onActivityResult matches to tell a gallery pick from a camera capture.
     */
    private final static int REQUEST_PICK_PHOTO = 1;
    private final static int REQUEST_CAPTURE_PHOTO = 3;

    private TextView addressText;
    private ViewGroup contentLayout;
    private ImageView cameraButton;
    private ViewGroup allDayButton;
    private ViewGroup chooseTimeButton;
    private TextView chooseTimeText;
    private Button photoExampleButton;
    private Button reportButton;
    private MyEditText detailEdit;
    private ViewGroup positionButton;

    /**
     * 摄像头拍摄和系统图库获取照片
     */
    private Uri photoUri;
    /**
     * Compressed copy of the chosen photo; while non-null it is attached to the report, and a
     * camera tap opens the photo detail page instead of the source menu.
     */
    private File photoFile;

    /**
     * Custom time range as picked in TimeChooseDialog; submitReport reads these four only when the
     * all-day button is not selected.
     */
    private String startHour;
    private String startMinute;
    private String endHour;
    private String endMinute;
    private String selectedTime = "";
    /**
     * POI picked by the user; when set, submitReport uses it instead of the position stored in
     * reportInfo.
     */
    private Poi selectedPoi = null;

    private ReportInfoBase reportInfo;

    /**
     * Area size sent with the report; both stay 200 unless loadLimitSize replaces them with
     * SessionState values after returning from another page.
     */
    private int limitWidth = 200;
    private int limitHeight = 200;

    /**
     * Vertical off-center ratio for the map, computed once after the first layout and reused in
     * restoreSelectedPoi; it stays 0 until then.
     */
    private float mapScale = 0f;


    @Override
    protected void setMyViewerParam() {
        myViewerParam.value = R.layout.fdnavi_fdmap_report_limit_area;
        myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_report_limit_area_land;
        myViewerParam.layoutCount = 2;
    }

    @Override
    public void appear() {
        // View binding and report setup run only when the content view changes; restoring the POI
        // and size runs only when coming back from another page.
        if (isViewChange()) {
            initViews(getContentView());
            initReportInfo();
        }
        if (isBacking()) {
            restoreSelectedPoi();
            loadLimitSize();
        }
    }

    private void initViews(View view) {
        addressText = (TextView) view.findViewById(R.id.txt_address);
        contentLayout = (ViewGroup) view.findViewById(R.id.lay_content);
        cameraButton = (ImageView) view.findViewById(R.id.btn_camera);
        allDayButton = (ViewGroup) view.findViewById(R.id.btn_time_all_day);
        chooseTimeButton = (ViewGroup) view.findViewById(R.id.btn_time_choose);
        chooseTimeText = (TextView) view.findViewById(R.id.txt_choose_time);
        photoExampleButton = (Button) view.findViewById(R.id.btn_photo_example);
        reportButton = (Button) view.findViewById(R.id.btn_report);
        detailEdit = (MyEditText) view.findViewById(R.id.et_detailInfo);
        positionButton = (ViewGroup) view.findViewById(R.id.btn_position);

        // contentLayout has no branch in onClick, but binding it makes a tap on the panel still
        // reach stopCountdown.
        contentLayout.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        allDayButton.setOnClickListener(this);
        chooseTimeButton.setOnClickListener(this);
        photoExampleButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        positionButton.setOnClickListener(this);
    }

    private void initReportInfo() {
        reportInfo = SessionState.getInstance().getReportInfo();
        if (reportInfo != null) {
            addressText.setText(reportInfo.getPosition());
        }
        // All-day is the default time mode, so a report submitted without touching the time
        // buttons sends 0:00–0:00.
        allDayButton.setSelected(true);

        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the ratio is computed from the
                        // first layout only and not on every later pass.
                        contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (isNeedUse()) {
                            return;
                        }
                        int windowVisibleHeight = MapOverlayViewer.getWindowVisibleHeight();
                        // Half the panel height over the visible window height, rounded to two
                        // decimals; for example, 700 / 2 / 1600 = 0.21875, which rounds via
                        // Math.round(21.875) = 22 to 0.22.
                        mapScale = contentLayout.getHeight() / (2f) / windowVisibleHeight;
                        mapScale = Math.round(mapScale * 100) / 100f;
                        MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapScale);
                    }
                });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        // Dropping the report listener and the POI detail, then subscribing to location POIs,
        // happens before the base class finishes dismissing.
        ReportManage.removeReportManageListener();
        PoiLayerManager.getInstance().clearDetail();
        listenPoiSelection();
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {
        // Any click inside the popup stops the auto-dismiss countdown before the click is handled.
        stopCountdown();
        int id = v.getId();
        if (id == R.id.btn_camera) {
            showPhotoMenu();
        } else if (id == R.id.btn_photo_example) {
            showPhotoExample();
        } else if (id == R.id.btn_time_choose) {
            showTimePicker();
        } else if (id == R.id.btn_time_all_day) {
            selectAllDay();
        } else if (id == R.id.btn_report) {
            submitReport();
        } else if (id == R.id.btn_position) {
            choosePosition();
        }
    }

    public void restoreSelectedPoi() {
        // Reads the POI left in SessionState by the point-choosing page; a null POI leaves the
        // current address and map untouched.
        Poi poi = SessionState.getInstance().getPoi();
        if (poi != null) {
            addressText.setText(poi.getAddress());
            selectedPoi = poi;
            // Point takes x as longitude and y as latitude; the ratio is reapplied before
            // centering, so the POI lands in the visible part of the map above the panel.
            Point point = new Point(selectedPoi.getLon(), selectedPoi.getLat());
            MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapScale);
            MapController2.InstanceHolder.INSTANCE.setMapCenter(point);
            PoiItem poiItem = Poi.change2PoiItem(poi);
            if (poiItem != null) {
                PoiLayerManager.getInstance().showDetail(poiItem, true);
            }
        }
    }

    private void choosePosition() {
        // Sets the session flag before opening ReportChoosePointPage; returning from that page
        // triggers appear() with isBacking() true.
        SessionState.getInstance().setFlag(true);
        PageManager.go(new ReportChoosePointPage());
    }

    // 选择限行时间
    private void showTimePicker() {
        // The mode switches to custom as soon as the dialog opens; the four time fields change
        // only when the dialog's callback fires.
        allDayButton.setSelected(false);
        chooseTimeButton.setSelected(true);

        TimeChooseDialog.Builder builder = new TimeChooseDialog.Builder(
                getContext(), selectedTime);
        builder.setListener(new TimeChooseDialog.OnTimeSelectListener2() {
            @Override
            public void onTimeSelected(String shour, String sminute,
                                       String ehour, String eminute) {
                // Shows the range as "shour:sminute - ehour:eminute", for example "08:30 - 18:00".
                chooseTimeText.setText(shour + ":" + sminute + ""
                        + " - " + ehour + ":" + eminute);
                startHour = shour;
                startMinute = sminute;
                endHour = ehour;
                endMinute = eminute;
            }
        });
        builder.build().show();
    }

    private void selectAllDay() {
        allDayButton.setSelected(true);
        chooseTimeButton.setSelected(false);
    }

    // 点击从相机获取照片
    private void showPhotoMenu() {
        // Once a photo exists, the camera button opens the photo detail page (request code 0)
        // instead of offering a new source.
        if (photoFile != null) {
            ReportPhotoDetailPage photoDetailPage = new ReportPhotoDetailPage();
            photoDetailPage.getPageData().setPhotoPath(photoFile.getPath());
            PageManager.goForResult(photoDetailPage, 0);
            return;
        }
        // Without camera permission the request is raised and the menu is not shown; the user has
        // to tap again after granting.
        if (ActivityCompat.checkSelfPermission(GlobalUtil.getContext(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[]{Manifest.permission.CAMERA},
                    18);
        } else {
            // Item order sets the index the listener receives: 0 is camera, 1 is gallery.
            List<BottomSelectButtonModel> buttons = new ArrayList<BottomSelectButtonModel>();
            buttons.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(
                    R.string.fdnavi_fd_personal_camera), 0, R.color.fdnavi_black));
            buttons.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(
                    R.string.fdnavi_fd_personal_photo), 0, R.color.fdnavi_black));

            BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
            builder.addItems(buttons);
            builder.setButtonColor(R.color.fdnavi_black);
            final BottomSelectDialog dialog = builder.create();
            builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int which) {
                    if (which == 0) { // 摄像头
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // A timestamp in yyyy_MM_dd_HH_mm_ss form becomes the title of the new
                        // MediaStore entry.
                        String path = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, path);
                        //使用内容提供器将图片保存到系统相册，并返回它的存储位置
                        photoUri = MainActivity.getInstance().getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        // The camera writes into the inserted MediaStore entry, and photoUri keeps
                        // that URI for onActivityResult when the camera returns no data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        MainActivity.getInstance().startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
                        dialog.dismiss();
                    } else if (which == 1) { // 系统图库
                        Intent intent = new Intent("android.intent.action.PICK", null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        MainActivity.getInstance().startActivityForResult(intent, REQUEST_PICK_PHOTO);
                        dialog.dismiss();
                        dialog.dismiss();
                    }
                }
            });

            Window mWindow = dialog.getWindow();
            mWindow.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.x = 0;
            // Setting y to the display height with full width and wrap-content height places the
            // dialog along the bottom edge.
            lp.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(lp);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    // 点击展示照片示例
    private void showPhotoExample() {
        // Opens the example-photo dialog with type code 103.
        new PhotoExampleDialog(103).show2();
    }

    private void submitReport() {
        // Without report info from the session there is nothing to anchor the report, so nothing
        // is sent.
        if (reportInfo == null) {
            return;
        }
        ReportInfoLimitRegion limitInfo = new ReportInfoLimitRegion();
        limitInfo.setType(102);
        limitInfo.setDetail(detailEdit.getText().toString());

        // The user-picked POI takes priority over the session's original report position for
        // address and coordinates.
        if (selectedPoi != null) {
            limitInfo.setPosition(selectedPoi.getAddress());
            limitInfo.setLat(selectedPoi.getLat());
            limitInfo.setLon(selectedPoi.getLon());
        } else {
            limitInfo.setPosition(reportInfo.getPosition());
            limitInfo.setLat(reportInfo.getLat());
            limitInfo.setLon(reportInfo.getLon());
        }
        limitInfo.setWidth(limitWidth);
        limitInfo.setHeight(limitHeight);

        // All-day is encoded as start and end both at 0:00.
        if (allDayButton.isSelected()) {
            limitInfo.setStartTimeHour(0);
            limitInfo.setStartTimeMin(0);
            limitInfo.setEndTimeHour(0);
            limitInfo.setEndTimeMin(0);
        } else {
            limitInfo.setStartTimeHour(StringUtil.str2Int(startHour));
            limitInfo.setStartTimeMin(StringUtil.str2Int(startMinute));
            limitInfo.setEndTimeHour(StringUtil.str2Int(endHour));
            limitInfo.setEndTimeMin(StringUtil.str2Int(endMinute));
        }

        if (photoFile != null) {
            limitInfo.setPicturePath(photoFile.getPath());
        }
        // listener
        ReportManage.ReportManageListener listener = new ReportManage.ReportManageListener() {
            // On errCode 0 the session report info and POI are cleared and the preview avoid area
            // is removed. The toast then depends on connectivity, and the popup closes in both
            // outcomes.
            @Override
            public void NetResultCallback(int reportType, int errCode, ReportDelegateBack reportDelegateBack) {
                if (errCode == 0) {
                    SessionState.getInstance().clearReportInfo();
                    SessionState.getInstance().clearPoi();
                    FDLogic.getInstance().removePreviewAvoid();
                    if (!NetStatusManager.getInstance().isConnected()) {
                        ToastHelper.showToast(R.string.fdnavi_fd_toast_report_network);
                    } else {
                        ToastHelper.showToast(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_success));
                    }
                    ReportLimitAreaViewer.this.dismiss();
                } else {
                    ReportLimitAreaViewer.this.dismiss();
                    ToastHelper.showToast(GlobalUtil.getResources().getString(R.string.fdnavi_fd_toast_report_network));
                }
            }
        };
        // The listener is registered before the native call, so the result callback has a
        // receiver; onDismiss removes it again.
        ReportManage.setReportManageListener(listener);
        ReportManage.nativeAddReportDataLimitRegion(limitInfo);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void loadLimitSize() {
        // Width is loaded from the session threshold and height from the session limit, overriding
        // the 200 defaults.
        limitWidth = SessionState.getInstance().getThreshold();
        limitHeight = SessionState.getInstance().getLimit();
    }

    // 监听地图中的POI选择
    private void listenPoiSelection() {
        // After dismissal, the last location's POI updates the address and recenters the map; the
        // callback does nothing once isNeedUse() is true.
        LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
            @Override
            public void onPoiReceived(Poi mPoi) {
                if (isNeedUse()) {
                    return;
                }
                selectedPoi = mPoi;
                addressText.setText(selectedPoi.getAddress());
                MapController2.InstanceHolder.INSTANCE.setMapCenter(mPoi.getPoint());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery activity leaves the current photo unchanged.
        if (resultCode == Activity.RESULT_CANCELED) return;

        if (requestCode == REQUEST_PICK_PHOTO) {
            // A gallery result is used only if it carries a URI.
            if (data == null || data.getData() == null) return;
            photoUri = data.getData();
            compressPhoto(photoUri);
        } else if (requestCode == REQUEST_CAPTURE_PHOTO) {
            // The camera may return no data; the URI created in showPhotoMenu is then compressed
            // instead.
            if (data != null && data.getData() != null) {
                photoUri = data.getData();
            }
            compressPhoto(photoUri);
        }
    }

    private void compressPhoto(Uri imageUri) {
        if (imageUri == null) return;
        // Compresses the image into the app's image directory; the resulting file both becomes the
        // report attachment and replaces the camera icon as a thumbnail.
        File file = new CompressHelper.Builder(MainActivity.getInstance())
                .setDestinationDirectoryPath(StoragePaths.getImageDirPath())
                .build()
                .compressToUri(imageUri);
        photoFile = file;
        GlideImageLoader.loadImageFromFile(MainActivity.getInstance(), photoFile, cameraButton);

    }

    /**
     * Restores the camera icon and clears the photo, so the next camera tap shows the source menu
     * again and submitReport attaches no picture.
     */
    public void resetPhoto() {
        cameraButton.setImageDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdic_report_btn_camera));
        photoFile = null;
    }

    @Override
    public void refreshPopUi() {
        super.refreshPopUi();
        // Every popup UI refresh drops the current photo through resetPhoto.
        resetPhoto();
    }
}
