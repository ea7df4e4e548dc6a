package com.ellaza.android.account;

/**
 * 地图界面加载完毕后的任务：设备信息、微信位置、分享检查，以及首次启动的安全提示与帮助引导页面，依次执行。
 */
public class MapReadyTask extends EmptyTask {

    public MapReadyTask() {
        addChild(new DeviceInitTask())
                .addChild(new WechatLocationTask())
                .addChild(new ResetStateTask())
                .addChild(new SystemStartWarningTask())
                .addChild(new SystemGuideHelpTask());
    }
}
