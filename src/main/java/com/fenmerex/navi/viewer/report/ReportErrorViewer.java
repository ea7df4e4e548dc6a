/*
 * Form for submitting a new error report tied to a location. The location comes from the page
 * data's POI, or from the last known location when that POI is null. The page data's error kind
 * decides the labels and visibility of four type buttons, and selectType() keeps exactly one of
 * them selected and records its index. submit() checks the description and the optional phone
 * number, builds a ReportInfoErrorMessage from the POI, the phone, the selected index and the
 * description, and registers a result listener before calling the native add. onStop() removes
 * that listener.
 */
package com.fenmerex.navi.viewer.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenmerex.navi.page.report.ReportErrorPage;
import com.fenmerex.navi.util.customview.MyEditText;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.ellaza.android.util.AppInfo2;
import com.ellaza.android.util.account.AccountValidator;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoErrorMessage;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.ToastHelper;

/**
 * 错误信息提交视图
 * 
 */
public class ReportErrorViewer extends MapOverlayViewer implements
        View.OnClickListener {

    private ViewGroup backView;
    private Button errorType1Button;
    private Button errorType2Button;
    private Button errorType3Button;
    private Button errorType4Button;
    private MyEditText descriptionInput;// 错误描述
    private MyEditText phoneInput;// 电话号码
    private Button reportButton;// 提交按钮

    // 按钮
    private Button[] typeButtons = new Button[4];

    // 描述的类型
    private String typeText;
    /**
     * Four labels used when errorKind is 0, one for each button.
     */
    private int[] errorTypeLabels = {
            R.string.fdnavi_fd_report_error_type_1,
            R.string.fdnavi_fd_report_error_type_2,
            R.string.fdnavi_fd_report_error_type_3,
            R.string.fdnavi_fd_report_error_type_4 };

    /**
     * Three labels used when errorKind is 1; the fourth button then stays hidden.
     */
    private int[] routeTypeLabels = {
            R.string.fdnavi_fd_report_error_route_type_1,
            R.string.fdnavi_fd_report_error_route_type_2,
            R.string.fdnavi_fd_report_error_route_type_3};

    // 选择的位置标识
    private int selectedType;

    /**
     * Taken from the page data: 0 selects the general labels, 1 the route labels, and any other
     * value leaves every type button hidden.
     */
    private int errorKind;

    // 选择的地点标识
    private Poi poi = null;

    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdreport_error_pro;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_error_pro;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdreport_error_pro;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        if (isViewChange()) {
            onRegulationChanged();
        }
    }

    private void onRegulationChanged() {
        // Views must be bound before loadData() reads and relabels the buttons.
        bindViews();
        loadData();
    }

    /**
     * 将页面数据加载到界面
     */
    private void loadData() {
        ReportErrorPage.ReportErrorPageData commonPoi = (ReportErrorPage.ReportErrorPageData) getPageData();
        // With no POI in the page data, the last location is fetched asynchronously. That callback
        // centers the map and stores the POI; if the user submits before it arrives, poi is still
        // null and no coordinates are sent.
        if (commonPoi.getPoi() == null) {
            LocationController.getInstance().getLastLocation(
                    new LocationController.PoiCallback() {

                        @Override
                        public void onPoiReceived(final Poi poi) {
                            MapController2.InstanceHolder.INSTANCE.setMapCenter(
                                    poi.getPoint());
                            ReportErrorViewer.this.poi = poi;
                        }
                    });
        } else {
            poi = commonPoi.getPoi();
        }
        typeText = errorType1Button.getText().toString();
        errorKind = commonPoi.getErrorType();
        updateTypeButtons();
    }

    private void updateTypeButtons() {
        // All buttons are hidden first, so any button without a label stays gone. Example:
        // errorKind 1 shows buttons 0 to 2 and leaves button 3 hidden.
        for (int i = 0; i < typeButtons.length; i++) {
            typeButtons[i].setVisibility(View.GONE);
        }
        if (errorKind == 0){     
            for (int i = 0; i < errorTypeLabels.length; i++) {
                typeButtons[i].setText(GlobalUtil.getResources()
                        .getString(errorTypeLabels[i]));
                typeButtons[i].setVisibility(View.VISIBLE);
            }        
        }else if (errorKind == 1){         
            for (int i = 0; i < routeTypeLabels.length; i++) {
                typeButtons[i].setText(GlobalUtil.getResources()
                        .getString(routeTypeLabels[i]));
                typeButtons[i].setVisibility(View.VISIBLE);
            }
        }
        
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        View contentView = getContentView();
        backView = (ViewGroup) contentView.findViewById(R.id.btn_back);
        errorType1Button = (Button) contentView.findViewById(R.id.btn_error_type_1);
        errorType2Button = (Button) contentView.findViewById(R.id.btn_error_type_2);
        errorType3Button = (Button) contentView.findViewById(R.id.btn_error_type_3);
        errorType4Button = (Button) contentView.findViewById(R.id.btn_error_type_4);
        descriptionInput = (MyEditText) contentView.findViewById(R.id.et_input_description);
        phoneInput = (MyEditText) contentView.findViewById(R.id.et_input_phone);
        reportButton = (Button) contentView.findViewById(R.id.btn_report);

        typeButtons[0] = errorType1Button;
        typeButtons[1] = errorType2Button;
        typeButtons[2] = errorType3Button;
        typeButtons[3] = errorType4Button;

        // This pre-selection matches the current selectedType.
        typeButtons[selectedType].setSelected(true);

        backView.setOnClickListener(this);
        errorType1Button.setOnClickListener(this);
        errorType2Button.setOnClickListener(this);
        errorType3Button.setOnClickListener(this);
        errorType4Button.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The four type buttons map to indices 0 to 3 in order.
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.btn_error_type_1) {
            selectType(0);
        } else if (v.getId() == R.id.btn_error_type_2) {
            selectType(1);
        } else if (v.getId() == R.id.btn_error_type_3) {
            selectType(2);
        } else if (v.getId() == R.id.btn_error_type_4) {
            selectType(3);
        } else if (v.getId() == R.id.btn_report) {
            submit();
        }
    }

    /**
     * 选择类型
     * 
     * @param code 类型按钮的索引
     */
    private void selectType(int code) {

        // Radio-style selection: the matching button is selected and every other one cleared.
        // Example: selectType(2) selects the third button and stores its text.
        selectedType = code;
        for (int i = 0; i < typeButtons.length; i++) {
            if (code == i) {
                typeButtons[i].setSelected(true);
                typeText = typeButtons[i].getText().toString();
            } else {
                typeButtons[i].setSelected(false);
            }
        }

    }

    /**
     * 提交
     */
    private void submit() {
        // 电话
        String contact = phoneInput.getText().toString();
        // 利用空格判断如果输入的都为空格，则返回错误
        if (descriptionInput.getText().toString().trim().length() == 0) {
            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_error_description));
            return;
        }

        // The length is measured after trimming: "  abcd " trims to 4 characters and is rejected,
        // while "abcde" passes.
        if (descriptionInput.getText().toString().trim().length() < 5) {
            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_error_description_1));
            return;
        }
        // An empty phone number is allowed; a non-empty one is rejected only if both validators
        // turn it down.
        if (!contact.equals("")&&!AccountValidator.isPhoneNumber(contact)&&!AppInfo2.isPhoneNumber(contact)) {

            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_error_contact_error));
            phoneInput.requestFocus();
            return;
        }
        ReportInfoErrorMessage errorMessage = new ReportInfoErrorMessage();
        // With no POI, the longitude, latitude and position are left unset on the message.
        if (poi != null) {
            errorMessage.setLon(poi.getLon());
            errorMessage.setLat(poi.getLat());
            errorMessage.setPosition(poi.getAddress());
        }
        errorMessage.setContact(phoneInput.getText().toString());
        
        // The button index is sent as the type, not the label text.
        errorMessage.setErrorType(selectedType);
        errorMessage.setDetail(descriptionInput.getText().toString());
        // Both outcomes navigate back. Status 0 shows the success toast when the device is
        // connected and the network toast when it is not; any other status also shows the network
        // toast.
        ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
            
            @Override
            public void NetResultCallback(int reportType, int reportStauts,
                    ReportDelegateBack delegateBack) {
                if (reportStauts == 0) {
                    PageManager.back();
                    if (!NetStatusManager.getInstance().isConnected()) {
                        ToastHelper.show(R.string.fdnavi_fd_toast_report_network);
                    }else {
                        ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_success));
                    }
                }else{
                    PageManager.back();
                    ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_toast_report_network));
                }
                
            }
        });
        // The result comes back only through the listener registered above.
        ReportManage.nativeAddReportDataErrorMessage(errorMessage);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the shared result listener when the viewer stops, so a late result does not
        // run this viewer's callback.
        ReportManage.removeReportManageListener();
    }

}
