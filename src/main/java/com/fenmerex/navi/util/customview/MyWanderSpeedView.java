/*
 * Speed view variant with a fixed size that uses the portrait drawing in every orientation. The
 * drawing itself and showLimit come from MySpeedView.
 */
package com.fenmerex.navi.util.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.core.util.LayoutUtils;

/**
 * 自定义速度View
 *
 */

public class MyWanderSpeedView extends MySpeedView {
    public MyWanderSpeedView(Context context) {
        super(context);
    }

    public MyWanderSpeedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWanderSpeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wc = 0, hc = 0;

        if (!showLimit) {
            wc = LayoutUtils.dp2px(68f);
            hc = LayoutUtils.dp2px(58f);
        } else {
            wc = LayoutUtils.dp2px(68f);
            hc = LayoutUtils.dp2px(64f + 19f + 58f);
        }
        setMeasuredDimension(wc, hc);
    }

    @Override
    protected void drawLandscape(Canvas canvas) {
        drawPortrait(canvas);
    }

}
