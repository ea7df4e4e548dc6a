/*
 * Feedback form with a free-text suggestion, an optional phone number and six type buttons that
 * toggle independently. The page data's feedback kind decides whether two groups of route-related
 * buttons are shown. submit() requires a non-blank suggestion and a valid phone number (or none),
 * registers a ReportManage result listener, and then passes only the suggestion and phone text to
 * the native call. onStop() removes the listener.
 */
package com.fenmerex.navi.viewer.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenmerex.navi.page.report.ReportFeedbackPage;
import com.fenmerex.navi.util.customview.MyEditText;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.ellaza.android.util.AppInfo2;
import com.ellaza.android.util.account.AccountValidator;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.ToastHelper;

/**
 * 意见反馈提交视图
 * 
 */
public class ReportFeedbackViewer extends MapOverlayViewer implements
        View.OnClickListener {

    private ViewGroup backView;
    private Button reportButton;// 反馈提交
    private MyEditText suggestionInput;// 用户建议输入界面
    private MyEditText phoneInput;// 电话号码
    private ViewGroup routeGroup1;
    private ViewGroup routeGroup2;

    private Button feedbackType1Button;
    private Button feedbackType2Button;
    private Button feedbackType3Button;
    private Button feedbackType4Button;
    private Button feedbackType5Button;
    private Button feedbackType6Button;

    // 按钮
    private Button[] typeButtons = new Button[6];

    /**
     * From the page data: 0 hides both route groups, and any other value shows them.
     */
    private int feedbackKind;

    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdreport_feedback_pro;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_feedback_pro;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdreport_feedback_pro;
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
        // Widgets are bound first because the route groups are changed right after.
        bindViews();
        // 是否有路线类型问题
        ReportFeedbackPage.FeedbackPageData commonPoi = (ReportFeedbackPage.FeedbackPageData) getPageData();
        feedbackKind = commonPoi.getFeedbackType();
        if (feedbackKind == 0) {
            routeGroup1.setVisibility(View.GONE);
            routeGroup2.setVisibility(View.GONE);
        } else {
            routeGroup1.setVisibility(View.VISIBLE);
            routeGroup2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        View contentView = getContentView();
        backView = (ViewGroup) contentView.findViewById(R.id.btn_back);
        reportButton = (Button) contentView.findViewById(R.id.btn_report);
        suggestionInput = (MyEditText) contentView.findViewById(R.id.txt_input_suggest);
        phoneInput = (MyEditText) contentView.findViewById(R.id.et_input_phone);
        // The two route groups are shown or hidden only as a pair, based on feedbackKind.
        routeGroup1 = (ViewGroup) contentView.findViewById(R.id.group_route_feedback1);
        routeGroup2 = (ViewGroup) contentView.findViewById(R.id.group_route_feedback2);

        feedbackType1Button = (Button) contentView.findViewById(R.id.btn_feedback_type_1);
        feedbackType2Button = (Button) contentView.findViewById(R.id.btn_feedback_type_2);
        feedbackType3Button = (Button) contentView.findViewById(R.id.btn_feedback_type_3);
        feedbackType4Button = (Button) contentView.findViewById(R.id.btn_feedback_type_4);
        feedbackType5Button = (Button) contentView.findViewById(R.id.btn_feedback_type_5);
        feedbackType6Button = (Button) contentView.findViewById(R.id.btn_feedback_type_6);

        // 按钮数组
        typeButtons[0] = feedbackType1Button;
        typeButtons[1] = feedbackType2Button;
        typeButtons[2] = feedbackType3Button;
        typeButtons[3] = feedbackType4Button;
        typeButtons[4] = feedbackType5Button;
        typeButtons[5] = feedbackType6Button;

        reportButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        feedbackType1Button.setOnClickListener(this);
        feedbackType2Button.setOnClickListener(this);
        feedbackType3Button.setOnClickListener(this);
        feedbackType4Button.setOnClickListener(this);
        feedbackType5Button.setOnClickListener(this);
        feedbackType6Button.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The six type buttons map to indices 0 to 5 in order.
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.btn_report) {
            submit();
        } else if (v.getId() == R.id.btn_feedback_type_1) {
            toggleType(0);
        } else if (v.getId() == R.id.btn_feedback_type_2) {
            toggleType(1);
        } else if (v.getId() == R.id.btn_feedback_type_3) {
            toggleType(2);
        } else if (v.getId() == R.id.btn_feedback_type_4) {
            toggleType(3);
        } else if (v.getId() == R.id.btn_feedback_type_5) {
            toggleType(4);
        } else if (v.getId() == R.id.btn_feedback_type_6) {
            toggleType(5);
        }
    }

    /**
     * 发送反馈信息
     */
    private void submit() {
        String contact = phoneInput.getText().toString();

        // Only a blank check applies; whitespace alone counts as empty, and there is no minimum
        // length.
        if (suggestionInput.getText().toString().trim().length() == 0) {
            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_feedBack_suggest));
            return;
        }
        // An empty phone number is allowed; a non-empty one must pass at least one of the two
        // validators.
        if (!contact.equals("")&&!AccountValidator.isPhoneNumber(contact)&&!AppInfo2.isPhoneNumber(contact)) {
            ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_toast_msg_error_contact_error));
            phoneInput.requestFocus();
            return;
        }
        // The listener is set before the native call. Status 0 navigates back and shows the
        // network toast when offline or the success toast when online. Any other status shows the
        // failure toast and keeps the form open.
        ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {

            @Override
            public void NetResultCallback(int reportType, int reportStauts,
                    ReportDelegateBack delegateBack) {
                if (reportStauts == 0) {
                    PageManager.back();
                    if (!NetStatusManager.getInstance().isConnected()) {
                        ToastHelper.show(R.string.fdnavi_fd_toast_report_network);
                    }else {
                        ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_feedback_success));
                    }
                } else {
                    ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_feedback_fail));
                }

            }
        });

        // The untrimmed suggestion and phone text are sent; the result comes back only through the
        // listener.
        ReportManage.nativeAddFeedback(suggestionInput.getText().toString(), phoneInput.getText().toString());
    
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the shared result listener when the viewer stops.
        ReportManage.removeReportManageListener();
    }

    /**
     * Flips only the button at the given position and leaves the others alone, so several can be
     * selected at once. A position outside 0 to 5 changes nothing.
     */
    private void toggleType(int position) {
        for (int i = 0; i < typeButtons.length; i++) {
            if (position == i) {
                if (typeButtons[i].isSelected()) {
                    typeButtons[i].setSelected(false);
                } else {
                    typeButtons[i].setSelected(true);
                }
            }
        }

    }
}
