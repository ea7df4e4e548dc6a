/*
 * Shows one saved danger report, picked on an earlier page, and lets the user delete it. appear()
 * rebuilds the screen only when the view has changed, through onDismiss, which binds views and
 * then runs loadData. loadData looks the record up by the id in the page data, fills or hides each
 * row, loads the picture, and after the map area is laid out centres the map on the report with a
 * vertical offset ratio. A ReportManage listener reloads the picture when a matching network
 * result arrives; onStop removes it and onDestroy clears the POI detail marker. Deletion goes
 * through a confirm dialog that calls ReportManage.nativeDeleteDataByid.
 */
package com.fenmerex.navi.viewer.report;

import com.ellaza.android.controller.MapController2;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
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
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoDanger;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.mapdal.PoiItem;

/**
 * Description: 危险上报详情页面
 *
 */
public class DangerDetailViewer extends MapBaseViewer implements View.OnClickListener {
    private ImageView iconImage;
    private ViewGroup laneLayout;
    private ViewGroup typeLayout;
    private TextView typeText;
    private ViewGroup detailLayout;
    private TextView detailText;
    private ViewGroup mapLayout;
    private TextView addressText;
    private TextView laneText;
    private Button backButton;
    private Button deleteButton;
    private ViewGroup truckInfoLayout;

    /**
     * Record on display; null when the lookup finds nothing, so every callback checks it before
     * use.
     */
    private ReportInfoDanger danger;

    /**
     * Vertical off-centre ratio for the map, computed once layout is done; stays 0 until then.
     */
    private float mapCenterRatio = 0f;


    @Override
    protected void setMyViewerParam() {
        // Both branches use the same layout; highlight-route mode also registers it as the
        // landscape content and sets layoutCount to 2.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdreport_danger_detail;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_danger_detail;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdreport_danger_detail;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Views and data are rebuilt only when isViewChange() is true, so returning to the same
        // view keeps the earlier bindings.
        if (isViewChange()) {
            onDismiss();
        }
    }

    private void onDismiss() {
        // bindViews must run first because loadData writes into the views it finds.
        bindViews();
        loadData();
    }

    private void bindViews() {
        View view = getContentView();
        backButton = view.findViewById(R.id.btn_back);
        laneText = view.findViewById(R.id.txt_danger_lane);
        typeText = view.findViewById(R.id.txt_danger_type);
        addressText = view.findViewById(R.id.txt_address);
        detailText = view.findViewById(R.id.txt_detailInfo);
        deleteButton = view.findViewById(R.id.btn_delete);
        iconImage = view.findViewById(R.id.img_icon);

        mapLayout = view.findViewById(R.id.lay_map);
        truckInfoLayout = view.findViewById(R.id.ll_truck_info);
        detailLayout = view.findViewById(R.id.ll_detail);
        laneLayout = view.findViewById(R.id.ll_lane);
        typeLayout = view.findViewById(R.id.ll_type);

        // Only back and delete react to taps; every other view here only displays data.
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the listener on stop means no picture refresh or delete result is handled while
        // the page is not shown.
        ReportManage.removeReportManageListener();
    }

    private void loadData() {
        // Page data must be a ReportDetailPageData, or this cast throws; it supplies the id of the
        // report to show.
        ReportInfoBase reportType = ((BaseReportDetailPage.ReportDetailPageData) getPageData()).getReportType();
        // The listener is installed before the record is fetched, so a callback may arrive while
        // danger is still null.
        ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
            @Override
            public void NetResultCallback(int i, int resultMsg, ReportDelegateBack delegate) {
                // Only result code 0 for the record shown now triggers a fresh picture-path
                // lookup; any other result is ignored.
                if (resultMsg == 0 && danger != null && delegate.getHashID() == danger.getId()) {
                    String picutesPath = ReportManage.nativeGetTotalLimitInfoDataDetail(delegate.getHashID())
                            .getPicturePath();
                    if (picutesPath != null && !picutesPath.equals("")) {
                        GlideImageLoader.loadPath(MainActivity.getInstance(), picutesPath, iconImage);
                    }
                }
            }
        });
        danger = ReportManage.nativeGetTotalDangerDataDetail(reportType.getId());
        if (danger != null) {
            // An empty lane string hides the whole lane row; type below is handled the same way.
            if (!danger.getLaneString().equals("")) {
                laneText.setText(danger.getLaneString());
            } else {
                laneLayout.setVisibility(View.GONE);
            }

            if (!danger.getTypeString().equals("")) {
                typeText.setText(danger.getTypeString());
            } else {
                typeLayout.setVisibility(View.GONE);
            }

            if (!danger.getPosition().equals("")) {
                addressText.setText(danger.getPosition());
            } else {
                // Here only the address text view is hidden, not a surrounding row.
                addressText.setVisibility(View.GONE);
            }
            if (!danger.getDetail().equals("")) {
                detailText.setText(danger.getDetail());
            } else {
                // An empty detail shows a fallback string resource instead of hiding the row.
                detailText.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_search_tip));
            }
            String picutesPath = danger.getPicturePath();
            // No picture path leaves the icon at whatever the layout gives it.
            if (picutesPath != null && !picutesPath.equals("")) {
                GlideImageLoader.loadPath(MainActivity.getInstance(), picutesPath, iconImage);
            }
        }

        mapLayout.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so this runs once per loadData.
                        mapLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (isNeedUse()) {
                            return;
                        }
                        int height = MapOverlayViewer.getWindowVisibleHeight();
                        // Half the map area height over the visible window height, rounded to two
                        // decimals: a 600px area in a 1200px window gives 600/2/1200 = 0.25; 500px
                        // in 1400px gives 0.1786, round(17.86) = 18, so 0.18.
                        mapCenterRatio = (float) mapLayout.getHeight() / 2 / (float) (height);
                        mapCenterRatio = (float) (Math.round(mapCenterRatio * 100)) / 100;
                        Handler UI_Handler = GlobalUtil.getHandler();
                        // Map calls are posted to the UI handler rather than made inside the
                        // layout callback; danger is checked again there because it may be null.
                        UI_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (danger == null) {
                                    return;
                                }
                                MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapCenterRatio);
                                // The point takes longitude as x and latitude as y, the same order
                                // DangerReportViewer.setPoi uses.
                                Point point = new Point(danger.getLon(), danger.getLat());
                                MapController2.InstanceHolder.INSTANCE.setMapCenter(point);
                                // A PoiItem with an empty name and the same point twice is shown
                                // as the detail marker; onDestroy clears it.
                                PoiItem poiItem = new PoiItem("", point, point);
                                PoiLayerManager.getInstance().showDetail(poiItem, true);
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.btn_delete) {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
        dialog.setMessage(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_report_delete_dialog_tip));
        dialog.setFirstButtonText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_option_item_function_cancel));
        dialog.setTitle("");
        dialog.show();
        dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setSecondButtonText(

                GlobalUtil.getContext().getResources().getString(R.string.fdnavi_voice_confirm_label));
        // Confirm handler: nothing happens when danger is null; otherwise a result listener is
        // installed before the delete call with type code 203 and the record id.
        dialog.setSecondButtonListener(
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (danger != null) {
                            ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
                                @Override
                                public void NetResultCallback(int i, int resultMsg, ReportDelegateBack delegate) {
                                    // Code 0 shows the deleted toast and leaves the page; any
                                    // other code shows a failure hint and the page stays.
                                    if (resultMsg == 0) {
                                        ToastHelper.show(GlobalUtil.getResources()
                                                .getString(R.string.fdnavi_fd_report_delete_tip));
                                        PageManager.back();
                                    } else {
                                        ToastHelper.show(GlobalUtil.getResources().getString(
                                                R.string.fdnavi_favorite_delete_hint));
                                    }
                                }
                            });
                            ReportManage.nativeDeleteDataByid(203, danger.getId());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the marker that loadData put on the map.
        PoiLayerManager.getInstance().clearDetail();
    }
}
