/*
 * A map-overlay popup that collects a truck restriction report (width, height and weight limits, a
 * location, free-text detail and an optional photo) and hands it to ReportManage for sending. When
 * its views are rebuilt it binds the widgets, prefills the limits from the default truck profile
 * and the address from the session's pending report, and measures its content to offset the map
 * center. Picker dialogs update both the limit strings and their labels. Camera or gallery results
 * come back through onActivityResult and are compressed into photoFile. Returning from the
 * point-chooser page restores the POI stored in SessionState, which submitReport then prefers over
 * the pending report's own position.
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
import com.fenmerex.navi.viewer.widget.dialog.AxleWeightDialog;
import com.fenmerex.navi.viewer.widget.dialog.PhotoExampleDialog;
import com.fenmerex.navi.viewer.widget.dialog.VehicleHeightDialog;
import com.fenmerex.navi.viewer.widget.dialog.VehicleWidthDialog;
import com.ellaza.android.MainActivity;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.TruckListController;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoLimitInfo;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.mapdal.PoiItem;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReportLimitInfoViewer extends AutoDismissPopupViewer implements
        View.OnClickListener {

    private ViewGroup contentLayout;

    private ViewGroup widthButton;
    private TextView widthText;

    private ViewGroup heightButton;
    private TextView heightText;

    private ViewGroup weightButton;
    private TextView weightText;

    private TextView addressText;
    private MyEditText detailEdit;
    private ViewGroup positionButton;

    private ImageView cameraImage;
    private Button photoExampleButton;

    private Button reportButton;

    /**
     * Set before launching the camera to the MediaStore row the camera writes into, or replaced by
     * the URI a result returns; compressPhoto reads it.
     */
    private Uri photoUri;
    /**
     * Compressed copy of the chosen photo. Non-null means a photo is attached: tapping the camera
     * button then opens the detail page instead of the chooser, and the path is added to the
     * report.
     */
    private File photoFile;


    /**
     * Pending report taken from SessionState. submitReport does nothing while it is null; its
     * type, and its position when no POI was selected, feed the submitted entity.
     */
    private ReportInfoBase reportInfo;

    /**
     * Request codes that let onActivityResult tell gallery picks from camera captures.
     */
    private final static int REQUEST_PICK_IMAGE = 1;
    private final static int REQUEST_CAPTURE_IMAGE = 3;

    /**
     * Limit values held as bare strings without unit suffixes; an empty string means unset and
     * blocks submission.
     */
    private String limitWidth = "";
    private String limitHeight = "";
    private String limitWeight = "";

    /**
     * Set by restoreSelectedPoi or the location callback; when non-null it overrides reportInfo's
     * position on submit.
     */
    private Poi selectedPoi = null;

    /**
     * Half the content height over the visible window height, rounded to two decimals; stays 0
     * until the first layout pass computes it.
     */
    private float screenRatio = 0f;

    @Override
    protected void setMyViewerParam() {
        // Portrait and landscape layouts, hence a layout count of 2.
        myViewerParam.value = R.layout.fdnavi_fdmap_report_limit_info;
        myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_report_limit_info_land;
        myViewerParam.layoutCount = 2;
    }

    @Override
    public void appear() {
        // Only when the content view was recreated are widgets rebound and limits reloaded;
        // reloading overwrites any limits picked earlier with the profile values when a type-0
        // profile exists.
        if (isViewChange()) {
            bindViews(getContentView());
            loadVehicleLimits();
        }

        // On coming back from another page, such as the point chooser, pick up the POI it left in
        // SessionState.
        if (isBacking()) {
            restoreSelectedPoi();
        }
    }

    private void bindViews(View v) {
        contentLayout = v.findViewById(R.id.lay_content);
        widthButton = v.findViewById(R.id.btn_width);
        widthText = v.findViewById(R.id.txt_width);
        heightButton = v.findViewById(R.id.btn_height);
        heightText = v.findViewById(R.id.txt_height);
        weightButton = v.findViewById(R.id.btn_weight);
        weightText = v.findViewById(R.id.txt_weight);
        addressText = v.findViewById(R.id.txt_address);
        detailEdit = v.findViewById(R.id.et_detailInfo);
        cameraImage = v.findViewById(R.id.btn_camera);
        photoExampleButton = v.findViewById(R.id.btn_photo_example);
        reportButton = v.findViewById(R.id.btn_report);
        positionButton = v.findViewById(R.id.btn_position);

        // Every clickable control routes to onClick, which dispatches by view id.
        widthButton.setOnClickListener(this);
        heightButton.setOnClickListener(this);
        weightButton.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        photoExampleButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        positionButton.setOnClickListener(this);
    }

    private void loadVehicleLimits() {
        reportInfo = SessionState.getInstance().getReportInfo();
        if (reportInfo != null) {
            addressText.setText(reportInfo.getPosition());
        }

        Information info = TruckListController.getInstance()
                .getDefaultInformation();

        // Only a profile with vechileType 0 prefills; otherwise the limit strings keep their
        // current values (initially empty), so the user must pick each one.
        if (info != null && info.vechileType == 0) {

            // A vehicleStatus equal to the localized main-car string uses width/height/weight; any
            // other status uses the train values. Labels get the meter or ton suffix, but the
            // fields store the bare value.
            if (info.vehicleStatus.equals(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_main_car))) {
                limitWidth = info.width;
                limitHeight = info.height;
                limitWeight = info.weight;

                widthText.setText(info.width
                        + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
                heightText.setText(info.height
                        + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
                weightText.setText(info.weight
                        + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_unit_ton));
            } else {
                limitWidth = info.trainWidth;
                limitHeight = info.trainHeight;
                limitWeight = info.trainWeight;

                widthText.setText(info.trainWidth
                        + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
                heightText.setText(info.trainHeight
                        + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
                weightText.setText(info.trainWeight
                        + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_unit_ton));
            }
        }

        // The content height is only known after layout, so the map offset is computed in a layout
        // callback.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the measurement runs once per listener registration.
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // If isNeedUse() is true, the ratio is not computed and the map offset is left
                // unchanged.
                if (isNeedUse()) {
                    return;
                }
                int height = MapOverlayViewer.getWindowVisibleHeight();
                // Example: 600 px of content in a 1600 px visible window gives 600 / 2 / 1600 =
                // 0.1875, which rounds via 18.75 → 19 to 0.19.
                screenRatio = (float) contentLayout.getHeight() / 2 / height;
                screenRatio = Math.round(screenRatio * 100) / 100f;

                MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, screenRatio);
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        // Unregisters the static report callback and clears the POI detail before the base class
        // dismisses; observePoiSelection's callback still returns early when isNeedUse() is true.
        ReportManage.removeReportManageListener();
        PoiLayerManager.getInstance().clearDetail();
        observePoiSelection();
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first so the detail editor's input method does not stay over pickers
        // or dialogs.
        hideInputMethod();
        int id = v.getId();
        if (id == R.id.btn_width) {
            showWidthPicker();
        } else if (id == R.id.btn_height) {
            showHeightPicker();
        } else if (id == R.id.btn_weight) {
            showWeightPicker();
        } else if (id == R.id.btn_camera) {
            showPhotoChooser();
        } else if (id == R.id.btn_photo_example) {
            showPhotoExample();
        } else if (id == R.id.btn_report) {
            submitReport();
        } else if (id == R.id.btn_position) {
            choosePosition();
        }
    }

    private void showPhotoChooser() {
        // With a photo already attached, open its detail page for result instead of choosing a new
        // one.
        if (photoFile != null) {
            ReportPhotoDetailPage page = new ReportPhotoDetailPage();
            page.getPageData().setPhotoPath(photoFile.getPath());
            PageManager.goForResult(page, 0);
            return;
        }
        // Without camera permission, request it and return without showing the chooser.
        if (ActivityCompat
                .checkSelfPermission(
                        MainActivity.getInstance(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(
                            MainActivity.getInstance(),
                            new String[]{Manifest.permission.CAMERA},
                            18);
            return;
        }

        // Item order matters: index 0 (camera) and index 1 (gallery) match the which values
        // handled in the listener.
        final ArrayList<BottomSelectButtonModel> arrayList = new ArrayList<>();
        arrayList
                .add(new BottomSelectButtonModel(ResourceUtils
                        .getStringSafe(R.string.fdnavi_fd_personal_camera), 0,
                        R.color.fdnavi_black));
        arrayList
                .add(new BottomSelectButtonModel(ResourceUtils
                        .getStringSafe(R.string.fdnavi_fd_personal_photo), 0,
                        R.color.fdnavi_black));
        final BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(
                getContext());
        builder.addItems(arrayList);
        builder.setButtonColor(R.color.fdnavi_black);
        final BottomSelectDialog dialog = builder.create();
        builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int which) {
                if (which == 0) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // A timestamp with second resolution serves as the MediaStore title of the new
                    // image row.
                    String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                    // create Intent to take a picture and return control to the calling application
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, timeStamp);

                    // Inserting a row yields a URI the camera writes to through EXTRA_OUTPUT; with
                    // that extra set, the result Intent often carries no data, so onActivityResult
                    // falls back to this stored photoUri.
                    photoUri = MainActivity.getInstance().getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // start the image capture Intent
                    MainActivity.getInstance().startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);

                    dialog.dismiss();
                } else if (which == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);

                    // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    // Results for both branches are handled in onActivityResult, keyed by request
                    // code.
                    MainActivity.getInstance().startActivityForResult(intent, REQUEST_PICK_IMAGE);
                    dialog.dismiss();
                    dialog.dismiss();
                }

            }
        });
        // Anchors the dialog to the bottom of the screen: y is set to the display height, the
        // width to match parent and the height to wrap content, with a custom animation style.
        Window mWindow = dialog.getWindow();
        mWindow.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
        WindowManager.LayoutParams lp = mWindow
                .getAttributes();
        lp.x = 0;
        lp.y = MainActivity.getInstance().getWindowManager()
                .getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showWidthPicker() {
        // Each picker opens preset to the current value; its listener stores the bare value and
        // updates the label with the unit suffix.
        VehicleWidthDialog widthDialog = new VehicleWidthDialog();
        widthDialog.setSelectedValue(limitWidth);
        widthDialog.show2();
        widthDialog.setListener(new VehicleWidthDialog.OnValueSelectedListener() {
            @Override
            public void onSelected(String value) {
                limitWidth = value;
                widthText.setText(value
                        + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
            }
        });
    }

    private void showHeightPicker() {
        VehicleHeightDialog heightDialog = new VehicleHeightDialog();
        heightDialog.setHeight(limitHeight);
        heightDialog.show2();
        heightDialog.setOnHeightSelectedListener(new VehicleHeightDialog.OnHeightSelectedListener() {
            @Override
            public void onHeightSelected(String value) {
                limitHeight = value;
                heightText.setText(value
                        + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
            }
        });
    }

    private void showWeightPicker() {
        AxleWeightDialog weightDialog = new AxleWeightDialog();
        weightDialog.setSelected(limitWeight);
        weightDialog.show2();
        weightDialog.setListener(new AxleWeightDialog.AxleWeightSelectListener() {
            @Override
            public void onWeightSelected(String value) {
                limitWeight = value;
                weightText.setText(value
                        + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_unit_ton));
            }
        });
    }

    private void showPhotoExample() {
        PhotoExampleDialog dialog = new PhotoExampleDialog(102);
        dialog.show2();
    }

    /**
     * Validation checks width, then height, then weight; the first empty one shows its toast and
     * stops the submit.
     */
    private void submitReport() {
        if(reportInfo == null) return;
        if (StringUtil.isEmpty(limitWidth)) {
            ToastHelper.showToast(R.string.fdnavi_fd_report_toast_msg_limit_info_width);
            return;
        }

        if (StringUtil.isEmpty(limitHeight)) {
            ToastHelper.showToast(R.string.fdnavi_fd_report_toast_msg_limit_info_height);
            return;
        }

        if (StringUtil.isEmpty(limitWeight)) {
            ToastHelper.showToast(R.string.fdnavi_fd_report_toast_msg_limit_info_weight);
            return;
        }

        ReportInfoLimitInfo limitInfoEntity = new ReportInfoLimitInfo();
        limitInfoEntity.setType(reportInfo.getType());
        limitInfoEntity.setDetail(detailEdit.getText().toString());
        // A POI chosen on the map or from the location callback takes precedence over the pending
        // report's position and coordinates.
        if (selectedPoi != null) {
            limitInfoEntity.setPosition(selectedPoi.getAddress());
            limitInfoEntity.setLat(selectedPoi.getLat());
            limitInfoEntity.setLon(selectedPoi.getLon());
        } else {
            limitInfoEntity.setPosition(reportInfo.getPosition());
            limitInfoEntity.setLat(reportInfo.getLat());
            limitInfoEntity.setLon(reportInfo.getLon());
        }
        // Weight is parsed as an integer, while height and width are parsed as doubles, so "2.5"
        // becomes 2.5.
        limitInfoEntity.setLimitWeight(StringUtil.str2Int(limitWeight));
        limitInfoEntity.setLimitHeigh(StringUtil.str2Double(limitHeight));
        limitInfoEntity.setLimitWide(StringUtil.str2Double(limitWidth));

        // The photo is optional; without one no picture path is set.
        if (photoFile != null) {
            limitInfoEntity.setPicturePath(photoFile.getPath());
        }

        // The listener is registered before the native call so the result callback has a receiver;
        // it is static, replaced by each submit and removed in onDismiss.
        ReportManage
                .setReportManageListener(new ReportManage.ReportManageListener() {
                    @Override
                    public void NetResultCallback(int type,
                                                  int callbackType, ReportDelegateBack reportDelegateBack) {
                        // Callback type 0 clears the session's report and POI so a later report
                        // starts fresh, shows the network message when offline or success
                        // otherwise, then dismisses. Any other type dismisses and shows the
                        // network message.
                        if (callbackType == 0) {
                            SessionState.getInstance().clearReportInfo();
                            SessionState.getInstance().clearPoi();
                            boolean isNetWorkUsable = NetStatusManager.getInstance()
                                    .isConnected();
                            if (!isNetWorkUsable) {
                                ToastHelper.showToast(R.string.fdnavi_fd_toast_report_network);
                            } else {
                                ToastHelper.showToast(GlobalUtil.getResources()
                                        .getString(R.string.fdnavi_fd_report_success));
                            }
                            dismiss();
                        } else {
                            dismiss();
                            ToastHelper.showToast(GlobalUtil.getResources()
                                    .getString(R.string.fdnavi_fd_toast_report_network));
                        }
                    }
                });
        ReportManage.nativeAddReportDataLimitInfo(limitInfoEntity);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void choosePosition() {
        // On return from this page, appear() sees isBacking() and calls restoreSelectedPoi.
        PageManager.go(new ReportChoosePointPage());
    }

    /**
     * A null session POI leaves any earlier selection untouched. Otherwise the map is re-centered
     * on the POI using the same offset ratio, and its detail is shown when the conversion to
     * PoiItem succeeds.
     */
    public void restoreSelectedPoi() {
        Poi poi = SessionState.getInstance().getPoi();
        if (poi != null) {
            selectedPoi = poi;
            addressText.setText(poi.getAddress());

            // Point takes x as longitude and y as latitude.
            Point overViewPoint = new Point(selectedPoi.getLon(), selectedPoi.getLat());
            MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, screenRatio);
            MapController2.InstanceHolder.INSTANCE.setMapCenter(overViewPoint);

            PoiItem changePoi = Poi.change2PoiItem(poi);
            if (changePoi != null)
                PoiLayerManager.getInstance().showDetail(changePoi, true);

        }
    }

    private void observePoiSelection() {
        // Asynchronous: the callback replaces selectedPoi, the address label and the map center
        // unless isNeedUse() is true.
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result keeps any earlier photo.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // A gallery pick is ignored without a returned URI. A capture prefers a returned URI and
        // otherwise uses the photoUri stored before the camera launched.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data == null || data.getData() == null) {
                return;
            }
            photoUri = data.getData();
            compressPhoto(photoUri);
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
            if (data != null && data.getData() != null) {
                photoUri = data.getData();
            }
            compressPhoto(photoUri);
        }
    }

    /**
     * A null URI is ignored. Otherwise the compressed file replaces photoFile and is shown in the
     * camera button through Glide.
     */
    private void compressPhoto(Uri uri) {
        if (null == uri) {
            return;
        }

        photoFile = new CompressHelper.Builder(MainActivity.getInstance()).
                setDestinationDirectoryPath(StoragePaths.getPhotoDirectory()).
                build().
                compressToUri(uri);
        GlideImageLoader.loadImageFromFile(MainActivity.getInstance(), this.photoFile, cameraImage);

    }

    /**
     * 清除已经选择的图片
     */
    public void clearPhoto() {
        // Restoring the camera icon and nulling photoFile makes the next camera tap open the
        // chooser again.
        cameraImage.setImageDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdic_report_btn_camera));
        photoFile = null;
    }

    @Override
    public void refreshPopUi() {
        super.refreshPopUi();

        // Every popup refresh drops the attached photo.
        clearPhoto();

    }

}
