package com.ellaza.android.mapbarmap.datastore2.ui.base;

import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项的ViewHolder：按id查找并缓存子View，提供常用的设置方法。
 */
public class ViewHolder extends RecyclerView.ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();

	public ViewHolder(View itemView) {
		super(itemView);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setTextSpannableString(int viewId, SpannableString text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setTextColor(int viewId, int color) {
		TextView view = getView(viewId);
		view.setTextColor(color);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	/**
	 * @param visibility
	 *            View.VISIBLE、View.INVISIBLE或View.GONE
	 */
	public ViewHolder setVisible(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}

	public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
		getView(viewId).setOnTouchListener(listener);
		return this;
	}
}
