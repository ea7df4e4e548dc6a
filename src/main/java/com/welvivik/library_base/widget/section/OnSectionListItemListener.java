/*
 * Click callback a section row invokes with its title and itself.
 */
package com.welvivik.library_base.widget.section;

/**
 * 描述：item点击事件
 */

public interface OnSectionListItemListener {
    void onClick(String title, SectionItemView sectionItemView);
}
