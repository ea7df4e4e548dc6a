/*
 * A map scale-bar view: setters store a pixel width and a label, and onDraw draws two tick marks
 * joined by a bottom line, with the label above them. Nothing is drawn until the width is
 * positive. The setters only store values, so a caller must invalidate for a change to show.
 */
package com.fenmerex.navi.util.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ellaza.android.mapbarmap.R;

/**
 * 比例尺
 *
 */
public class MyScaleView extends View {
    private Paint strokePaint;

    private int scaleWidth = 0;  //比例尺的宽度


    private String scaleString = "";  //比例尺显示的内容


    /**
     * startOffset, tickHeight and bottomMargin are raw pixel offsets, not dp.
     */
    static final int startOffset = 2;  //开始画线的位置
    static final int tickHeight = 10;
    static final int bottomMargin = 3;  //底部留白

    private Paint textPaint;


    public MyScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        strokePaint = new Paint();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public MyScaleView(Context context) {
        this(context, null);
    }

    public MyScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scaleWidth <= 0) {
            return;
        }
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(2);
        //绘制4个顶点
        float left = startOffset;
        // With a view 40 px tall, bottomY is 37, the ticks run from y 27 to 37, and the line sits
        // at 36, one pixel up so its 3 px stroke stays inside.
        int bottomY = getMeasuredHeight() - bottomMargin;
        float x2 = startOffset;
        float y2 = bottomY - tickHeight;
        float x3 = left + scaleWidth;
        float y3 = bottomY;
        float x4 = x3;
        float y4 = y2;
        canvas.drawLine(x2, y2, x2, y3, strokePaint);
        canvas.drawLine(x3, y3, x4, y4, strokePaint);
        strokePaint.setStrokeWidth(3);
        canvas.drawLine(x2, y3 - 1, x3, y3 - 1, strokePaint); //底部横线

        //文字测量
        textPaint.setTextSize(getResources().getDimension(R.dimen.fdnavi_sp_10));
        float stringWidth = textPaint.measureText(scaleString);
        // The label is centred between 0 and the right tick, not between the two ticks: with
        // scaleWidth 100 and a 40 px label, x3 is 102 and x is 31.
        float x = (x3 - stringWidth) / 2f;
        float y = bottomY - 16;
        // The label is drawn twice at the same spot: a thick white bold pass as an outline, then
        // thin black text on top, so it stays readable over the map.
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(3);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setFakeBoldText(true);
        canvas.drawText(scaleString, x, y, textPaint);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeWidth(0);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setFakeBoldText(false);
        canvas.drawText(scaleString, x, y, textPaint);
    }


    public void setmWidth(int mWidth) {
        this.scaleWidth = mWidth;
    }

    public void setmScaleString(String mScaleString) {
        this.scaleString = mScaleString;
    }
}
