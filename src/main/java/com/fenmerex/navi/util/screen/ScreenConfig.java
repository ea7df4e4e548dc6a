package com.fenmerex.navi.util.screen;

import com.fenmerex.navi.util.DeviceTypeHelper;

/**
 * 屏幕配置：平板与车机支持横屏布局
 */
public class ScreenConfig {
    private static final ScreenConfig instance = new ScreenConfig();

    public static ScreenConfig getInstance() {
        return instance;
    }

    public boolean isLandscapeSupported() {
        return DeviceTypeHelper.isTablet() || DeviceTypeHelper.isCarDevice();
    }
}
