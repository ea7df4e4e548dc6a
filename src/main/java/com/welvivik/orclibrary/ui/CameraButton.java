/*
 * Draws a round shutter button as a white ring around a filled inner circle, sized from the view's
 * layout width. Touching it starts a background thread that shrinks the inner circle and turns it
 * translucent; releasing it snaps the circle back to white, notifies the registered listener and
 * grows the circle again. The two animation threads share the inner radius and two stop flags with
 * the touch handler, and each redraw is requested through postInvalidate.
 */
package com.welvivik.orclibrary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.orclibrary.R;

public class CameraButton extends View {

    private static final String TAG = "CameraButton";

    private Paint paintOut;

    private Paint paintIn;
    //内圆半径
    private float inneerCircleRadius = 80;
    //外圆半径
    private float circleRadius = 100;
    //动画
    private boolean isStopZoomIn = false,isStopZoomOut=false;
    //颜色
    private String innerColor = "#ffffff";

    /**
     * Pixel size used both for the radii in initialize and directly as the measured size; the
     * one-argument constructor keeps 240 by 240.
     */
    private float width=240,height=240;

    /**
     * When false, touches are consumed but only logged, so neither animation nor listener runs.
     */
    private boolean  enable=true;
    public CameraButton(Context context) {
        super(context);
        initialize();
    }

    public CameraButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.youtuattrs);
        try {
            // Read before initialize runs, because the radii and stroke width are derived from
            // this value.
            width = a.getLayoutDimension(R.styleable.youtuattrs_android_layout_width,-1);
            height = a.getLayoutDimension(R.styleable.youtuattrs_android_layout_height,-2);

            LogUtil.d(TAG,"AlbumView: "+width+" "+height);
        } finally {
            a.recycle();

        }
        initialize();
    }

    public CameraButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.youtuattrs,defStyleAttr,0);
        try {
            width = a.getLayoutDimension(R.styleable.youtuattrs_android_layout_width,-1);
            height = a.getLayoutDimension(R.styleable.youtuattrs_android_layout_height,-2);

            LogUtil.d(TAG,"AlbumView: "+width+" "+height);
        } finally {
            a.recycle();

        }

        initialize();

    }

    /**
     * With width 240 the outer radius is 111.6, the inner radius 96 and the ring stroke 16.8.
     */
    private void initialize() {
        //初始化View
        int x = getMeasuredWidth();
        int y = getMeasuredHeight();
        LogUtil.d(TAG,"width::"+x+"");
        LogUtil.d(TAG,"Height::"+y+"");

        //外圈半径
        circleRadius = (float) (width * 0.93 / 2);
        //内圈半径
        inneerCircleRadius = (float) (width * 0.80 / 2);

        //外圈画笔
        paintOut = new Paint();
        //抗锯齿
        paintOut.setAntiAlias(true);
        //外圈颜色
        paintOut.setColor(Color.parseColor("#ffffff"));
        //外圈宽度
        paintOut.setStrokeWidth((float) (width * 0.07));
        paintOut.setStyle(Paint.Style.STROKE);

        //内圈画笔
        paintIn = new Paint();
        paintIn.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Set on every draw because onTouchEvent swaps the colour string between presses.
        paintIn.setColor(Color.parseColor(innerColor));
        //外圆
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, paintOut);
        //内圆
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, inneerCircleRadius,paintIn);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(enable) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Setting the zoom-out stop flag makes any running zoomOut thread snap to its end
                // size and exit before the shrink begins.
                isStopZoomOut = true;
                isStopZoomIn = false;
                innerColor = "#60000000";
                zoomIn();

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // This stops the zoomIn thread, which snaps to its target radius on its next
                // check.
                isStopZoomIn = true;
                isStopZoomOut = false;
                innerColor = "#ffffff";
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
                zoomOut();
            }
        }else{
            LogUtil.d(TAG,"按钮不可点击");
        }
        // Returning true claims the whole gesture, so the view receives ACTION_UP even when
        // disabled.
        return true;
    }

    @Override
    public void setEnabled(boolean enable) {
        // Only the local flag changes; the base View's enabled state is left untouched.
        this.enable=enable;
    }

    //动画效果
    public void zoomIn(){
        Thread zoomInThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // With width 240 the target is 84; stepping 5 every 20 ms from 96 gives 91, 86 and
                // then 81, where the loop ends.
                float in=(float) (width * 0.7 / 2);
                while (inneerCircleRadius > in){
                    if(isStopZoomIn){

                        inneerCircleRadius = in;
                        // postInvalidate lets this worker thread schedule onDraw on the UI thread.
                        postInvalidate();
                        Thread.yield();
                        return ;
                    }
                    try {
                        inneerCircleRadius = inneerCircleRadius - 5;
                        postInvalidate();
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Thread.yield();
                }
            }
        });
        zoomInThread.start();
    }

    public void zoomOut(){
        Thread zoomOutThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The target equals the starting inner radius set in initialize, so this restores
                // the resting size.
                float in=(float) (width * 0.8 / 2);
                while (inneerCircleRadius < in){
                    if(isStopZoomOut){
                        inneerCircleRadius =in;
                        postInvalidate();
                        Thread.yield();
                        return;
                    }
                    try {
                        inneerCircleRadius = inneerCircleRadius + 5;
                        postInvalidate();

                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Thread.yield();
                }
            }
        });
        zoomOutThread.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are not consulted; the size is always the stored width and
        // height.
        setMeasuredDimension((int)width, (int)height);
    }

    interface OnClickListener{
        void onClick();
    }
    private OnClickListener mOnClickListener;

    /**
     * This overloads View's setter with this class's own listener type, which onTouchEvent calls
     * on release.
     */
    public void setOnClickListener(OnClickListener listener){
        this.mOnClickListener=listener;
    }
}
