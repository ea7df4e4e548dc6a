/*
 * Animates a fling on a WheelView, one step per run. The first run caps the starting speed at
 * ±2000. Each run shifts the wheel's total scroll offset by speed/100, clamps it at the list ends
 * with a ±40 bounce when looping is off, decays the speed by 20, and posts MSG_INVALIDATE. Once
 * the speed falls to 20 or less, the task calls cancelFuture and posts MSG_SETTLE instead. The
 * scroll offset is written directly, while redraws go through the wheel's handler.
 */
package com.welvivik.library_base.widget.timePicker.wheelView.timer;

import com.welvivik.library_base.widget.timePicker.wheelView.view.WheelView;

import java.util.TimerTask;

/**
 * 惯性滚动;
 */
public final class InertiaTimerTask extends TimerTask {
    private float mCurrentVelocityY;//滚动总速度
    private final float mFirstVelocityY;//初始化速度
    private final WheelView mWheelView;

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
        // Sentinel meaning the first run has not yet picked a starting speed.
        this.mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        //配置 惯性滚动 最大最小速度 阀值
        //首次执行时设置一个惯性滚动初始速度
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            // Example: 3500 becomes 2000, -2600 becomes -2000, and -500 stays -500.
            if (Math.abs(mFirstVelocityY) > 2000F) {
                mCurrentVelocityY = mFirstVelocityY > 0 ? 2000F : -2000F;
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }

        if (Math.abs(mCurrentVelocityY) >= 0F && Math.abs(mCurrentVelocityY) <= 20F) {
            //关闭定时器； 发送平滑滚动消息到控件；
            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(WheelView.MSG_SETTLE);
            return;
        }
        //设置 平滑掉 总的滚动长度；
        int dy = (int) (mCurrentVelocityY / 100F);
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - dy);

        //设置滚动范围大小判断；
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            // Example: initPosition 3, item height 50 and ten items give top -150 and bottom 300.
            float top = -mWheelView.getInitPosition() * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
            //设置向上，向下滚动的 范围；
            //滚动位置在边界附近（四分之一个条目高度内）时，把边界放宽到本次滚动前的位置
            if ((mWheelView.getTotalScrollY() - itemHeight * 0.25) < top) {
                top = mWheelView.getTotalScrollY() + dy;
            } else if ((mWheelView.getTotalScrollY() + itemHeight * 0.25) > bottom) {
                bottom = mWheelView.getTotalScrollY() + dy;
            }

            if (mWheelView.getTotalScrollY() <= top) {
                //超过顶部边界则回弹，反向速度为40 ；
                mCurrentVelocityY = 40F;
                //设置滚动的总偏移量为边界值；
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                //拉动到底后，反向设置向下的 回弹速度为-40
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40F;
            }
        }
        //设置值小于0，则设置速度加 20；否则设置速度减 20；使速度逐步衰减
        if (mCurrentVelocityY < 0.0F) {
            mCurrentVelocityY = mCurrentVelocityY + 20F;
        } else {
            mCurrentVelocityY = mCurrentVelocityY - 20F;
        }
        //发送消息重绘滚轮；
        mWheelView.getHandler().sendEmptyMessage(WheelView.MSG_INVALIDATE);
    }
}
