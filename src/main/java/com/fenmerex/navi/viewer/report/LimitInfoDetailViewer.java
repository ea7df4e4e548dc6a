/*
 * Shows one stored limit report and lets the user delete it. When appear sees a view change,
 * onDismiss finds the widgets and then calls bindData. bindData loads the entry by the id in the
 * page data and fills the truck limits, address, detail text and picture. After the map container
 * is laid out, it offsets the map focus and centres on the entry. ReportManage listeners handle
 * the picture refresh and the delete result, onStop removes the listener, and onDestroy clears the
 * POI detail layer.
 */
package com.fenmerex.navi.viewer.report;

import android.content.DialogInterface;
import android.graphics.Point;
import android.util.Log;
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
import com.ellaza.android.report.ReportInfoLimitInfo;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.mapdal.PoiItem;

public class LimitInfoDetailViewer extends MapBaseViewer
        implements View.OnClickListener {

    /**
     * Vertical map focus as a fraction of the visible window height, rounded to two decimals; it
     * stays 0 until the map container has been laid out.
     */
    private float mapFocusY = 0.0F;
    private ViewGroup mapLayout;
    private Button backButton;
    private ImageView iconImage;
    private TextView widthText;
    private TextView heightText;
    private TextView weightText;
    private TextView addressText;
    private TextView detailText;
    private Button deleteButton;
    private ViewGroup truckInfoLayout;
    private ViewGroup detailLayout;
    /**
     * Entry loaded in bindData; it can be null, so every callback checks it before use.
     */
    private ReportInfoLimitInfo limitInfo;

    @Override
    protected void setMyViewerParam() {
        // In highlight-route mode the same layout is registered for landscape with a count of 2;
        // otherwise only the portrait layout is set.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdreport_limit_info_detail;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_limit_info_detail;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdreport_limit_info_detail;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Widgets are looked up and data is rebound only when isViewChange() reports true;
        // otherwise the fields bound earlier are kept.
        if (isViewChange()) {
            onDismiss();
        }
    }

    /**
     * findViews must run first, because bindData writes straight into the widget fields it
     * assigns.
     */
    private void onDismiss() {
        findViews();
        bindData();
    }

    private void findViews() {
        View contentView = getContentView();

        backButton = (Button) contentView.findViewById(R.id.btn_back);
        widthText = (TextView) contentView.findViewById(R.id.txt_width);
        heightText = (TextView) contentView.findViewById(R.id.txt_height);
        weightText = (TextView) contentView.findViewById(R.id.txt_weight);
        addressText = (TextView) contentView.findViewById(R.id.txt_address);
        detailText = (TextView) contentView.findViewById(R.id.txt_detailInfo);
        deleteButton = (Button) contentView.findViewById(R.id.btn_delete);
        iconImage = (ImageView) contentView.findViewById(R.id.img_icon);
        mapLayout = (ViewGroup) contentView.findViewById(R.id.lay_map);
        truckInfoLayout = (ViewGroup) contentView.findViewById(R.id.ll_truck_info);
        detailLayout = (ViewGroup) contentView.findViewById(R.id.ll_detail);
        // Both buttons route to onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the network-result listener so later results no longer reach this viewer's
        // callbacks.
        ReportManage.removeReportManageListener();
    }

    private void bindData() {
        // Only the id is taken from the page data; the full entry is then read again from
        // ReportManage below.
        ReportInfoBase data = ((BaseReportDetailPage.ReportDetailPageData) getPageData()).getReportType();
        // The listener acts only on result 0 for the entry whose hash id equals the loaded id; it
        // then re-reads that entry and loads its picture into the icon. This uses the stored data
        // after the network result, not the copy read below.
        ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {

            @Override
            public void NetResultCallback(int jobId, int result, ReportDelegateBack info) {
                if (result == 0) {
                    if (limitInfo != null) {
                        if (info.getHashID() == limitInfo.getId()) {
                            ReportInfoLimitInfo tmpLimitInfo =
                                    ReportManage.nativeGetTotalLimitInfoDataDetail(info.getHashID());
                            String photo = tmpLimitInfo.getPicturePath();
                            if (photo != null && !photo.equals("")) {
                                GlideImageLoader.loadTransformedImage(MainActivity.getInstance(), photo, iconImage);
                            }
                        }
                    }
                }
            }
        });
        // The listener is registered before this lookup, so a result that arrives early is dropped
        // by the null check on limitInfo.
        limitInfo = ReportManage.nativeGetTotalLimitInfoDataDetail(data.getId());
        if (limitInfo != null) {

            // The limits are shown only when all three are nonzero; for example width 3.5, height
            // 4 and weight 0 hides the whole truck block instead of showing a 0 row. Each value is
            // joined with its unit string, such as meters for width and height and tons for
            // weight.
            if (limitInfo.getLimitWide() != 0 && limitInfo.getLimitHeigh() != 0 && limitInfo.getLimitWeight() != 0) {
                widthText.setText(limitInfo.getLimitWide() + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
                heightText.setText(limitInfo.getLimitHeigh() + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_unit_meter));
                weightText.setText(limitInfo.getLimitWeight() + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_unit_ton));
            } else {
                truckInfoLayout.setVisibility(View.GONE);
            }

            // An empty position hides the address view; an empty detail falls back to the search
            // tip string instead.
            if (!limitInfo.getPosition().equals("")) {
                addressText.setText(limitInfo.getPosition());
            } else {
                addressText.setVisibility(View.GONE);
            }

            if (!limitInfo.getDetail().equals("")) {
                detailText.setText(limitInfo.getDetail());
            } else {
                detailText.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_search_tip));
            }

            // A null or empty picture path leaves the layout's default icon.
            String photo = limitInfo.getPicturePath();
            if (photo != null && !photo.equals("")) {
                GlideImageLoader.loadTransformedImage(MainActivity.getInstance(), photo, iconImage);
            }
        }

        // The container height is only known after layout, and the listener removes itself on the
        // first call so the focus is computed once.
        mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isNeedUse()) {
                    return;
                }

                int windowHeight = MapOverlayViewer.getWindowVisibleHeight();
                // Half the container height over the window height, rounded to hundredths: with a
                // height of 600 and a window of 1600, 600 / 2 / 1600 = 0.1875, then
                // Math.round(18.75) = 19, and 19 / 100 gives 0.19.
                mapFocusY = mapLayout.getHeight() / 2.0F / windowHeight;
                mapFocusY = (float) Math.round(mapFocusY * 100) / 100;

                // Posted to the handler so the map calls run after the current layout pass has
                // finished.
                GlobalUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is applied even without an entry; centring and the marker
                        // need limitInfo, with lon as x and lat as y.
                        MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5F, mapFocusY);
                        Log.e("min","detail mapFocusPointY:"+mapFocusY);
                        if (limitInfo == null) {
                            return;
                        }
                        Point point = new Point(limitInfo.getLon(), limitInfo.getLat());
                        MapController2.InstanceHolder.INSTANCE.setMapCenter(point);

                        // A nameless PoiItem that uses the entry point for both of its positions,
                        // shown as the detail marker.
                        PoiItem tmpPoiItem = new PoiItem("", point, point);

                        PoiLayerManager.getInstance().showDetail(tmpPoiItem, true);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            PageManager.back();
        } else if (id == R.id.btn_delete) {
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

        dialog.setSecondButtonText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_voice_confirm_label));
        // On confirm, a listener is registered that shows a success toast and goes back on result
        // 0, or shows a delete hint otherwise. Deletion is then requested with type code 102 and
        // the entry id. Nothing is sent when no entry was loaded.
        dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (limitInfo != null) {
                    ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {

                        @Override
                        public void NetResultCallback(int jobId, int result, ReportDelegateBack info) {
                            if (result == 0) {
                                ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_delete_tip));
                                PageManager.back();
                            } else {
                                ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_favorite_delete_hint));
                            }
                        }
                    });
                    ReportManage.nativeDeleteDataByid(102, limitInfo.getId());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the detail marker shown by the layout callback.
        PoiLayerManager.getInstance().clearDetail();
    }
}
