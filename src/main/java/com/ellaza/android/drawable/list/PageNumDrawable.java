/*
 * Paints a page-number badge: a translucent grey fill over the bounds, then the page number
 * formatted into pageFormat, in white and centred. A page number of zero or less draws nothing,
 * and the text is skipped when it is taller than the bounds.
 */
package com.ellaza.android.drawable.list;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.view.PageRecyclerView;

/**
 * 页码
 */
public class PageNumDrawable extends PageRecyclerView.PageDrawable {

    private int pageNum = 1;
    private String pageFormat = "第%d页";
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Rect textBounds = new Rect();

    public PageNumDrawable() {
        textPaint.setTextSize(LayoutUtils.getPxByDimens(R.dimen.fdnavi_F5));
    }

    @Override
    public void setPageNum(int pageNum, boolean instant) {
        // The instant flag is ignored; the new number simply triggers a redraw.
        this.pageNum = pageNum;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (pageNum <= 0) {
            return;
        }
        Rect bounds = getBounds();
        if (Log.isLoggable(LogTag.PAGE_LIST, Log.DEBUG)) {
            Log.d(LogTag.PAGE_LIST, " -->> bounds = " + bounds);
        }
        textPaint.setColor(Color.GRAY);
        // setAlpha comes after setColor because setColor replaces the alpha with the colour's own.
        textPaint.setAlpha(100);
        canvas.drawRect(bounds, textPaint);

        // String.format uses the default locale for the digits.
        String text = String.format(pageFormat, pageNum);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Example: text 30 px tall in bounds 24 px tall leaves only the grey fill.
        if (textBounds.height() > bounds.height()) {
            return;
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(255);
        LayoutUtils.getCenter(getBounds(), textBounds, 0);
        canvas.drawText(text, textBounds.left, textBounds.centerY()
				+ LayoutUtils.distanceOfBaselineAndCenterY(textPaint), textPaint);
    }
}
