package com.fenmerex.navi.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ellaza.android.manager.NetStatusManager;

/**
 * 网络连接变化时刷新网络状态标志，MainActivity 在 onResume 时据此判断是否需要整体刷新
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetStatusManager.getInstance().updateNetStatusFlags();
    }
}
