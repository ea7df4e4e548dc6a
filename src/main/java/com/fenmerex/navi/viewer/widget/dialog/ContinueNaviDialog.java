/*
 * Asks whether to resume the last navigation to its saved destination, and resumes it on its own
 * when a ten-second countdown ends. A single shared instance holds the dialog. restart() resets
 * the count, starts a once-per-second Timer, rebuilds the dialog and shows it, and release() stops
 * the timer and drops the instance. onContinue restores the route and onCancel clears the routes.
 * Both finish the ContinueNaviTask and clear the saved navigation state.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.fenmerex.navi.utils.RouteUtils;
import com.ellaza.android.account.ContinueNaviTask;
import com.ellaza.android.account.ViewerRegistry;
import com.ellaza.android.config.LastNaviPrefs;
import com.ellaza.android.controller.SoftwareUpdateController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.trail.TrailInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * desc: 显示继续导航确认窗口(单例), 恢复上次导航
 * <p>
 * 10秒后再执行恢复流程
 */
public class ContinueNaviDialog extends BaseDialog {
    private static ContinueNaviDialog instance;
    private Timer timer = new Timer();
    /**
     * Starts at 11 because the first tick runs without delay and decrements at once: 11 becomes 10
     * and shows 确定(10s), and the tenth tick reaches 0 and calls onContinue.
     */
    private int countdown = 11;
    private OnContinueListener listener;
    private boolean hasLastTrip=false;
    private TrailInfo trail;

    private ContinueNaviDialog() {
        initDialog();
    }

    private void initDialog(){

        String naviName = LastNaviPrefs.getLastNaviRoadName();
        String message = "是否继续上次导航?" + "\n目的地：" + naviName;
        // Also fills trail. It runs before the dialog is built so the message can switch to the
        // experience wording.
        hasLastTrip=checkLastTrip();
        if (hasLastTrip){
            message="是否继续上次经验导航?" + "\n目的地：" + naviName;
        }
        dialog = (new Builder(GlobalUtil.getMainActivity()))
                .setTitle(R.string.fdnavi_continue_navi)
                .setMessage(message)
                .setNegativeText("确定")
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onContinue();
                    }
                })
                .setPositiveText("取消")
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onCancel();
                    }
                })
                .build();

    }

    private void onContinue(){
        // Auto navigation is turned on only for a resumed experience trip, whose trail id is set
        // as pending before restoreLastRoute runs.
        RouteUtils.getInstance().setAutoNavi(hasLastTrip);
        if (hasLastTrip){
            RouteUtils.getInstance().setPendingIndex(trail.getTrail_id());
        }

        RouteUtils.getInstance().restoreLastRoute();
        stopCountdown();
        dialog.dismiss();
        ViewerRegistry.getInstance().getTask(ContinueNaviTask.class).finish();
        LastNaviPrefs.clearLastNaviState();
    }

    private void onCancel(){
        ViewerRegistry.getInstance().getTask(ContinueNaviTask.class).finish();
        stopCountdown();
        LastNaviPrefs.clearLastNaviState();
        RouteManager.getInstance().clearRoutes();
        TruckInformationSettingController.getInstance().changeVehicleInfo();
    }

    public static ContinueNaviDialog getInstance() {
        if (instance == null) {
            instance = new ContinueNaviDialog();
        }

        return instance;
    }

    /**
     * Resets the countdown and starts the timer, then initDialog replaces the dialog with one
     * built from the current saved state before show2 displays it.
     */
    public void restart() {
        countdown = 11;
        startCountdown();
        initDialog();

        show2();
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnContinueListener(OnContinueListener listener) {
        this.listener = listener;

        dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (ContinueNaviDialog.this.listener != null) {
                    ContinueNaviDialog.this.listener.onTimeout();
                }
            }
        });
    }

    private void startCountdown() {
        // stopCountdown cancels and nulls the Timer, and a cancelled Timer takes no new tasks, so
        // a fresh one is made here.
        if (timer == null) {
            timer = new Timer();
        }

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 0L, 1000L);
    }

    private void tick() {
        // Ticks run on the Timer's own thread, so the work is posted to GlobalUtil's handler. The
        // null check covers a tick already queued when release cleared the dialog.
        GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    return;
                }
                // While an update exists, the timer stops and the label drops its seconds, so the
                // dialog no longer continues on its own.
                if (SoftwareUpdateController.SoftwareUpdateControllerHolder.INSTANCE.isExistUpdate()) {
                    stopCountdown();
                    dialog.setSecondButtonLabel("确定");
                } else {
                    countdown--;

                    if (countdown == 0) {
                        onContinue();
                    }
                    String text = "确定" + "(" + countdown + "s)";
                    dialog.setSecondButtonLabel(text);
                }
            }
        });
    }

    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private boolean checkLastTrip(){
        //判断上次导航是否来自经验
        if (LastNaviPrefs.isLastNaviExp()){
            trail = TripPlanManage.nativeGetTempShareTrailInfo();
            // True only when the last navigation was an experience trip and the temporary shared
            // trail exists, has a nonzero id and has a non-empty file URL equal to the saved one.
            if (null == trail
                    || trail.getTrail_id() == 0
                    || TextUtils.isEmpty(trail.getFileUrl())
                    || !trail.getFileUrl().equals(LastNaviPrefs.getLastNaviExpUrl())) {
                return false;
            }

            return true;
        }
        return false;
    }

    public static void release() {
        if (instance != null) {
            instance.stopCountdown();
            instance.dialog = null;
            instance = null;
        }
    }

    /**
     * onTimeout is called from the dialog's first button once setOnContinueListener has registered
     * a listener.
     */
    public interface OnContinueListener {
        void onTimeout();
    }
}
