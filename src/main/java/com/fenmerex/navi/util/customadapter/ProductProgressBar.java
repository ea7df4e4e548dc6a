/*
 * Custom View that draws a percentage label above a thin horizontal track, with a filled segment
 * growing from the left. Callers pass a value from 0 to 100 to setProgressDirect, which applies at
 * once, or to setProgress, which goes through a ValueAnimator. Both compute the label text, the
 * fill end progressX and the label offset, then invalidate; onDraw only paints from those fields.
 * The width comes from an exact measure, or else from the display width minus 56 px.
 */
package com.fenmerex.navi.util.customadapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.text.DecimalFormat;

public class ProductProgressBar  extends View {

    private static final int[] colors = {0xFF123B9D, 0xFF85F4FB};

    /**
     * Stays 0 until an EXACTLY measure or the display-width fallback in a progress update sets it.
     */
    private int exactWidth = 0;
    private int exactHeight = 0;
    private int defaultHeight = 0;
    private float startProgress = 0.00f;
    private float targetProgress = 0.00f;
    private float barHeight = 0.00f;
    private float textWidth = 0.00f;
    private float progressX = 0.00f;

    /**
     * Both values are in milliseconds.
     */
    private int animDuration = 10;//动画到达终点的时间
    private int animDelay = 5;//动画开始的延迟

    private int strokeWidth = 0;
    private int barThickness = 0;
    private int gap = 0;
    private float textSize;
    private float textOffset = 0.00f;

    private Paint textPaint;
    private Paint progressPaint;
    private Paint trackPaint;
    private Rect textBounds = new Rect();
    private String text = "0%";

    private ValueAnimator animator;
    private OnProgressListener listener;
    private int trackColor = GlobalUtil.getResources().getColor(R.color.fdnavi_dialog_btn_bg_press_color);
    private int progressColor =  GlobalUtil.getResources().getColor(R.color.fdnavi_FD_C5);
    private RectF trackRect = new RectF();
    private RectF progressRect = new RectF();
    private int cornerRadius = 0;

    public interface OnProgressListener {
        void onProgress(float currentDegree);
    }

    public ProductProgressBar(Context context) {
        this(context, null);
    }

    public ProductProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //初始化尺寸
        initSizes();
        //初始化画笔
        initPaints();
        //初始化字体画笔
        initTextPaint();
    }

    private void initSizes() {
        strokeWidth = dpToPx(1);
        barThickness = dpToPx(1);
        cornerRadius = 0;
        textSize = spToPx(12);
        barHeight = dpToPx(12);
        gap = dpToPx(2);
        // Label area, gap and track stacked together. For example, at density 2 this gives 24 + 4
        // + 2 = 30 px.
        defaultHeight = (int) (barHeight + gap + barThickness);
    }

    private void initPaints() {

        trackPaint = createPaint(strokeWidth, trackColor, Paint.Style.FILL);
        progressPaint = createPaint(strokeWidth, progressColor, Paint.Style.FILL);


    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(progressColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    private Paint createPaint(int strokeWidth, int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(style);

        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMode, widthSize), measureHeight(heightMode, heightSize));
    }

    /**
     * Only EXACTLY updates the width. AT_MOST and UNSPECIFIED return the previous exactWidth,
     * which is 0 at first.
     */
    private int measureWidth(int widthMode, int widthSize) {
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.EXACTLY:
                exactWidth = widthSize;
                break;
        }
        return exactWidth;
    }

    private int measureHeight(int heightMode, int heightSize) {
        // AT_MOST and UNSPECIFIED take defaultHeight and ignore the size bound.
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                exactHeight = defaultHeight;
                break;
            case MeasureSpec.EXACTLY:
                exactHeight = heightSize;
                break;
        }
        return exactHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The progress is drawn after the track, so it covers the track's left part.
        drawText(canvas, text);
        drawTrack(canvas);
        drawProgress(canvas);
    }

    private void drawTrack(Canvas canvas) {
        // The track spans the full measured width, just below the label area.
        trackRect.left = 0;
        trackRect.top = barHeight + gap;
        trackRect.right = getMeasuredWidth();
        trackRect.bottom = trackRect.top + barThickness;
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);
    }

    private void drawProgress(Canvas canvas) {
        progressRect.left = 0;
        progressRect.top = barHeight + gap;
        // progressX comes from the last progress update; 0 draws an empty fill.
        progressRect.right = progressX;
        progressRect.bottom = progressRect.top + barThickness;
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    /**
     * The label box runs from textOffset to textOffset plus the text width, and from 0 to
     * barHeight. The text is centred on the box's horizontal centre.
     */
    private void drawText(Canvas canvas, String text) {
        // Draw text.
        textBounds.left = (int) textOffset;
        textBounds.top = 0;
        textBounds.right = (int) (textOffset + textPaint.measureText(text));
        textBounds.bottom = (int) barHeight;
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the glyphs vertically in the box. For example, with a box from 0 to 24, font top
        // -22 and bottom 6: (24 + 0 - 6 + 22) / 2 = 20.
        int baseline = (textBounds.bottom + textBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(text, textBounds.centerX(), baseline, textPaint);
    }

    private void startAnimation() {
        // setProgress passes the same start and target, so the animated value stays at the value
        // given. Each call builds a new animator.
        animator = ValueAnimator.ofFloat(startProgress, targetProgress);
        animator.setDuration(animDuration);
        animator.setStartDelay(animDelay);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                text = formatPercent((int) value) + "%";
                textWidth = textPaint.measureText(text);

                if (exactWidth == 0) {
                    Display display = GlobalUtil.getMainActivity().getWindowManager().getDefaultDisplay();
                    exactWidth = display.getWidth() - 56;
                }
                // For example, 45 on a width of 1000 gives progressX = 450.
                progressX = value * exactWidth / 100;
                if (listener != null) {
                    listener.onProgress(value);
                }
                // When the fill is at least as wide as the label and within the bar, the label's
                // right edge lines up with the fill end. For example, progressX 450 with a text
                // width of 60 gives an offset of 390; otherwise the label stays at the left.
                if ((progressX >= textWidth) && (progressX <= exactWidth)) {
                    textOffset = progressX - textWidth;
                } else {
                    textOffset = 0;
                }


                invalidate();
            }
        });
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public ProductProgressBar setProgressListener(OnProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public ProductProgressBar setProgress(float values) {
        targetProgress = values;
        startProgress = values;
        startAnimation();
        return this;
    }

    /**
     * Runs the same computation as the animation listener but does not call the listener. The
     * label truncates values to an int.
     */
    public ProductProgressBar setProgressDirect(float values) {
            text = formatPercent((int) values) + "%";
            textWidth = textPaint.measureText(text);

            if (exactWidth == 0) {
                Display display = GlobalUtil.getMainActivity().getWindowManager().getDefaultDisplay();
                exactWidth = display.getWidth() - 56;
            }
            progressX = values * exactWidth / 100;

            if ((progressX >= textWidth) && (progressX <= exactWidth)) {
                textOffset = progressX - textWidth;
            } else {
                textOffset = 0;
            }


            invalidate();
        return this;
    }

    /**
     * The "0" pattern prints the integer with no grouping, for example 1234 gives "1234".
     */
    public static String formatPercent(int percent) {
        DecimalFormat format = new DecimalFormat("0");
        return format.format(percent);
    }

    /**
     * The cast truncates; for example, 1 dp at density 1.5 gives 1 px.
     */
    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

}
