/*
 * Exposes ClientAppManager's data-sync state to the rest of the app and turns its status changes
 * into EventManager cycle events. The holder builds the single instance lazily, and its
 * constructor registers one status listener. Each query method only delegates to ClientAppManager
 * and returns the result unchanged.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.transport.DataInfo;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.ClientAppManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.util.listener.Listener;

@ControllerProxy
public class DataSyncController {
    private ClientAppManager clientAppManager;
    private Listener.SimpleListener<ClientAppManager.DataSyncListStatus> dataSyncListener;

    private static final class DataSyncControllerHolder {
        private static final DataSyncController instance = new DataSyncController();
    }

    public static DataSyncController getInstance() {
        return DataSyncControllerHolder.instance;
    }

    private DataSyncController() {
        // Translates each DataSyncListStatus into a cycle event: FETCHDATA posts 100286,
        // DOWNLOADING 100288, DOWNLOAD_CANCEL 100289, DOWNLOAD_FINISH 100287 and DOWNLOAD_ERROR
        // 100291. Any other status posts nothing.
        this.dataSyncListener = new Listener.SimpleListener() {
            public void handleStatus(ClientAppManager.DataSyncListStatus status) {
                if (status == ClientAppManager.DataSyncListStatus.FETCHDATA) {
                    EventManager.getInstance().sendToCycle(100286);
                } else if (status == ClientAppManager.DataSyncListStatus.DOWNLOADING) {
                    EventManager.getInstance().sendToCycle(100288);
                } else if (status == ClientAppManager.DataSyncListStatus.DOWNLOAD_CANCEL) {
                    EventManager.getInstance().sendToCycle(100289);
                } else if (status == ClientAppManager.DataSyncListStatus.DOWNLOAD_FINISH) {
                    EventManager.getInstance().sendToCycle(100287);
                } else if (status == ClientAppManager.DataSyncListStatus.DOWNLOAD_ERROR) {
                    EventManager.getInstance().sendToCycle(100291);
                }
            }

            @Override
            public void onEvent(Enum e) {
                // The cast assumes only DataSyncListStatus values are delivered; any other enum
                // type throws ClassCastException here.
                ClientAppManager.DataSyncListStatus status = (ClientAppManager.DataSyncListStatus) e;
                handleStatus(status);
            }
        };
        this.clientAppManager = ClientAppManager.getInstance();
        // Registered once, when the holder creates the instance on the first getInstance call.
        ClientAppManager.getInstance().addStatusListener(this.dataSyncListener);
    }

    public DataInfo getDataInfo() {
        return ClientAppManager.getInstance().getDataInfo();
    }

    /**
     * Returns ClientAppManager.isBaseData(srcPath) unchanged, just as cancelSyncData returns
     * isCmrData(srcPath).
     */
    public boolean syncData(String srcPath) {
        return ClientAppManager.getInstance().isBaseData(srcPath);
    }

    public boolean cancelSyncData(String srcPath) {
        return ClientAppManager.getInstance().isCmrData(srcPath);
    }

    /**
     * This getter and the next two read the cached clientAppManager field: the remaining-time
     * text, the speed and the download size, in that order.
     */
    public String getDataSyncPath() {
        return this.clientAppManager.getRemainTimeText();
    }

    public double getDataSyncProgress() {
        return this.clientAppManager.getSpeed();
    }

    public long getDataSyncTime() {
        return this.clientAppManager.getDownloadSize();
    }
}
