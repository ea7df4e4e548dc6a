/*
 * Startup task that offers to resume a navigation cut off by an abnormal exit. It refreshes
 * network flags first; for a one-key launch it clears the saved last-navi state and finishes.
 * Otherwise, when NaviController restores a route plan and the current viewer is a
 * BrowseMapViewer, it shows the continue-navigation dialog and returns without calling finish. All
 * remaining cases finish directly.
 */
package com.ellaza.android.account;

import com.fenmerex.navi.viewer.map.BrowseMapViewer;
import com.ellaza.android.config.LastNaviPrefs;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

/**
 * 异常退出导航恢复任务。
 */
public class ContinueNaviTask extends Task {

    private long startTime = 0;
    private boolean shouldContinue = true;

    @Override
    public void execute() {
        if (Log.isLoggable(LogTag.LAUNCH, Log.DEBUG)) {
            Log.d(LogTag.LAUNCH, " -->> 执行了ContinueNaviTask，路名：" + LastNaviPrefs.getLastNaviRoadName());
        }
        
        NetStatusManager.getInstance().updateNetStatusFlags();
        
        if (GlobalUtil.getIsOneKeyNavi()) {
            LastNaviPrefs.clearLastNaviState();
            finish();
            return;
        }
            
        // 非一键启动执行
        if (NaviController.Holder.INSTANCE.restoreRoutePlan()) {
            if (Log.isLoggable(LogTag.NAVI, Log.DEBUG)) {
                Log.d(LogTag.NAVI, " -->> 需要继续导航");
            }
            
            // If the top viewer is any other type, the restored plan is not offered and the task
            // falls through to finish.
            BaseViewer current = BackStackManager.getInstance().getCurrent().getViewer();

            if (current instanceof BrowseMapViewer) {
                ((BrowseMapViewer)current).showContinueNaviDialog();
                return;
            }
        }
        finish();
    }
}
