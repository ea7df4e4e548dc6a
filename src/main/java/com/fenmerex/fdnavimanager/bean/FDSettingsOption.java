package com.fenmerex.fdnavimanager.bean;

/**
 * Options for {@code presentSettingsViewWithOptions}:
 * {@code FDSettingViewType} selects which settings screen is opened.
 */
public class FDSettingsOption {

    /**
     * Null until set. No default screen is chosen in this class.
     */
    private FDSettingViewType fdSettingViewType;

    public FDSettingViewType getFdSettingViewType() {
        return fdSettingViewType;
    }

    public void setFdSettingViewType(FDSettingViewType fdSettingViewType) {
        this.fdSettingViewType = fdSettingViewType;
    }
}
