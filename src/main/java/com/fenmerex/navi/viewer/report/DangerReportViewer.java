/*
 * Form for sending a new danger report: the user picks a lane and a danger type from dialogs, may
 * move the location, attaches a camera or gallery photo, types details and submits. appear() binds
 * views and runs initMap, which registers a map click listener, uses the last known location as
 * the default position, and computes the map's vertical offset ratio after layout. Photo results
 * come back through handleActivityResult, are compressed into the cache directory by setPhoto and
 * held in photoFile. setPoi applies a point passed to it, and onDismiss forgets the photo.
 * submitReport checks the choices, builds a ReportInfoDanger and hands it to ReportManage with a
 * listener that closes the page and shows a toast.
 */
package com.fenmerex.navi.viewer.report;

import com.ellaza.android.listener.MapClickEventInfo;

import com.ellaza.android.controller.MapController2;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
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
import com.fenmerex.navi.util.MapPopupController;
import com.fenmerex.navi.util.customview.MyEditText;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.dialog.ConstructionTypeDialog;
import com.fenmerex.navi.viewer.widget.dialog.DangerTypeDialog;
import com.fenmerex.navi.viewer.widget.dialog.PhotoExampleDialog;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.MapClickEvent;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.report.ReportDelegateBack;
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
 * Description: 危险上报页面
 */
public class DangerReportViewer extends MapBaseViewer implements View.OnClickListener {
    /**
     * These codes are used when the camera or gallery activity is started and again when matching
     * results in handleActivityResult, so they must stay distinct.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAPTURE = 3;
    private Button backButton;
    private ViewGroup positionLayout;
    private ViewGroup laneButtonLayout;
    private ViewGroup typeButtonLayout;
    private TextView laneText;
    private TextView typeText;
    private TextView addressText;
    private MyEditText detailEdit;
    private ViewGroup mapLayout;
    private ViewGroup contentLayout5;
    private ImageView cameraImage;
    private Button exampleButton;
    private Button reportButton;

    /**
     * Same half-height ratio as the detail page, for example a 700px map in a 1600px window gives
     * 0.21875, rounded to 0.22; it stays 0 until the first layout pass.
     */
    private float mapScale = 0f;
    private String text = "";

    private MapManager mapManager;

    /**
     * -1 means nothing chosen yet; submitReport refuses to send while either index is -1.
     */
    private int laneIndex = -1;
    private int dangerTypeIndex = -1;
    /**
     * Compressed copy of the attached photo; while it is non-null the camera button opens a
     * preview instead of the photo menu.
     */
    private File photoFile;
    /**
     * Output URI made for a camera capture, or the URI a picker returned.
     */
    private Uri photoUri;

    /**
     * Starts as the last known location and is replaced by setPoi; if it stays null the report
     * goes out with no position or coordinates.
     */
    private Poi selectedPoi;

    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdreport_danger;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_danger_land;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdreport_danger;
            myViewerParam.layoutCount = 1;
        }
    }

    // Life cycle

    @Override
    public void appear() {
        // Rebinding and map setup happen only when isViewChange() is true.
        if (isViewChange()) {
            loadPage();
        }
    }

    private void loadPage() {
        bindViews();
        initMap();
    }

    private void bindViews() {
        View view = getContentView();
        backButton = (Button) view.findViewById(R.id.btn_back);
        laneButtonLayout = (ViewGroup) view.findViewById(R.id.btn_danger_lane);
        laneText = (TextView) view.findViewById(R.id.txt_danger_lane);
        typeButtonLayout = (ViewGroup) view.findViewById(R.id.btn_danger_type);
        typeText = (TextView) view.findViewById(R.id.txt_danger_type);
        addressText = (TextView) view.findViewById(R.id.txt_address);
        positionLayout = (ViewGroup) view.findViewById(R.id.btn_position);
        detailEdit = (MyEditText) view.findViewById(R.id.et_detailInfo);
        mapLayout = (ViewGroup) view.findViewById(R.id.lay_map);
        contentLayout5 = (ViewGroup) view.findViewById(R.id.lay_content);
        cameraImage = (ImageView) view.findViewById(R.id.btn_camera);
        exampleButton = (Button) view.findViewById(R.id.btn_photo_example);
        reportButton = (Button) view.findViewById(R.id.btn_report);

        backButton.setOnClickListener(this);
        // The content area gets a listener whose branch in onClick does nothing, so taps on it are
        // consumed.
        contentLayout5.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        exampleButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        laneButtonLayout.setOnClickListener(this);
        typeButtonLayout.setOnClickListener(this);
    }

    /**
     * Raw GenericListener; onEvent casts every event to MapClickEvent before handling it.
     */
    private Listener.GenericListener<MapClickEventInfo> poiListener = new Listener.GenericListener() {
        @Override
        public void onEvent(BaseEventInfo eventInfo) {

            handleEvent((MapClickEvent) eventInfo);
        }

        ;

        // 单击地图回掉
        public void handleEvent(MapClickEvent event) {
            if (isNeedUse()) {
                return;
            }

            // A single tap hides all map popups; other click kinds are ignored.
            if (event.isSingleClick()) {
                MapPopupController.getInstance().hideAll();
            }

        }
    };

    private void initMap() {
        mapManager = MapManager.getInstance();
        mapManager.addMapClickListener(poiListener);

        LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
            @Override
            public void onPoiReceived(Poi poi) {
                if (isNeedUse()) {
                    return;
                }
                // The location callback sets the default position, shows its address and centres
                // the map, but does nothing once isNeedUse() is true.
                selectedPoi = poi;
                addressText.setText(poi.getAddress());
                MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
            }
        });

        mapLayout.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on first call, so the ratio is worked out once per initMap.
                        mapLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (isNeedUse()) {
                            return;
                        }
                        int height = MapOverlayViewer.getWindowVisibleHeight();
                        mapScale = (float) mapLayout.getHeight() / 2 / (float) (height);
                        mapScale = (float) (Math.round(mapScale * 100)) / 100;
                        Handler UI_Handler = GlobalUtil.getHandler();
                        UI_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only the ratio is applied here; the map is centred by the
                                // location callback or setPoi.
                                MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapScale);

                            }
                        });

                    }
                });
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.btn_danger_lane) {
            showLaneDialog();
        } else if (v.getId() == R.id.btn_danger_type) {
            showTypeDialog();
        } else if (v.getId() == R.id.btn_position) {
            choosePoint();
        } else if (v.getId() == R.id.btn_camera) {
            showPhotoMenu();
        } else if (v.getId() == R.id.btn_photo_example) {
            showPhotoExample();
        } else if (v.getId() == R.id.lay_content) {
            // 点击内容区域不做处理
        } else if (v.getId() == R.id.btn_report) {
            submitReport();
        }
    }

    private void showLaneDialog() {
        ConstructionTypeDialog dialog = new ConstructionTypeDialog();
        // The dialog is shown before its listener is set; a choice writes the label text and
        // stores the index used by submitReport.
        dialog.show2();
        dialog.setOnSelectListener(new ConstructionTypeDialog.OnSelectListener() {

            @Override
            public void onSelected(String str, int indexInt) {
                laneText.setText(str);
                laneIndex = indexInt;
            }
        });
    }

    private void showTypeDialog() {
        DangerTypeDialog dialog = new DangerTypeDialog();
        dialog.show2();
        dialog.setOnSelectListener(new DangerTypeDialog.OnSelectListener() {

            @Override
            public void onSelected(String str, int indexInt) {
                typeText.setText(str);
                dangerTypeIndex = indexInt;
            }
        });
    }

    private void showPhotoMenu() {
        // With a photo already attached, the tap opens a preview page with request code 2 and
        // stops here.
        if (photoFile != null) {
            ReportPhotoDetailPage photoDetailPage = new ReportPhotoDetailPage();
            photoDetailPage.getPageData().setPhotoPath(photoFile.getPath());
            PageManager.goForResult(photoDetailPage, 2);
            return;
        }

        // 没有相机权限时先申请权限
        if (ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(MainActivity.getInstance(), new String[]{Manifest.permission.CAMERA},
                            18);
            return;
        }

        // The order of added buttons sets the positions in the switch below: 0 is the camera, 1
        // the gallery.
        ArrayList<BottomSelectButtonModel> buttons = new ArrayList<BottomSelectButtonModel>();
        buttons.add(new BottomSelectButtonModel(
                ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_camera), 0, R.color.fdnavi_black));
        buttons
                .add(new BottomSelectButtonModel(
                        ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_photo), 0,
                        R.color.fdnavi_black));
        BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
        builder.addItems(buttons);
        builder.setButtonColor(R.color.fdnavi_black);
        final BottomSelectDialog dialog = builder.create();
        builder.setListener(new BottomSelectDialog.OnItemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        // 照相

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The timestamp name is used as the title of a new MediaStore image entry.
                        String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                                .format(new Date());
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, filename);
                        // The inserted entry's URI is given as EXTRA_OUTPUT so the camera writes
                        // there; it is kept in photoUri because the capture result may carry no
                        // data.
                        photoUri = MainActivity.getInstance().getContentResolver()
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        MainActivity.getInstance().startActivityForResult(intent, REQUEST_CAPTURE);

                        dialog.dismiss();
                        break;
                    case 1:
                        // 相册选择

                        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        MainActivity.getInstance().startActivityForResult(pickIntent, REQUEST_PICK);

                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // The window sits at x 0 and y equal to the screen height, with width MATCH_PARENT (-1)
        // and height WRAP_CONTENT (-2), so the menu is full width at the bottom.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
        params.width = -1;
        params.height = -2;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    private void choosePoint() {
        ReportChoosePointPage chooseCameraPage = new ReportChoosePointPage();
        // The current position is handed to the picker page as its starting point; request code 1.
        chooseCameraPage.getPageData().setPoiReturn(selectedPoi);
        PageManager.goForResult(chooseCameraPage, 1);
    }

    private void showPhotoExample() {
        // Uses the same report type code, 203, that submitReport sets.
        PhotoExampleDialog dialog = new PhotoExampleDialog(203);
        dialog.show2();
    }

    private void submitReport() {
        // The lane is checked before the type, so only one toast is shown per tap.
        if (laneIndex == -1) {
            ToastHelper.show(R.string.fdnavi_fd_report_toast_msg_danger_line);
            return;
        }
        if (dangerTypeIndex == -1) {
            ToastHelper.show(R.string.fdnavi_fd_report_toast_msg_danger_type);
            return;
        }

        /**
         * 收集数据
         */
        ReportInfoDanger dBaseRoadLimitInfo = new ReportInfoDanger();
        dBaseRoadLimitInfo.setType(203);
        dBaseRoadLimitInfo.setDetail(detailEdit.getText().toString());
        // Address and coordinates are set only when a position exists.
        if (selectedPoi != null) {
            dBaseRoadLimitInfo.setPosition(selectedPoi.getAddress());
            dBaseRoadLimitInfo.setLat(selectedPoi.getLat());
            dBaseRoadLimitInfo.setLon(selectedPoi.getLon());
        }
        dBaseRoadLimitInfo.setLane(laneIndex);
        dBaseRoadLimitInfo.setDangerType(dangerTypeIndex);
        if (photoFile != null) {
            dBaseRoadLimitInfo.setPicturePath(photoFile.getPath());
        }

        // The listener is installed before the native add call; both outcomes close the page.
        ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
            @Override
            public void NetResultCallback(int i, int resultMsg, ReportDelegateBack delegate) {
                if (resultMsg == 0) {

                    PageManager.back();

                    NetStatusManager instance = NetStatusManager.getInstance();

                    // On success with no network connection the network toast is shown instead of
                    // the success message.
                    if (!instance.isConnected()) {
                        ToastHelper.show(R.string.fdnavi_fd_toast_report_network);
                    } else {
                        ToastHelper.show(GlobalUtil.getResources()
                                .getString(R.string.fdnavi_fd_report_success));

                    }
                } else {
                    PageManager.back();
                    ToastHelper.show(GlobalUtil.getResources()
                            .getString(R.string.fdnavi_fd_toast_report_network));
                }
            }
        });
        ReportManage.nativeAddReportDataDanger(dBaseRoadLimitInfo);

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        super.handleActivityResult(requestCode, resultCode, data);
        // 用户没有进行有效的设置操作，返回
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_PICK) {
            if (data == null || data.getData() == null) {
                return;
            }
            photoUri = data.getData();
            setPhoto(photoUri);
        } else if (requestCode == REQUEST_CAPTURE) {
            // A camera given EXTRA_OUTPUT may return no data, so the URI created before the
            // capture is used instead.
            if (data == null || data.getData() == null) {
                setPhoto(photoUri);
            } else {
                photoUri = data.getData();
                setPhoto(photoUri);
            }
        }
    }

    private void setPhoto(Uri uri) {
        // A null URI is ignored and leaves the current photo as it is.
        if (uri == null) {
            return;
        }
        // The image is compressed into the cache directory; the new file replaces photoFile and is
        // shown on the camera button.
        File newFile = new CompressHelper.Builder(MainActivity.getInstance())
                .setDestinationDirectoryPath(StoragePaths.getCacheDirectoryPath())
                .build()
                .compressToUri(uri);
        photoFile = newFile;
        GlideImageLoader.loadFile(MainActivity.getInstance(), photoFile, cameraImage);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the marker set by setPoi and drops the result listener so no callback runs after
        // the page stops.
        PoiLayerManager.getInstance().clearDetail();
        ReportManage.removeReportManageListener();
    }

    public void setPoi(Poi poi) {
        // A null poi is ignored, keeping the current position.
        if (poi == null) {
            return;
        }
        selectedPoi = poi;
        addressText.setText(poi.getAddress());
        Point point = new Point(selectedPoi.getLon(), selectedPoi.getLat());
        // The ratio is set again before centring because mapScale is known only after layout; the
        // point takes longitude as x and latitude as y.
        MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapScale);
        MapController2.InstanceHolder.INSTANCE.setMapCenter(point);
        PoiItem item = Poi.change2PoiItem(poi);
        // change2PoiItem may return null, and in that case no detail marker is shown.
        if (item != null) {
            PoiLayerManager.getInstance().showDetail(item, true);
        }

    }

    public void onDismiss() {
        // Puts the camera icon back and forgets the photo, so the next camera tap opens the photo
        // menu again.
        cameraImage
                .setImageDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdic_report_btn_camera));

        photoFile = null;
    }
}
