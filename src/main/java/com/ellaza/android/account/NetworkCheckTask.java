package com.ellaza.android.account;

import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.manager.NetStatusManager;

/**
 * 启动时检查网络：刷新网络状态，无网络时提示。
 */
public class NetworkCheckTask extends Task {

    @Override
    public void execute() {
        NetStatusManager.getInstance().updateNetStatusFlags();
        if (!NetStatusManager.getInstance().isConnected()) {
            ToastHelper.show("网络未连接，请检查网络设置");
        }
        finish();
    }
}
