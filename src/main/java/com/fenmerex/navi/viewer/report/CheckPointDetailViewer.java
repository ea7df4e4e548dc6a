/*
 * Shows the details of one reported checkpoint: it reads the report id from the page data, fetches
 * the full record from ReportManage and fills the address, type, department, direction and detail
 * rows. After the map area is measured it sets the map's off-center ratio, centers the map on the
 * checkpoint and shows a marker. A ReportManage listener loads the picture once a success result
 * arrives for this checkpoint's id. A confirm dialog can delete the report, with its own listener
 * that leaves the page on success. The listener is removed in onStop and the marker is cleared in
 * onDestroy.
 */
package com.fenmerex.navi.viewer.report;

import android.content.DialogInterface;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerex.navi.page.report.BaseReportDetailPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoCarCheckPoint;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.mapdal.PoiItem;

/**
 * @ Viewer : 检查站上报详情
 */
public class CheckPointDetailViewer extends MapBaseViewer implements
        View.OnClickListener{

    private Button backButton;
    private Button deleteButton;

    private ViewGroup typeLayout, departmentLayout, directionLayout, detailLayout;
    private ViewGroup mapLayout;

    private ImageView iconImage;
    private TextView typeText, departmentText, directionText, detailText;
    private TextView addressText;

    private float mapScale = 0;

    private ReportInfoCarCheckPoint checkPoint;

    /**
     * Both branches use the same layout resource; the highlight-route branch registers it as the
     * landscape layout as well and sets a count of 2.
     */
    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdreport_check_point_detail;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_check_point_detail;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdreport_check_point_detail;
            myViewerParam.layoutCount = 1;
        }
    }

    /**
     * Binds the views and loads the detail only when isViewChange() reports a new content view.
     */
    @Override
    public void appear() {
        if (isViewChange()) {
            onDismiss();
        }
    }

    private void onDismiss() {
        bindViews();
        showCheckPointDetail();
    }

    private void bindViews() {
        View convertView = getContentView();
        backButton = (Button) convertView.findViewById(R.id.btn_back);
        addressText = (TextView) convertView.findViewById(R.id.txt_address);
        typeText = (TextView) convertView.findViewById(R.id.txt_type);
        departmentText = (TextView) convertView.findViewById(R.id.txt_department);
        directionText = (TextView) convertView.findViewById(R.id.txt_direction);
        addressText = (TextView) convertView.findViewById(R.id.txt_address);
        detailText = (TextView) convertView.findViewById(R.id.txt_detailInfo);
        deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
        iconImage = (ImageView) convertView.findViewById(R.id.img_icon);
        mapLayout = (ViewGroup) convertView.findViewById(R.id.lay_map);
        typeLayout = (ViewGroup) convertView.findViewById(R.id.ll_type);
        departmentLayout = (ViewGroup) convertView.findViewById(R.id.ll_department);
        directionLayout = (ViewGroup) convertView.findViewById(R.id.ll_direction);
        detailLayout = (ViewGroup) convertView.findViewById(R.id.ll_detail);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void showCheckPointDetail() {
        // The page data must be a ReportDetailPageData; its report entry supplies the id used to
        // fetch the full checkpoint record below.
        ReportInfoBase info = ((BaseReportDetailPage.ReportDetailPageData) getPageData()).getReportType();
        // Registered before the synchronous fetch. When a success result arrives whose hash ID
        // equals this checkpoint's id, the record is fetched again and its picture loaded,
        // covering a picture that wasn't present at the first fetch.
        ReportManage.setReportManageListener(
                new ReportManage.ReportManageListener() {
                    @Override
                    public void NetResultCallback(int elementID, int returnval,
                                                  ReportDelegateBack mObj) {
                        if (returnval == 0) {
                            if (checkPoint != null && mObj.getHashID() == checkPoint.getId()) {
                                ReportInfoCarCheckPoint detail = ReportManage
                                        .nativeGetTotalCarCheckPointDataDetail(mObj.getHashID());
                                String path = detail.getPicturePath();
                                if (path != null && !path.equals("")) {
                                    GlideImageLoader.loadTransformedImage(
                                            MainActivity.getInstance(), path, iconImage);
                                }
                            }
                        }
                    }
                });
        // Filled before any network callback compares ids against it; while it is null the
        // listener above ignores results.
        checkPoint = ReportManage.nativeGetTotalCarCheckPointDataDetail(info.getId());

        if (checkPoint != null) {
            // An empty field hides its row (for the address only the text view) instead of showing
            // a blank; an empty detail shows a fallback string instead.
            if (!checkPoint.getPosition().equals("")) {
                addressText.setText(checkPoint.getPosition());
            } else {
                addressText.setVisibility(View.GONE);
            }
            if (!checkPoint.getCheckTypeString().equals("")) {
                typeText.setText(checkPoint.getCheckTypeString());
            } else {
                typeLayout.setVisibility(View.GONE);
            }
            if (!checkPoint.getCheckDepartmentString().equals("")) {
                departmentText.setText(checkPoint.getCheckDepartmentString());
            } else {
                departmentLayout.setVisibility(View.GONE);
            }
            if (!checkPoint.getCheckDirectionString().equals("")) {
                directionText.setText(checkPoint.getCheckDirectionString());
            } else {
                directionLayout.setVisibility(View.GONE);
            }
            if (!checkPoint.getDetail().equals("")) {
                detailText.setText(checkPoint.getDetail());
            } else {
                detailText.setText(GlobalUtil.getResources().getString(
                        R.string.fdnavi_fd_search_tip));
            }
            String path = checkPoint.getPicturePath();
            if (path != null && !path.equals("")) {
                GlideImageLoader.loadTransformedImage(
                        MainActivity.getInstance(), path, iconImage);
            }
        }

        // Same measuring step as in the report form: the listener removes itself on its first
        // call, computes half the map height over the visible height rounded to two decimals, and
        // posts the map update.
        mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mapLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (isNeedUse()) {
                            return;
                        }
                        // 屏幕的可见高度
                        int vh = MapOverlayViewer.getWindowVisibleHeight();
                        // 地图区域中心在可见高度中的比例
                        mapScale = mapLayout.getHeight() / 2.0f / vh;

                        mapScale = (float) Math.round(mapScale * 100) / 100;
                        GlobalUtil.getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f,
                                        mapScale);// 设置地图中心点在屏幕中的比例位置
                                // The ratio is applied even without a record, but centering and
                                // the marker need the checkpoint's coordinates.
                                if (checkPoint == null) {
                                    return;
                                }
                                Point point = new Point(checkPoint.getLon(), checkPoint.getLat());
                                MapController2.InstanceHolder.INSTANCE.setMapCenter(point);
                                // The marker item has an empty name and uses the same point for
                                // both of its positions.
                                PoiItem item = new PoiItem("", point, point);

                                PoiLayerManager.getInstance().showDetail(item, true);
                            }
                        });
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();

        ReportManage.removeReportManageListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.btn_delete) {
            confirmDelete();
        }
    }

    /**
     * The first button only dismisses the dialog. The second registers a result listener and then
     * asks ReportManage to delete this checkpoint by id, and does so only when a record was
     * loaded.
     */
    private void confirmDelete() {
        CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
        dialog.setMessage(GlobalUtil.getContext().getResources()
                .getString(R.string.fdnavi_fd_report_delete_dialog_tip));
        dialog.setFirstButtonText(GlobalUtil.getContext().getResources()
                .getString(R.string.fdnavi_option_item_function_cancel));
        dialog.setTitle("");

        dialog.show();

        dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setSecondButtonText(GlobalUtil.getContext().getResources()
                .getString(R.string.fdnavi_voice_confirm_label));
        dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (checkPoint != null) {
                    ReportManage.setReportManageListener(
                            new ReportManage.ReportManageListener() {
                                @Override
                                public void NetResultCallback(int elementID, int returnval,
                                                              ReportDelegateBack mObj) {
                                    // Success shows the deleted message and leaves the page; any
                                    // other result shows a failure hint and stays on the page.
                                    if (returnval == 0) {
                                        ToastHelper.showToast(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_delete_tip));
                                        PageManager.back();
                                    } else {
                                        ToastHelper.showToast(GlobalUtil.getResources().getString(
                                                R.string.fdnavi_favorite_delete_hint));
                                    }
                                }
                            });
                    ReportManage.nativeDeleteDataByid(100, checkPoint.getId());
                }
            }
        });
    }

    /**
     * Clears the checkpoint marker on destroy, while the result listener is removed earlier in
     * onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        PoiLayerManager.getInstance().clearDetail();
    }
}
