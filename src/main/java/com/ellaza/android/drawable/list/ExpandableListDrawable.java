/*
 * Lays out every group of a BaseExpandableListAdapter as a stacked GroupHeaderDrawable, with
 * optional dividers between groups, and maps touch points to group and child indexes. setAdapter
 * copies group and child labels as strings and builds one collapsed header per group.
 * getMinimumHeight sums the headers' heights and fills groupHeights with cumulative bottoms.
 * groupIndexAt relies on that list, so getMinimumHeight must run again after any change that
 * clears it. draw moves drawTop downward and gives each header its bounds, which the headers' own
 * hit tests then use.
 */
package com.ellaza.android.drawable.list;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.BaseExpandableListAdapter;

import com.ellaza.android.drawable.GroupHeaderDrawable;
import com.ellaza.android.drawable.SimpleTextDrawable;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.mapbarmap.view.SimpleDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 【搜索】完全显示所有的列表， 组内件的点击事件处理通过GroupHeaderDrawable处理
 */
public class ExpandableListDrawable extends SimpleDrawable {

	public static final int NO_ITEM = -1;
	public static final int NO_GROUP = -1;
	/**
	 * 不在任何group范围内
	 */
	public static final int INVALID_POSITION = -2;
	/**
	 * Captured at each draw; drawGroup takes the left and right edges from it.
	 */
	private Rect myBounds;
	/**
	 * Running y cursor during draw, advanced by drawGroup and drawDivider in turn.
	 */
	private int drawTop;

	private BaseExpandableListAdapter adapter;
	private Drawable divider;
	private int dividerHeight;
	private int paddingLeft;
	private int paddingRight;
	private List<GroupHeaderDrawable> groupDrawables;
	private List<String> groupNames = new ArrayList<String>();
	/**
	 * Bottom offset of each group relative to the top, cumulative and including its divider;
	 * filled only inside getMinimumHeight.
	 */
	private List<Integer> groupHeights = new ArrayList<Integer>();
	/**
	 * Keyed by group label, so groups with equal labels share whichever child list was stored
	 * last.
	 */
	private Map<String, ArrayList<String>> childNames = new HashMap<String, ArrayList<String>>();
	private Rect itemBounds = new Rect();
	/**
	 * Cached total height; 0 means it must be recomputed.
	 */
	private int minHeight = 0;
	/**
	 * -1 means no colour. As an ARGB int, -1 is also opaque white, so that colour cannot be
	 * selected here.
	 */
	private int dividerColor = -1;

	public ExpandableListDrawable() {
		groupDrawables = new ArrayList<GroupHeaderDrawable>();
	}

	/**
	 * @param point
	 * @return 返回组 ExpandableListDrawable.NO_GROUP, 表示不在任何项中; 子项
	 *         ExpandableListDrawable.NO_ITEM, 表示不在任何项中
	 */
	public int[] hitTest(Point point) {
		// Example: heights [102, 254] and y 150 below the top give group 1; the child index then
		// comes from that header's hitTest, or NO_ITEM when no group matched.
		int gIndex = groupIndexAt(point);
		int[] result = new int[2];
		result[0] = gIndex;
		if (result[0] >= 0 && result[0] < groupDrawables.size()) {
			result[1] = groupDrawables.get(gIndex).hitTest(point);
			return result;
		}
		result[1] = ExpandableListDrawable.NO_ITEM;
		return result;
	}

	/**
	 * 获取组的位置
	 */
	private int groupIndexAt(Point point) {
		// y is made relative to the top, matching the offsets stored in groupHeights.
		int y = point.y - getBounds().top;
		if (Log.isLoggable(LogTag.QUERY_VIEWER, Log.DEBUG)) {
			String info = " -->> groupHeight = " + Arrays.toString(groupHeights.toArray()) + ",y = " + y;
			Log.d(LogTag.QUERY_VIEWER, info);
			LogUtil.printConsole(info);
		}
		// Returns NO_GROUP until getMinimumHeight has filled groupHeights.
		if (groupHeights.size() == 0 || y < 0) {
			return NO_GROUP;
		}
		if (y <= groupHeights.get(0)) {
			return 0;
		}
		// At i = 0 the first test fails, since y already exceeds groupHeights[0], so get(i - 1) is
		// never reached with -1. A y equal to a boundary belongs to the upper group; y past the
		// last offset falls through to NO_GROUP.
		for (int i = 0; i < groupHeights.size(); i++) {
			if (y <= groupHeights.get(i) && y >= groupHeights.get(i - 1)) {
				return i;
			}
		}
		return NO_GROUP;
	}

	public String getGroupName(int groupIndex) {
		return groupNames.get(groupIndex);
	}

	/**
	 * Looks children up by the group's label, not by its index.
	 */
	public String getChildName(int groupIndex, int childIndex) {
		return childNames.get(getGroupName(groupIndex)).get(childIndex);
	}

	private GroupHeaderDrawable createGroupDrawable() {
		GroupHeaderDrawable header = new GroupHeaderDrawable();
		header.setIndent(2);
		// Overridden by the second setArrowSize below; the later call sets the cell height.
		header.setArrowSize(LayoutUtils.getPxByDimens(R.dimen.fdnavi_F4));
		header.setPadding(LayoutUtils.getPxByDimens(R.dimen.fdnavi_M1));
		// Overrides only the bottom padding after setPadding set all four sides.
		header.setPaddingBottom(0);
		header.setGroupWidth(LayoutUtils.getPxByDimens(R.dimen.fdnavi_M1));
		header.setArrowWidth(LayoutUtils.getPxByDimens(R.dimen.fdnavi_OM7));
		header.setArrowSize(LayoutUtils.getPxByDimens(R.dimen.fdnavi_CT16));
		header.setLineColor(LayoutUtils.getColorById(R.color.fdnavi_FC2));
		header.setTextSize(LayoutUtils.getPxByDimens(R.dimen.fdnavi_F1));
		header.setTextColor(LayoutUtils.getColorById(R.color.fdnavi_FC4));
		header.setHeaderHeight(LayoutUtils.getPxByDimens(R.dimen.fdnavi_ITEM_H6));
		header.setTextOffsetX(LayoutUtils.getPxByDimens(R.dimen.fdnavi_handcar_navi_turnpic_margin_top));
		header.setNormalIcon(R.drawable.fdnavi_search_child_normal_icon);
		header.setExpandedIcon(R.drawable.fdnavi_search_child_expend_icon);
		header.setArrowMargin(LayoutUtils.getPxByDimens(R.dimen.fdnavi_M1));
		header.setBackgroundDrawable(null);
		header.setIcon(null);
		SimpleTextDrawable gridDrawable = new SimpleTextDrawable();
		gridDrawable.setMaxLines(5);
		gridDrawable.setTextSize(LayoutUtils.getPxByDimens(R.dimen.fdnavi_F2));
		gridDrawable.setSolidColor(LayoutUtils.getColorById(R.color.fdnavi_BC16));

		header.setGridDrawable(gridDrawable);
		// Groups start collapsed, so each one's initial height is its header height.
		header.setExpanded(false);

		return header;
	}

	@Override
	public void draw(Canvas canvas) {
		myBounds = getBounds();
		if (Log.isLoggable(LogTag.QUERY_VIEWER, Log.DEBUG)) {
			String info = " -->> myBounds = " + myBounds + ",parent = " + Arrays.toString(groupNames.toArray());
			Log.d(LogTag.QUERY_VIEWER, info);
			LogUtil.printConsole(info);
		}
		if (groupNames == null || groupNames.size() == 0) {
			return;
		}
		drawTop = myBounds.top;
		// Dividers go only between groups, never after the last one.
		for (int i = 0; i < groupNames.size(); i++) {
			drawGroup(canvas, i);
			if (i != groupNames.size() - 1) {
				drawDivider(canvas);
			}
		}
	}

	/**
	 * A divider needs both a source (drawable or colour) and a positive height.
	 */
	private boolean hasDivider() {
		return (divider != null || dividerColor != -1)
				&& dividerHeight > 0;
	}

	private void drawDivider(Canvas canvas) {
		if (!hasDivider()) {
			return;
		}
		Rect bounds = getBounds();
		// Divider is inset by the horizontal padding; headers themselves use the full width.
		itemBounds.set(bounds.left + paddingLeft, drawTop, bounds.right - paddingRight, drawTop
				+ dividerHeight);
		if (divider != null) {
			divider.setBounds(itemBounds);
			divider.draw(canvas);
		} else if (dividerColor != -1) {
			int oldColor = paint.getColor();
			paint.setColor(dividerColor);
			canvas.drawRect(itemBounds, paint);
			paint.setColor(oldColor);
		}
		drawTop += dividerHeight;
	}

	@Override
	public int getMinimumHeight() {
		if (Log.isLoggable(LogTag.QUERY_VIEWER, Log.DEBUG)) {
			String info = " -->> adapter = " + adapter + ",miniHeight = " + minHeight + ",groupHeight = "
					+ Arrays.toString(groupHeights.toArray()) + "drawables = " + groupDrawables.size();
			Log.d(LogTag.QUERY_VIEWER, info);
			LogUtil.printConsole(info);
		}
		if (adapter == null) {
			return 0;
		}
		// Cached total is reused while both it and the offsets exist; clearGroupHeights resets
		// both.
		if (minHeight != 0 && groupHeights.size() != 0) {
			return minHeight;
		}
		// Offsets are appended only when the list started empty, so a recompute with offsets
		// present does not duplicate them. Example: header heights 100 and 150 with divider 2 give
		// [102, 254] and total 254.
		boolean splitSizeHeights = groupHeights.isEmpty();
		for (Drawable groupDrawable : groupDrawables) {
			minHeight += groupDrawable.getMinimumHeight();
			// Counts dividerHeight once per group, the last included.
			minHeight += hasDivider() ? dividerHeight : 0;
			if (splitSizeHeights) {
				groupHeights.add(minHeight);
			}
		}
		return minHeight;
	}

	private void updateGroupDrawables() {
		for (String group : groupNames) {
			GroupHeaderDrawable drawable = createGroupDrawable();
			drawable.setText(group);
			// Reads the map after all groups are stored, so for duplicate labels every header gets
			// the last list.
			drawable.setItemNames(childNames.get(group));
			groupDrawables.add(drawable);
		}
	}

	private void drawGroup(Canvas canvas, int position) {
		GroupHeaderDrawable drawable = groupDrawables.get(position);
		int height = drawable.getMinimumHeight();
		// Bounds come from the cursor and the header's current height, which depends on its
		// expanded state.
		drawable.setBounds(new Rect(myBounds.left, drawTop, myBounds.right, drawTop + height));
		drawable.draw(canvas);
		drawTop += height;
	}

	public void setAdapter(BaseExpandableListAdapter adapter) {
		this.adapter = adapter;
		minHeight = 0;
		rebuildData();
		invalidateSelf();
	}

	/**
	 * 重新创建groupDrawable
	 */
	private void rebuildData() {
		// Needs a non-null adapter.
		int groupSize = adapter.getGroupCount();
		clearGroupHeights();
		groupNames.clear();
		groupDrawables.clear();
		childNames.clear();
		for (int i = 0; i < groupSize; i++) {
			// Concatenating with "" turns a null group into the string "null".
			groupNames.add(adapter.getGroup(i) + "");
			int childCount = adapter.getChildrenCount(i);
			ArrayList<String> children = new ArrayList<String>(childCount);
			for (int j = 0; j < childCount; j++) {
				children.add(adapter.getChild(i, j) + "");
			}
			childNames.put(adapter.getGroup(i) + "", children);
		}
		updateGroupDrawables();
	}

	private void clearGroupHeights() {
		groupHeights.clear();
		minHeight = 0;
	}

	public void setGroupExpanded(int groupPos, boolean expanded) {
		// Cached heights are cleared even when the index is rejected.
		clearGroupHeights();
		if (groupPos < 0 || groupPos >= groupDrawables.size()) {
			if (Log.isLoggable(LogTag.QUERY_VIEWER, Log.DEBUG)) {
				String info = " -->> 隐藏失败";
				Log.d(LogTag.QUERY_VIEWER, info);
				LogUtil.printConsole(info);
			}
			return;
		}
		groupDrawables.get(groupPos).setExpanded(expanded);
		invalidateSelf();
	}

	public boolean isGroupExpanded(int groupPosition) {
		if (groupPosition >= 0 && groupPosition < groupDrawables.size()) {
			return groupDrawables.get(groupPosition).isExpanded();
		}
		if (Log.isLoggable(LogTag.QUERY_VIEWER, Log.DEBUG)) {
			String info = " -->> 隐藏失败";
			Log.d(LogTag.QUERY_VIEWER, info);
			LogUtil.printConsole(info);
		}
		return false;
	}

	public void setDivider(Drawable divider) {
		this.divider = divider;
		invalidateSelf();
	}

	public void setDividerHeight(int px) {
		this.dividerHeight = px;
		clearGroupHeights();
		invalidateSelf();
	}

	public void setDividerColor(int color) {
		this.dividerColor = color;
		invalidateSelf();
	}

	/**
	 * Horizontal padding is read only when drawing dividers.
	 */
	public void setHorizontalPadding(int px) {
		this.paddingRight = px;
		this.paddingLeft = px;
		invalidateSelf();

	}

	public void setLeftPadding(int px) {
		this.paddingLeft = px;
		invalidateSelf();
	}

	public void setRightPadding(int px) {
		this.paddingRight = px;
		invalidateSelf();
	}
}
