/*
 * Builds the traffic-accident report form over a live map: it binds the form views, centers the
 * map on the last known location and offsets the map center to match the height of the map area.
 * The user picks a lane and an accident type from dialogs, may move the point on a separate page
 * and may attach a camera or gallery photo, which is compressed and shown in place of the camera
 * icon. The lane and type index fields start at -1 and must both be set before submitReport builds
 * a ReportInfoAccident and hands it to ReportManage. The result arrives through a ReportManage
 * listener, which onStop removes together with the POI marker.
 */
package com.fenmerex.navi.viewer.report;

import com.ellaza.android.listener.MapClickEventInfo;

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
import com.fenmerex.navi.util.BottomSelectDialog.Builder;
import com.fenmerex.navi.util.MapPopupController;
import com.fenmerex.navi.util.customview.MyEditText;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.dialog.AccidentTypeDialog;
import com.fenmerex.navi.viewer.widget.dialog.LanePickerDialog;
import com.fenmerex.navi.viewer.widget.dialog.PhotoExampleDialog;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.MapEventInfo;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoAccident;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.file.StoragePaths;
import com.ellaza.mapdal.PoiItem;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @ Viewer : 添加交通事故上报
 */
public class AccidentReportViewer extends MapBaseViewer implements
        View.OnClickListener{

    private Button backButton;
    private Button photoExampleButton;
    private Button reportButton;

    private ViewGroup laneLayout;
    private ViewGroup typeLayout;
    private ViewGroup positionLayout;
    private ViewGroup contentLayout;
    private ViewGroup mapLayout;

    private ImageView cameraImage;
    private TextView laneText;
    private TextView typeText;
    private TextView addressText;
    private MyEditText detailEdit;

    private MapManager mapManager;
    private float mapScale = 0;
    private Poi poi;

    private static final int REQUEST_PICK_PHOTO = 1;// 从相册选取图片
    private static final int REQUEST_CAMERA_PHOTO = 3;// 从相机拍摄选取图片
    private Uri photoUri;
    private File photoFile;
    private int laneIndex = -1;
    private int typeIndex = -1;

    /**
     * Chooses the layouts by navigation state: while a route is highlighted, two layouts are
     * registered (portrait plus a landscape variant); otherwise only the portrait one is.
     */
    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdreport_accident;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_accident_land;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdreport_accident;
            myViewerParam.layoutCount = 1;
        }
    }

    /**
     * Rebuilds views, listeners and map setup only when isViewChange() reports a new content view,
     * so reappearing on the same view keeps the form's current entries.
     */
    @Override
    public void appear() {
        if (isViewChange()) {
            initPage();
        }
    }

    private void initPage() {
        bindViews();
        initMap();
    }

    /**
     * Every clickable area routes to this viewer's onClick; contentLayout is registered only so
     * that taps on the form are consumed and don't fall through to the map below.
     */
    private void bindViews() {
        View convertView = getContentView();
        backButton = (Button) convertView.findViewById(R.id.btn_back);
        laneLayout = (ViewGroup) convertView.findViewById(R.id.btn_accident_lane);
        laneText = (TextView) convertView.findViewById(R.id.txt_accident_lane);
        typeLayout = (ViewGroup) convertView.findViewById(R.id.btn_accident_type);
        typeText = (TextView) convertView.findViewById(R.id.txt_accident_type);
        addressText = (TextView) convertView.findViewById(R.id.txt_address);
        positionLayout = (ViewGroup) convertView.findViewById(R.id.btn_position);
        detailEdit = (MyEditText) convertView.findViewById(R.id.et_detailInfo);
        mapLayout = (ViewGroup) convertView.findViewById(R.id.lay_map);
        contentLayout = (ViewGroup) convertView.findViewById(R.id.lay_content);
        cameraImage = (ImageView) convertView.findViewById(R.id.btn_camera);
        photoExampleButton = (Button) convertView.findViewById(R.id.btn_photo_example);
        reportButton = (Button) convertView.findViewById(R.id.btn_report);

        backButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        photoExampleButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        laneLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
    }

    /**
     * Registers the map click listener, asks for the last location and, once the map area has been
     * measured, sets the map's off-center ratio. Both callbacks return early when isNeedUse() is
     * true.
     */
    private void initMap() {
        mapManager = MapManager.getInstance();

        mapManager.addMapClickListener(mapEventListener);

        LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
            @Override
            public void onPoiReceived(Poi poi) {
                // The location callback can arrive after the viewer has changed state, so it exits
                // early instead of writing to the views.
                if (isNeedUse()) {
                    return;
                }
                // Keeps the received location as the report position, so a report submitted
                // without choosing a point still carries this address and coordinates.
                AccidentReportViewer.this.poi = poi;
                addressText.setText(poi.getAddress());
                MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());// 以当前位置为地图中心
            }
        });

        mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed on its first call so the ratio is computed once per setup, not on every
                // later layout pass.
                mapLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isNeedUse()) {
                    return;
                }
                // 屏幕的可见高度
                int vh = MapOverlayViewer.getWindowVisibleHeight();
                // 地图区域中心在可见高度中的比例
                mapScale = mapLayout.getHeight() / 2.0f / vh;

                // Rounds to two decimals; the float cast happens before the division by 100,
                // otherwise integer division would give 0. Example: map height 600 and visible
                // height 1600 give 600 / 2 / 1600 = 0.1875, rounded to 19 and then 0.19.
                mapScale = (float) Math.round(mapScale * 100) / 100;
                // Posts the map call to the handler instead of calling it inside the layout
                // callback, so it runs after the current layout pass.
                GlobalUtil.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f,
                                mapScale);
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.btn_accident_lane) {
            chooseAccidentLane();
        } else if (v.getId() == R.id.btn_accident_type) {
            chooseAccidentType();
        } else if (v.getId() == R.id.btn_position) {
            choosePoint();
        } else if (v.getId() == R.id.btn_camera) {
            choosePhoto();
        } else if (v.getId() == R.id.btn_photo_example) {
            showPhotoExample();
        } else if (v.getId() == R.id.lay_content) {
            // 拦截内容区域的点击，不做处理
        } else if (v.getId() == R.id.btn_report) {
            submitReport();
        }
    }

    /**
     * With a photo already attached, the tap opens the photo detail page with request code 2
     * instead of picking a new one. Without camera permission it only sends the permission request
     * and returns, so the user must tap again after granting it.
     */
    private void choosePhoto() {
        if (photoFile != null) {
            ReportPhotoDetailPage page = new ReportPhotoDetailPage();
            page.getPageData().setPhotoPath(photoFile.getPath());

            PageManager.goForResult(page, 2);
        } else {
            if (ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[]{
                        Manifest.permission.CAMERA
                }, 18);
            } else {
                ArrayList<BottomSelectButtonModel> list = new ArrayList<BottomSelectButtonModel>();
                list.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string
                        .fdnavi_fd_personal_camera), 0, R.color.fdnavi_black));
                list.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string
                        .fdnavi_fd_personal_photo), 0, R.color.fdnavi_black));
                Builder build = new Builder(getContext());
                build.addItems(list);
                build.setButtonColor(R.color.fdnavi_black);
                final BottomSelectDialog dialog = build.create();
                // Item 0 starts the camera and item 1 opens the gallery. Both are launched through
                // MainActivity, so their results come back through handleActivityResult with the
                // matching request code.
                build.setListener(new BottomSelectDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int which) {
                        if (which == 0) {
                            Intent openCamera = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "yyyy_MM_dd_HH_mm_ss");
                            // The MediaStore entry is titled with the current time, down to the
                            // second, with underscores between fields.
                            String name = dateFormat.format(new Date());

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Audio.Media.TITLE, name);
                            // Stored in the field before the camera starts, because the camera
                            // result may carry no data URI. handleActivityResult then falls back
                            // to this pre-inserted URI.
                            photoUri = MainActivity
                                    .getInstance()
                                    .getContentResolver()
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            values);
                            openCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            MainActivity.getInstance().startActivityForResult(openCamera,
                                    REQUEST_CAMERA_PHOTO);
                            dialog.dismiss();
                        } else if (which == 1) {
                            Intent getAlbum = new Intent(
                                    Intent.ACTION_PICK, null);
                            getAlbum.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            MainActivity.getInstance().startActivityForResult(getAlbum,
                                    REQUEST_PICK_PHOTO);
                            dialog.dismiss();
                        }
                    }
                });

                Window window = dialog.getWindow();
                window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle); // 添加动画
                WindowManager.LayoutParams wl = window.getAttributes();
                // 根据x，y坐标设置窗口需要显示的位置
                // 设置window显示位置
                // 设置x,y的值，是相对于gravity位置的偏移
                wl.x = 0;// 水平方向的偏移（单位px）
                wl.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();// 处于底部，可以修正位置
                wl.width = WindowManager.LayoutParams.FILL_PARENT;
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.onWindowAttributesChanged(wl);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    /**
     * Passes the current position to the point-picking page under request code 1 so it can start
     * from it; the value may still be null if no location has arrived yet.
     */
    private void choosePoint() {
        ReportChoosePointPage page = new ReportChoosePointPage();
        page.getPageData().setPoiReturn(poi);

        PageManager.goForResult(page, 1);
    }

    /**
     * The listener stores both the label shown and the index; only the index is sent in the
     * report, and submitReport treats -1 as not chosen.
     */
    private void chooseAccidentLane() {
        LanePickerDialog dialog = new LanePickerDialog();
        dialog.show2();
        dialog.setListener(new LanePickerDialog.LaneSelectListener() {
            @Override
            public void onSelected(String txt, int index) {
                laneText.setText(txt);
                laneIndex = index;
            }
        });
    }

    /**
     * Same pattern as the lane picker: the type index starts at -1 and stays so until the dialog
     * reports a choice.
     */
    private void chooseAccidentType() {
        AccidentTypeDialog dialog = new AccidentTypeDialog();
        dialog.show2();
        dialog.setListener(new AccidentTypeDialog.AccidentTypeListener() {
            @Override
            public void onSelected(String txt, int index) {
                typeText.setText(txt);
                typeIndex = index;
            }
        });
    }

    private void showPhotoExample() {
        PhotoExampleDialog example = new PhotoExampleDialog(200);
        example.show2();
    }

    /**
     * Stops at the first missing choice, lane before type, with a toast for it. The detail text
     * may be empty, and position and coordinates are left unset when no POI is known.
     */
    private void submitReport() {
        if (laneIndex == -1) {
            ToastHelper.showToast(R.string.fdnavi_fd_report_toast_msg_accident_line);
            return;
        }
        if (typeIndex == -1) {
            ToastHelper.showToast(R.string.fdnavi_fd_report_toast_msg_accident_type);
            return;
        }
        ReportInfoAccident data = new ReportInfoAccident();
        data.setType(200);
        data.setDetail(detailEdit.getText().toString());
        if (poi != null) {
            data.setPosition(poi.getAddress());
            data.setLat(poi.getLat());
            data.setLon(poi.getLon());
        }

        data.setLane(laneIndex);
        data.setAccidentType(typeIndex);
        if (photoFile != null) {
            data.setPicturePath(photoFile.getPath());
        }

        // Registered before the native submit so the result reaches this listener. Both outcomes
        // leave the page; on success the code still shows the network message when the device is
        // offline, and shows the success message otherwise.
        ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {

            @Override
            public void NetResultCallback(int elementID, int returnval, ReportDelegateBack mObj) {
                if (returnval == 0) {
                    PageManager.back();

                    if (!NetStatusManager.getInstance().isConnected()) {
                        ToastHelper.showToast(R.string.fdnavi_fd_toast_report_network);

                    } else {
                        ToastHelper.showToast(GlobalUtil.getResources()
                                .getString(R.string.fdnavi_fd_report_success));
                    }
                } else {
                    PageManager.back();
                    ToastHelper.showToast(GlobalUtil.getResources().getString(
                            R.string.fdnavi_fd_toast_report_network));
                }
            }
        });
        ReportManage.nativeAddReportDataAccident(data);
    }

    /**
     * Ignores cancelled results. A gallery pick needs a data URI. A camera result uses the
     * returned URI when present and otherwise keeps the URI inserted before launch.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_PICK_PHOTO) {
            // 从相册选取照片
            if (data != null) {
                if (data.getData() == null) {
                    return;
                }
                photoUri = data.getData();
                loadPhoto(photoUri);
            }
        } else if (requestCode == REQUEST_CAMERA_PHOTO) {
            // 系统拍摄界面返回
            if (data != null && data.getData() != null) {
                photoUri = data.getData();
            }

            loadPhoto(photoUri);
        }
    }

    /**
     * Compresses the image into the compress directory and replaces photoFile with the result.
     * That in turn switches the camera tap in choosePhoto from picking a photo to showing its
     * detail page.
     */
    private void loadPhoto(Uri uri) {

        if (uri == null) {
            return;
        }

        photoFile = new CompressHelper.Builder(MainActivity.getInstance()).setDestinationDirectoryPath(
                StoragePaths.getCompressDir()).build().compressToUri(uri);

        GlideImageLoader.loadImageFromFile(MainActivity.getInstance(), photoFile, cameraImage);
    }

    /**
     * Clears the map marker shown for the report point and unregisters the report result listener,
     * so results after leaving don't touch this viewer.
     */
    @Override
    public void onStop() {
        super.onStop();

        // 移除上报兴趣点
        PoiLayerManager.getInstance().clearDetail();
        ReportManage.removeReportManageListener();
    }

    /**
     * Declared with the raw GenericListener type and cast to MapEventInfo. A map click hides all
     * open map popups.
     */
    private Listener.GenericListener<MapClickEventInfo> mapEventListener = new Listener.GenericListener() {

        @Override
        public void onEvent(BaseEventInfo eventInfo) {
            handleEvent((MapEventInfo) eventInfo);
        }

        public void handleEvent(MapEventInfo info) {
            if (info.isClicked()) {
                MapPopupController.getInstance().hideAll();
            }
        }
    };

    /**
     * Takes a chosen POI, updates the address, reapplies the stored off-center ratio, centers the
     * map on it and shows a detail marker. It does nothing when the POI is null, and shows no
     * marker when the conversion to PoiItem returns null.
     */
    public void showPoi(Poi poi) {

        if (poi != null) {
            this.poi = poi;
            addressText.setText(poi.getAddress());
            // The Point is built longitude first, then latitude, matching the order used for the
            // map center here.
            Point point = new Point(this.poi.getLon(), this.poi.getLat());

            MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(
                    0.5f, mapScale);// 设置地图中心点在屏幕中的比例位置
            MapController2.InstanceHolder.INSTANCE.setMapCenter(point);

            PoiItem item = Poi.change2PoiItem(poi);

            if (item != null) {
                PoiLayerManager.getInstance().showDetail(item, true);
            }
        }
    }

    /**
     * Restores the camera icon and drops the attached photo, so the next camera tap shows the
     * camera/gallery chooser again.
     */
    public void onDismiss() {
        cameraImage.setImageDrawable(GlobalUtil.getResources().getDrawable(
                R.drawable.fdnavi_fdic_report_btn_camera));
        photoFile = null;
    }
}
