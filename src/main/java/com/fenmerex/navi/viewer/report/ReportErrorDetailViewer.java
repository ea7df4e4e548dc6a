/*
 * Shows one saved error report's details over the map and lets the user delete it. When appear()
 * finds the view changed, it binds the widgets and then fillData() loads the record from
 * ReportManage using the page data's report type id. fillData() fills the text fields, then waits
 * for the first layout of the map container to work out a vertical off-center ratio. It then
 * centers the map on the report's point and shows a detail marker there. Deleting goes through a
 * confirm dialog that registers a ReportManage result listener before calling the native delete;
 * onStop() removes that listener and onDestroy() clears the marker.
 */
package com.fenmerex.navi.viewer.report;

import android.content.DialogInterface;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.fenmerex.navi.page.report.BaseReportDetailPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoErrorMessage;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.mapdal.PoiItem;

/**
 * 上报错误信息详情视图
 * 
 */
public class ReportErrorDetailViewer extends MapOverlayViewer implements
        View.OnClickListener {

    private TextView titleText;// title
    private Button backButton;// 返回按钮
    private TextView contactText;// 电话
    private TextView detailText;// 详细信息描述
    private ReportInfoErrorMessage errorMessage;
    private Button deleteButton;// 删除按钮
    private TextView addressText; //地址
    /**
     * Half the map container's height divided by the window's visible height, rounded to two
     * decimals; it becomes the vertical ratio passed to setOffCenterRatio.
     */
    private float mapScale = 0;
    private ViewGroup mapContainer;

    @Override
    protected void setMyViewerParam() {
        // Both branches use the same layout; in highlight-route mode it is also set as the
        // landscape content and layoutCount becomes 2.
        if (NaviStateManager.getInstance().isHighlightRoute()){
            myViewerParam.value = R.layout.fdnavi_fdreport_error_detail;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_error_detail;
            myViewerParam.layoutCount = 2;
        }else {
            myViewerParam.value = R.layout.fdnavi_fdreport_error_detail;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Binding and filling happen only when isViewChange() is true, so the widget fields are
        // refreshed together with the content view.
        if (isViewChange()) {
            onRegulationChanged();
        }
    }

    private void onRegulationChanged() {
        // bindViews() must run first because fillData() writes into the widget fields it sets.
        bindViews();
        fillData();
    }

    private void fillData() {
        // The page data is cast to the detail page's data type, and its report type id is the key
        // for the native lookup. A null result leaves the text views as they are, but the layout
        // listener below is still registered.
        errorMessage = ReportManage.nativeGetTotalErrorMessageDataDetail(((BaseReportDetailPage.ReportDetailPageData)getPageData()).getReportType().getId());            
        if (errorMessage!=null) {
            titleText.setText(errorMessage.getTypeName());
            // An empty detail shows the placeholder string instead of a blank field.
            if(!errorMessage.getDetail().equals("")){
                detailText.setText(errorMessage.getDetail());
            }else{
                detailText.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_search_tip));
            }
            // A null or empty contact shows the same placeholder string.
            if(errorMessage.getContact()!=null&&!errorMessage.getContact().equals("")){
                contactText.setText(errorMessage.getContact());    
            }else{
                contactText.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_search_tip));
            }       
            addressText.setText(errorMessage.getPosition());
        }
        
        // Sizes are read in a global layout callback because the container has no measured height
        // until layout has run.
        mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the offset and centering run once and not
                // on every later layout pass.
                mapContainer.getViewTreeObserver().removeGlobalOnLayoutListener(
                        this);

                if (isNeedUse()) {
                    return;
                }
                // Example: a container 800 px high gives a center of 400.0.
                final float mapCenterY = mapContainer.getHeight() / 2.0f;

                int screenHeight = getWindowVisibleHeight();
                mapScale = mapCenterY / (float)screenHeight;
                // Continuing the example with a visible height of 1280: 400/1280 = 0.3125, which
                // becomes 31.25, rounds to 31, and gives 0.31.
                mapScale = (float)Math.round(mapScale * 100) / 100;
                // The map calls are posted to the global handler, so they run after this layout
                // callback returns.
                GlobalUtil.getHandler().post(new Runnable() {
                    
                    @Override
                    public void run() {

                        // 0.5 keeps the map horizontally centered; only the vertical ratio depends
                        // on the layout.
                        MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, mapScale);                        
                        // 创建poiItem
                        if (errorMessage == null) {
                            return;
                        }
                        // The point's x is the longitude and its y is the latitude, as read from
                        // the record.
                        Point point = new Point(errorMessage.getLon(),errorMessage.getLat());
                        MapController2.InstanceHolder.INSTANCE.setMapCenter(point);
                        // The same point is passed for both point arguments, and the name is
                        // empty.
                        PoiItem item = new PoiItem("", point, point);
                        PoiLayerManager.getInstance().showDetail(item, true);
                    }
                });
            }
        });
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        View view = getContentView();
        backButton = (Button) view.findViewById(R.id.btn_back);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        detailText = (TextView) view.findViewById(R.id.txt_detailInfo);
        contactText = (TextView) view.findViewById(R.id.txt_tel);
        deleteButton = (Button) view.findViewById(R.id.btn_delete);
        addressText=(TextView)view.findViewById(R.id.txt_address);
        mapContainer = (ViewGroup) view.findViewById(R.id.lay_map);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and delete buttons get this listener in bindViews().
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.btn_delete) {
            showDeleteDialog();
        }
    }

    

    /**
     * 删除对话框
     */
    private void showDeleteDialog() {
        // The first button dismisses the dialog; the second starts the delete.
        CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
        dialog.setMessage(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_report_delete_dialog_tip));
        dialog.setFirstButtonText(GlobalUtil.getContext().getResources().getString(
                R.string.fdnavi_option_item_function_cancel));
        dialog.setTitle("");
        dialog.show();

        dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setSecondButtonText(GlobalUtil.getContext().getResources().getString(
                R.string.fdnavi_voice_confirm_label));
        dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no loaded record, confirming does nothing.
                if (errorMessage != null) {
                    // The listener is set before the native call so that the result callback
                    // reaches this viewer. Status 0 means success: a toast and then navigation
                    // back. Any other status shows the failure hint and stays on the page.
                    ReportManage
                            .setReportManageListener(new ReportManage.ReportManageListener() {
                                
                                @Override
                                public void NetResultCallback(int reportType,
                                        int reportStauts,
                                        ReportDelegateBack delegateBack) {
                                    if (reportStauts == 0) {
                                        ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_delete_tip));
                                        PageManager.back();
                                    } else {
                                        ToastHelper.show(GlobalUtil.getResources()
                                                .getString(R.string.fdnavi_favorite_delete_hint));
                                    }
                                }
                            });
                    // The record's id chooses which entry is deleted; the outcome arrives only
                    // through the listener above.
                    ReportManage.nativeDeleteDataByid(101, errorMessage.getId());
                    
                }

            }
        });
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the shared result listener, so a late delete result no longer runs this
        // viewer's callback after it stops.
        ReportManage.removeReportManageListener();
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the marker that fillData() showed with showDetail.
        PoiLayerManager.getInstance().clearDetail();
    }
}
