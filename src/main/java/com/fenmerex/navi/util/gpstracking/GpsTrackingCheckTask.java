/*
 * Checks the gpstracking folder under the storage root for .info or .nmea files. If any exist, it
 * sets NaviStateManager's running flag and stores the path of the first listed file in its tag.
 * finish is called on every path.
 */
package com.fenmerex.navi.util.gpstracking;

import com.fenmerex.navi.util.customview.TrackNotifyView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.ellaza.android.account.Task;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.File;
import java.io.FilenameFilter;

public class GpsTrackingCheckTask extends Task {
    private static final String TRACKING_DIR_NAME = "gpstracking";
    private TrackNotifyView loadingDialog = null;

    @Override
    public void execute() {
        File gpsDir = new File(StoragePaths.getRootPath() + File.separator + TRACKING_DIR_NAME);
        if (gpsDir.exists()) {
            String[] list = gpsDir.list(new LogFileFilter());
            if (list.length > 0) {
                NaviStateManager.getInstance().running = true;
                // File.list gives no guaranteed order, so when there are several files the chosen
                // one is not fixed.
                NaviStateManager.getInstance().tag = StoragePaths.getRootPath() + File.separator + TRACKING_DIR_NAME + File.separator + list[0];
            }
            finish();
        } else {
            finish();
        }

    }

    private static class LogFileFilter implements FilenameFilter {
        /**
         * excluded is never set, so the filter accepts exactly the .info and .nmea names, such as
         * a.nmea but not a.txt.
         */
        private boolean excluded = false;

        @Override
        public boolean accept(File dir, String name) {
            return !excluded && (
                    name.endsWith(".info") || name.endsWith(".nmea")
            );
        }
    }
}
