/*
 * Runs a popup that follows the start of a report. It shows a cancel button, a detail button and
 * an 11-step countdown that ticks once per second. When the countdown reaches zero, or cancel is
 * clicked, it sends a minimal report built from the type, position, lat and lon of the report info
 * in SessionState. Detail forwards the report type to reportListener. Each show method dismisses
 * this popup, stops the countdown, shows one of the injected viewers and stores it in
 * SessionState. The injected fields are set up by the aspect calls in the constructor and in the
 * two inject methods.
 */
package com.fenmerex.navi.viewer.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetec.android.anno.ViewerInject;
import com.fenmerex.navi.util.session.PageChangeListener;
import com.fenmerex.navi.util.session.SessionState;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PopupViewer;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.report.ReportInfoAccident;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportInfoCarCheckPoint;
import com.ellaza.android.report.ReportInfoConstruct;
import com.ellaza.android.report.ReportInfoDanger;
import com.ellaza.android.report.ReportInfoJam;
import com.ellaza.android.report.ReportInfoLimitInfo;
import com.ellaza.android.report.ReportInfoLimitRegion;
import com.ellaza.android.report.ReportInfoRepairPoint;
import com.ellaza.android.report.ReportInfoTollGate;
import com.ellaza.android.report.ReportInfoViolationPoint;
import com.ellaza.android.report.ReportManage;

import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ReportSuccessViewer extends PopupViewer implements View.OnClickListener,InjectViewListener {

    @ViewerInject
    ReportLimitInfoViewer accidentViewer;
    @ViewerInject
    ReportLimitAreaViewer jamViewer;
    @ViewerInject
    ReportCheckPointViewer carCheckViewer;
    @ViewerInject
    ReportMaintainPointViewer repairPointViewer;
    @ViewerInject
    TollStationReportViewer tollGateViewer;
    @ViewerInject
    ViolationReportViewer constructViewer;
    @ViewerInject
    ConstructionReportViewer limitInfoViewer;
    @ViewerInject
    ReportJamViewer dangerViewer;
    @ViewerInject
    DangerReportViewer limitRegionViewer;
    @ViewerInject
    ReportAccidentViewer violationViewer;

    private ViewGroup cancelLayout, detailLayout;
    private ReportInfoBase reportInfo;
    /**
     * Created in the constructor, replaced by each startCountdown and nulled by stopCountdown;
     * while it is null, no countdown is running.
     */
    private Timer countdownTimer;
    /**
     * Set to 11 by startCountdown and decremented on the main handler by tickCountdown; reaching 0
     * triggers the submit.
     */
    private int countdownSeconds;
    private TextView countdownText;
    PageChangeListener reportListener;

    /**
     * Built once in the static initializer and used by the constructor to make the join point for
     * each new instance.
     */
    private static JoinPoint.StaticPart joinPointPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MapNaviReportSuccessViewer.java", ReportSuccessViewer.class);
        joinPointPart = factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.MapNaviReportSuccessViewer", "", "", ""), 82);
    }

    private InjectViewListener injectListener;

    @Override
    public void injectView() {
        if (injectListener == null) {
            injectListener = MapNaviReportSuccessViewerAspect.aspectOf().createViewListener(this);
        }
        injectListener.injectView();
    }

    @Override
    public void injectViewToSubViewer() {
        if (injectListener == null) {
            injectListener = MapNaviReportSuccessViewerAspect.aspectOf().createViewListener(this);
        }
        injectListener.injectViewToSubViewer();
    }

    public ReportSuccessViewer() {
        // The body runs inside try so that initViewFields in finally still hands the join point to
        // the aspect even if the body throws.
        JoinPoint joinPoint = Factory.makeJP(joinPointPart, (Object) this, (Object) this);
        try {
            countdownTimer = new Timer();
        } finally {
            MapNaviReportSuccessViewerAspect.aspectOf().initViewFields(joinPoint);
        }
    }

    @Override
    protected void setMyViewerParam() {
        myViewerParam.value = R.layout.fdnavi_fdmap_navi_report_success_portrait;
        myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_navi_report_success_land;
        myViewerParam.layoutCount = 2;
    }

    @Override
    public void appear() {
        if (isViewChange()) {
            // Views are bound again only when the content view has changed.
            bindViews(getContentView());
        }
        // Read on every show, as each report puts its own info in SessionState.
        loadReportInfo();
    }

    private void loadReportInfo() {
        reportInfo = SessionState.getInstance().getReportInfo();
    }

    private void bindViews(View view) {
        cancelLayout = (ViewGroup) view.findViewById(R.id.btn_cancel);
        detailLayout = (ViewGroup) view.findViewById(R.id.btn_detail);
        countdownText = (TextView) view.findViewById(R.id.txt_cancel_timer);

        cancelLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The countdown runs only while the popup is shown; onDismiss stops it.
        startCountdown();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // stopCountdown tolerates a timer that is already null, so calling it after a cancel or
        // timeout has already stopped it does no harm.
        stopCountdown();
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.btn_detail) {
            onDetailClicked();
        } else if (resId == R.id.btn_cancel) {
            onCancelClicked();
        }
    }

    private void onCancelClicked() {
        // Cancel ends the countdown early and submits at once, exactly like the timeout path.
        dismiss();
        stopCountdown();
        submitReportByType();
    }

    /**
     * 提交报错到引擎,
     * 倒计时结束，或者用户主动提交报错调用
     *
     */
    private void submitReportByType() {
        // Each branch copies only type, position, lat and lon into the matching report class; a
        // type with no branch sends nothing.
        if (reportInfo==null){
            return;
        }
        int type = reportInfo.getType();
        if (type == 102){
            ReportInfoLimitInfo limitInfo = new ReportInfoLimitInfo();
            limitInfo.setType(type);
            limitInfo.setPosition(reportInfo.getPosition());
            limitInfo.setLat(reportInfo.getLat());
            limitInfo.setLon(reportInfo.getLon());
            ReportManage.nativeAddReportDataLimitInfo(limitInfo);
        } else if (type == 103){
            ReportInfoLimitRegion limitRegion = new ReportInfoLimitRegion();
            //当点击取消时，上报的宽高固定为200乘200
            limitRegion.setWidth(200);
            limitRegion.setHeight(200);
            limitRegion.setType(type);
            limitRegion.setPosition(reportInfo.getPosition());
            limitRegion.setLat(reportInfo.getLat());
            limitRegion.setLon(reportInfo.getLon());
            ReportManage.nativeAddReportDataLimitRegion(limitRegion);
        } else if (type == 100){
            ReportInfoCarCheckPoint carCheckPoint = new ReportInfoCarCheckPoint();
            carCheckPoint.setType(type);
            carCheckPoint.setPosition(reportInfo.getPosition());
            carCheckPoint.setLat(reportInfo.getLat());
            carCheckPoint.setLon(reportInfo.getLon());
            ReportManage.nativeAddReportDataCarCheckPoint(carCheckPoint);
        } else if (type == 104){
            ReportInfoRepairPoint repairPoint = new ReportInfoRepairPoint();
            repairPoint.setType(type);
            repairPoint.setPosition(reportInfo.getPosition());
            repairPoint.setLat(reportInfo.getLat());
            repairPoint.setLon(reportInfo.getLon());
            ReportManage.nativeAddReportDataRepairPoint(repairPoint);
        } else if (type == 105){
            ReportInfoTollGate reportInfoTollGate = new ReportInfoTollGate();
            reportInfoTollGate.setType(type);
            reportInfoTollGate.setPosition(reportInfo.getPosition());
            reportInfoTollGate.setLat(reportInfo.getLat());
            reportInfoTollGate.setLon(reportInfo.getLon());
            ReportManage.nativeAddReportDataTollGate(reportInfoTollGate);
        } else if (type == 106){
            ReportInfoViolationPoint reportInfoViolationPoint = new ReportInfoViolationPoint();
            reportInfoViolationPoint.setType(type);
            reportInfoViolationPoint.setPosition(reportInfo.getPosition());
            reportInfoViolationPoint.setLat(reportInfo.getLat());
            reportInfoViolationPoint.setLon(reportInfo.getLon());
            ReportManage.nativeAddReportDataViolationPoint(reportInfoViolationPoint);
        } else if (type == 201){
            ReportInfoConstruct reportInfoConstruct = new ReportInfoConstruct();
            reportInfoConstruct.setType(type);
            reportInfoConstruct.setPosition(reportInfo.getPosition());
            reportInfoConstruct.setLat(reportInfo.getLat());
            reportInfoConstruct.setLon(reportInfo.getLon());
            ReportManage.nativeAddReportDataConstruct(reportInfoConstruct);
        } else if (type == 202){
            ReportInfoJam reportInfoJam = new ReportInfoJam();
            reportInfoJam.setType(type);
            reportInfoJam.setPosition(reportInfo.getPosition());
            reportInfoJam.setLat(reportInfo.getLat());
            reportInfoJam.setLon(reportInfo.getLon());
            ReportManage.nativeAddReportDataJam(reportInfoJam);
        } else if (type == 203){
            ReportInfoDanger reportInfoDanger = new ReportInfoDanger();
            reportInfoDanger.setType(type);
            reportInfoDanger.setPosition(reportInfo.getPosition());
            reportInfoDanger.setLat(reportInfo.getLat());
            reportInfoDanger.setLon(reportInfo.getLon());
            ReportManage.nativeAddReportDataDanger(reportInfoDanger);
        } else if (type == 200){
            ReportInfoAccident reportInfoAccident = new ReportInfoAccident();
            reportInfoAccident.setType(type);
            reportInfoAccident.setPosition(reportInfo.getPosition());
            reportInfoAccident.setLat(reportInfo.getLat());
            reportInfoAccident.setLon(reportInfo.getLon());
            ReportManage.nativeAddReportDataAccident(reportInfoAccident);
        }
    }

    private void onDetailClicked() {
        // The report info is read again at click time rather than relying on the copy from appear,
        // and with no listener the click has no effect.
        reportInfo = SessionState.getInstance().getReportInfo();
        if (reportInfo==null){
            return;
        }
        int type = reportInfo.getType();
        if (reportListener!=null){
            reportListener.onPageScrolled(type);
        }
    }

    /**
     * Dismissing and stopping the countdown first means the timeout cannot submit the minimal
     * report while the detailed viewer is open. The shown viewer is then recorded in SessionState
     * as the current popup.
     */
    public void showAccidentViewer() {
        dismiss();
        stopCountdown();
        accidentViewer.setDisappear(true);//重要参数
        accidentViewer.show();
        SessionState.getInstance().setPopupViewer(accidentViewer);
    }

    public void showJamViewer() {
        dismiss();
        stopCountdown();
        jamViewer.setDisappear(true);//重要参数
        jamViewer.show();
        SessionState.getInstance().setPopupViewer(jamViewer);
    }

    public void showCarCheckViewer() {
        dismiss();
        stopCountdown();
        carCheckViewer.setDisappear(true);//重要参数
        carCheckViewer.show();
        SessionState.getInstance().setPopupViewer(carCheckViewer);
    }

    public void showRepairPointViewer() {
        dismiss();
        stopCountdown();
        repairPointViewer.setDisappear(true);//重要参数
        repairPointViewer.show();
        SessionState.getInstance().setPopupViewer(repairPointViewer);
    }

    public void showTollGateViewer() {
        dismiss();
        stopCountdown();
        tollGateViewer.setDisappear(true);//重要参数
        tollGateViewer.show();
        SessionState.getInstance().setPopupViewer(tollGateViewer);
    }

    public void showConstructViewer() {
        dismiss();
        stopCountdown();
        constructViewer.setDisappear(true);//重要参数
        constructViewer.show();
        SessionState.getInstance().setPopupViewer(constructViewer);
    }

    public void showLimitInfoViewer() {
        dismiss();
        stopCountdown();
        limitInfoViewer.setDisappear(true);//重要参数
        limitInfoViewer.show();
        SessionState.getInstance().setPopupViewer(limitInfoViewer);
    }

    public void showDangerViewer() {
        dismiss();
        stopCountdown();
        dangerViewer.setDisappear(true);//重要参数
        dangerViewer.show();
        SessionState.getInstance().setPopupViewer(dangerViewer);
    }

    public void showLimitRegionViewer() {
        dismiss();
        stopCountdown();
        limitRegionViewer.setDisappear(true);//重要参数
        limitRegionViewer.show();
        SessionState.getInstance().setPopupViewer(limitRegionViewer);
    }

    public void showViolationViewer() {
        dismiss();
        stopCountdown();
        violationViewer.setDisappear(true);//重要参数
        violationViewer.show();
        SessionState.getInstance().setPopupViewer(violationViewer);
    }


    @Override
    public boolean onBackPressed() {//开始上报，点击退出键取消上报
        dismiss();
        stopCountdown();
        if (accidentViewer != null) {
            accidentViewer.onBackPressed();
        }
        return true;
    }

    public void startCountdown() {
        // Any previous timer is cancelled first, so showing the popup again never runs two
        // countdowns at once.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        countdownSeconds = 11;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                tickCountdown();
            }
        };
        // First run without delay, then every 1000 ms on the timer's own thread. Ticks at 0 s, 1
        // s, and so on take the value from 11 to 10, 9, and so on, reaching 0 at the tick at 10 s.
        countdownTimer.schedule(timerTask, 0, 1000);

    }

    private void tickCountdown() {
        // The timer thread cannot touch views, so each tick is posted to the main handler.
        GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                countdownSeconds--;
                // At zero the popup closes, the timer is cancelled and the report is sent without
                // user action.
                if (countdownSeconds == 0) {
                    dismiss();
                    stopCountdown();
                    submitReportByType();
                }
                // Shows the remaining seconds in parentheses, for example "(7s)" after four ticks.
                String timeStr = "(" + countdownSeconds + "s)";
                countdownText.setText(timeStr);
                countdownText.setVisibility(View.VISIBLE);
            }
        });
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            // The countdown label is hidden only when a timer was actually running.
            countdownText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public PageChangeListener getReportListener() {
        return reportListener;
    }

    /**
     * Set by the owner to receive the report type when the detail button is clicked.
     */
    public void setReportListener(PageChangeListener reportListener) {
        this.reportListener = reportListener;
    }
}
