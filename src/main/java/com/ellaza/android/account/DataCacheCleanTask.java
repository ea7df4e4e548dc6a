/*
 * Refreshes the server list at most once per day: when more than ONE_DAY_MILLIS has passed since
 * the stored flow time, it fetches the host list and records the current time, and it always
 * finishes.
 */
package com.ellaza.android.account;

import com.ellaza.android.config.FlowPrefs;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.HostLatencyChecker;

/**
 * 数据缓存清理。
 */
public class DataCacheCleanTask extends Task {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    @Override
    public void execute() {
        if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
            Log.d(LogTag.DATA, " -->> tryThread");
        }
        // Example: last fetch at 10:00 yesterday, now 10:01 today gives 86,460,000 > 86,400,000,
        // so a fetch runs and the stored time moves to now.
        if (System.currentTimeMillis() - FlowPrefs.getFlowTime() > ONE_DAY_MILLIS) {
            HostLatencyChecker.fetchServerList(GlobalUtil.getContext());
            FlowPrefs.setFlowTime(System.currentTimeMillis());
        }
        finish();
    }

}
