/*
 * Draws a whole list without scrolling: an optional header row, then one row per string item. A
 * divider strip comes before each row, except the first row when there is no header. One
 * SimpleTextDrawable is reused for every row: it is given new text and moved to each row's
 * rectangle as drawTop moves down the bounds. getPositionAt inverts the same layout for a y
 * offset. contentHeight caches the height: it is computed on the first getMinimumHeight call and
 * overwritten by each draw.
 */
package com.ellaza.android.drawable.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.ellaza.android.drawable.SimpleTextDrawable;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.view.SimpleDrawable;

import java.util.ArrayList;

/**
 * 完全显示所有的列表。
 * <br>
 * 此{@link Drawable}支持分割线、文字、图片背景等配置。
 */
public class ListViewDrawable extends SimpleDrawable {

    /**
     * Colour fields equal to this are treated as unset and are not painted.
     */
    public static final int NO_COLOR = Color.TRANSPARENT;

    private ArrayList<String> items;

    private int headerHeight;
    private String headerText;
    private int textSize;
    private int headerTextSize;

    /**
     * Context is read at construction, so GlobalUtil must already have one.
     */
    private Context context = GlobalUtil.getContext();
    private Resources resources = context.getResources();

    /**
     * 背景，如果没有设置背景{@link Drawable}，则会使用此颜色
     */
    private int backgroundColor = NO_COLOR;

    // 文字Drawable
    private SimpleTextDrawable headerDrawable;
    /**
     * Must be set before drawing a non-empty list; headerDrawable must be set whenever headerText
     * is non-empty.
     */
    private SimpleTextDrawable itemDrawable;
    private int itemHeight;
    private Drawable itemBackground;
    private int itemBackgroundColor = NO_COLOR;
    private Drawable background;
    // 分割线
    private int dividerHeight;

    private int drawTop = 0;
    private int itemIndex = 0;
    /**
     * -1 means not yet computed.
     */
    private int contentHeight = -1;

    public ListViewDrawable() {
        items = new ArrayList<String>();
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        invalidateSelf();
    }

    public void setBackground(Drawable background) {
        this.background = background;
        backgroundColor = NO_COLOR;
        invalidateSelf();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        background = null;
        invalidateSelf();
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        invalidateSelf();
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
        invalidateSelf();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidateSelf();
    }

    public void addItem(String item) {
        items.add(item);
        invalidateSelf();
    }

    public void removeItem(String item) {
        items.remove(item);
        invalidateSelf();
    }

    public String getItem(int pos) {
        return items.get(pos);
    }

    public void addItems(ArrayList<String> items) {
        this.items.addAll(items);
        invalidateSelf();
    }

    public String findItem(int pos) {
        if (pos < 0 || pos >= items.size()) {
            return null;
        }
        return items.get(pos);
    }

    public void setItems(ArrayList<String> items) {
        this.items.clear();
        addItems(items);
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
    }

    /**
     * Example: header 60, three items of 80 and divider 2 give 60 + 3 × (2 + 80) = 306. With no
     * header, the first divider is dropped: 80 + 2 + 80 + 2 + 80 = 244.
     */
    private void updateContentHeight() {
        contentHeight = 0;
        if (hasHeader()) {
            contentHeight += headerHeight;
        }
        boolean first = true;
        for (String item : items) {
            if (!first || hasHeader()) {
                contentHeight += dividerHeight;
            }
            contentHeight += itemHeight;
            first = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // drawTop is absolute, starting from the bounds' top.
        drawTop = getBounds().top;
        itemIndex = 0;
        drawBackground(canvas);
        drawHeader(canvas);
        boolean first = true;
        for (String item : items) {
            if (!first || hasHeader()) { // 如果有头部就每项上加分割线否则首项不加
                drawDivider(canvas);
            }
            drawItem(canvas);
            itemIndex++;
            first = false;
        }
        // Stores the bottom y of the last row, which equals the content height only when
        // bounds.top is 0.
        contentHeight = drawTop;
    }

    private void drawItem(Canvas canvas) {
        if (itemIndex >= items.size()) {
            return;
        }
        // Size and text are reset for each row because the same drawable serves all rows.
        itemDrawable.setTextSize(textSize);
        itemDrawable.setText(items.get(itemIndex));
        Rect bounds = getBounds();
        itemDrawable.setBounds(bounds.left, drawTop, bounds.right, drawTop + itemHeight);
        itemDrawable.draw(canvas);
        drawTop += itemHeight;
    }

    public void setHeaderTextSize(int headerTextSize) {
        this.headerTextSize = headerTextSize;
        invalidateSelf();
    }

    public void setHeaderDrawable(SimpleTextDrawable headerDrawable) {
        this.headerDrawable = headerDrawable;
        invalidateSelf();
    }

    public void setItemDrawable(SimpleTextDrawable itemDrawable) {
        this.itemDrawable = itemDrawable;
        invalidateSelf();
    }

    public void setItemBackground(Drawable itemBackground) {
        this.itemBackground = itemBackground;
        this.itemBackgroundColor = NO_COLOR;
        invalidateSelf();
    }

    public void setItemBackgroundColor(int itemBackgroundColor) {
        this.itemBackgroundColor = itemBackgroundColor;
        this.itemBackground = null;
        invalidateSelf();
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        invalidateSelf();
    }

    private void drawDivider(Canvas canvas) {
        Rect bounds = getBounds();
        Rect itemBounds = new Rect(bounds.left, drawTop, bounds.right, drawTop + dividerHeight);
        // The divider strip is filled with the item background settings; with neither set it stays
        // blank but still takes dividerHeight.
        if (itemBackground != null) {
            itemBackground.setBounds(itemBounds);
            itemBackground.draw(canvas);
        } else if (itemBackgroundColor != NO_COLOR) {
            int curColor = paint.getColor();
            paint.setColor(itemBackgroundColor);
            canvas.drawRect(itemBounds, paint);
            paint.setColor(curColor);
        }
        drawTop += dividerHeight;
    }

    private void drawHeader(Canvas canvas) {
        if (!hasHeader()) {
            return;
        }
        Rect bounds = getBounds();
        // Bounds are set from the cursor before the cursor moves past the header.
        headerDrawable.setBounds(bounds.left, drawTop, bounds.right, drawTop + headerHeight);
        drawTop += headerHeight;
        headerDrawable.setTextSize(headerTextSize);
        headerDrawable.setText(headerText);
        headerDrawable.draw(canvas);
    }

    private boolean hasHeader() {
        return !StringUtil.isNull(headerText);
    }

    /**
     * 获取指定点所在项的位置
     * 
     * @return -1， 如果不在item项中或大于等于子项的数量
     */
    public int getPositionAt(int relativeY) {
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->> ListViewDrawable relativeY = " + relativeY);
        }
        int pos = -1;
        // 如果有头+Y坐标不在头文件中
        if (!(hasHeader() && relativeY < headerHeight)) {
            // itemHeight + dividerHeight must be non-zero. Example: header 60, item 80, divider 0,
            // y 150 gives (150 - 60) / 80 = 1.
            pos = (relativeY - (hasHeader() ? headerHeight : 0)) / (itemHeight + dividerHeight);
        }

        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->> ListViewDrawable position = " + pos);
        }
        // Java division truncates toward zero, so a slightly negative y, e.g. -50 with 82-px rows
        // and no header, still gives row 0.
        if (pos < 0 || pos >= items.size()) {
            pos = -1;
        }
        return pos;
    }

    private void drawBackground(Canvas canvas) {
        if (background != null) {
            background.setBounds(getBounds());
            background.draw(canvas);
        } else if (backgroundColor != ListViewDrawable.NO_COLOR) {
            int c = paint.getColor();
            paint.setColor(backgroundColor);
            canvas.drawRect(getBounds(), paint);
            paint.setColor(c);
        }
    }

    @Override
    public int getMinimumHeight() {
        // Only the first call computes the height. Setters do not reset the cache, so later values
        // come from the last draw.
        if (contentHeight == -1) {
            updateContentHeight();
        }
        return contentHeight;
    }
}
