/*
 * Collects a new limit report (width, height, weight, position, optional photo and free text) and
 * submits it through ReportManage. When appear sees a view change, init finds the widgets and runs
 * initData. initData listens for map clicks, takes the last known location as the default
 * position, prefills the limits from the default truck profile and computes the map focus after
 * layout. Click handlers open value pickers, a point-choosing page and a photo flow; activity
 * results reach handleActivityResult, which fills photoFile through compressPhoto. submitReport
 * validates the three limits, builds the report and sends it, and its listener navigates back and
 * shows a toast. setPoi and onDismiss are public entry points that replace the position and clear
 * the photo.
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
import com.fenmerex.navi.util.MapPopupController;
import com.fenmerex.navi.util.customview.MyEditText;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.dialog.AxleWeightDialog;
import com.fenmerex.navi.viewer.widget.dialog.PhotoExampleDialog;
import com.fenmerex.navi.viewer.widget.dialog.VehicleHeightDialog;
import com.fenmerex.navi.viewer.widget.dialog.VehicleWidthDialog;
import com.ellaza.android.MainActivity;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.TruckListController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.MapEventInfo;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoLimitInfo;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.mapdal.PoiItem;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LimitInfoEditViewer extends MapBaseViewer
        implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched again in handleActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAPTURE_IMAGE = 3;

    /**
     * Fraction of the visible window height used as the vertical map focus; setPoi reuses it and
     * gets 0 if layout has not happened yet.
     */
    private float mapFocusY = 0.0F;
    private Button backButton;
    private Button reportButton;
    private ViewGroup widthLayout;
    private TextView widthText;
    private ViewGroup heightLayout;
    private TextView heightText;
    private ViewGroup weightLayout;
    private TextView weightText;
    private MyEditText detailEdit;
    private TextView addressText;
    private ViewGroup mapLayout;
    private ViewGroup contentLayout7;
    private ViewGroup positionLayout;
    private ImageView cameraImage;
    private Button photoExampleButton;
    /**
     * Current report position; null until the location callback or setPoi supplies one, and
     * submitReport then leaves the position fields unset.
     */
    private Poi poi;
    /**
     * Raw picker strings without units; an empty value means unset, and submitReport refuses to
     * send in that case.
     */
    private String widthValue = "";
    private String heightValue = "";
    private String weightValue = "";
    private MapManager mapManager;
    /**
     * Compressed copy of the chosen photo; when it is non-null, tapping the camera opens the
     * preview page instead of the photo menu.
     */
    private File photoFile;
    /**
     * Set to a new MediaStore entry before the camera starts, so a capture result without data can
     * still be found.
     */
    private Uri photoUri;

    @Override
    protected void setMyViewerParam() {
        // Same registration pattern as the detail viewer, except that landscape uses its own
        // layout.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdreport_limit_info;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_limit_info_land;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdreport_limit_info;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Widgets are looked up and data initialised again only when isViewChange() reports true.
        if (isViewChange()) {
            init();
        }
    }

    private void init() {
        findViews();
        initData();
    }

    private void findViews() {
        View contentView = getContentView();
        backButton = (Button) contentView.findViewById(R.id.btn_back);
        widthLayout = (ViewGroup) contentView.findViewById(R.id.btn_width);
        widthText = (TextView) contentView.findViewById(R.id.txt_width);
        heightLayout = (ViewGroup) contentView.findViewById(R.id.btn_height);
        heightText = (TextView) contentView.findViewById(R.id.txt_height);
        weightLayout = (ViewGroup) contentView.findViewById(R.id.btn_weight);
        weightText = (TextView) contentView.findViewById(R.id.txt_weight);
        addressText = (TextView) contentView.findViewById(R.id.txt_address);
        positionLayout = (ViewGroup) contentView.findViewById(R.id.btn_position);
        detailEdit = (MyEditText) contentView.findViewById(R.id.et_detailInfo);
        mapLayout = (ViewGroup) contentView.findViewById(R.id.lay_map);
        contentLayout7 = (ViewGroup) contentView.findViewById(R.id.lay_content);
        cameraImage = (ImageView) contentView.findViewById(R.id.btn_camera);
        photoExampleButton = (Button) contentView.findViewById(R.id.btn_photo_example);
        reportButton = (Button) contentView.findViewById(R.id.btn_report);
        backButton.setOnClickListener(this);
        widthLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        contentLayout7.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        photoExampleButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    }

    private void initData() {
        mapManager = MapManager.getInstance();
        mapManager.addMapClickListener(busListener);
        // Runs asynchronously and returns early when isNeedUse() is true. Otherwise it sets poi,
        // the address text and the map centre, so whichever of this callback and setPoi runs last
        // decides the position.
        LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {

            @Override
            public void onPoiReceived(Poi poi) {
                if (isNeedUse()) {
                    return;
                }
                LimitInfoEditViewer.this.poi = poi;
                addressText.setText(poi.getAddress());
                MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
            }
        });

        // Prefilling happens only for a default profile with vechileType 0. A status equal to the
        // main-car string uses width, height and weight, and any other status uses the train
        // values. Other vehicle types leave the fields empty, so the user has to pick all three.
        Information information = TruckListController.getInstance().getDefaultInformation();
        if (information != null) {
            if (information.vechileType == 0) {
                if (information.vehicleStatus.equals(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_main_car))) {
                    widthValue = information.width;
                    heightValue = information.height;
                    weightValue = information.weight;

                    widthText.setText(information.width + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
                    heightText.setText(information.height + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
                    weightText.setText(information.weight + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_unit_ton));
                } else {

                    widthValue = information.trainWidth;
                    heightValue = information.trainHeight;
                    weightValue = information.trainWeight;

                    widthText.setText(information.trainWidth + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
                    heightText.setText(information.trainHeight + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
                    weightText.setText(information.trainWeight + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_unit_ton));
                }
            }
        }
        // Computes the same rounded half-height focus as the detail viewer, e.g. 600 / 2 / 1600
        // rounds to 0.19, and only applies the offset; centring comes from the location callback
        // or setPoi.
        mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isNeedUse()) {
                    return;
                }

                int windowHeight = MapOverlayViewer.getWindowVisibleHeight();
                mapFocusY = mapLayout.getHeight() / 2.0F / windowHeight;
                mapFocusY = (float) Math.round(mapFocusY * 100) / 100;

                GlobalUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5F, mapFocusY);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the matching editor, page or submit action.
        int id = v.getId();
        if (id == R.id.btn_back) {
            PageManager.back();

        } else if (id == R.id.btn_width) {
            editWidth();
        } else if (id == R.id.btn_height) {
            editHeight();
        } else if (id == R.id.btn_weight) {
            editWeight();
        } else if (id == R.id.btn_position) {
            choosePosition();
        } else if (id == R.id.btn_camera) {
            showPhotoMenu();
        } else if (id == R.id.btn_photo_example) {
            showPhotoExample();
        } else if (id == R.id.lay_content) {
        } else if (id == R.id.btn_report) {
            submitReport();
        }
    }

    /**
     * There are three outcomes. An existing photo opens the preview page with request 2. If camera
     * permission is missing, it is requested with code 18 and the method returns, so the user must
     * tap again. Otherwise a bottom menu offers the camera or the gallery.
     */
    private void showPhotoMenu() {
        if (photoFile != null) {
            ReportPhotoDetailPage photoPage = new ReportPhotoDetailPage();
            photoPage.getPageData().setPhotoPath(photoFile.getPath());
            PageManager.goForResult(photoPage, 2);
            return;
        }

        if (ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[]{Manifest.permission.CAMERA},
                    18);
            return;
        }

        ArrayList<BottomSelectButtonModel> modelList = new ArrayList<>();
        modelList.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(
                R.string.fdnavi_fd_personal_camera), 0, R.color.fdnavi_black));
        modelList.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(
                R.string.fdnavi_fd_personal_photo), 0, R.color.fdnavi_black));
        final BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
        builder.addItems(modelList);
        final BottomSelectDialog dialog = builder.create();
        builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Item 0 inserts an empty MediaStore image titled with the current time in
                // yyyy_MM_dd_HH_mm_ss form and asks the camera to write into it. The result comes
                // back with REQUEST_CAPTURE_IMAGE.
                if (position == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                            .format(new Date());
                    ContentValues cv = new ContentValues();
                    cv.put(MediaStore.Images.Media.TITLE, timeStamp);
                    photoUri = MainActivity.getInstance().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    MainActivity.getInstance().startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                    dialog.dismiss();
                } else if (position == 1) {
                    // Item 1 opens the system picker for any image type; the chosen Uri comes back
                    // in the result data with REQUEST_PICK_IMAGE.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    MainActivity.getInstance().startActivityForResult(intent, REQUEST_PICK_IMAGE);
                    dialog.dismiss();
                }
            }
        });
        // The window gets the menu animation and is resized to full width and content height, and
        // the new attributes are applied before the dialog is shown.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        dialog.onWindowAttributesChanged(lp);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Passes the current position, which may be null, to the point page opened with request code
     * 1.
     */
    private void choosePosition() {
        ReportChoosePointPage page = new ReportChoosePointPage();
        page.getPageData().setPoiReturn(poi);
        PageManager.goForResult(page, 1);
    }

    /**
     * The picker starts at the stored value, and the listener keeps the raw string for
     * submitReport while showing it with the meter unit.
     */
    private void editWidth() {
        VehicleWidthDialog dialog = new VehicleWidthDialog();
        dialog.setSelectedValue(widthValue);
        dialog.show2();
        dialog.setListener(new VehicleWidthDialog.OnValueSelectedListener() {

            @Override
            public void onSelected(String value) {
                widthValue = value;
                widthText.setText(value + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
            }
        });
    }

    /**
     * Works like editWidth, but for height, with the meter unit.
     */
    private void editHeight() {
        VehicleHeightDialog dialog = new VehicleHeightDialog();
        dialog.setHeight(heightValue);
        dialog.show2();
        dialog.setOnHeightSelectedListener(new VehicleHeightDialog.OnHeightSelectedListener() {

            @Override
            public void onHeightSelected(String value) {
                heightValue = value;
                heightText.setText(value + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
            }
        });
    }

    /**
     * Works like editWidth, but for weight, with the ton unit.
     */
    private void editWeight() {
        AxleWeightDialog dialog = new AxleWeightDialog();
        dialog.setSelected(weightValue);
        dialog.show2();
        dialog.setListener(new AxleWeightDialog.AxleWeightSelectListener() {

            @Override
            public void onWeightSelected(String value) {
                weightValue = value;
                weightText.setText(value + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_unit_ton));
            }
        });
    }

    private void showPhotoExample() {
        // 102 is the same type code that submitReport sets on the report.
        PhotoExampleDialog dialog = new PhotoExampleDialog(102);
        dialog.show2();
    }

    /**
     * Position fields are filled only when poi is set. The limits are then checked in order width,
     * height and weight, and the first empty one shows its toast and stops the submit. Width and
     * height go through str2Double and weight through str2Int, so "4.5" becomes 4.5 and "30"
     * becomes 30.
     */
    private void submitReport() {
        ReportInfoLimitInfo info = new ReportInfoLimitInfo();
        info.setType(102);
        info.setDetail(detailEdit.getText().toString());

        if (poi != null) {
            info.setPosition(poi.getAddress());
            info.setLat(poi.getLat());
            info.setLon(poi.getLon());
        }

        if (StringUtil.isEmpty(widthValue)) {
            ToastHelper.show(R.string.fdnavi_fd_report_toast_msg_limit_info_width);
            return;
        }

        if (StringUtil.isEmpty(heightValue)) {
            ToastHelper.show(R.string.fdnavi_fd_report_toast_msg_limit_info_height);
            return;
        }

        if (StringUtil.isEmpty(weightValue)) {
            ToastHelper.show(R.string.fdnavi_fd_report_toast_msg_limit_info_weight);
            return;
        }

        info.setLimitWeight(StringUtil.str2Int(weightValue));
        info.setLimitHeigh(StringUtil.str2Double((heightValue)));
        info.setLimitWide(StringUtil.str2Double(widthValue));
        if (photoFile != null) {
            info.setPicturePath(photoFile.getPath());
        }

        // Both outcomes leave the page. Result 0 shows the success toast when connected and the
        // network toast when offline, and any other result shows the network toast.
        ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {

            @Override
            public void NetResultCallback(int jobId, int result, ReportDelegateBack info) {
                if (result == 0) {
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
        ReportManage.nativeAddReportDataLimitInfo(info);
    }

    /**
     * Map clicks hide all popups unless isNeedUse() is true; the incoming event is cast to
     * MapEventInfo.
     */
    private Listener.GenericListener<MapClickEventInfo> busListener = new Listener.GenericListener() {
        @Override
        public void onEvent(BaseEventInfo event) {
            handleBusEvent((MapEventInfo) event);
        }

        public void handleBusEvent(MapEventInfo e) {
            if (isNeedUse())
                return;
            if (e.isClicked()) {
                MapPopupController.getInstance().hideAll();
            }
        }
    };

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, which keeps any earlier photo.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // A gallery pick needs a data Uri. A capture prefers the Uri in the returned data and
        // otherwise falls back to the Uri inserted before the camera started.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data != null && data.getData() != null) {
                photoUri = data.getData();
                compressPhoto(photoUri);
            }
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
            if (data != null && data.getData() != null) {
                photoUri = data.getData();
            }
            compressPhoto(photoUri);
        }
    }

    /**
     * Compresses the image into the cache directory, keeps the resulting file as photoFile and
     * shows it on the camera button. A null Uri changes nothing.
     */
    private void compressPhoto(Uri photoUri) {
        if (photoUri == null)
            return;
        photoFile = new CompressHelper.Builder(MainActivity.getInstance())
                .setDestinationDirectoryPath(StoragePaths.getCacheDirPath()).build()
                .compressToUri(photoUri);
        GlideImageLoader.loadImageFromFile(MainActivity.getInstance(), photoFile, cameraImage);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the position marker and detaches the report listener set in submitReport.
        PoiLayerManager.getInstance().clearDetail();
        ReportManage.removeReportManageListener();
    }

    /**
     * A null poi is ignored. Otherwise the address and centre are updated, the stored focus offset
     * is applied again, and a marker is shown only if the conversion yields a PoiItem.
     */
    public void setPoi(Poi poi) {
        if (poi != null) {
            this.poi = poi;
            addressText.setText(poi.getAddress());
            Point point = new Point(this.poi.getLon(), this.poi.getLat());
            MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5F, mapFocusY);
            MapController2.InstanceHolder.INSTANCE.setMapCenter(point);

            PoiItem tmpPoiItem = Poi.change2PoiItem(poi);
            if (tmpPoiItem != null) {
                PoiLayerManager.getInstance().showDetail(tmpPoiItem, true);
            }
        }
    }

    /**
     * Restores the default camera icon and drops photoFile, so the next camera tap shows the photo
     * menu again; photoUri is left as it is.
     */
    public void onDismiss() {
        cameraImage.setImageDrawable(GlobalUtil.getResources().getDrawable(R
                .drawable.fdnavi_fdic_report_btn_camera));
        photoFile = null;
    }
}
