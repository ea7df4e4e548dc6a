/*
 * Runs a popup form for reporting a repair point. When it appears it binds its views, fills the
 * address from the report info held in SessionState, and after the first layout sets the map's
 * off-center ratio from the form's height. Clicks open a service chooser, a camera or gallery menu
 * (or a preview once a photo exists), a photo example dialog, a map point chooser page, or submit
 * the report. When the viewer comes back from the point chooser, the Poi stored in SessionState
 * becomes selectedPoi, and at submit time its position replaces the report's own position. Photos
 * arrive through onActivityResult and are compressed into photoFile. Submitting registers a
 * ReportManage listener, sends the data, and the callback dismisses the viewer.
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
import com.fenmerex.navi.viewer.widget.dialog.MaintainServiceDialog;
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
import com.ellaza.android.report.ReportInfoRepairPoint;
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
 * 修理站
 *
 */

public class ReportMaintainPointViewer extends AutoDismissPopupViewer implements View.OnClickListener {

    private ViewGroup contentLayout;
    private ViewGroup serviceContentLayout;
    private TextView serviceContentText;
    private TextView addressText;
    private MyEditText shopNameEdit;
    private MyEditText phoneEdit;
    private MyEditText detailEdit;
    private ImageView cameraButton;
    private Button photoExampleButton, reportButton;
    private ViewGroup positionLayout;
    /**
     * 拍照或选择本地图片uri
     */
    private Uri photoUri;
    private MapManager mapManager;
    /**
     * 压缩后图片
     */
    private File photoFile;
    /**
     * Request codes for the two image intents, matched in onActivityResult; the two values differ,
     * so a result is routed to the pick branch or the capture branch.
     */
    private static final int requestPickImage = 1;
    private static final int requestCaptureImage = 3;
    /**
     * Holds the value chosen in MaintainServiceDialog and is sent as the server content; it stays
     * 0 until a choice is made, and submit validation checks the label text rather than this
     * field.
     */
    private int serverContentType;
    /**
     * Stays 0 until the first layout pass computes it; refreshSelectedPoi reuses it, so the ratio
     * passed there is only meaningful once the layout listener has run.
     */
    private float mapScale = 0F;
    /**
     * Read from SessionState each time the views are rebound; while it is null, submitReport does
     * nothing.
     */
    private ReportInfoBase reportInfo;
    @Override
    protected void setMyViewerParam() {
        // value and landContentViewId give the portrait and landscape layouts, and layoutCount
        // matches those two.
        myViewerParam.value = R.layout.fdnavi_fdmap_report_maintain_point;
        myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_report_maintain_point_land;
        myViewerParam.layoutCount = 2;
    }

    @Override
    public void appear() {
        // When the base reports a new content view, the old view references are stale, so the
        // views are bound again and the report info is reloaded in that order, because
        // loadReportInfo writes into addressText and contentLayout.
        if (isViewChange()) {
            bindViews(getContentView());
            loadReportInfo();
        }
        // When returning to this viewer, a point picked on ReportChoosePointPage may be waiting in
        // SessionState, and refreshSelectedPoi applies it.
        if (isBacking()){
            refreshSelectedPoi();
        }
    }

    /**
     * 获得内部的view
     */
    private void bindViews(View view) {
        // Every clickable view below sends its clicks to onClick, which dispatches on the view id.
        contentLayout = (ViewGroup) view.findViewById(R.id.lay_content);
        serviceContentLayout = (ViewGroup) view.findViewById(R.id.btn_service_content);
        serviceContentText = (TextView) view.findViewById(R.id.txt_service_content);
        addressText = (TextView) view.findViewById(R.id.txt_address);
        shopNameEdit = (MyEditText) view.findViewById(R.id.et_shop);
        phoneEdit = (MyEditText) view.findViewById(R.id.et_phone);
        detailEdit = (MyEditText) view.findViewById(R.id.et_detailInfo);
        cameraButton = (ImageView) view.findViewById(R.id.btn_camera);
        photoExampleButton = (Button) view.findViewById(R.id.btn_photo_example);
        reportButton = (Button) view.findViewById(R.id.btn_report);
        positionLayout = (ViewGroup) view.findViewById(R.id.btn_position);
        cameraButton.setOnClickListener(this);
        photoExampleButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        serviceContentLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
    }

    private void loadReportInfo() {
        reportInfo = SessionState.getInstance().getReportInfo();


        // With no report info the address keeps its layout default, and submitReport will also
        // bail out.
        if (reportInfo != null) {
            addressText.setText(reportInfo.getPosition());
        }

        // The ratio needs contentLayout's measured height, which is only non-zero after layout, so
        // the work waits for a global layout pass.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener is removed first so it runs once; left in place, every later layout
                // pass would reset the map offset.
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isNeedUse()) {
                    return;
                }
                int mapViewHeight = MapOverlayViewer.getWindowVisibleHeight();
                // Half the form height relative to the visible map height; for example, a form 800
                // px tall over a map 1600 px tall gives 400 / 1600 = 0.25.
                mapScale = ((float) contentLayout.getHeight() / 2) / mapViewHeight;
                // Rounds to two decimals: 0.2537 becomes Math.round(25.37) = 25, which is 25 / 100
                // = 0.25.
                mapScale = (float) Math.round(mapScale * 100) / 100;
                // The x ratio of 0.5 keeps the map centered horizontally and only the vertical
                // center is shifted.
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
        // Teardown order: drop the submit callback, clear the POI detail shown by
        // refreshSelectedPoi, then ask for the last location. The callback of that request writes
        // selectedPoi and the address and recenters the map, unless isNeedUse returns true.
        ReportManage.removeReportManageListener();
        PoiLayerManager.getInstance().clearDetail();
        registerPoiListener();
        super.onDismiss();
    }

    @Override
    public void onClick(View view) {
        // Any click first restarts the auto-dismiss countdown of the base viewer, so the form does
        // not close while it is being used.
        resetAutoDismiss();
        int resId = view.getId();
        if (resId == R.id.btn_service_content) {
            showServiceContentDialog();
        } else if (resId == R.id.btn_camera) {
            showCameraOrPhotoMenu();
        } else if (resId == R.id.btn_photo_example) {
            showPhotoExample();
        } else if (resId == R.id.btn_report) {
            submitReport();
        } else if (resId == R.id.btn_position) {
            openChoosePointPage();
        }
    }

    /**
     * 以地图选点的形式打开地图
     */
    private void openChoosePointPage() {
        // The chosen point is read back from SessionState by refreshSelectedPoi when this viewer
        // appears again while backing.
        PageManager.go(new ReportChoosePointPage());
    }

    private void showServiceContentDialog() {
        final MaintainServiceDialog dialog = new MaintainServiceDialog();
        dialog.show2();
        // A selection writes both the label, which submitReport validates against the default
        // text, and the numeric value, which is sent.
        dialog.setOnSelectListener(new MaintainServiceDialog.OnSelectListener() {
            @Override
            public void onSelected(String serviceName, int value) {
                serviceContentText.setText(serviceName);
                serverContentType = value;
            }
        });

    }

    /**
     * 显示相机或相册
     */
    private void showCameraOrPhotoMenu() {
        // Once a compressed photo exists, the button opens a preview page instead of picking
        // again; clearPhoto returns it to menu mode.
        if (photoFile != null) {
            ReportPhotoDetailPage photoDetailPage = new ReportPhotoDetailPage();
            photoDetailPage.getPageData().setPhotoPath(photoFile.getPath());
            PageManager.goForResult(photoDetailPage, 0);
        } else {
            // Without camera permission the request is made and the method returns, so the user
            // has to tap again after granting it; nothing here resumes the menu.
            if (ActivityCompat.checkSelfPermission(MainActivity.getInstance(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[]{android.Manifest.permission.CAMERA}, 18);
                return;
            }
            ArrayList<BottomSelectButtonModel> items = new ArrayList<>();
            items.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_camera), 0, R.color.fdnavi_black));
            items.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_photo), 0, R.color.fdnavi_black));
            final BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
            builder.addItems(items);
            builder.setButtonColor(R.color.fdnavi_black);
            final BottomSelectDialog quickAction = builder.create();
            builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int requestCode) {
                    // The index matches the order the items were added: 0 is the camera entry and
                    // 1 is the gallery entry.
                    if (requestCode == 0) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, filename);

                        // A MediaStore entry is created first and passed as EXTRA_OUTPUT so the
                        // camera writes the full image there. The Uri is kept in photoUri because
                        // onActivityResult falls back to it when the capture result carries no
                        // data.
                        photoUri = MainActivity.getInstance().getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        MainActivity.getInstance().startActivityForResult(intent, requestCaptureImage);
                        quickAction.dismiss();
                    } else if (requestCode == 1) {
                        // ACTION_PICK over external images returns the chosen image's Uri in the
                        // result Intent's data.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        MainActivity.getInstance().startActivityForResult(intent, requestPickImage);
                        quickAction.dismiss();
                        quickAction.dismiss();
                    }
                }
            });
            // The dialog window is anchored at the bottom: y is set to the display height, width
            // fills the screen and height wraps the items. onWindowAttributesChanged then applies
            // these attributes.
            Window window = quickAction.getWindow();
            window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            quickAction.onWindowAttributesChanged(wl);
            quickAction.setCanceledOnTouchOutside(true);
            quickAction.show();
        }
    }

    private void showPhotoExample() {
        PhotoExampleDialog photoExampleDialog = new PhotoExampleDialog(104);
        photoExampleDialog.show2();
    }

    /**
     * Validates the form, builds a ReportInfoRepairPoint from the fields, registers the result
     * listener and sends it. Nothing is sent while reportInfo is null or a check fails.
     */
    private void submitReport() {
        if (reportInfo == null) {
            return;
        }
        // The service label still showing the default placeholder string means no service was
        // chosen.
        if (serviceContentText.getText().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_select_default))) {
            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_service_content));
            return;
        }
        // Only the shop name is required; phone and detail are sent as they are, even when empty.
        if (shopNameEdit.getText().toString().equals("")) {
            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_shop_name));
            shopNameEdit.requestFocus();
            return;
        }

        if (serviceContentText.getText().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_select_default))) {
            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_service_content));
            return;
        }
        if (shopNameEdit.getText().toString().equals("")) {
            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_shop_name));
            shopNameEdit.requestFocus();
            return;
        }
        ReportInfoRepairPoint repairPoint = new ReportInfoRepairPoint();
        repairPoint.setType(104);
        // A point from the chooser or the last-location callback takes precedence over the
        // position stored with the report info.
        if (selectedPoi != null) {
            repairPoint.setPosition(selectedPoi.getAddress());
            repairPoint.setLat(selectedPoi.getLat());
            repairPoint.setLon(selectedPoi.getLon());
        } else {
            repairPoint.setPosition(reportInfo.getPosition());
            repairPoint.setLat(reportInfo.getLat());
            repairPoint.setLon(reportInfo.getLon());
        }
        repairPoint.setServerContent(serverContentType);
        repairPoint.setShopName(shopNameEdit.getText().toString());
        repairPoint.setContactNumber(phoneEdit.getText().toString());
        repairPoint.setDetail(detailEdit.getText().toString());
        // The picture path is set only when a compressed photo exists.
        if (photoFile != null) {
            repairPoint.setPicturePath(photoFile.getPath());
        }
        // The listener is registered before the send so that a result delivered during the call
        // still reaches it; onDismiss removes it again.
        ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
            @Override
            public void NetResultCallback(int type, int code, ReportDelegateBack data) {
                // Code 0 clears the session's report info and Poi so the next report starts fresh.
                // The toast shows the network message when offline and the success message
                // otherwise; any other code dismisses with the network message.
                if (code == 0) {
                    SessionState.getInstance().clearReportInfo();
                    SessionState.getInstance().clearPoi();
                    if (!NetStatusManager.getInstance().isConnected()){
                        ToastHelper.show(R.string.fdnavi_fd_toast_report_network);
                    } else {
                        ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_success));
                    }
                    dismiss();
                } else {
                    dismiss();

                    ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_toast_report_network));
                }
            }
        });
        ReportManage.nativeAddReportDataRepairPoint(repairPoint);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refreshPopUi() {
        super.refreshPopUi();
        // A refresh also drops any photo taken for the previous report.
        clearPhoto();
    }

    /**
     * Null until the point chooser or the last-location callback supplies a point; submitReport
     * checks it first.
     */
    private Poi selectedPoi=null;
    public void refreshSelectedPoi(){
        // Does nothing unless SessionState holds a Poi. Otherwise it stores the Poi, shows its
        // address, recenters the map with the saved offset and shows the POI's detail on the map.
        Poi poi = SessionState.getInstance().getPoi();
        if (poi!=null){
            selectedPoi = poi;
            addressText.setText(poi.getAddress());
            Point point = new Point(selectedPoi.getLon(), selectedPoi.getLat());
            // The offset ratio is applied again before recentering, so the point lands at the
            // shifted center computed from the form's height.
            MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f,mapScale);
            MapController2.InstanceHolder.INSTANCE.setMapCenter(point);
            PoiItem poiItem = Poi.change2PoiItem(poi);
            // The detail is only shown when the conversion yields an item.
            if (poiItem!=null){
                PoiLayerManager.getInstance().showDetail(poiItem, true);
            }
        }
    }

    private void registerPoiListener() {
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
        // A cancelled intent leaves any earlier photo and photoUri untouched.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case requestPickImage:// 选择照片
                // A gallery pick is useless without a returned Uri, so it stops here.
                if (data == null || data.getData() == null) {
                    return;
                }
                photoUri = data.getData();
                compressAndShowPhoto(photoUri);
                break;
            case requestCaptureImage: // 照相获取图片
                // The Uri returned by the camera is preferred; otherwise the MediaStore Uri
                // created before launch is used, and if both are null compressAndShowPhoto returns
                // early.
                if (data != null && data.getData() != null) {
                    photoUri = data.getData();
                }
                compressAndShowPhoto(photoUri);
                break;
            default:
                break;
        }
    }

    private void compressAndShowPhoto(Uri fileUri) {
        if (fileUri == null) {
            return;
        }
        // Compresses the image into the StoragePaths directory, replaces photoFile and then shows
        // that file on the camera button.
        photoFile = new CompressHelper.Builder(MainActivity.getInstance())
                .setDestinationDirectoryPath(StoragePaths.getDirectory())
                .build().compressToUri(fileUri);
        GlideImageLoader.loadImageFromFile(MainActivity.getInstance(),photoFile,cameraButton);
    }

    public void clearPhoto() {
        // Restores the camera icon and forgets the file, so the next camera tap shows the menu
        // again.
        cameraButton.setImageDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdic_report_btn_camera));
        photoFile = null;
    }
}
