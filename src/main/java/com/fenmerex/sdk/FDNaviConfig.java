package com.fenmerex.sdk;

/**
 * SDK 功能开关
 */
public class FDNaviConfig {
    private static final FDNaviConfig instance = new FDNaviConfig();
    /** 设置页是否显示行程管理入口 */
    private boolean scheduleManagementEnabled = true;

    public static FDNaviConfig getInstance() {
        return instance;
    }

    public boolean isScheduleManagementEnabled() {
        return scheduleManagementEnabled;
    }
}
