/*
 * A vertical LinearLayout that builds a settings-style list by creating SectionItemView rows,
 * configuring them and appending them in call order. Every add method finishes in addItemView,
 * which sets the row's title, listener and tag and adds it at full width. Rows can be looked up by
 * index or by title. A row can be removed together with a child tagged "LINE" that directly
 * follows it.
 */
package com.welvivik.library_base.widget.section;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class SectionListView extends LinearLayout {
    private LayoutInflater layoutInflater;

    public SectionListView(@NonNull Context context) {
        super(context);
        init(context, null, 0, 0);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setOrientation(LinearLayout.VERTICAL);
        // Sets its own params so a list created in code fills the width; a parent that adds it
        // with explicit params, as XML inflation does, replaces them.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutInflater = LayoutInflater.from(context);
    }

    public SectionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public SectionListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SectionListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 添加文本的条目
     *
     * @param title         条目标题
     * @param desc          描述
     * @param li            点击监听
     * @param needLineTitle 条目的tag
     */
    public SectionItemView addTextItemView(String title, String desc, OnSectionListItemListener li, String needLineTitle) {
        SectionItemView sectionItemView = new SectionItemView(getContext());
        sectionItemView.setDesc(desc);
        // Hiding the arrow is the only difference from addTextImageItem.
        sectionItemView.showMore(false);
        addItemView(title, sectionItemView, li, needLineTitle);
        return sectionItemView;
    }

    /**
     * 添加带图片的条目
     *
     * @param title         条目标题
     * @param desc          描述
     * @param li            点击监听
     * @param needLineTitle 条目的tag
     */
    public SectionItemView addTextImageItem(String title, String desc, OnSectionListItemListener li, String needLineTitle) {
        SectionItemView sectionItemView = new SectionItemView(getContext());
        sectionItemView.setDesc(desc);
        // Arrow shown; otherwise the same as addTextItemView.
        sectionItemView.showMore(true);
        addItemView(title, sectionItemView, li, needLineTitle);
        return sectionItemView;
    }

    /**
     * @param needMore      是否需要“>”
     * @param needLineTitle 条目的tag
     */
    public SectionItemView addItem(String title, String desc, boolean needMore, int resId, boolean isShowLine, OnSectionListItemListener li, String needLineTitle) {
        // The chained setters apply in order; an empty desc and a resId of 0 leave those views as
        // the layout inflated them.
        SectionItemView sectionItemView = new SectionItemView(getContext()).setDesc(desc).showMore(needMore).setLeftImg(resId).showLine(isShowLine);
        addItemView(title, sectionItemView, li, needLineTitle);
        return sectionItemView;
    }

    /**
     * @param needMore      是否需要“>”
     * @param needLineTitle 条目的tag
     */
    public SectionItemView addItem(String title, String desc, boolean needMore, int resId, OnSectionListItemListener li, String needLineTitle) {
        // Delegates with the bottom line shown.
        return addItem(title, desc, needMore, resId, true, li, needLineTitle);
    }

    /**
     * @param needMore      是否需要“>”
     * @param needLineTitle 条目的tag
     */
    public SectionItemView addItem(String title, String desc, boolean needMore, OnSectionListItemListener li, String needLineTitle) {
        // Delegates with resId 0, so no left image is set, and with the line shown.
        return addItem(title, desc, needMore, 0, true, li, needLineTitle);
    }


    /**
     * @param title         条目标题
     * @param sectionItem   条目view
     * @param li            点击监听
     * @param needLineTitle 条目的tag
     */
    public SectionItemView addItemView(@NonNull String title, @NonNull SectionItemView sectionItem, OnSectionListItemListener li, String needLineTitle) {
        // The tag is stored as given. removeItemView checks the tag of the child after a removed
        // row against "LINE", so a row added here with "LINE" is removed along with the item
        // before it.
        sectionItem.setTitle(title).setOnSectionListItemListener(li).setTag(needLineTitle);
        // WRAP_CONTENT lets the row's own 48dp content set its height.
        addView(sectionItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return sectionItem;
    }

    /**
     * @param index 条目的位置
     * @return 获取当前条目
     */
    public SectionItemView get(int index) {
        // Plain cast: an out-of-range index gives null, and a child that is not a SectionItemView
        // throws ClassCastException.
        return (SectionItemView) getChildAt(index);
    }

    /**
     * @param title 需要获取条目的标题
     * @return 获取当前条目
     */
    public SectionItemView get(String title) {
        // Linear scan that returns the first row whose title matches, or null if none does.
        // TextUtils.equals treats two nulls as equal, so get(null) returns the first row without a
        // title.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof SectionItemView) {
                SectionItemView item = (SectionItemView) getChildAt(i);
                if (TextUtils.equals(item.getTitle(), title)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void removeItemView(SectionItemView item) {
        if (item == null) {
            throw new NullPointerException();
        } else {
            boolean flag = false;
            int childCount = this.getChildCount();
            View lineView =null;
            // Finds item, then looks only at the very next child: if that child's tag is "LINE" it
            // is marked for removal, and the loop stops either way. Example: with children [A,
            // line tagged LINE, B], removing A removes A and the line, while removing B removes
            // only B because nothing follows it.
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                if (!flag && view == item) {
                    flag = true;
                } else if (flag) {
                    if ("LINE".equals(view.getTag())) {
                        lineView = view;
                    }
                    break;
                }
            }
            // Removal happens after the scan so child indices stay fixed during iteration; if item
            // is not a child, no line is found and removeView changes nothing.
            this.removeView(item);
            if (lineView != null) {
                this.removeView(lineView);
            }
        }
    }


}
