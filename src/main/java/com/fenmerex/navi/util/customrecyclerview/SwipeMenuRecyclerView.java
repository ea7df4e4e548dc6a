package com.fenmerex.navi.util.customrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.util.customadapter.SwipeMenuAdapterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持侧滑菜单与头尾视图的 RecyclerView：设置的 Adapter 会被 {@link HeaderWrapperAdapter} 包装
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public interface SwipeItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface SwipeItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }

    protected HeaderWrapperAdapter adapterWrapper;
    protected SwipeMenuCreator swipeMenuCreator;
    protected SwipeMenuClickListener swipeMenuItemClickListener;
    protected SwipeItemClickListener swipeItemClickListener;
    protected SwipeItemLongClickListener swipeItemLongClickListener;
    protected final List<View> headerViews = new ArrayList<>();
    protected final List<View> footerViews = new ArrayList<>();
    private boolean swipeAllEnable = true;

    protected final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            adapterWrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            adapterWrapper.notifyItemRangeChanged(positionStart + adapterWrapper.getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            adapterWrapper.notifyItemRangeChanged(positionStart + adapterWrapper.getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            adapterWrapper.notifyItemRangeInserted(positionStart + adapterWrapper.getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            adapterWrapper.notifyItemRangeRemoved(positionStart + adapterWrapper.getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            adapterWrapper.notifyItemMoved(fromPosition + adapterWrapper.getHeaderCount(), toPosition + adapterWrapper.getHeaderCount());
        }
    };

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
        if (adapterWrapper != null) {
            adapterWrapper.setSwipeMenuCreator(swipeMenuCreator);
        }
    }

    public void setSwipeMenuItemClickListener(SwipeMenuClickListener listener) {
        this.swipeMenuItemClickListener = listener;
        if (adapterWrapper != null) {
            adapterWrapper.setSwipeMenuItemClickListener(listener);
        }
    }

    /**
     * 关闭时已打开的菜单收起，且不能再侧滑
     */
    public void setSwipeAllEnable(boolean enable) {
        swipeAllEnable = enable;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) child).setSwipeEnable(enable);
            }
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // A SwipeMenuAdapterWrapper sets each row's own swipe state when it binds the row, so such a
        // row is only disabled here, never enabled.
        if (child instanceof SwipeMenuLayout
                && (!swipeAllEnable || !(adapterWrapper instanceof SwipeMenuAdapterWrapper))) {
            ((SwipeMenuLayout) child).setSwipeEnable(swipeAllEnable);
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (adapterWrapper != null) {
            adapterWrapper.addHeaderView(view);
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (adapterWrapper != null) {
            adapterWrapper.addFooterView(view);
        }
    }

    public int getFooterItemCount() {
        return footerViews.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof HeaderWrapperAdapter) {
            // a subclass that wraps its adapter itself hands its wrapper on as it is
            super.setAdapter(adapter);
            return;
        }
        if (adapterWrapper != null) {
            adapterWrapper.getWrappedAdapter().unregisterAdapterDataObserver(adapterDataObserver);
        }
        if (adapter == null) {
            adapterWrapper = null;
        } else {
            adapter.registerAdapterDataObserver(adapterDataObserver);
            adapterWrapper = new HeaderWrapperAdapter(getContext(), adapter);
            adapterWrapper.setSwipeMenuCreator(swipeMenuCreator);
            adapterWrapper.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
            adapterWrapper.setSwipeItemClickListener(swipeItemClickListener);
            adapterWrapper.setSwipeItemLongClickListener(swipeItemLongClickListener);
            for (View header : headerViews) {
                adapterWrapper.addHeaderView(header);
            }
            for (View footer : footerViews) {
                adapterWrapper.addFooterView(footer);
            }
        }
        super.setAdapter(adapterWrapper);
    }
}
