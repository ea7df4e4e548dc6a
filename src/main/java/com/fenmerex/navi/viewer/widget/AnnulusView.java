/*
 * Draws a filled disc with a 2-pixel ring just inside its edge and optional white text centred on
 * it, all scaled from the measured width. onMeasure stores the centre and radius that onDraw
 * reads, and the colours and text come from XML attributes, with setText replacing the text later.
 * One Paint is reused, so each drawing step sets the style, colour and size it needs.
 */
package com.fenmerex.navi.viewer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.R;

/**
 * 实现圆环
 *
 */
public class AnnulusView extends View {
    private Paint paint = new Paint();
    private float centerX;
    private float centerY;
    private float radius;
    private Context context;

    /**
     * Both colour strings go through Color.parseColor on every draw, so they must be in a form it
     * accepts; empty attributes fall back to the defaults in initAttributes.
     */
    private String circleColor; //中间实心圆颜色
    private String ringColor;  //外层带颜色
    private String text;

    public AnnulusView(Context context) {
        super(context);
        initAttributes(context,null);
    }

    public AnnulusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    public AnnulusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }

    private void initAttributes(Context context,AttributeSet attrs) {
        paint.setAntiAlias(true);

        this.context = context;
        TypedArray ta = this.context.obtainStyledAttributes(attrs,
                R.styleable.fdnavi_AnnulusView);
        circleColor = ta.getString(R.styleable.fdnavi_AnnulusView_circleColor);
        if (TextUtils.isEmpty(circleColor)) {
            circleColor = "#6abdff";
        }
        ringColor = ta.getString(R.styleable.fdnavi_AnnulusView_ringColor);
        if (TextUtils.isEmpty(ringColor)) {
            ringColor = "#ffffff";
        }

        text = ta.getString(R.styleable.fdnavi_AnnulusView_circleText);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor(circleColor));
        // Inset by 1dp, because onMeasure sets the radius one pixel beyond half the width.
        canvas.drawCircle(centerX, centerY, radius - dpToPx(context, 1), paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(ringColor));
        paint.setStrokeWidth(2);
        canvas.drawCircle(centerX, centerY, radius - dpToPx(context, 2), paint);

        // Restores FILL, otherwise the next frame's disc would be drawn as an outline in the
        // ring's leftover stroke style.
        paint.setStyle(Paint.Style.FILL);
        if (text != null) {
            float textSize = calcTextSize(text);
            paint.setTextSize(textSize);
            paint.setColor(Color.WHITE);
            int width = measureTextWidth(paint,text.trim());
            // The text starts half its width left of centre, and its baseline sits half the text
            // size below centre, raised by 1dp; the width is measured on the trimmed text.
            canvas.drawText(text, centerX - width / 2, centerY + textSize / 2 - dpToPx(context,1), paint);
        }
        super.onDraw(canvas);
    }

    //获取到AnnulusView的大小之后将会有相应的回调
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once super has set the measured size, integer division gives the centre and radius: a 41
        // px wide view gets centerX 20 and radius 20 + 1 = 21.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //计算出中心坐标
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        //计算出半径
        radius = getMeasuredWidth() / 2+1;
    }

    private float calcTextSize(String text){
        // Grows with the diameter and shrinks with the character count: radius 21 and a
        // two-character text give 42 / 2 + 1 = 22.
        return radius * 2.0f / text.length() + 1.0f;
    }
    /**
     * 计算text的长度（针对汉字）
     * @param paint 画笔
     * @param str   要计算的文本
     * @return 每个字符宽度向上取整后的总长度
     * */
    private static int measureTextWidth(Paint paint, String str) {
        // Each character's width is rounded up before summing, so 10.2 and 9.5 give 11 + 10 = 21;
        // null or empty text gives 0.
        int iRet = 0;
        if( str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    public static int dpToPx(Context context,float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1dp at density 2.75 gives
        // 3.25, truncated to 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context,float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setText(String str){
        this.text = str;
        invalidate();
    }
}
