package com.fenmerex.fdnavimanager.bean;

/**
 * Enum for selecting the starting screen of the FD settings view.
 */
public enum FDSettingViewType {
    /** Settings main screen. */
    kFDSettingViewType_settingsMain,
    /** Vehicle information screen. */
    kFDSettingViewType_vehicleInfo,
    /** Navigation settings screen. */
    kFDSettingViewType_naviSettings,
    /** System settings screen. */
    kFDSettingViewType_systemSettings,
    /** Map settings screen. */
    kFDSettingViewType_mapSettings,
    /** Data storage screen. */
    kFDSettingViewType_dataStore,
    /** User camera screen. */
    kFDSettingViewType_userCamare,
    /** About screen. */
    kFDSettingViewType_about,
    /** Schedule screen. */
    kFDSettingViewType_schedule,
    /**
     * The lone semicolon closes the constant list after the trailing comma. New screens go above
     * it.
     */
    ;
}
