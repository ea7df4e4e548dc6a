/*
 * Finishes the task first and then closes the SDK navigation manager, so close runs after finish
 * returns.
 */
package com.ellaza.android.account;

import com.fenmerex.sdk.NaviManager;

/**
 * fdsdk 注销
 */
public class FDSdkStopTask extends Task{

    @Override
    public void execute() {
        finish();
        NaviManager.getInstance().close();
    }

}
