/*
 * A title bar layout that holds at most one view in each of three slots (left, right and center),
 * stored in a SparseArray keyed by the POSITION_ constants. onMeasure measures the side views
 * first, then measures the center and sets tooLong. onLayout reads tooLong to choose between
 * centering the center view across the full width and stretching it between the side views.
 * Children must be placed through setView, which records a view in the array before attaching it;
 * every addView variant throws otherwise. Every overridden remove method clears the matching slot,
 * so the array stays in step with the actual children.
 */
package com.ellaza.android.mapbarmap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

public class TitleView extends ViewGroup {
	public final static int POSITION_LEFT = 0;
	public final static int POSITION_RIGHT = 1;
	public final static int POSITION_CENTER = 2;

	/**
	 * Minimum height in pixels. It is also the band inside which the side views are vertically
	 * centered.
	 */
	private int title_height = 200;

	/**
	 * views
	 */
	private SparseArray<View> viewSparseArray = new SparseArray<View>();
	/**
	 * 中间内容是否太长（太长则不居中）
	 */
	private boolean tooLong = false;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTitle_height(int title_height) {
		this.title_height = title_height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int atmostWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
				MeasureSpec.AT_MOST);
		// The side views are measured first because the room left for the center depends on their
		// widths.
		int leftViewWidth = widthSize(POSITION_LEFT, atmostWidthMeasureSpec,
				heightMeasureSpec);
		int rightViewWidth = widthSize(POSITION_RIGHT, atmostWidthMeasureSpec,
				heightMeasureSpec);

		View center = viewSparseArray.get(POSITION_CENTER);
		// Width left for a MATCH_PARENT center once both sides and both gaps are taken off. Each
		// gap is the larger of the two adjoining margins, not their sum. Example: width 1080,
		// sides 200 and 150, and gaps 20 and 10 give 700.
		int limitWidth = widthSize
				- (leftViewWidth
						+ rightViewWidth
						+ getMaxMargin(viewSparseArray.get(POSITION_LEFT),
								center) + getMaxMargin(center,
							viewSparseArray.get(POSITION_RIGHT)));

		int centerWidth;
		if (center != null && center.getLayoutParams() != null
				&& center.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
			// A MATCH_PARENT center is capped to the space between the sides and is always laid
			// out stretched.
			centerWidth = widthSize(POSITION_CENTER, MeasureSpec
					.makeMeasureSpec(limitWidth, MeasureSpec.AT_MOST),
					heightMeasureSpec);
			tooLong = true;
		} else {

			centerWidth = widthSize(POSITION_CENTER, atmostWidthMeasureSpec,
					heightMeasureSpec);
			// A center that cannot be centered clear of both sides is stretched between them and
			// left-aligned instead of centered.
			View leftView = viewSparseArray.get(POSITION_LEFT);
			View rightView = viewSparseArray.get(POSITION_RIGHT);
			int sideWidth = Math.max(getMargin(leftView, true) + leftViewWidth
					+ getMaxMargin(leftView, center), getMargin(rightView, false)
					+ rightViewWidth + getMaxMargin(center, rightView));
			// Example: width 1080 and a larger side block of 250 leave 580 for a centered view, so
			// a center 600 wide sets tooLong.
			tooLong = centerWidth >= widthSize - 2 * sideWidth;
		}
		// From here heightMeasureSpec holds only the pixel size. The final height is the larger of
		// that size and title_height.
		heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
		if (Log.isLoggable(LogTag.UI_TITLE, Log.INFO)) {
			Log.i(LogTag.UI_TITLE, " -->> " + ", tooLong = " + tooLong
					+ ", limitWidth = " + limitWidth + ", leftViewWidth = "
					+ leftViewWidth + ", rightViewWidth = " + rightViewWidth
					+ ", layoutHeight = " + heightMeasureSpec
					+ ", title_height = " + title_height + ", centerWidth = "
					+ centerWidth);
		}
		setMeasuredDimension(widthSize,
				Math.max(heightMeasureSpec, title_height));
	}

	private int getMaxMargin(View first, View second) {
		// Two adjacent views share one gap, sized by the larger of the first view's right margin
		// and the second view's left margin. An absent or GONE view contributes 0.
		return Math.max(getMargin(first, false), getMargin(second, true));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (Log.isLoggable(LogTag.UI_TITLE, Log.INFO)) {
			Log.i(LogTag.UI_TITLE, " -->> " + ", changed = " + changed
					+ ", left = " + l + ", top = " + t + ", right = " + r
					+ ", bottom = " + b + ", tooLong = " + tooLong);
		}
		// Converts to the view's own coordinates: r becomes the width and b the height, with l and
		// t set to 0.
		r -= l;
		b -= t;
		l = 0;
		t = 0;

		View left = viewSparseArray.get(POSITION_LEFT);
		if (isAvailable(left)) {
			int height = left.getMeasuredHeight();
			// Side views are centered within title_height rather than the actual height, so in a
			// taller layout they stay in the top band.
			int ch = (title_height - height) / 2;
			ViewGroup.LayoutParams layoutParams = left.getLayoutParams();
			int cl = 0;
			if(layoutParams instanceof MarginLayoutParams){
				cl=((MarginLayoutParams) layoutParams).leftMargin;
			}				
			left.layout(cl + l, ch + t, left.getMeasuredWidth() + cl + l, ch
					+ t + height);
		}

		View right = viewSparseArray.get(POSITION_RIGHT);

		if (Log.isLoggable(LogTag.UI_TITLE, Log.VERBOSE)) {
			Log.v(LogTag.UI_TITLE, " -->> " + ", right = " + r);
		}
		if (isAvailable(right)) {
			int height = right.getMeasuredHeight();
			int ch = (title_height - height) / 2;
			ViewGroup.LayoutParams layoutParams = right.getLayoutParams();
			int cr = 0;
			if(layoutParams instanceof MarginLayoutParams){
				cr=((MarginLayoutParams) layoutParams).rightMargin;
			}	
			// The right view is anchored to the right edge minus its right margin.
			right.layout(r - cr - right.getMeasuredWidth(), ch + t, r - cr, ch
					+ t + height);
		}

		View center = viewSparseArray.get(POSITION_CENTER);

		if (Log.isLoggable(LogTag.UI_TITLE, Log.VERBOSE)) {
			Log.v(LogTag.UI_TITLE, " -->> " + ", center = " + center);
		}
		if (isAvailable(center)) {
			// 纵向居中
			int height = center.getMeasuredHeight();
			// The center is centered in the full height b, unlike the side views.
			int ch = t + (b - t - height) / 2;
			// 横向位置和空间距离由tooLong决定
			if (tooLong) {
				// 横向拉伸
				int ll = l;
				int rr = r;
				if (isAvailable(left)) {
					ll = left.getRight();
				}
				if (isAvailable(right)) {
					rr = right.getLeft();
				}

				if (Log.isLoggable(LogTag.UI_TITLE, Log.VERBOSE)) {
					Log.v(LogTag.UI_TITLE, " -->> " + ", l = " + ll + ", r = "
							+ rr);
				}

				// Stretches from the left view's right edge to the right view's left edge, or to
				// the layout edge where a side is absent. Each end is inset by the larger margin
				// at that gap.
				center.layout(
						ll
								+ getMax(getMargin(left, false),
										getMargin(center, true)),
						ch,
						rr
								- getMax(getMargin(right, true),
										getMargin(center, false)), height + ch);

				if (center instanceof TextView) {
					((TextView) center).setGravity(Gravity.LEFT);
				}
			} else {
				// 居中,左右空间相同
				int width = r - l;
				int measuredWidth = center.getMeasuredWidth();
				// Leaves equal space on each side across the whole width, ignoring the side views.
				// For example, width 1080 and a center 400 wide put its left edge at 340.
				int cl = (width - measuredWidth) / 2;
				center.layout(cl + l, ch, cl + measuredWidth + l, height + ch);
				if (center instanceof TextView) {
					((TextView) center).setGravity(Gravity.CENTER);
				}
				if (Log.isLoggable(LogTag.UI_TITLE, Log.VERBOSE)) {
					Log.v(LogTag.UI_TITLE, " -->> 可居中" + ",measuredWidth = "
							+ measuredWidth + ",centerHorizontalMargin = " + cl
							+ ",width = " + width + ",left = " + l + ",l = "
							+ (cl + l));
				}
			}

		}
	}

	private int getMargin(View view, boolean left) {
		// Null or GONE views take no space, so they report no margin.
		if (!isAvailable(view)) {
			return 0;
		}
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams instanceof MarginLayoutParams
				&& layoutParams != null) {
			MarginLayoutParams mlp = (MarginLayoutParams) layoutParams;
			return left ? mlp.leftMargin : mlp.rightMargin;
		}
		return 0;
	}

	private int getMax(Integer... params) {
		// Starts at Integer.MIN_VALUE, which is what an empty argument list returns.
		int max = Integer.MIN_VALUE;
		for (int i : params) {
			if (i > max) {
				max = i;
			}
		}

		return max;
	}

	/**
	 * 放入一个view
	 * 
	 * @param position
	 *            位置
	 * @param v
	 */
	public void setView(int position, View v) {
		View oldView = viewSparseArray.get(position);
		if (Log.isLoggable(LogTag.UI_TITLE, Log.DEBUG) && v != null) {
			ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
			if (layoutParams != null) {
				Log.d(LogTag.UI_TITLE, "2 v-->> " + oldView
						+ ",v.width() = " + layoutParams.width
						+ ",v.height() = " + layoutParams.height);
			}
		}
		// Setting the same view again would remove and re-add it, so the method returns early.
		if (oldView == v) {
			return;
		}
		// The view must be in the array before addView, because checkView rejects any child not
		// stored there. A null or GONE view is recorded but not attached, and the old view is
		// detached either way.
		viewSparseArray.put(position, v);
		if (isAvailable(v)) {
			removeView(oldView);
			addView(v);
		} else {
			removeView(oldView);
		}
	}

	private void removeViewInArray(View view) {
		// Clears the slot that holds view but keeps its key, so later lookups for that position
		// get null. A view that is not tracked is ignored.
		int index = viewSparseArray.indexOfValue(view);
		if (index == -1) {
			return;
		}
		viewSparseArray.setValueAt(index, null);
	}

	@Override
	public void removeView(View view) {
		removeViewInArray(view);
		super.removeView(view);
	}

	@Override
	protected void removeDetachedView(View child, boolean animate) {
		removeViewInArray(child);
		super.removeDetachedView(child, animate);
	}

	@Override
	public void removeAllViews() {
		viewSparseArray.clear();
		super.removeAllViews();
	}

	@Override
	public void removeViewAt(int index) {
		removeViewInArray(getChildAt(index));
		super.removeViewAt(index);
	}

	@Override
	public void removeAllViewsInLayout() {
		viewSparseArray.clear();
		super.removeAllViewsInLayout();
	}

	@Override
	public void removeViewInLayout(View view) {
		removeViewInArray(view);
		super.removeViewInLayout(view);
	}

	@Override
	public void removeViews(int start, int view) {
		// Slots are cleared before super removes the children, while getChildAt still returns them
		// at those indices.
		removeViewInArray(start, view);
		super.removeViews(start, view);
	}

	private void removeViewInArray(int start, int view) {
		// Clears the slots for view children, one at a time, starting at index start.
		while (view > 0) {
			removeViewInArray(getChildAt(start));
			start++;
			view--;
		}
	}

	@Override
	public void removeViewsInLayout(int start, int view) {
		removeViewInArray(start, view);
		super.removeViewsInLayout(start, view);
	}

	private void checkView(View view) {
		int index = viewSparseArray.indexOfValue(view);
		// Only views already stored through setView may be attached; any other child throws
		// RuntimeException.
		if (index == -1) {
			throw new RuntimeException("use setView()");
		}
	}

	@Override
	public void addView(View child) {
		checkView(child);
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		checkView(child);
		super.addView(child, index);
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		checkView(child);
		super.addView(child, index, params);
	}

	@Override
	public void addView(View child, LayoutParams params) {
		checkView(child);
		super.addView(child, params);
	}

	@Override
	public void addView(View child, int width, int height) {
		checkView(child);
		super.addView(child, width, height);
	}

	@Override
	protected boolean addViewInLayout(View child, int index, LayoutParams params) {
		checkView(child);
		return super.addViewInLayout(child, index, params);
	}

	@Override
	protected boolean addViewInLayout(View child, int index,
			LayoutParams params, boolean preventRequestLayout) {
		checkView(child);
		return super.addViewInLayout(child, index, params,
				preventRequestLayout);
	}

	/**
	 * Measures the view in slot pos and returns its measured width, or 0 when the slot is empty or
	 * GONE. The view needs layout params, since their width and height are read directly.
	 */
	private int widthSize(int pos, int atmostWidthMeasureSpec,
			int heightMeasureSpec) {
		View left = viewSparseArray.get(pos);
		if (isAvailable(left)) {
			ViewGroup.LayoutParams layoutParams = left.getLayoutParams();
			final int widthHint = layoutParams.width;
			// MATCH_PARENT becomes an exact spec at the offered size and a fixed width becomes
			// exact at that width. WRAP_CONTENT keeps the AT_MOST spec.
			if (widthHint == LayoutParams.MATCH_PARENT) {
				atmostWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
						MeasureSpec.getSize(atmostWidthMeasureSpec),
						MeasureSpec.EXACTLY);
			} else if (widthHint >= 0) {
				atmostWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthHint,
						MeasureSpec.EXACTLY);
			}
			final int heightHint = layoutParams.height;
			if (heightHint == LayoutParams.MATCH_PARENT) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(
						MeasureSpec.getSize(heightMeasureSpec),
						MeasureSpec.EXACTLY);
				if (layoutParams instanceof MarginLayoutParams) {
					MarginLayoutParams mlp = (MarginLayoutParams) layoutParams;
					// Subtracting from the packed spec lowers its size while the EXACTLY mode bits
					// stay, provided the vertical margins do not exceed the size.
					heightMeasureSpec = (heightMeasureSpec - (mlp.topMargin + mlp.bottomMargin));
				}
			} else if (heightHint == LayoutParams.WRAP_CONTENT) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(
						MeasureSpec.getSize(heightMeasureSpec),
						MeasureSpec.AT_MOST);
			} else if (heightHint >= 0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightHint,
						MeasureSpec.EXACTLY);
			}
			left.measure(atmostWidthMeasureSpec, heightMeasureSpec);

		}
		return isAvailable(left) ? left.getMeasuredWidth() : 0;
	}

	private boolean isAvailable(View v) {
		// INVISIBLE views still count as present and take space; only GONE views are skipped.
		return v != null && View.GONE != v.getVisibility();
	}
}
