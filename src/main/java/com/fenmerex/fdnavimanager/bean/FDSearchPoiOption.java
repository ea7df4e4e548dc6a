/*
 * Pairs the starting search screen with a keyword. Both stay null until their setters run,
 * including after the no-argument constructor.
 */
package com.fenmerex.fdnavimanager.bean;

public class FDSearchPoiOption {

    private FDSearchPoiViewType fdSearchPoiViewType;
    private String keyword;

    public FDSearchPoiOption() {
    }

    public FDSearchPoiViewType getFdSearchPoiViewType() {
        return fdSearchPoiViewType;
    }

    public void setFdSearchPoiViewType(
            FDSearchPoiViewType fdSearchPoiViewType) {
        this.fdSearchPoiViewType = fdSearchPoiViewType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


}
