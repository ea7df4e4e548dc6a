package com.fenmerex.navi.util.customrecyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 包装列表的 Adapter：加上头部、尾部视图，并给条目套上侧滑菜单
 */
public class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    protected final Context context;
    protected final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private SwipeMenuCreator swipeMenuCreator;
    private SwipeMenuClickListener swipeMenuItemClickListener;
    private SwipeMenuRecyclerView.SwipeItemClickListener swipeItemClickListener;
    private SwipeMenuRecyclerView.SwipeItemLongClickListener swipeItemLongClickListener;

    public HeaderWrapperAdapter(Context context, RecyclerView.Adapter adapter) {
        this.context = context;
        this.innerAdapter = adapter;
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return innerAdapter;
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuClickListener listener) {
        this.swipeMenuItemClickListener = listener;
    }

    public void setSwipeItemClickListener(SwipeMenuRecyclerView.SwipeItemClickListener listener) {
        this.swipeItemClickListener = listener;
    }

    public void setSwipeItemLongClickListener(SwipeMenuRecyclerView.SwipeItemLongClickListener listener) {
        this.swipeItemLongClickListener = listener;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public boolean isHeaderView(int position) {
        return position < getHeaderCount();
    }

    public boolean isFooterView(int position) {
        return position >= getHeaderCount() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER + position;
        }
        if (isFooterView(position)) {
            return TYPE_FOOTER + position - getHeaderCount() - innerAdapter.getItemCount();
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public long getItemId(int position) {
        if (isHeaderView(position) || isFooterView(position)) {
            return RecyclerView.NO_ID;
        }
        return innerAdapter.getItemId(position - getHeaderCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER));
        }
        if (viewType >= TYPE_HEADER) {
            return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER));
        }
        final RecyclerView.ViewHolder holder = innerAdapter.onCreateViewHolder(parent, viewType);
        if (swipeItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeItemClickListener.onItemClick(v, holder.getAdapterPosition() - getHeaderCount());
                }
            });
        }
        if (swipeItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    swipeItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition() - getHeaderCount());
                    return true;
                }
            });
        }
        if (swipeMenuCreator == null) {
            return holder;
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        swipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
        if (!leftMenu.hasMenuItems() && !rightMenu.hasMenuItems()) {
            return holder;
        }
        SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext());
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SwipeMenuView leftView = leftMenu.hasMenuItems() ? new SwipeMenuView(parent.getContext(), this, layout, leftMenu, 1, swipeMenuItemClickListener) : null;
        SwipeMenuView rightView = rightMenu.hasMenuItems() ? new SwipeMenuView(parent.getContext(), this, layout, rightMenu, -1, swipeMenuItemClickListener) : null;
        layout.setViews(holder.itemView, leftView, rightView);
        try {
            Field itemView = RecyclerView.ViewHolder.class.getDeclaredField("itemView");
            itemView.setAccessible(true);
            itemView.set(holder, layout);
        } catch (Exception e) {
            throw new IllegalStateException("cannot wrap item view", e);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (isHeaderView(position) || isFooterView(position)) {
            return;
        }
        if (holder.itemView instanceof SwipeMenuLayout) {
            SwipeMenuLayout layout = (SwipeMenuLayout) holder.itemView;
            layout.smoothCloseMenu();
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child instanceof SwipeMenuView) {
                    ((SwipeMenuView) child).bindViewHolder(holder);
                }
            }
        }
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
