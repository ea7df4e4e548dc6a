/*
 * Syncs the server time through AccountApi and ignores any exception. It then finishes so the
 * launch sequence continues.
 */
package com.ellaza.android.account;

import com.fenmerex.navi.account.AccountApi;

/**
 * 导航流程的Task
 */
public class InitNaviTask extends Task {

    @Override
    public void execute() {
        try {
            new AccountApi().syncServerTime();
        } catch (Exception e) {
        }
        finish();
    }
}
