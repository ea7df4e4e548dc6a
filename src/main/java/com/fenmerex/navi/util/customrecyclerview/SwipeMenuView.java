package com.fenmerex.navi.util.customrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 一侧菜单的视图：每项一个按钮，点击后经 {@link SwipeMenuClickListener} 回调
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
    private final SwipeMenuLayout menuLayout;
    private final int direction;
    private final SwipeMenuClickListener clickListener;
    private final HeaderWrapperAdapter adapter;
    private RecyclerView.ViewHolder viewHolder;

    public SwipeMenuView(Context context, HeaderWrapperAdapter adapter, SwipeMenuLayout menuLayout, SwipeMenu menu, int direction,
                         SwipeMenuClickListener clickListener) {
        super(context);
        this.adapter = adapter;
        this.menuLayout = menuLayout;
        this.direction = direction;
        this.clickListener = clickListener;
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView itemView = new TextView(context);
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.getText());
            itemView.setTextColor(item.getTextColor());
            if (item.getBackground() != 0) {
                itemView.setBackgroundResource(item.getBackground());
            }
            itemView.setTag(i);
            itemView.setOnClickListener(this);
            addView(itemView, new LayoutParams(item.getWidth(), item.getHeight()));
        }
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null && viewHolder != null) {
            clickListener.onItemClick(new SwipeMenuBridge(menuLayout, direction,
                    viewHolder.getAdapterPosition() - adapter.getHeaderCount(), (Integer) v.getTag()));
        }
    }
}
