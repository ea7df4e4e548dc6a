/*
 * Runs three checks in sequence: the share-location dialog, the team-invite clipboard check and
 * the ShareManager clipboard read. It then finishes.
 */
package com.ellaza.android.account;

import com.fenmerex.navi.util.share.ShareManager;
import com.fenmerex.navi.utils.LocationShare;
import com.fenmerex.navi.utils.TeamInviteUtil;

public class ResetStateTask extends Task {
    @Override
    public void execute() {
        LocationShare.showShareLocationDialog();
        TeamInviteUtil.checkClipboardShare();
        ShareManager.getInstance().onClipboardRead();
        finish();
    }
}
