/*
 * Vertical wheel picker that draws strings around a centre row, scaling and fading each row by its
 * distance from the centre, and lets the user drag, fling or tap to change the selection. Position
 * is kept as currentIndex plus a pixel offsetY. Touch moves and computeScroll feed offsetY into
 * updateScrollOffset, which counts whole rows crossed in indexOffset. settleToItem then folds that
 * row count into currentIndex and zeros the scroll state. Recycle mode wraps indexes around the
 * list ends; otherwise they clamp and scrolling stops at the edges.
 */
package com.fenmerex.navi.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.ellaza.android.mapbarmap.R;

import java.util.ArrayList;
import java.util.List;

public class EasyPickerView extends View {
    private ArrayList<String> dataList = new ArrayList<>();
    private int lineColor;
    private int textSize;
    private int textColor;
    private int viceTextColor;
    private int textPadding;
    private float maxTextScale;
    private float minTextAlpha;
    /**
     * onDraw paints maxShowNum / 2 + 1 rows above and below the centre, which is 2 each for the
     * default of 3.
     */
    private int maxShowNum = 3;
    private boolean recycleMode = true;
    private boolean enabled = true;

    private TextPaint linePaint;
    private TextPaint.FontMetrics fontMetrics;
    private TextPaint textPaint;
    private int centerX;
    private int centerY;
    private int viewWidth;
    private int viewHeight;
    private int contentHeight;
    private int measuredWidth;
    private float maxTextWidth;
    /**
     * One row step is itemHeight + textPadding pixels everywhere in the class.
     */
    private int itemHeight;
    /**
     * Selected item while at rest; mid-scroll the centre shows currentIndex - indexOffset, wrapped
     * or clamped.
     */
    private int currentIndex;

    private float offsetY;//每次滑动viewY轴偏移量
    /**
     * Whole rows offsetY has crossed, truncated toward zero; it is positive when dragged down,
     * which brings earlier items to the centre.
     */
    private int indexOffset;
    private float lastOffsetY;//上次滑动的偏移量
    private float correction;//校正效果时的偏移量

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private int touchSlop;
    private float downY;
    /**
     * Set once a move passes touchSlop and kept until ACTION_UP, so a drag that returns near its
     * start is still not treated as a tap.
     */
    private boolean isMoved = false;


    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.fdnavi_EasyPickerView,
                defStyleAttr, 0);
        textSize = array.getDimensionPixelSize(R.styleable.fdnavi_EasyPickerView_epvTextSize, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textColor = array.getColor(R.styleable.fdnavi_EasyPickerView_epvTextColor, Color.BLACK);
        viceTextColor = array.getColor(R.styleable.fdnavi_EasyPickerView_epvViceTextColor, Color.BLACK);
        lineColor = array.getColor(R.styleable.fdnavi_EasyPickerView_epvLineColor, Color.BLACK);
        textPadding = array.getDimensionPixelSize(R.styleable.fdnavi_EasyPickerView_epvTextPadding, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        maxTextScale = array.getFloat(R.styleable.fdnavi_EasyPickerView_epvTextMaxScale, 2);
        minTextAlpha = array.getFloat(R.styleable.fdnavi_EasyPickerView_epvTextMinAlpha, 0.4f);
        recycleMode = array.getBoolean(R.styleable.fdnavi_EasyPickerView_epvRecycleMode, true);
        enabled = array.getBoolean(R.styleable.fdnavi_EasyPickerView_epvEnable, true);
        maxShowNum = array.getInteger(R.styleable.fdnavi_EasyPickerView_epvMaxShowNum, 3);
        array.recycle();
        //初始化center线
        linePaint = new TextPaint();
        linePaint.setColor(lineColor);
        linePaint.setTextSize(textSize);
        linePaint.setAntiAlias(true);
        //初始化文本画笔
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        fontMetrics = textPaint.getFontMetrics();
        // Measured once at the base textSize, so the larger centre text does not change row
        // spacing.
        itemHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        //初始化滑动缩放相关
        scroller = new Scroller(context);

        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth, measureHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        viewWidth = widthSize;
        // Leaves room for the widest item at full centre scale; maxTextWidth stays 0 until
        // setDataList runs.
        measuredWidth = (int) (maxTextWidth * maxTextScale + getPaddingLeft() + getPaddingRight());
        measureWidth = measuredWidth;
        if (widthMode == MeasureSpec.EXACTLY) {
            measureWidth = widthSize;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Example: itemHeight 40, textPadding 20 and maxShowNum 3 give 180 pixels of content.
        contentHeight = itemHeight * maxShowNum + (textPadding * maxShowNum);
        // The raw spec sizes are kept for onDraw's clip rectangle, whatever size is finally set.
        viewHeight = heightSize;
        measureHeight = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            measureHeight = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        centerX = measureWidth / 2;
        centerY = measureHeight / 2;
        setMeasuredDimension(measureWidth, measureHeight);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Requested on every event so a scrolling parent cannot take over a vertical drag on the
        // picker.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //是否可滑动
        if (!enabled) {
            // A disabled picker still consumes touches but never scrolls.
            return true;
        }

        // Each event is fed to the velocity tracker first so ACTION_UP can read the fling speed.
        handleTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A touch during a fling stops it and snaps to the nearest row, so the new drag starts
            // from whole-row state.
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
                settleToItem();
            }
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Measured from the down point each time, not accumulated between moves.
            offsetY = event.getY() - downY;

            if ((isMoved) || (Math.abs(offsetY) > touchSlop)) {
                isMoved = true;
                updateScrollOffset();
            }
        } else if (action == MotionEvent.ACTION_UP) {

            int yVelocity = getScrollYVelocity();
            yVelocity = yVelocity * 2 / 3; // 减小滑动速率
            if (Math.abs(yVelocity) > minFlingVelocity) {
                // The scroller starts at 0, so computeScroll adds this drag offset back to
                // continue from where the finger lifted.
                lastOffsetY = offsetY;
                scroller.fling(0, 0, 0, yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);

                invalidate();
            } else {
                settleToItem();
            }
            // 处理单击
            if(!isMoved){
                // A tap with no drag steps one row: the top third goes to the previous item, the
                // bottom third to the next, and the middle does nothing.
                if(downY < getHeight() / 3) {
                    scrollByItems(-1);
                }else if(downY > getHeight() *2/ 3){
                    scrollByItems(1);
                }
            }
            isMoved = false;
            releaseVelocityTracker();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList != null && dataList.size() > 0) {
            //使用clipRect后可以使focus条及以外区域的文字有截断效果
            canvas.clipRect(centerX - viewWidth / 2, centerY - viewHeight / 2, centerX + viewWidth / 2, centerY + viewHeight / 2);
            //准备绘制文字
            int size = dataList.size();
            int textY;
            int itemNum = itemHeight + textPadding;
            int lineSpaceOffset = itemHeight/2 + textPadding / 2;
            // Example: maxShowNum 3 gives i from -2 to 2, so a row sliding in from beyond the
            // visible three is already painted.
            int maxValue = maxShowNum / 2 + 1;
            for (int i = -maxValue; i <= maxValue; i++) {
                int curIndex = currentIndex - indexOffset + i;
                if(recycleMode) {
                    if (curIndex < 0) {
                        // With 5 items, -1 maps to 4 and -5 to 0, the same result wrapIndex gives.
                        curIndex = dataList.size() + (curIndex + 1) % dataList.size() - 1;
                    } else if (curIndex > dataList.size() - 1) {
                        curIndex = curIndex % dataList.size();
                    }
                }
                // Without recycling, slots before the first or after the last item stay blank.
                if (curIndex < 0 || curIndex >= size) {
                    continue;
                }

                // offsetY % itemNum keeps the sign of offsetY, matching the truncation in
                // indexOffset, so only the sub-row remainder shifts the rows.
                textY = (int) (centerY + i * itemNum + offsetY % itemNum);

                //计算文字的缩放比例
                float scale = (1 - 1.0f * Math.abs(textY - centerY) / itemNum) * (maxTextScale - 1) + 1;
                // Scale falls linearly from maxTextScale at the centre to 1 at one row step away;
                // example: maxTextScale 2, step 60 and 30 pixels off centre give 1.5.
                if (scale < 1) {
                    scale = 1;
                }
                //计算文字的透明度变化
                float alpha = minTextAlpha + (1 - minTextAlpha) * ((scale - 1) / (maxTextScale - 1));
                // With maxTextScale 1 the ratio above is 0/0, so alpha is pinned to minTextAlpha;
                // otherwise a scale of 1.5 with defaults gives alpha 0.7.
                if (maxTextScale == 1) {
                    alpha = minTextAlpha;
                }
                // Colour follows slot i rather than distance, so the i == 0 row keeps textColor
                // until a whole row is crossed.
                if (i == 0) {
                    textPaint.setColor(textColor);
                }else{
                    textPaint.setColor(viceTextColor);
                }
                textPaint.setTextSize(textSize * scale);
                textPaint.setAlpha((int) (alpha * 255));
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                String text = dataList.get(curIndex);
                float textWidth = textPaint.measureText(text);
                // Subtracting half of ascent + descent centres the glyphs vertically on textY.
                canvas.drawText(text, centerX - textWidth / 2, textY - (fontMetrics.ascent + fontMetrics.descent) / 2, textPaint);
            }
            // 绘制选中项上下的分割线
            canvas.drawLine(0, centerY - lineSpaceOffset, getWidth() + textPadding * 2, centerY - lineSpaceOffset, linePaint);
            canvas.drawLine(0, centerY + lineSpaceOffset, getWidth() + textPadding * 2, centerY + lineSpaceOffset, linePaint);
        }
    }

    @Override
    public void computeScroll() {
        // Drives both flings and the smoothScrollTo methods; for the latter lastOffsetY is 0
        // because settleToItem ran first.
        if (scroller.computeScrollOffset()) {
            offsetY = lastOffsetY + scroller.getCurrY();
            if (!scroller.isFinished()) {
                updateScrollOffset();
            } else {
                // The whole-row count is recomputed from the final offset before snapping.
                indexOffset = (int) (offsetY / (itemHeight + textPadding));
                settleToItem();
            }
        }
    }


    private void handleTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getScrollYVelocity() {
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

        return (int) velocityTracker.getYVelocity();
    }

    private void updateScrollOffset() {
        // Example: offsetY 130 with row step 60 gives 2, and -130 gives -2.
        int newIndexOffset = (int) (offsetY / (itemHeight + textPadding));

        // 超出列表范围时，直接结束滑动
        if (!recycleMode &&
                ((currentIndex - newIndexOffset < 0) || (currentIndex - newIndexOffset >= dataList.size()))) {

            // Without recycling, an offset that would centre an index outside the list stops the
            // scroller and snaps, so the picker cannot pass either end.
            scroller.forceFinished(true);
            settleToItem();
            return;
        }

        // Listeners are told only when the whole-row count changes, not on each pixel.
        if (indexOffset != newIndexOffset) {
            indexOffset = newIndexOffset;
            if (scrollListener != null) {
                scrollListener.onScrollChanged(wrapIndex(-indexOffset));
            }
        }
        postInvalidate();
    }

    /**
     * 归位
     */
    private void settleToItem() {
        int itemNum = itemHeight + textPadding;
        float remainder = offsetY % itemNum;
        // Rounds to the nearest row: with step 60 and offsetY 100, indexOffset 1 leaves remainder
        // 40, above 30, so it becomes 2 and the item two rows earlier is selected.
        if (remainder > itemNum * 0.5f) {
            indexOffset++;
        } else if (remainder < itemNum * -0.5f) {
            indexOffset--;
        }
        // Folding the row offset into currentIndex lets the reset below zero all scroll state
        // without moving the selection.
        currentIndex = wrapIndex(-indexOffset);
        correction = indexOffset * itemNum - offsetY;
        offsetY += correction;
        if (scrollListener != null) {
            // Fires on every settle, including at the start of smoothScrollTo and on touch-down
            // during a fling, so the index may be unchanged.
            scrollListener.onScrollStopped(currentIndex);
        }
        resetScrollState();
        postInvalidate();
    }

    /**
     * 根据offSet复位
     * @param offSet
     */
    public void setScrollPosition(int offSet) {
        int itemNum = itemHeight + textPadding;
        // The result is item offSet, whatever the current item: from 3 with 5 items, offSet 1
        // gives indexOffset 2, two rows back to 1.
        indexOffset = currentIndex - offSet;
        currentIndex = wrapIndex(-indexOffset);
        correction = indexOffset * itemNum - offsetY;
        offsetY += correction;
        // Jumps directly with no animation and no listener callback.
        resetScrollState();
        postInvalidate();
    }

    /**
     * 根据currentIndex复位
     * @param offSet
     */
    public void setScrollPosition1(int offSet) {
        int itemNum = itemHeight + textPadding;
        indexOffset = dataList.size() - offSet;
        // The new selection is offSet itself, neither wrapped nor range-checked, so callers pass 0
        // to size - 1; listeners are not told.
        currentIndex = offSet;
        correction = indexOffset * itemNum - offsetY;
        offsetY += correction;
        resetScrollState();
        postInvalidate();
    }
    private int wrapIndex(int i) {
        // Index i rows from currentIndex: with 5 items and currentIndex 4, i = 2 gives 1 when
        // recycling and 4 otherwise; recycle mode needs a non-empty list since both branches take
        // a remainder by its size.
        int newIndex = currentIndex + i;
        if(recycleMode){
            if (newIndex < 0) {
                newIndex = dataList.size() + (newIndex + 1) % dataList.size() - 1;
            } else if (newIndex > dataList.size() - 1) {
                newIndex = newIndex % dataList.size();
            }
        }else{
            if(newIndex < 0) {
                newIndex = 0;
            }else if(newIndex > dataList.size() - 1){
                newIndex = dataList.size() - 1;
            }
        }
        return newIndex;
    }

    private void resetScrollState() {
        offsetY = 0f;
        lastOffsetY = 0f;
        indexOffset = 0;
        correction = 0f;
    }

    public void setDataList(List<String> list) {
        dataList.clear();
        // The items are copied, so later changes to the caller's list do not reach the picker.
        dataList.addAll(list);
        if (list != null && list.size() > 0) {
            int size = list.size();
            float textWidth;
            for (int i = 0; i < size; i++) {
                textWidth = textPaint.measureText(list.get(i));
                // maxTextWidth only grows, so swapping long items for short ones keeps the earlier
                // width.
                if (textWidth > maxTextWidth) {
                    maxTextWidth = textWidth;
                }
            }
            // Selection returns to the first item only for a non-empty list; scroll offsets are
            // left as they are.
            currentIndex = 0;
        }
        // Layout is requested again because onMeasure derives the width from maxTextWidth.
        requestLayout();
        invalidate();
    }

    public int getCurIndex() {
        // Counts whole rows crossed by an ongoing drag or fling, so mid-scroll it can differ from
        // currentIndex.
        return wrapIndex(-indexOffset);
    }

    public void smoothScrollToIndex(int index) {
        // Out-of-range targets and the current item are ignored; settling first clears offsets so
        // the scroller's start at 0 matches offsetY.
        if (index >= 0 && index < dataList.size() && currentIndex != index) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            settleToItem();
            int itemNum = itemHeight + textPadding;
            int distance;
            if(!recycleMode){
                // A positive distance moves toward lower indexes, matching the sign of offsetY.
                distance = (currentIndex - index) * itemNum;
            }else {
                // Recycling takes the shorter way round, with ties going the wrapped way; with 10
                // items, going from 1 to 8 is 7 rows direct or 3 wrapped, so it scrolls 3 rows
                // back through 0 and 9.
                int pos_1 = Math.abs(currentIndex - index);
                int pos1 = pos_1 * itemNum;
                int pos2 = itemNum * (dataList.size() - pos_1);
                if (currentIndex - index > 0) {
                    distance = (pos1 < pos2 ? pos1 : -pos2);
                } else {
                    distance = (pos1 < pos2 ? -pos1 : pos2);
                }
            }
            // Lasts 500 ms; computeScroll moves offsetY from the scroller until it finishes and
            // settles.
            scroller.startScroll(0, 0, 0, distance, 500);
            invalidate();
        }

    }

    public void smoothScrollToItem(int index) {
        // Same checks and distance rules as smoothScrollToIndex.
        if (index >= 0 && index < dataList.size() && currentIndex != index) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            settleToItem();
            int itemNum = itemHeight + textPadding;
            int distance;
            if(!recycleMode){
                distance = (currentIndex - index) * itemNum;
            }else {
                int pos_1 = Math.abs(currentIndex - index);
                int pos1 = pos_1 * itemNum;
                int pos2 = itemNum * (dataList.size() - pos_1);
                if (currentIndex - index > 0) {
                    distance = (pos1 < pos2 ? pos1 : -pos2);
                } else {
                    distance = (pos1 < pos2 ? -pos1 : pos2);
                }
            }
            scroller.startScroll(0, 0, 0, distance, 500);
            invalidate();
        }

    }

    /**
     * 滑动指定偏移量
     *
     * @param offsetNum 偏移量
     * 大于0代表向屏幕上方滑动 小于0代表向屏幕下方滑动
     */
    public void scrollByItems(int offsetNum) {
        // Without recycling the target clamps at the ends, so stepping past an end does nothing
        // because the target equals currentIndex.
        smoothScrollToItem(wrapIndex(offsetNum));
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public String getDataItem(int index){
        // Only the upper bound is checked; an index at or past the end yields an empty string.
        if(dataList != null && dataList.size() > index){
            return dataList.get(index);
        }
        return "";
    }

    public String getCurString(){
       return getDataItem(wrapIndex(-indexOffset));
    }

    /**
     * onScrollChanged fires each time a drag or fling crosses a row; onScrollStopped fires on
     * every settle.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int curIndex);

        void onScrollStopped(int curIndex);
    }

    private OnScrollChangedListener scrollListener;

    public boolean isEpvEnable() {
        return enabled;
    }

    public void setEpvEnable(boolean enable) {
        // Affects touch handling only; the scroll and set-position methods still move the picker.
        this.enabled = enable;
    }

    public int getDataSize(){
        if(dataList != null){
            return dataList.size();
        }
        return 0;
    }
}
