/*
 * Shows a list of text options in which one is selected and drawn in red while the rest are black.
 * The constructor keeps only non-empty strings, so positions refer to that filtered list. Each
 * row's root view reports taps through OnItemClickListener, which stores the tapped position and
 * redraws every row. getSelectedPosition and getSelectedItem read back the choice.
 */
package com.fenmerex.navi.util.customadapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

public class TrackNotifyAdapter extends RecyclerView.Adapter {

    //数据项
    private List<String> items = new ArrayList<>();

    //当前选中的下标
    private int selectedPosition = 0;

    //构造函数
    public TrackNotifyAdapter(String[] data) {
        // Null and empty strings are dropped, so an input such as {"a", "", "b"} gives positions
        // 0→"a" and 1→"b".
        if (data != null && data.length > 0) {
            for (String s : data) {
                if (!TextUtils.isEmpty(s)) {
                    items.add(s);
                }
            }
        }
    }

    //重写函数
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((ItemViewHolder) viewHolder, position);
    }

    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fdnavi_fdother_tracknotify_item, parent, false);

        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1), and that value is
                // stored too. getSelectedItem then falls back to "".
                TrackNotifyAdapter.this.selectedPosition = pos;
                // A full refresh is used so that both the row losing the highlight and the row
                // gaining it are redrawn.
                notifyDataSetChanged();
            }
        };

        return new ItemViewHolder(itemView, listener);
    }

    public void bindItem(ItemViewHolder viewHolder, int position) {
        viewHolder.titleView.setText(items.get(position));
        // The first row is selected by default, because selectedPosition starts at 0.
        if (position == selectedPosition) {
            viewHolder.titleView.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_red));
        } else {
            viewHolder.titleView.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_black));
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }


    //自定义的RecycleView的ViewHolder
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView titleView;
        private OnItemClickListener listener;

        public ItemViewHolder(View rootView, OnItemClickListener listener) {
            super(rootView);
            this.rootView = rootView;
            this.titleView = (TextView) rootView
                    .findViewById(R.id.list_item);
            this.listener = listener;

            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemViewHolder.this.listener.onItemClick(v, getAdapterPosition());
                }
            });

        }
    }

    //获取当前选中项的下标
    public int getSelectedPosition() {
        return selectedPosition;
    }

    //获取选中数据
    public String getSelectedItem() {
        // An out-of-range index, such as 0 on an empty list or -1 after a tap without a position,
        // returns "" instead of throwing.
        try {
            return items.get(selectedPosition);
        } catch (IndexOutOfBoundsException e) {
            return "";
        }
    }
}
