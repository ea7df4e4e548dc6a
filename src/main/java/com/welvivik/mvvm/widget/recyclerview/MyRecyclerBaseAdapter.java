/*
 * A RecyclerView adapter base that owns an in-memory item list. Each change to the list is
 * followed by notifyDataSetChanged, so the whole list rebinds. All rows share one click listener,
 * attached by bindOnClickListener. That listener reads the row position from the clicked view's
 * tag, so subclasses must store the position as the itemView's tag for clicks to reach the
 * OnRecyclerViewItemClick callback.
 */
package com.welvivik.mvvm.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MyRecyclerBaseAdapter<T extends Serializable, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private OnRecyclerViewItemClick<T> mOnItemClickListener;
    /**
     * 列表数据
     */
    private List<T> list1;

    public MyRecyclerBaseAdapter() {
        this.list1 = new ArrayList<>();
    }

    public void add(T item) {
        list1.add(item);
        this.notifyDataSetChanged();
    }

    public void addAll(Collection<T> entities) {
        list1.addAll(entities);
        this.notifyDataSetChanged();
    }

    public void refreshList(Collection<T> entities) {
        this.list1.clear();
        this.list1.addAll(entities);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself rather than a copy, so changes made through it are not
     * followed by any notify call.
     */
    public List<T> getList() {
        return this.list1;
    }

    public void clear() {
        list1.clear();
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return this.list1.size();
    }

    /**
     * Only attaches the shared listener; the caller must also set the itemView tag to the
     * position, or clicks are ignored.
     */
    protected void bindOnClickListener(VH holder) {
        holder.itemView.setOnClickListener(this.onClickListener1);
    }

    private View.OnClickListener onClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null) return;
            try {
                // Concatenating with "" lets both an Integer tag and a numeric String tag parse,
                // for example tag 3 gives "3" and then 3. A non-numeric tag throws
                // NumberFormatException, which is printed below, and the click is dropped.
                int position = Integer.parseInt("" + v.getTag());
                // Guards against a stale tag after the list shrank, for example tag 5 when the
                // list now holds 3 items.
                if (position < 0 || position >= list1.size()) return;//越界判断
                T item = getItem(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    public T getItem(int position) {
        return this.list1.get(position);
    }

    @Override
    public int getItemCount() {
        return this.list1.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClick<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
