/*
 * Popup form for reporting a traffic accident: the user picks a lane and an accident type through
 * dialogs, may attach a photo, may choose another position, then submits. appear binds the views
 * and loads the session report info whenever the content view changes, and on returning from
 * another page shows any POI saved in the session. A photo comes from the camera or the gallery,
 * launched through MainActivity; the result returns through onActivityResult, is compressed into
 * photoFile and is shown in the camera image. submitReport checks the choices, builds a
 * ReportInfoAccident, registers a result listener and then sends it, and the listener clears the
 * session and dismisses the popup. onDismiss removes the listener and clears the POI detail layer.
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
import com.fenmerex.navi.viewer.widget.dialog.AccidentTypeDialog;
import com.fenmerex.navi.viewer.widget.dialog.LanePickerDialog;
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
import com.ellaza.android.report.ReportInfoAccident;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.mapdal.PoiItem;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 路况事故上报。
 */
public class ReportAccidentViewer extends AutoDismissPopupViewer implements
        View.OnClickListener {

    /**
     * Taken from the session; while it is null, submitReport does nothing.
     */
    private ReportInfoBase reportInfo;

    private ViewGroup contentLayout;
    private ViewGroup laneButton;
    private TextView laneText;
    private ViewGroup typeButton;
    private TextView typeText;
    private MyEditText detailEdit;
    private TextView addressText;
    private ViewGroup positionButton;

    private ImageView photoImage;
    private Button exampleButton;
    private Button reportButton;
    private MapManager mapManager;
    private File photoFile;
    private Uri photoUri;

    /**
     * Vertical map-center ratio computed once the form has been laid out; it is 0 until then, and
     * showCurrentPoi reuses it.
     */
    private float mapCenterRatio;

    /**
     * -1 means nothing chosen yet, and submitReport rejects a report in that state; the dialogs'
     * listeners overwrite these indexes.
     */
    private int laneIndex = -1;
    private int accidentTypeIndex = -1;

    /**
     * When set, its address and coordinates replace the session report position in the submitted
     * report.
     */
    private Poi selectedPoi = null;
    /**
     * These codes equal the literals 1 and 3 that showPhotoMenu passes to startActivityForResult,
     * which is how onActivityResult tells pick from capture.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int REQUEST_CAPTURE_PHOTO = 3;

    public ReportAccidentViewer() {
        super();
        mapCenterRatio = 0f;
    }

    @Override
    protected void setMyViewerParam() {
        // Separate portrait and landscape layouts, hence a layout count of 2.
        myViewerParam.value = R.layout.fdnavi_fdmap_fdreport_accident;
        myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_fdreport_accident_land;
        myViewerParam.layoutCount = 2;
    }

    @Override
    public void appear() {
        // Views are rebound whenever the content view changes, because the cached references
        // belong to the previous layout.
        if (isViewChange()) {
            bindViews(getContentView());
            loadReportInfo();
        }
        // On returning from another page, any POI stored in the session replaces the shown
        // address.
        if (isBacking()) {
            showCurrentPoi();
        }
    }

    private void bindViews(View contentView) {
        contentLayout = (ViewGroup) contentView.findViewById(R.id.lay_content);
        laneButton = (ViewGroup) contentView.findViewById(R.id.btn_accident_lane);
        laneText = (TextView) contentView.findViewById(R.id.txt_accident_lane);
        typeButton = (ViewGroup) contentView.findViewById(R.id.btn_accident_type);
        typeText = (TextView) contentView.findViewById(R.id.txt_accident_type);
        addressText = (TextView) contentView.findViewById(R.id.txt_address);
        photoImage = (ImageView) contentView.findViewById(R.id.btn_camera);
        exampleButton = (Button) contentView.findViewById(R.id.btn_photo_example);
        reportButton = (Button) contentView.findViewById(R.id.btn_report);
        detailEdit = (MyEditText) contentView.findViewById(R.id.et_detailInfo);
        positionButton = (ViewGroup) contentView.findViewById(R.id.btn_position);

        photoImage.setOnClickListener(this);
        exampleButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        laneButton.setOnClickListener(this);
        typeButton.setOnClickListener(this);
        positionButton.setOnClickListener(this);
    }

    private void loadReportInfo() {
        reportInfo = SessionState.getInstance().getReportInfo();
        if (reportInfo != null) {
            addressText.setText(reportInfo.getPosition());
        }

        // The form's height is only known after layout, so the ratio is computed in a one-shot
        // listener that removes itself on its first call.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // When isNeedUse() is true, the map offset is left as it was.
                if (isNeedUse()) {
                    return;
                }
                // calculate the map center ratio
                int mapCenterY = MapOverlayViewer.getWindowVisibleHeight();
                // Half the form height divided by the visible window height; for example, 600 / 2
                // / 1200 = 0.25.
                mapCenterRatio = contentLayout.getHeight() / 2f / mapCenterY;
                // Rounds to two decimals: 0.2537 becomes 25.37, rounds to 25, then 0.25.
                mapCenterRatio = Math.round(mapCenterRatio * 100) / 100f;

                // The x ratio of 0.5 keeps the map centered horizontally; only the vertical center
                // moves.
                MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapCenterRatio);
            }

        });
    }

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
        // The listener is removed and the POI detail cleared before the last-location callback is
        // registered, and the parent dismiss runs last.
        ReportManage.removeReportManageListener();
        PoiLayerManager.getInstance().clearDetail();
        listenPoiSelection();
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {
        // Any tap on the form stops the popup's countdown before the tap is handled.
        stopCountdown();
        int id = v.getId();
        if (v.getId() == R.id.btn_accident_lane) {
            showLanePicker();
        } else if (v.getId() == R.id.btn_accident_type) {
            showTypePicker();
        } else if (id == R.id.btn_camera) {
            showPhotoMenu();
        } else if (id == R.id.btn_photo_example) {
            showPhotoExample();
        } else if (id == R.id.btn_report) {
            submitReport();
        } else if (id == R.id.btn_position) {
            goChoosePoint();
        }
    }

    private void showLanePicker() {
        final LanePickerDialog dialog = new LanePickerDialog();
        dialog.show2();
        // The selection writes both the shown name and the index that submitReport checks.
        dialog.setListener(new LanePickerDialog.LaneSelectListener() {
            @Override
            public void onSelected(String name, int index) {
                laneText.setText(name);
                laneIndex = index;
            }
        });
    }

    private void showTypePicker() {
        final AccidentTypeDialog dialog = new AccidentTypeDialog();
        dialog.show2();
        dialog.setListener(new AccidentTypeDialog.AccidentTypeListener() {
            @Override
            public void onSelected(String name, int index) {
                typeText.setText(name);
                accidentTypeIndex = index;
            }
        });
    }

    private void goChoosePoint() {
        PageManager.go(new ReportChoosePointPage());
    }


    private void showPhotoMenu() {
        // With a photo already attached, tapping the image opens its detail page (request 0)
        // instead of the source menu.
        if (photoFile != null) {
            ReportPhotoDetailPage reportPhotoDetailPage = new ReportPhotoDetailPage();
            reportPhotoDetailPage.getPageData().setPhotoPath(photoFile.getPath());
            PageManager.goForResult(reportPhotoDetailPage, 0);
            return;
        } else {
            // Without camera permission, the permission is requested and the menu is not shown, so
            // the user must tap again after granting it.
            if (ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[]{Manifest.permission.CAMERA}, 18);
                return;
            }
        }
        //调用 pop 展示
        final ArrayList<BottomSelectButtonModel> list = new ArrayList<>();
        list.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_camera), 0, R.color.fdnavi_black));
        list.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_photo), 0, R.color.fdnavi_black));
        final BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
        builder.addItems(list);
        builder.setButtonColor(R.color.fdnavi_black);
        final BottomSelectDialog dialog = builder.create();
        builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Position 0 is the camera: an empty MediaStore entry titled with a timestamp is
                // inserted, and its Uri is passed as EXTRA_OUTPUT so the camera writes there;
                // photoUri keeps it for onActivityResult, since a capture result may carry no
                // data.
                if (position == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, timeStamp);
                    photoUri = MainActivity.getInstance().getContentResolver().insert
                            (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    MainActivity.getInstance().startActivityForResult(intent, 3);
                    dialog.dismiss();
                } else if (position == 1) {
                    // Position 1 is the gallery, launched with request 1 for image types only.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    MainActivity.getInstance().startActivityForResult(intent, 1);
                    dialog.dismiss();
                    dialog.dismiss();
                }
            }
        });
        final Window window = dialog.getWindow();
        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
        //控制dialog显示的位置
        WindowManager.LayoutParams attributes = window.getAttributes();
        // With a y equal to the display height and a width that matches the parent, the dialog
        // sits along the bottom edge of the screen.
        attributes.x = 0;               //设置dialog显示的位置
        attributes.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();   //同上
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(attributes);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    private void showPhotoExample() {
        PhotoExampleDialog dialog = new PhotoExampleDialog(200);
        dialog.show2();
    }

    /**
     * submit report info to server
     */
    private void submitReport() {
        // Without session report info, the tap does nothing and shows no message.
        if (reportInfo == null) {
            return;
        }
        // 校验后上报
        if (laneIndex == -1) {
            ToastHelper.show(R.string.fdnavi_fd_report_toast_msg_accident_line);
            return;
        }
        if (accidentTypeIndex == -1) {
            ToastHelper.show(R.string.fdnavi_fd_report_toast_msg_accident_type);
            return;
        }
        ReportInfoAccident reportInfoAccident = new ReportInfoAccident();
        // 如果选择了其它位置就用选择后的位置信息
        if (selectedPoi != null) {
            reportInfoAccident.setPosition(selectedPoi.getAddress());
            reportInfoAccident.setLat(selectedPoi.getLat());
            reportInfoAccident.setLon(selectedPoi.getLon());
        } else {
            reportInfoAccident.setPosition(reportInfo.getPosition());
            reportInfoAccident.setLat(reportInfo.getLat());
            reportInfoAccident.setLon(reportInfo.getLon());
        }
        // The report type is fixed at 200 for this form.
        reportInfoAccident.setType(200);
        reportInfoAccident.setLane(laneIndex);
        reportInfoAccident.setAccidentType(accidentTypeIndex);
        // The photo is optional; without it, no picture path is set.
        if (photoFile != null) {
            reportInfoAccident.setPicturePath(photoFile.getPath());
        }
        reportInfoAccident.setDetail(detailEdit.getText()
                .toString());
        // The listener is registered before the send so that the result callback reaches it; a
        // result of 0 clears the session report and POI, while any other result only dismisses the
        // popup and shows the network message.
        ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
            @Override
            public void NetResultCallback(int i, int result, ReportDelegateBack reportDelegateBack) {
                if (result == 0) {
                    SessionState.getInstance().clearReportInfo();
                    SessionState.getInstance().clearPoi();
                    // Even on result 0, an offline device gets the network toast instead of the
                    // success toast.
                    if (!NetStatusManager.getInstance().isConnected()) {
                        ToastHelper.show(R.string.fdnavi_fd_toast_report_network);
                    } else {
                        ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_success));
                    }
                    dismiss();
                } else {
                    dismiss();
                    ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_toast_report_network));
                    //  网络不好，进行提示
                }
            }
        });
        ReportManage.nativeAddReportDataAccident(reportInfoAccident);
        //上报成功清空次坐标和当前poi
    }

    /**
     * The POI replaces the session position, the saved offset ratio (0 if layout has not run yet)
     * is applied before centering on it, and its detail is shown when it converts to a PoiItem.
     */
    public void showCurrentPoi() {
        Poi poi = SessionState.getInstance().getPoi();
        if (poi != null) {
            selectedPoi = poi;
            addressText.setText(poi.getAddress());
            // Point takes x then y, so longitude comes first.
            Point poiPoint = new Point(selectedPoi.getLon(), selectedPoi.getLat());
            MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapCenterRatio);
            MapController2.InstanceHolder.INSTANCE.setMapCenter(poiPoint);
            PoiItem poiItem = Poi.change2PoiItem(poi);
            if (poiItem != null) {
                PoiLayerManager.getInstance().showDetail(poiItem, true);
            }
        }
    }

    /**
     * 监听地图选点
     */
    private void listenPoiSelection() {
        // Each callback from the last location replaces the selected position and recenters the
        // map, unless isNeedUse() is true.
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
        // A cancelled pick or capture keeps the current photo.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // A pick needs a Uri in the result; without one, the current photo stays.
        if (requestCode == REQUEST_PICK_PHOTO) {
            if (data == null) {
                return;
            }
            if (data.getData() == null) {
                return;
            }
            photoUri = data.getData();
            compressPhoto(photoUri);
        } else if (requestCode == REQUEST_CAPTURE_PHOTO) {
            // The camera may return no Uri, so the one inserted before launch is used unless the
            // result supplies another.
            if (data != null && data.getData() != null) {
                photoUri = data.getData();
            }
            compressPhoto(photoUri);
        }
    }

    /**
     * Compresses the image into the default storage directory, keeps the result as photoFile and
     * loads it into the camera image; a null Uri leaves everything unchanged.
     */
    private void compressPhoto(Uri uri) {
        if (uri == null) {
            return;
        }
        photoFile = new CompressHelper.Builder(MainActivity.getInstance())
                .setDestinationDirectoryPath(StoragePaths.getDefaultDirectory())
                .build()
                .compressToUri(uri);
        GlideImageLoader.loadImageFromFile(MainActivity.getInstance(), photoFile, photoImage);
    }

    /**
     * Resets the image to the camera icon and forgets the photo, so the next tap shows the source
     * menu again instead of the detail page.
     */
    public void clearPhoto() {
        photoImage.setImageDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdic_report_btn_camera));
        photoFile = null;
    }

    /**
     * Each popup refresh discards any attached photo.
     */
    @Override
    public void refreshPopUi() {
        super.refreshPopUi();
        clearPhoto();
    }
}
