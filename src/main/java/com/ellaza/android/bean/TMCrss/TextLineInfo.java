/*
 * Stores the measured size of one line of text: width, total height including leading, glyph
 * height without leading, and ascent as a positive value. measureSingleLine fills these from a
 * Paint's font metrics, and the other constructors and setters let callers supply them directly.
 */
package com.ellaza.android.bean.TMCrss;

import android.graphics.Paint;
import android.text.TextUtils;

import java.io.Serializable;

public class TextLineInfo implements Serializable {
    private float width;
    private float height;
    private float ascent;
    private float singleHeight;

    public TextLineInfo() {
    }

    public TextLineInfo(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public TextLineInfo(float width, float height, float ascent) {
        this.width = width;
        this.height = height;
        this.ascent = ascent;
    }

    /**
     * Argument order here is singleHeight then ascent, unlike the three-argument constructor,
     * which takes ascent third.
     */
    public TextLineInfo(float width, float height, float singleHeight, float ascent) {
        this.width = width;
        this.height = height;
        this.singleHeight = singleHeight;
        this.ascent = ascent;
    }

    public static TextLineInfo measureSingleLine(String txt, Paint paint) {
        // Null or empty text returns all zeros without reading the paint.
        if (TextUtils.isEmpty(txt)) {
            return new TextLineInfo();
        } else {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Font metrics report top and ascent as negative values, so abs is taken. Example: top
            // -20, bottom 5, leading 2, ascent -18 gives height 27, singleHeight 25, ascent 18.
            float totalHeight = Math.abs(fontMetrics.leading) + Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom);
            float textHeight = Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom);
            float textWidth = paint.measureText(txt);

            return new TextLineInfo(textWidth, totalHeight, textHeight, Math.abs(fontMetrics.ascent));
        }
    }

    public float getSingleHeight() {
        return singleHeight;
    }

    public void setSingleHeight(float singleHeight) {
        this.singleHeight = singleHeight;
    }

    public float getAscent() {
        return ascent;
    }

    public void setAscent(float ascent) {
        this.ascent = ascent;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
