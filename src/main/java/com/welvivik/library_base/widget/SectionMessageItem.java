/*
 * Plain holder for one section's title, subtitle and image resource id, read by
 * SectionMessageLayout; each setter returns the item itself so values can be chained.
 */
package com.welvivik.library_base.widget;

public class SectionMessageItem {
    private String title;
    private String subTitle;
    private int imageRes;

    public String getTitle() {
        return title;
    }

    public SectionMessageItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public SectionMessageItem setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public int getImageRes() {
        return imageRes;
    }

    public SectionMessageItem setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }
}
