package com.fenmerex.navi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DraggableView extends View{
    public DraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableView(Context context) {
        super(context);
    }

    private int lastX,lastY;//记录最后一次移动的坐标
    private int originTop,originBottom;//记录自身初始的上下位置

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // 0 means "not yet recorded", so if the view's top or bottom really is 0, it is read again
        // on each touch.
        if (originTop == 0){
            originTop = this.getTop();
        }
        if (originBottom == 0){
            originBottom = this.getBottom();
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = x-lastX;//X轴方向的偏移量
                int offsetY = y-lastY;//Y轴方向的偏移量
                // getRawX and getRawY are screen coordinates, so the offset is the finger's movement
                // since the last event. A finger 10px right of lastX shifts the
                // view 10px right. The position lasts only until the parent lays out again.
                layout(getLeft()+offsetX,getTop()+offsetY,//通过layout函数修改位置
                        getRight()+offsetX,getBottom()+offsetY);
                Log.d("dragview", "事件为"+event.getAction()+",View距离左边的位置为"+getLeft()
                        +",X轴的偏移量为"+(offsetX)+",移动的过程中相对父View的X坐标为"+x);
                lastX = x;
                lastY = y;
                break;
        }
        // Every touch is claimed so that MOVE events keep arriving after DOWN.
        return true;
    }
}
