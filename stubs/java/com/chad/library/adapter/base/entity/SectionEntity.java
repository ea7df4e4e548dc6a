package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's SectionEntity: a row that is either a section
 * header (title, and here a header background color resource, 0 for none) or a content item t.
 */
public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;
    public int bgColor;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(boolean isHeader, String header, int bgColor) {
        this(isHeader, header);
        this.bgColor = bgColor;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
