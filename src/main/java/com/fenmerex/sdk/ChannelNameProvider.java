/*
 * Checks the OEM, SDK and truck SDK channel flags of DeviceTypeHelper in that order and returns a
 * fixed string for the first match, or an empty string.
 */
package com.fenmerex.sdk;

import com.fenmerex.navi.util.DeviceTypeHelper;

public class ChannelNameProvider {

    /**
     * 获取当前平台渠道
     */
    public static String getChannelName() {
        if (DeviceTypeHelper.isOemChannel()) {
            return "dongfeng";
        } else if (DeviceTypeHelper.isSdkChannel()) {
            return "sdk";
        } else if (DeviceTypeHelper.isTruckSdkChannel()) {
            return "sdkkaxingzhe";
        } else {
            return "";
        }
    }
}
