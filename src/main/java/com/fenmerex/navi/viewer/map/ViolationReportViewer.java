/*
 * Shows the form for reporting a violation point and submits it through ReportManage. Views are
 * bound and the session's report info is loaded when the layout changes; after first layout the
 * map's vertical centre is offset by half the form's height. The user picks a reason from a
 * dialog, takes or chooses a photo, which returns through onActivityResult and is compressed to a
 * file, and may pick another position on a separate page, read back from SessionState when this
 * viewer is returned to. Submitting uses the picked POI, or else the session position, and a
 * result listener that clears session state on success and dismisses. On dismiss the listener and
 * POI detail are cleared and the last location is requested again.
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
import com.fenmerex.navi.viewer.widget.dialog.ViolationTypeDialog;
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
import com.ellaza.android.report.ReportInfoViolationPoint;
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
 * viewer - 举报 - 违章点
 *
 */
public class ViolationReportViewer extends AutoDismissPopupViewer implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAPTURE_IMAGE = 3;

    private ViewGroup contentLayout;

    private TextView addressText;
    //拍照
    private ImageView cameraImage;
    //示例照片
    private Button photoExampleButton;
    //提交
    private Button reportButton;
    //描述
    private MyEditText detailInput;
    //原因
    private ViewGroup reasonLayout;
    private TextView reasonText;

    private ViewGroup positionLayout;

    /**
     * Null means the position comes from the session report info; set by restorePoi or the
     * last-location callback.
     */
    private Poi selectedPoi = null;
    /**
     * Vertical off-centre ratio for the map; stays 0 until the first layout pass computes it.
     */
    private float centerRatio = 0;

    @Override
    protected void setMyViewerParam() {
        myViewerParam.value = R.layout.fdnavi_fdmap_report_violation_point;
        myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_report_violation_point_land;
        myViewerParam.layoutCount = 2;
    }

    @Override
    public void appear() {
        // Views and report info are loaded only when the content view changes; on a return from
        // another page only the chosen POI is restored.
        if (isViewChange()) {
            bindViews(getContentView());
            loadReportInfo();
        }
        if (isBacking()) {
            restorePoi();
        }
    }

    private void bindViews(View contentView) {
        contentLayout = (ViewGroup) contentView.findViewById(R.id.lay_content);
        addressText = (TextView) contentView.findViewById(R.id.txt_address);
        cameraImage = (ImageView) contentView.findViewById(R.id.btn_camera);
        photoExampleButton = (Button) contentView.findViewById(R.id.btn_photo_example);
        reportButton = (Button) contentView.findViewById(R.id.btn_report);
        detailInput = (MyEditText) contentView.findViewById(R.id.et_detailInfo);

        reasonLayout = (ViewGroup) contentView.findViewById(R.id.btn_reason);
        reasonText = (TextView) contentView.findViewById(R.id.txt_reason);

        positionLayout = (ViewGroup) contentView.findViewById(R.id.btn_position);


        cameraImage.setOnClickListener(this);
        photoExampleButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        reasonLayout.setOnClickListener(this);

        positionLayout.setOnClickListener(this);
    }

    /**
     * Report info from SessionState; when null, submitReport does nothing.
     */
    private ReportInfoBase reportInfo;

    private void loadReportInfo() {
        reportInfo = SessionState.getInstance().getReportInfo();
        if (reportInfo != null) {
            addressText.setText(reportInfo.getPosition());
        }

        // Listener removes itself on first call, so the ratio is computed once per content view,
        // after the layout has a real height.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // When isNeedUse() is true the map offset is left unchanged.
                if (isNeedUse()) {
                    return;
                }
                int windowVisibleHeight = MapOverlayViewer.getWindowVisibleHeight();
                // 按内容区域高度计算地图中心的纵向偏移比例，保留两位小数
                centerRatio = (float) contentLayout.getHeight() / 2 / windowVisibleHeight;
                centerRatio = Math.round(centerRatio * 100) / (float) 100;
                MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, centerRatio);
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        // Listener is removed before dismissal so a late network result no longer reaches this
        // viewer.
        ReportManage.removeReportManageListener();
        PoiLayerManager.getInstance().clearDetail();
        // Requests the last location so selectedPoi and the map centre move back to the current
        // position; its callback skips the update when isNeedUse() is true.
        addPoiListener();
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {
        // Any click restarts the auto-dismiss timer before the action runs.
        resetAutoDismiss();
        int id = v.getId();
        if (id == R.id.btn_camera) {
            openPhotoChooser();

        } else if (id == R.id.btn_photo_example) {
            openPhotoExample();

        } else if (id == R.id.btn_report) {
            submitReport();

        } else if (id == R.id.btn_reason) {
            chooseReason();

        } else if (id == R.id.btn_position) {
            openChoosePoint();
        }
    }

    private void openChoosePoint() {
        PageManager.go(new ReportChoosePointPage());
    }

    private void openPhotoChooser() {
        // Once a photo exists, tapping it opens the detail page for that file instead of taking a
        // new one.
        if (photoFile != null) {
            ReportPhotoDetailPage reportPhotoDetailPage = new ReportPhotoDetailPage();
            reportPhotoDetailPage.getPageData().setPhotoPath(photoFile.getPath());
            PageManager.goForResult(reportPhotoDetailPage, 0);
        } else {
            int checkSelfPermission = ActivityCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.CAMERA);
            // Without camera permission only the permission request is made and no dialog opens,
            // so the user must tap again after granting.
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.getInstance(), new String[]{Manifest.permission.CAMERA}, 18);
            } else {
                //拍照or从相册选取
                ArrayList<BottomSelectButtonModel> list = new ArrayList<BottomSelectButtonModel>();
                list.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_camera), 0, R.color.fdnavi_black));
                list.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_photo), 0, R.color.fdnavi_black));
                BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
                builder.addItems(list);
                builder.setButtonColor(R.color.fdnavi_black);
                final BottomSelectDialog dialog = builder.create();
                builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Index 0 is the camera item and 1 the album item, in the order they were
                        // added to the list.
                        if (position == 0) {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                            String format1 = format.format(new Date());
                            ContentValues values = new ContentValues();
                            values.put("title", format1);
                            // An empty MediaStore entry titled with the timestamp is created and
                            // passed as the output extra, so the camera writes into it; photoUri
                            // keeps it for onActivityResult.
                            photoUri = MainActivity.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            intent.putExtra("output",photoUri);
                            MainActivity.getInstance().startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                            dialog.dismiss();
                        } else if (position == 1) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            MainActivity.getInstance().startActivityForResult(intent, REQUEST_PICK_IMAGE);
                            dialog.dismiss();
                            dialog.dismiss();
                        }
                    }
                });
                Window window = dialog.getWindow();
                window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
                WindowManager.LayoutParams params = window.getAttributes();
                params.x = 0;
                // y is set to the display height and width to MATCH_PARENT so the dialog sits
                // full-width along the bottom of the screen.
                params.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.onWindowAttributesChanged(params);
                dialog.setCanceledOnTouchOutside(true); //Sets whether this dialog is canceled when touched outside the window's bounds.
                dialog.show();
            }

        }
    }

    private void openPhotoExample() {
        PhotoExampleDialog photoExampleDialog1 = new PhotoExampleDialog(106);
        photoExampleDialog1.show2();
    }

    private void submitReport() {
        if (reportInfo == null) {
            return;
        }
        // The reason text still equal to the default placeholder means no reason was chosen, so a
        // toast is shown and nothing is sent.
        if (reasonText.getText().equals(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_select_default))) {
            ToastHelper.showText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_violation_point_reason));
            return;
        }
        //提交
        ReportInfoViolationPoint reportInfo = new ReportInfoViolationPoint();
        reportInfo.setType(106);
        // A position picked on the choose-point page or from the last location takes precedence
        // over the session's position.
        if (selectedPoi != null) {
            reportInfo.setPosition(selectedPoi.getAddress());
            reportInfo.setLat(selectedPoi.getLat());
            reportInfo.setLon(selectedPoi.getLon());
        } else {
            reportInfo.setPosition(this.reportInfo.getPosition());
            reportInfo.setLat(this.reportInfo.getLat());
            reportInfo.setLon(this.reportInfo.getLon());

        }
        reportInfo.setViolationReason(reasonType);
        if (photoFile != null) {
            reportInfo.setPicturePath(photoFile.getPath());
        }
        reportInfo.setDetail(detailInput.getText().toString());
        ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {

            @Override
            public void NetResultCallback(int transactionId, int errCode,
                                          ReportDelegateBack report) {
                // errCode 0: session report and POI are cleared, then a toast depends on
                // connectivity. Any other code: dismiss, then the network message.
                if (errCode == 0) {
                    SessionState.getInstance().clearReportInfo();
                    SessionState.getInstance().clearPoi();
                    if (!NetStatusManager.getInstance().isConnected()) {
                        ToastHelper.show(R.string.fdnavi_fd_toast_report_network);
                    } else {
                        ToastHelper.showText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_success));
                    }
                    ViolationReportViewer.this.dismiss();

                } else {
                    ViolationReportViewer.this.dismiss();
                    ToastHelper.showText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_toast_report_network));
                }
            }
        });

        // The listener is set before this call so the result callback is in place when
        // ReportManage reports back.
        ReportManage.nativeAddReportDataViolationPoint(reportInfo);

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reason type from the dialog; stays 0 until one is chosen, but submitReport refuses while the
     * placeholder text is shown.
     */
    private int reasonType;

    private void chooseReason() {
        ViolationTypeDialog violationTypeDialog = new ViolationTypeDialog();
        violationTypeDialog.show2();
        violationTypeDialog.setOnSelectListener(new ViolationTypeDialog.OnSelectListener() {

            @Override
            public void onSelected(String str, int type) {
                // The shown text is what submitReport compares against the placeholder, while the
                // type is what gets sent.
                reasonText.setText(str);
                reasonType = type;
            }
        });
    }

    public void restorePoi() {
        // Reads the POI left in SessionState by the choose-point page; without one, nothing
        // changes.
        Poi poi = SessionState.getInstance().getPoi();
        if (poi != null) {
            selectedPoi = poi;
            addressText.setText(selectedPoi.getAddress());
            // Point is built with longitude as x and latitude as y.
            Point startPoint = new Point(selectedPoi.getLon(), selectedPoi.getLat());

            // The stored ratio is applied again before centering so the POI appears above the form
            // rather than behind it.
            MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, centerRatio);
            MapController2.InstanceHolder.INSTANCE.setMapCenter(startPoint);
            PoiItem poiItem = Poi.change2PoiItem(poi);
            if (poiItem != null) {
                PoiLayerManager.getInstance()
                        .showDetail(poiItem, true);
            }
        }
    }

    private void addPoiListener() {
        LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
            @Override
            public void onPoiReceived(com.ellaza.android.query.bean.Poi poi) {
                if (isNeedUse()) {
                    return;
                }
                selectedPoi = poi;
                addressText.setText(selectedPoi.getAddress());
                MapController2.InstanceHolder.INSTANCE.setMapCenter(selectedPoi.getPoint());

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        // A gallery pick is used only when the result carries a content URI.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data == null || data.getData() == null) {
                return;
            } else {
                photoUri = data.getData();
            }
            compressAndShowPhoto(photoUri);
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
            // A camera result may carry no data; the URI created before launching the camera is
            // then used instead.
            if (data != null && data.getData() != null) {
                photoUri = data.getData();
            }
            compressAndShowPhoto(photoUri);
        }
    }

    private void compressAndShowPhoto(Uri uri) {
        if (uri == null) {
            return;
        }
        // The compressed file is written to the photo directory; photoFile then feeds the preview,
        // the detail page and the submitted picture path.
        photoFile = new CompressHelper.Builder(MainActivity.getInstance())
                .setDestinationDirectoryPath(StoragePaths.getPhotoDirectory())
                .build()
                .compressToUri(uri);
        GlideImageLoader.loadImageFromFile(MainActivity.getInstance(), photoFile, cameraImage);
    }

    private MapManager mapManager;
    private Uri photoUri;
    private File photoFile;

    /**
     * Clearing photoFile makes the next camera tap show the chooser again instead of the detail
     * page.
     */
    public void resetPhoto() {
        cameraImage.setImageDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_fdic_report_btn_camera));
        photoFile = null;
    }

    @Override
    public void refreshPopUi() {
        super.refreshPopUi();
        // Every popup refresh also discards the current photo and restores the camera placeholder.
        resetPhoto();
    }


}
