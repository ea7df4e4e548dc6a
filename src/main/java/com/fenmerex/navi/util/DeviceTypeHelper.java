package com.fenmerex.navi.util;

import android.content.res.Configuration;

import com.ellaza.android.mapbarmap.util.GlobalUtil;

/**
 * 设备类型与发布渠道。本版本为嵌入货车应用的手机 SDK（渠道 sdkkaxingzhe）：
 * 手机设备、通用版、国内版，车机、后装、主机厂与定制版本的开关均为关。
 */
public class DeviceTypeHelper {

    public static boolean isPhone() {
        return true;
    }

    public static boolean isTablet() {
        return (GlobalUtil.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isCarDevice() {
        return false;
    }

    public static boolean isDeviceMode() {
        return false;
    }

    public static boolean isBluetoothDialDevice() {
        return false;
    }

    public static boolean isLauncherDevice() {
        return false;
    }

    public static boolean isLauncherDeviceVariant() {
        return false;
    }

    public static boolean isEmbeddedLauncherDevice() {
        return false;
    }

    public static boolean isCustomLauncherDevice() {
        return false;
    }

    public static boolean isFirstHomeDevice() {
        return false;
    }

    public static boolean isSecondHomeDevice() {
        return false;
    }

    public static boolean isThirdHomeDevice() {
        return false;
    }

    public static boolean isFourthHomeDevice() {
        return false;
    }

    public static boolean isVariant1() {
        return false;
    }

    public static boolean isVariant2() {
        return false;
    }

    public static boolean isVariant3() {
        return false;
    }

    public static boolean isVariant4() {
        return false;
    }

    public static boolean isQingqi() {
        return false;
    }

    public static boolean isSanyi() {
        return false;
    }

    public static boolean isOemChannel() {
        return false;
    }

    public static boolean isSdkChannel() {
        return false;
    }

    public static boolean isTruckSdkChannel() {
        return true;
    }

    public static boolean isGeneralEdition() {
        return true;
    }

    public static boolean isCustomEdition() {
        return false;
    }

    public static boolean isDealerEdition() {
        return false;
    }

    public static boolean isOemEdition() {
        return false;
    }

    public static boolean isVehicleEdition() {
        return false;
    }

    public static boolean isDongfengEdition() {
        return false;
    }

    public static boolean isDomesticVersion() {
        return true;
    }

    public static boolean isTokenRequired() {
        return false;
    }

    public static boolean isBd09Input() {
        return false;
    }

    public static boolean isCarSyncDisabled() {
        return false;
    }

    public static boolean isHudUnsupported() {
        return false;
    }

    public static boolean isBatteryHidden() {
        return true;
    }

    public static boolean isUserButtonHidden() {
        return false;
    }

    public static boolean hides4sByBuild() {
        return false;
    }

    public static boolean hides4sByDevice() {
        return false;
    }

    public static boolean usesParkEntry() {
        return false;
    }

    public static boolean prefersParkEntry() {
        return false;
    }

    public static boolean usePortraitLogo() {
        return true;
    }

    public static boolean useSpaceDimens() {
        return false;
    }
}
