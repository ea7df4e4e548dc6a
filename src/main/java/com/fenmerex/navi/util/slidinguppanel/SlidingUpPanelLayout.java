package com.fenmerex.navi.util.slidinguppanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可上拉的面板：第一个子 View 为主内容，第二个子 View 为面板。面板收起时露出 panelHeight，
 * 可拖到锚点（anchorPoint，占可滑动距离的比例）或完全展开。
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private int panelHeight;
    private int shadowHeight;
    private int parallaxOffset;
    private float anchorPoint = 1f;
    private PanelState panelState = PanelState.COLLAPSED;
    private PanelState lastNotDraggingState = PanelState.COLLAPSED;
    /** 0 为收起，1 为展开 */
    private float slideOffset;
    private boolean touchEnabled = true;
    private boolean firstLayout = true;

    private View mainView;
    private View slideableView;
    private View dragView;
    private int dragViewResId = View.NO_ID;

    private final ViewDragHelper dragHelper;
    private final List<PanelSlideListener> panelSlideListeners = new CopyOnWriteArrayList<>();
    private com.fenmerex.navi.util.slidinguppanel.PanelSlideListener slidingUpPanelListener;
    private OnClickListener fadeOnClickListener;
    private final GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0x20000000, 0x00000000});

    private float downX;
    private float downY;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    public void setSlidingUpPanelListener(com.fenmerex.navi.util.slidinguppanel.PanelSlideListener listener) {
        slidingUpPanelListener = listener;
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        fadeOnClickListener = listener;
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public void setShadowHeight(int height) {
        shadowHeight = height;
        invalidate();
    }

    public void setParallaxOffset(int offset) {
        parallaxOffset = offset;
        applyParallax();
    }

    public void setAnchorPoint(float anchorPoint) {
        if (anchorPoint > 0 && anchorPoint <= 1) {
            this.anchorPoint = anchorPoint;
        }
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragView(int dragViewResId) {
        this.dragViewResId = dragViewResId;
        dragView = findViewById(dragViewResId);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING || state == panelState) {
            return;
        }
        if (firstLayout || slideableView == null) {
            slideOffset = offsetOf(state);
            setPanelStateInternal(state);
            requestLayout();
            return;
        }
        if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), computePanelTopPosition(offsetOf(state)))) {
            setPanelStateInternal(PanelState.DRAGGING);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            setPanelStateInternal(state);
        }
    }

    /**
     * 直接跳到目标状态，不做动画
     */
    public void setPanelStateNoDuration(PanelState state) {
        if (state == null || state == PanelState.DRAGGING) {
            return;
        }
        dragHelper.abort();
        slideOffset = offsetOf(state);
        setPanelStateInternal(state);
        requestLayout();
        dispatchOnPanelSlide();
    }

    /**
     * @param offset 0 为收起，1 为展开
     * @return 该偏移下面板顶部的 y 坐标
     */
    public int computePanelTopPosition(float offset) {
        int slidingRange = getSlidingRange();
        return getMeasuredHeight() - getPaddingBottom() - panelHeight - (int) (offset * slidingRange);
    }

    private int getSlidingRange() {
        int slideableHeight = slideableView != null ? slideableView.getMeasuredHeight() : 0;
        return Math.max(0, slideableHeight - panelHeight);
    }

    private float computeSlideOffset(int top) {
        int slidingRange = getSlidingRange();
        return slidingRange == 0 ? 0 : (float) (computePanelTopPosition(0) - top) / slidingRange;
    }

    private float offsetOf(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return anchorPoint;
            default:
                return 0f;
        }
    }

    private void setPanelStateInternal(PanelState state) {
        if (panelState == state) {
            return;
        }
        PanelState previous = panelState;
        panelState = state;
        if (state != PanelState.DRAGGING) {
            lastNotDraggingState = state;
        }
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelStateChanged(slideableView, previous, state);
        }
    }

    private void dispatchOnPanelSlide() {
        applyParallax();
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelSlide(slideableView, slideOffset);
        }
        if (slidingUpPanelListener != null) {
            slidingUpPanelListener.onPanelSlide(slideOffset);
        }
    }

    private void applyParallax() {
        if (mainView != null && parallaxOffset > 0) {
            mainView.setTranslationY(-parallaxOffset * Math.max(slideOffset, 0));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (dragViewResId != View.NO_ID) {
            dragView = findViewById(dragViewResId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        mainView = getChildCount() > 0 ? getChildAt(0) : null;
        slideableView = getChildCount() > 1 ? getChildAt(1) : null;
        if (dragView == null && dragViewResId != View.NO_ID) {
            dragView = findViewById(dragViewResId);
        }
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childHeight = child == mainView ? contentHeight - panelHeight : contentHeight;
            int heightSpec;
            if (child == slideableView && lp.height == LayoutParams.WRAP_CONTENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST);
            } else if (child == slideableView && lp.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.height, childHeight), MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY);
            }
            int widthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (firstLayout) {
            slideOffset = offsetOf(lastNotDraggingState);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top = child == slideableView ? computePanelTopPosition(slideOffset) : getPaddingTop();
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        applyParallax();
        firstLayout = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowHeight > 0 && slideableView != null && slideableView.getVisibility() == VISIBLE) {
            int top = slideableView.getTop();
            shadowDrawable.setBounds(slideableView.getLeft(), top - shadowHeight, slideableView.getRight(), top);
            shadowDrawable.draw(canvas);
        }
    }

    private boolean isViewUnder(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int[] parentLocation = new int[2];
        getLocationOnScreen(parentLocation);
        float screenX = parentLocation[0] + x;
        float screenY = parentLocation[1] + y;
        return screenX >= viewLocation[0] && screenX < viewLocation[0] + view.getWidth()
                && screenY >= viewLocation[1] && screenY < viewLocation[1] + view.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled || slideableView == null) {
            dragHelper.abort();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            if (!isViewUnder(dragView != null ? dragView : slideableView, downX, downY)) {
                dragHelper.cancel();
                return false;
            }
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled || slideableView == null) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // a touch beside the panel (on the empty main view) is left to the views below
            if (fadeOnClickListener == null && !isViewUnder(slideableView, downX, downY)) {
                return false;
            }
        } else if (action == MotionEvent.ACTION_UP && fadeOnClickListener != null
                && panelState != PanelState.COLLAPSED && !isViewUnder(slideableView, ev.getX(), ev.getY())) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                fadeOnClickListener.onClick(this);
                return true;
            }
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return touchEnabled && child == slideableView;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int collapsedTop = computePanelTopPosition(0f);
            int expandedTop = computePanelTopPosition(1f);
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getSlidingRange();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            slideOffset = computeSlideOffset(top);
            dispatchOnPanelSlide();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float target;
            if (yvel < 0) {
                target = slideOffset <= anchorPoint && anchorPoint < 1f ? anchorPoint : 1f;
            } else if (yvel > 0) {
                target = slideOffset >= anchorPoint && anchorPoint < 1f ? anchorPoint : 0f;
            } else if (anchorPoint < 1f && slideOffset >= anchorPoint / 2 && slideOffset < (1f + anchorPoint) / 2) {
                target = anchorPoint;
            } else {
                target = slideOffset >= 0.5f ? 1f : 0f;
            }
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), computePanelTopPosition(target));
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                if (slideOffset >= 1f) {
                    setPanelStateInternal(PanelState.EXPANDED);
                } else if (slideOffset <= 0f) {
                    setPanelStateInternal(PanelState.COLLAPSED);
                } else {
                    setPanelStateInternal(PanelState.ANCHORED);
                }
            } else if (state == ViewDragHelper.STATE_DRAGGING) {
                setPanelStateInternal(PanelState.DRAGGING);
            }
        }
    }
}
