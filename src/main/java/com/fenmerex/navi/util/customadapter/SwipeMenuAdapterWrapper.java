/*
 * Wraps a DownloadProvinceAdapter in HeaderWrapperAdapter and enables swipe row by row, following
 * the inner adapter's rules. The constructor registers a ChangeListener so that changes made
 * inside the inner adapter redraw this wrapper. Binding skips header and footer rows, shifts the
 * position by the header count and then hands the row to the inner adapter.
 */
package com.fenmerex.navi.util.customadapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.util.customrecyclerview.HeaderWrapperAdapter;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuLayout;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuView;

import java.util.List;

public class SwipeMenuAdapterWrapper extends HeaderWrapperAdapter {
    private DownloadProvinceAdapter adapter;

    public SwipeMenuAdapterWrapper(Context context, RecyclerView.Adapter mRecyclerView) {
        super(context, mRecyclerView);
        // The cast requires the wrapped adapter to be a DownloadProvinceAdapter.
        adapter = (DownloadProvinceAdapter) mRecyclerView;
        adapter.setChangeListener(new DownloadProvinceAdapter.ChangeListener() {
            @Override
            public void onDataChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemChanged(int position) {
                // The Integer payload makes the bind partial, so the inner adapter keeps the
                // title, size and description and redraws only the status views.
                notifyItemChanged(position, Integer.valueOf(0));
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int adapterPosition = position;
        if (isHeaderView(adapterPosition) || isFooterView(adapterPosition)) {
            return;
        }

        if (holder.itemView instanceof SwipeMenuLayout) {
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.itemView;
            // Header rows come first, so the inner position is the adapter position minus
            // getHeaderCount.
            if (isSwipeable(adapterPosition - getHeaderCount())) {
                swipeMenuLayout.setSwipeEnable(true);
            } else {
                swipeMenuLayout.setSwipeEnable(false);
            }

            // Each SwipeMenuView child is bound to the current holder, since recycled layouts may
            // have served another row.
            for (int ii = 0, count = swipeMenuLayout.getChildCount(); ii < count; ii++) {
                View swipeMenuView = swipeMenuLayout.getChildAt(ii);
                if (swipeMenuView instanceof SwipeMenuView) {
                    ((SwipeMenuView) swipeMenuView).bindViewHolder(holder);
                }
            }
        }
        innerAdapter.onBindViewHolder(holder, adapterPosition - getHeaderCount(), payloads);

    }

    boolean isSwipeable(int position) {
        return adapter.isSwipeEnabled(position);
    }
}
