/*
 * Initialises the datastore controller with false and requests a version check, then finishes once
 * both calls return.
 */
package com.ellaza.android.account;

import com.fenmerex.navi.util.version.VersionHelper;
import com.ellaza.android.controller.DatastoreController;

/**
 * 版本检查任务。
 */
public class DisableLocationTask extends Task {

    @Override
    public void execute() {
        DatastoreController.getInstance().init(false);
        VersionHelper.getInstance().requestVersion();
        finish();
    }
}
