package com.fenmerex.navi.viewer.report;

import android.content.DialogInterface;
import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerex.navi.page.report.BaseReportDetailPage;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.mapdal.PoiItem;

/**
 * 路况/固定点上报的详情：类型、车道、地址、描述与照片，地图中央标出上报点，可删除。
 * 使用与危险上报详情相同的布局；子类给出读取详情的接口、类型文字与删除时的上报类型。
 */
public abstract class ReportInfoDetailViewer extends MapBaseViewer implements View.OnClickListener {
    private TextView laneText;
    private TextView typeText;
    private TextView addressText;
    private TextView detailText;
    private ImageView iconImage;
    private View mapLayout;
    private View laneLayout;
    private View typeLayout;
    private ReportInfoBase reportInfo;

    /** 按 id 读取上报详情 */
    protected abstract ReportInfoBase loadReportInfo(int id);

    /** 类型文字，空串时隐藏该行 */
    protected abstract String getTypeText(ReportInfoBase info);

    /** 车道文字，空串时隐藏该行 */
    protected String getLaneText(ReportInfoBase info) {
        return "";
    }

    /** 删除时交给引擎的上报类型 */
    protected abstract int getReportType();

    @Override
    protected void setMyViewerParam() {
        myViewerParam.value = R.layout.fdnavi_fdreport_danger_detail;
        myViewerParam.layoutCount = 1;
    }

    @Override
    public void appear() {
        if (isViewChange()) {
            View view = getContentView();
            laneText = view.findViewById(R.id.txt_danger_lane);
            typeText = view.findViewById(R.id.txt_danger_type);
            addressText = view.findViewById(R.id.txt_address);
            detailText = view.findViewById(R.id.txt_detailInfo);
            iconImage = view.findViewById(R.id.img_icon);
            mapLayout = view.findViewById(R.id.lay_map);
            laneLayout = view.findViewById(R.id.ll_lane);
            typeLayout = view.findViewById(R.id.ll_type);
            view.findViewById(R.id.btn_back).setOnClickListener(this);
            view.findViewById(R.id.btn_delete).setOnClickListener(this);
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ReportManage.removeReportManageListener();
    }

    private void loadData() {
        ReportInfoBase reportType = ((BaseReportDetailPage.ReportDetailPageData) getPageData()).getReportType();
        reportInfo = loadReportInfo(reportType.getId());
        if (reportInfo == null) {
            return;
        }
        String lane = getLaneText(reportInfo);
        if (!lane.equals("")) {
            laneText.setText(lane);
        } else {
            laneLayout.setVisibility(View.GONE);
        }
        String type = getTypeText(reportInfo);
        if (!type.equals("")) {
            typeText.setText(type);
        } else {
            typeLayout.setVisibility(View.GONE);
        }
        if (!reportInfo.getPosition().equals("")) {
            addressText.setText(reportInfo.getPosition());
        } else {
            addressText.setVisibility(View.GONE);
        }
        if (!reportInfo.getDetail().equals("")) {
            detailText.setText(reportInfo.getDetail());
        } else {
            detailText.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_search_tip));
        }
        String picturePath = reportInfo.getPicturePath();
        if (picturePath != null && !picturePath.equals("")) {
            GlideImageLoader.loadPath(getContext(), picturePath, iconImage);
        }
        mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isNeedUse()) {
                    return;
                }
                float ratio = (float) mapLayout.getHeight() / 2 / (float) MapOverlayViewer.getWindowVisibleHeight();
                final float mapCenterRatio = (float) (Math.round(ratio * 100)) / 100;
                GlobalUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapCenterRatio);
                        Point point = new Point(reportInfo.getLon(), reportInfo.getLat());
                        MapController2.InstanceHolder.INSTANCE.setMapCenter(point);
                        PoiLayerManager.getInstance().showDetail(new PoiItem("", point, point), true);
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
        dialog.setTitle("");
        dialog.setMessage(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_report_delete_dialog_tip));
        dialog.setFirstButtonText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_option_item_function_cancel));
        dialog.setSecondButtonText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_voice_confirm_label));
        dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (reportInfo == null) {
                    return;
                }
                ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
                    @Override
                    public void NetResultCallback(int i, int resultMsg, ReportDelegateBack delegate) {
                        if (resultMsg == 0) {
                            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_delete_tip));
                            PageManager.back();
                        } else {
                            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_favorite_delete_hint));
                        }
                    }
                });
                ReportManage.nativeDeleteDataByid(getReportType(), reportInfo.getId());
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PoiLayerManager.getInstance().clearDetail();
    }
}
