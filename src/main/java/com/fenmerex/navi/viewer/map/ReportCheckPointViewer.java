/*
 * Drives a popup form for reporting a road check point: the user picks a type, department and
 * direction from dialogs, optionally attaches a photo and a new position, and submits the result
 * through ReportManage. appear() binds the views and loads the pending report from SessionState,
 * and a one-shot layout listener derives mapScale so the map centre sits beside the form. The
 * picked labels and indices, selectedPoi and photoFile are shared between the click handlers,
 * onActivityResult and submitReport. Submitting builds a ReportInfoCarCheckPoint and closes the
 * popup once the network callback fires. Closing the popup drops the listener, clears the map
 * detail marker and starts a location request.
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
import com.ellaza.android.report.ReportInfoBase;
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
 * 路检报告页面
 */
public class ReportCheckPointViewer extends AutoDismissPopupViewer implements View.OnClickListener {

    private ViewGroup contentLayout;
    private ViewGroup typeButton;
    private TextView typeText;
    private ViewGroup departmentButton;
    private TextView departmentText;
    private ViewGroup directionButton;
    private TextView directionText;
    private TextView addressText;
    private ViewGroup positionButton;
    private ImageView cameraButton;
    private Button photoExampleButton;
    private Button reportButton;
    private MyEditText detailEdit;

    /**
     * Report loaded from SessionState in initReportInfo; submitReport does nothing while it is
     * null, and its position is the fallback when no POI has been chosen.
     */
    private ReportInfoBase reportInfo;
    /**
     * Position chosen on the map or reported by a location callback; when set, it takes priority
     * over reportInfo's position in submitReport.
     */
    private Poi selectedPoi = null;
    /**
     * Vertical off-centre ratio passed to MapController2, kept here so restorePoi can reapply the
     * same offset; it stays 0.0f until the first layout pass.
     */
    private float mapScale = 0.0f;

    /**
     * Request codes matched in onActivityResult to tell a gallery pick from a camera capture.
     */
    private static final int REQUEST_PICK_IMAGE = 1;// 照片
    private static final int REQUEST_CAPTURE_IMAGE = 3;// 拍照

    // 选择框的参数
    private int checkType;
    /**
     * Indices reported by the selection dialogs; they stay 0 until a dialog reports a choice, and
     * submitReport checks the labels, not these values, before sending.
     */
    private int checkDepartment;
    private int checkDirection;
    /**
     * For a capture this holds the MediaStore row created before launching the camera, so it is
     * still usable when the camera returns no data.
     */
    private Uri photoUri;
    /**
     * Compressed copy of the chosen photo in the cache directory; non-null means a photo is
     * attached, which changes what the camera button does.
     */
    private File photoFile;
    private MapManager mapManager;

    @Override
    protected void setMyViewerParam() {
        // value holds the default layout and landContentViewId a second one, with layoutCount set
        // to 2 to match the two layouts.
        myViewerParam.value = R.layout.fdnavi_fdmap_report_check_point;
        myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_report_check_point_land;
        myViewerParam.layoutCount = 2;
    }

    @Override
    public void appear() {
        // Views are looked up and the report info reloaded only when isViewChange() reports a new
        // content view, so references from an old layout are not kept.
        if (isViewChange()) {
            initViews(getContentView());
            initReportInfo();
        }

        // When isBacking() is true, restorePoi applies whatever POI the session now holds to the
        // address label and the map.
        if(isBacking()){
            restorePoi();
        }

    }

    private void initViews(View view) {
        contentLayout = (ViewGroup) view.findViewById(R.id.lay_content);
        typeButton = (ViewGroup) view.findViewById(R.id.btn_type);
        typeText = (TextView) view.findViewById(R.id.txt_type);
        departmentButton = (ViewGroup) view.findViewById(R.id.btn_department);
        departmentText = (TextView) view.findViewById(R.id.txt_department);
        directionButton = (ViewGroup) view.findViewById(R.id.btn_direction);
        directionText = (TextView) view.findViewById(R.id.txt_direction);
        addressText = (TextView) view.findViewById(R.id.txt_address);
        cameraButton = (ImageView) view.findViewById(R.id.btn_camera);
        photoExampleButton = (Button) view.findViewById(R.id.btn_photo_example);
        reportButton = (Button) view.findViewById(R.id.btn_report);
        detailEdit = (MyEditText) view.findViewById(R.id.et_detailInfo);
        positionButton = (ViewGroup) view.findViewById(R.id.btn_position);

        // Every clickable view routes to onClick, which dispatches on the view id.
        cameraButton.setOnClickListener(this);
        photoExampleButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        typeButton.setOnClickListener(this);
        departmentButton.setOnClickListener(this);
        directionButton.setOnClickListener(this);
        positionButton.setOnClickListener(this);
    }


    private void initReportInfo() {
        reportInfo = SessionState.getInstance().getReportInfo();
        if (reportInfo != null) {
            addressText.setText(reportInfo.getPosition());
        }
        // The content height is only known after layout, so the map offset is computed in a global
        // layout callback rather than here.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so it runs once per registration
                        // instead of resetting the map offset on every later layout pass.
                        contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (isNeedUse()) {
                            return;
                        }
                        int mapHeight = MapOverlayViewer.getWindowVisibleHeight();
                        // The ratio is half the content height over the visible window height,
                        // rounded to two decimals. Example: content 700 px and window 1800 px give
                        // 700 / 2 / 1800 = 0.1944, then round(19.44) = 19, so mapScale = 0.19.
                        mapScale = contentLayout.getHeight() / 2f / mapHeight;
                        mapScale = Math.round(100 * mapScale) / 100f;

                        MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f,
                                mapScale);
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
        // Dropping the listener keeps a late network callback from acting on a dismissed popup.
        ReportManage.removeReportManageListener();
        PoiLayerManager.getInstance().clearDetail();
        // The request's callback updates selectedPoi, the address label and the map centre unless
        // isNeedUse() reports true at that point.
        registerPoiListener();
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {
        // Any interaction restarts the auto-dismiss timer, so the popup stays open while the user
        // is filling it in.
        resetAutoDismiss();
        int id = v.getId();
        if (id == R.id.btn_type) {
            showTypeDialog();
        } else if (id == R.id.btn_department) {
            showDepartmentDialog();
        } else if (id == R.id.btn_direction) {
            showDirectionDialog();
        } else if (id == R.id.btn_camera) {
            showPhotoMenu();
        } else if (id == R.id.btn_photo_example) {
            showPhotoExample();
        } else if (id == R.id.btn_report) {
            submitReport();
        } else if (id == R.id.btn_position) {
            openPointPicker();
        }
    }

    private void openPointPicker() {
        // The chosen point comes back through SessionState and is read by restorePoi when this
        // viewer is shown again.
        PageManager.go(new ReportChoosePointPage());
    }


    private void showPhotoMenu() {
        // Once a photo is attached, the camera button opens a detail page for that file instead of
        // the source menu.
        if (photoFile != null) {
            ReportPhotoDetailPage definePhotoDetailPop = new ReportPhotoDetailPage();
            definePhotoDetailPop.getPageData().setPhotoPath(photoFile.getPath());
            PageManager.goForResult(definePhotoDetailPop, 0);
        } else {
            // Without camera permission it only requests it and returns, so the source menu
            // appears on a later tap once permission is granted.
            if (ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.getInstance(),
                        new String[]{Manifest.permission.CAMERA}, 18);
                return;
            }
            final ArrayList<BottomSelectButtonModel> list = new ArrayList<>();
            list.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_camera), 0, R.color.fdnavi_black));
            list.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_photo), 0, R.color.fdnavi_black));
            final BottomSelectDialog.Builder dialogBuilder = new BottomSelectDialog.Builder(getContext());
            dialogBuilder.addItems(list);
            dialogBuilder.setButtonColor(R.color.fdnavi_black);
            final BottomSelectDialog dlg = dialogBuilder.create();
            dialogBuilder.setListener(new BottomSelectDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    // Position 0 is the camera entry and position 1 the gallery entry, matching
                    // the order in which the list was filled.
                    if (position == 0) {
                        //打开系统相机
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The timestamp is only used as the title of the MediaStore row that the
                        // camera writes into.
                        String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.TITLE, fileName);
                        //拍照界面加上时间信息
                        photoUri = MainActivity.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        MainActivity.getInstance().startActivityForResult(camera, REQUEST_CAPTURE_IMAGE);
                        dlg.dismiss();
                    } else if (position == 1) {
                        //打开系统相册
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        MainActivity.getInstance().startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        dlg.dismiss();
                        dlg.dismiss();
                    }
                }
            });


            // Places the dialog at the bottom of the screen: x is 0, y is the display height, and
            // width MATCH_PARENT stretches it across.
            Window window = dlg.getWindow();
            window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle); // 添加动画
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
            // 以下这两句是为了保证按钮可以水平满屏
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // 设置显示位置
            dlg.onWindowAttributesChanged(wl);
            dlg.setCanceledOnTouchOutside(true);
            dlg.show();
        }
    }

    /**
     * 查看示例
     */
    private void showPhotoExample() {
        // The same value 100 is used as the report type in submitReport.
        new PhotoExampleDialog(100).show2();
    }

    /**
     * 选择种类
     */
    private void showTypeDialog() {
        CheckPointTypeDialog typeDialog = new CheckPointTypeDialog();
        // Only the label text and the index are kept; the label text is what submitReport later
        // checks.
        typeDialog.show2();
        typeDialog.setListener(new CheckPointTypeDialog.CheckPointTypeListener() {

            @Override
            public void onSelected(String type, int index) {
                typeText.setText(type);
                checkType = index;
            }
        });
    }

    /**
     * 选择部门
     */
    private void showDepartmentDialog() {
        DepartmentDialog typeDialog = new DepartmentDialog();
        typeDialog.show2();
        typeDialog.setListener(new DepartmentDialog.DepartmentListener() {

            @Override
            public void onSelected(String department, int index) {
                departmentText.setText(department);
                checkDepartment = index;
            }
        });
    }

    /**
     * 选择行驶方向
     */
    private void showDirectionDialog() {
        final DirectionDialog typeDialog = new DirectionDialog();
        typeDialog.show2();
        typeDialog.setListener(new DirectionDialog.DirectionListener() {

            @Override
            public void onSelected(String direction, int index) {
                directionText.setText(direction);
                checkDirection = index;
            }
        });
    }

    /**
     * 提交路检报告数据
     */
    private void submitReport() {
        if (reportInfo == null) {
            return;
        }

        // A label still showing the default placeholder means nothing was chosen; the first
        // unchosen field shows its own toast and stops the submit, checked in the order type,
        // department, direction.
        if (typeText.getText().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_select_default))) {
            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_check_type));
            return;
        }

        if (departmentText.getText().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_select_default))) {
            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_check_department));
            return;
        }

        if (directionText.getText().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_select_default))) {
            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_check_direction));
            return;
        }

        ReportInfoCarCheckPoint carCheckPoint = new ReportInfoCarCheckPoint();
        // A POI from the picker or from the location callback overrides the position in the
        // session's report info.
        if (selectedPoi != null) {
            carCheckPoint.setPosition(selectedPoi.getAddress());
            carCheckPoint.setLat(selectedPoi.getLat());
            carCheckPoint.setLon(selectedPoi.getLon());

        } else {
            carCheckPoint.setPosition(reportInfo.getPosition());
            carCheckPoint.setLat(reportInfo.getLat());
            carCheckPoint.setLon(reportInfo.getLon());
        }

        // Fixed type value, the same one passed to PhotoExampleDialog.
        carCheckPoint.setType(100);
        carCheckPoint.setCheckType(checkType);
        carCheckPoint.setCheckDepartment(checkDepartment);
        carCheckPoint.setCheckDirection(checkDirection);
        // The picture path is set only when a compressed photo exists; otherwise the report
        // carries none.
        if (photoFile != null) {
            carCheckPoint.setPicturePath(photoFile.getPath());
        }

        // The detail text is sent as typed, and may be empty.
        carCheckPoint.setDetail(detailEdit.getText().toString());
        // The listener is set before the native call so that a result reported by that call has a
        // receiver.
        ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
            @Override
            public void NetResultCallback(int method, int errCode, ReportDelegateBack data) {
                // On success the session's pending report and POI are cleared so the next report
                // starts fresh; the toast differs depending on whether the device is connected.
                if (errCode == 0) {
                    SessionState.getInstance().clearReportInfo();
                    SessionState.getInstance().clearPoi();
                    if (!NetStatusManager.getInstance().isConnected()) {
                        ToastHelper.show(R.string.fdnavi_fd_toast_report_network);
                    } else {
                        ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_success));
                    }
                    dismiss();
                } else {
                    // On failure the popup still closes and the session data is kept, so the
                    // pending report remains in SessionState.
                    dismiss();
                    ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_toast_report_network));
                }
            }
        });
        ReportManage.nativeAddReportDataCarCheckPoint(carCheckPoint);

    }

    public void restorePoi() {
        // Does nothing when the session holds no POI, leaving the address label and map untouched.
        Poi poi = SessionState.getInstance().getPoi();
        if (poi != null) {
            selectedPoi = poi;
            addressText.setText(selectedPoi.getAddress());
            // Point takes x then y, so longitude is the x coordinate and latitude the y.
            Point p = new Point(selectedPoi.getLon(), selectedPoi.getLat());

            // The off-centre ratio is reapplied before centring so the POI lands at the same
            // offset beside the form that initReportInfo computed.
            MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapScale);
            MapController2.InstanceHolder.INSTANCE.setMapCenter(p);

            // The detail marker is shown only if the Poi converts to a PoiItem.
            PoiItem item = Poi.change2PoiItem(poi);
            if (item != null) {
                PoiLayerManager.getInstance().showDetail(item, true);
            }
        }
    }

    private void registerPoiListener() {
        LocationController.getInstance().getLastLocation(
                new LocationController.PoiCallback() {

                    @Override
                    public void onPoiReceived(Poi poi) {
                        // Returns early when isNeedUse() reports true, leaving selectedPoi and the
                        // map as they were.
                        if (isNeedUse()) {
                            return;
                        }
                        selectedPoi = poi;
                        addressText.setText(selectedPoi.getAddress());

                        MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the current photo untouched.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // A gallery pick must carry a Uri in its result Intent; without one nothing changes.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data == null || data.getData() == null) {
                return;
            }

            photoUri = data.getData();
            compressPhoto(photoUri);
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
            // A capture may return no data, in which case the Uri of the MediaStore row created
            // before launch is used.
            if (data != null && data.getData() != null) {
                photoUri = data.getData();
            }
            compressPhoto(photoUri);
        }


    }

    private void compressPhoto(Uri uri) {
        // A null Uri leaves photoFile and the button image unchanged.
        if (uri == null)
            return;

        // Compression writes into the cache path and replaces photoFile, so a new pick or capture
        // replaces the earlier attachment.
        photoFile =
                new CompressHelper.Builder(MainActivity.getInstance())
                        .setDestinationDirectoryPath(StoragePaths.getCachePath())
                        .build()
                        .compressToUri(uri);

        // The compressed file is shown on the camera button as a thumbnail of the attached photo.
        GlideImageLoader.loadImageFromFile(MainActivity.getInstance(), photoFile, cameraButton);

    }

    public void resetPhoto() {
        // Restores the camera icon and detaches the photo, so the next tap on the button shows the
        // source menu again.
        cameraButton.setImageDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdic_report_btn_camera));
        photoFile = null;
    }

    @Override
    public void refreshPopUi() {
        super.refreshPopUi();
        // Every UI refresh drops the attached photo.
        resetPhoto();
    }
}
