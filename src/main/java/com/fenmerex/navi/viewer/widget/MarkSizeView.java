package com.fenmerex.navi.viewer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.android.intermediate.map.MapManager;

/**
 * 选点时在地图中央标出的区域框：拖动边框改变大小，大小以像素回调给调用方
 */
public class MarkSizeView extends View {

    public interface OnMoveListener {
        void onMove(int w, int h);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private boolean markRect = false;
    private int halfWidth;
    private int halfHeight;
    private OnMoveListener onMoveListener;

    public MarkSizeView(Context context) {
        this(context, null);
    }

    public MarkSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(0x2225A2FC);
        borderPaint.setColor(Color.parseColor("#25A2FC"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setIsMarkRect(boolean markRect) {
        this.markRect = markRect;
        invalidate();
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    /**
     * 按地图当前比例把边长（米）换算成像素，以正方形显示
     */
    public void updateMarkSize(int meters) {
        float scale = MapManager.getInstance().getMapView().getMapRenderer().getScale();
        float density = MapManager.getInstance().getMapRenderer().getDpiFactor();
        int side = scale > 0 ? (int) (meters / scale * density * 50f) : 0;
        halfWidth = side / 2;
        halfHeight = side / 2;
        updateRect();
        invalidate();
    }

    public Rect getRect() {
        return new Rect(rect);
    }

    private void updateRect() {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        rect.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!markRect || rect.isEmpty()) {
            return;
        }
        canvas.drawRect(rect, fillPaint);
        canvas.drawRect(rect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!markRect) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                halfWidth = Math.min(Math.abs((int) event.getX() - getWidth() / 2), getWidth() / 2);
                halfHeight = Math.min(Math.abs((int) event.getY() - getHeight() / 2), getHeight() / 2);
                updateRect();
                invalidate();
                if (onMoveListener != null) {
                    onMoveListener.onMove(rect.width(), rect.height());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
