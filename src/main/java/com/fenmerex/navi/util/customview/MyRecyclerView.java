/*
 * A SwipeMenuRecyclerView that, on each setAdapter call, wraps the given adapter in a
 * SwipeMenuAdapterWrapper and hands the wrapper to RecyclerView. The observer, listeners, creator
 * and header and footer lists it reads are inherited fields.
 */
package com.fenmerex.navi.util.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.util.customadapter.SwipeMenuAdapterWrapper;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuRecyclerView;

public class MyRecyclerView extends SwipeMenuRecyclerView {
    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Detach the shared observer from the previous inner adapter first, so it stops reporting
        // changes from an adapter that is no longer shown.
        if (adapterWrapper != null) {
            adapterWrapper.getWrappedAdapter().unregisterAdapterDataObserver(adapterDataObserver);
        }
        if (adapter == null) {
            adapterWrapper = null;
        } else {
            adapter.registerAdapterDataObserver(adapterDataObserver);
            adapterWrapper = new SwipeMenuAdapterWrapper(getContext(), adapter);
            adapterWrapper.setSwipeMenuCreator(swipeMenuCreator);
            adapterWrapper.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
            adapterWrapper.setSwipeItemClickListener(swipeItemClickListener);
            adapterWrapper.setSwipeItemLongClickListener(swipeItemLongClickListener);
            // Header and footer views added before the adapter is set are replayed into the new
            // wrapper, in list order.
            if (headerViews.size() > 0) {
                for (View header : headerViews) {
                    adapterWrapper.addHeaderView(header);
                }
            }
            if (footerViews.size() > 0) {
                for (View footer : footerViews) {
                    adapterWrapper.addFooterView(footer);
                }
            }
        }
        // A null adapter clears the list, because adapterWrapper was set to null above.
        super.setAdapter(adapterWrapper);
    }
}
