package com.welvivik.library_base.widget.timePicker.wheelView.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.welvivik.library_base.widget.timePicker.wheelView.adapter.WheelAdapter;
import com.welvivik.library_base.widget.timePicker.wheelView.listener.OnItemSelectedListener;
import com.welvivik.library_base.widget.timePicker.wheelView.timer.InertiaTimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of items: drag or fling it, and it settles on the item in the middle, which is the
 * selected one. totalScrollY is the offset from initPosition, in pixels.
 */
public class WheelView extends View {
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_SETTLE = 2000;
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final GestureDetector gestureDetector;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SETTLE) {
                settle();
            }
        }
    };
    private ScheduledFuture<?> future;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int totalScrollY;
    private int initPosition;
    private float itemHeight;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                future = executor.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setCurrentItem(int index) {
        cancelFuture();
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        return Math.max(0, Math.min(count - 1, index));
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return false;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Moves to the nearest item and reports it.
     */
    private void settle() {
        cancelFuture();
        int index = getCurrentItem();
        initPosition = index;
        totalScrollY = 0;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < count; i++) {
            float itemCenter = centerY + (i - initPosition) * itemHeight - totalScrollY;
            if (itemCenter < -itemHeight || itemCenter > getHeight() + itemHeight) {
                continue;
            }
            boolean center = Math.abs(itemCenter - centerY) < itemHeight / 2;
            textPaint.setColor(center ? Color.BLACK : Color.GRAY);
            Object item = adapter.getItem(i);
            canvas.drawText(String.valueOf(item), getWidth() / 2f, itemCenter + baseline, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                float top = -initPosition * itemHeight;
                float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY + dy));
                invalidate();
                break;
            default:
                handler.sendEmptyMessage(MSG_SETTLE);
                break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }
}
