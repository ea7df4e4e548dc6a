/*
 * Draws one collapsible group: a header strip with text and an optional state arrow, and, when
 * expanded, an optional full-width icon behind a grid of item cells drawn by a GridDrawable. The
 * setters either store a layout value or pass it on to the grid, then invalidate. draw paints the
 * background, then the text and arrow, then the icon and grid. The grid's bounds are set only
 * while an expanded group is drawn, so cell hit tests depend on an earlier expanded draw.
 * getMinimumHeight gives the header height alone when collapsed, or the header plus the padded
 * content when expanded.
 */
package com.ellaza.android.drawable;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.view.SimpleDrawable;

import java.util.ArrayList;

/**
 * 组件Group Header Drawable 可展开和收起 不一定依赖BaseExpandableListAdapter
 */
public class GroupHeaderDrawable extends SimpleDrawable {

	/**
	 * 点击在Header之上，即不在Group内容中
	 */
	public static final int OUT_OF_RANGE = -2;

	public static final int NO_POSITION = -1;

	private Drawable icon;
	private String text;

	private int paddingLeft;
	private int paddingRight;
	private int paddingBottom;
	private int paddingTop;
	private int textOffsetX;
	private int arrowMargin;
	private int contentHeight;
	private Drawable background;
	/**
	 * Starts expanded; ExpandableListDrawable's createGroupDrawable switches its headers to
	 * collapsed.
	 */
	private boolean expanded = true;

	// 展开时整个drawable的高度 = headerHeight + contentHeight + paddingTop + paddingBottom
	Rect iconBounds = new Rect();// 在此也表示内容边界
	Rect textBounds = new Rect();

	private GridDrawable grid = new GridDrawable();
	private int headerHeight = 200;
	private int backgroundColor = -1;
	private int textColor = -1;
	private boolean hasBackgroundColor = false;
	private boolean hasTextColor = false;

	private int normalIcon = -1;
	private int expandedIcon = -1;
	private Rect arrowBounds = new Rect();

	/**
	 * Defaults go through the public setters, so callers can override each one later. Calls that
	 * run updateContentHeight (setArrowSize, setArrowWidth) replace the contentHeight given to
	 * setContentHeight earlier in this sequence with the grid's own height.
	 */
	public GroupHeaderDrawable() {
		setTextColor(LayoutUtils.getColorById(R.color.fdnavi_FC1));
		setTextSize(LayoutUtils.getPxByDimens(R.dimen.fdnavi_F1));
		setHeaderHeight(LayoutUtils.getPxByDimens(R.dimen.fdnavi_ITEM_H7));
		setContentHeight(LayoutUtils.getPxByDimens(R.dimen.fdnavi_ITEM_H11));
		setTextOffsetX(LayoutUtils.getPxByDimens(R.dimen.fdnavi_OM4));
		setIndent(4);
		SimpleTextDrawable gridDrawable = new SimpleTextDrawable();
		gridDrawable.setMaxLines(5);
		gridDrawable.setDrawable(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_search_list_correct_item_background));
		gridDrawable.setTextSize(LayoutUtils.getPxByDimens(R.dimen.fdnavi_F3));
		setGridDrawable(gridDrawable);
		setPadding(LayoutUtils.getPxByDimens(R.dimen.fdnavi_OM4));
		setIcon(GlobalUtil.getResources().getDrawable(R.drawable.fdnavi_land_rounded_rectangle_back_search));
		setArrowSize(LayoutUtils.getPxByDimens(R.dimen.fdnavi_CT8));
		setGroupWidth(LayoutUtils.getPxByDimens(R.dimen.fdnavi_IS7));
		setArrowWidth(LayoutUtils.getPxByDimens(R.dimen.fdnavi_IS7));
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		invalidateSelf();
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Point is in the same coordinates as getBounds. Example: top 400 and headerHeight 120 send y
	 * 450 to OUT_OF_RANGE and y 530 to the grid's indexAt, which uses the grid bounds from the
	 * last expanded draw.
	 */
	public int hitTest(Point point) {
		if (point.y < headerHeight + getBounds().top) {
			return OUT_OF_RANGE;
		}
		return grid.indexAt(point);
	}

	public void setArrowMargin(int margin) {
		this.arrowMargin = margin;
		invalidateSelf();
	}

	public void setText(String text) {
		this.text = text;
		invalidateSelf();
	}

	public void setIcon(Drawable drawable) {
		this.icon = drawable;
		invalidateSelf();
	}

	/**
	 * These setters forward to the grid: indent sets its column count, group width its horizontal
	 * spacing, arrow width its vertical spacing and arrow size its fixed cell height.
	 */
	public void setIndent(int indent) {
		grid.setColumnCount(indent);
		invalidateSelf();
	}

	public void setGroupWidth(int px) {
		grid.setHorizontalSpacing(px);
		invalidateSelf();
	}

	public void setLineColor(int color) {
		grid.setTextColor(color);
		invalidateSelf();
	}

	public void setArrowWidth(int px) {
		grid.setVerticalSpacing(px);
		updateContentHeight();
		invalidateSelf();
	}

	public void setGridDrawable(SimpleTextDrawable mPlaceHolder) {
		grid.setCellTextDrawable(mPlaceHolder);
		invalidateSelf();
	}

	public void setItemNames(ArrayList<String> itemNames) {
		grid.setItems(itemNames);
		updateContentHeight();
		invalidateSelf();
	}

	public String getGroupName(int pos) {
		return grid.getItem(pos);
	}

	/**
	 * Appends to the grid's items instead of replacing them as setItemNames does, then re-reads
	 * contentHeight.
	 */
	public void setChildNames(ArrayList<String> childrenNames) {
		grid.addItems(childrenNames);
		updateContentHeight();
		invalidateSelf();
	}

	public void setHeaderHeight(int px) {
		this.headerHeight = px;
		invalidateSelf();
	}

	/**
	 * Example: header 100, content 300, top and bottom padding 20 give 440 when expanded and 100
	 * when collapsed; ExpandableListDrawable stacks groups by this value.
	 */
	@Override
	public int getMinimumHeight() {
		int mySelf = headerHeight;
		return expanded ? mySelf + contentHeight + paddingBottom + paddingTop : mySelf;
	}

	public void setPadding(int px) {
		setPaddingTop(px);
		setPaddingLeft(px);
		setPaddingRight(px);
		setPaddingBottom(px);
	}

	public void setPaddingLeft(int mLeft) {
		this.paddingLeft = mLeft;
		invalidateSelf();
	}

	public void setArrowSize(int px) {
		grid.setFixedItemHeight(px);
		updateContentHeight();
		invalidateSelf();
	}

	/**
	 * Content height is taken only from the grid's minimum height. Callers that change rows or
	 * spacing call this so getMinimumHeight stays in step.
	 */
	private void updateContentHeight() {
		contentHeight = grid.getMinimumHeight();
	}

	public void setPaddingTop(int mTop) {
		this.paddingTop = mTop;
		invalidateSelf();
	}

	public void setPaddingBottom(int mBottom) {
		this.paddingBottom = mBottom;
		invalidateSelf();
	}

	public void setPaddingRight(int mRight) {
		this.paddingRight = mRight;
		invalidateSelf();
	}

	public void setTextOffsetX(int offsetX) {
		this.textOffsetX = offsetX;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		drawBackground(canvas);
		drawText(canvas);
		if (expanded) {
			drawIcon(canvas);
			drawGrid(canvas);
		}
	}

	private void drawIcon(Canvas canvas) {
		if (icon == null) {
			return;
		}
		Rect bounds = getBounds();
		int contentTop = bounds.top + headerHeight;
		// Icon spans the full width, ignoring left and right padding, from the header's bottom
		// down through paddingTop, content and paddingBottom.
		iconBounds.set(bounds.left, contentTop, bounds.right, contentTop + paddingTop + contentHeight + paddingBottom);
		icon.setBounds(iconBounds);
		icon.draw(canvas);
	}

	public void setContentHeight(int px) {
		this.contentHeight = px;
		invalidateSelf();
	}

	private void drawGrid(Canvas canvas) {
		// Recomputed on every draw, so a value passed to setContentHeight lasts only until the
		// first expanded draw.
		contentHeight = grid.getMinimumHeight();
		Rect bounds = getBounds();
		// Grid starts paddingBottom below the header and is inset by left and right padding;
		// iconBounds is reused here as a scratch rect.
		int contentTop = bounds.top + headerHeight + paddingBottom;
		iconBounds.set(bounds.left + paddingLeft, contentTop, bounds.right - paddingRight, contentTop + contentHeight);
		grid.setBounds(iconBounds);
		grid.draw(canvas);
	}

	/**
	 * A background drawable wins over a colour; the paint colour is restored so that text drawing
	 * is not affected.
	 */
	private void drawBackground(Canvas canvas) {
		if (background != null) {
			background.setBounds(getBounds());
			background.draw(canvas);
		} else if (hasBackgroundColor) {
			int c = paint.getColor();
			paint.setColor(backgroundColor);
			canvas.drawRect(getBounds(), paint);
			paint.setColor(c);
		}
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		this.hasBackgroundColor = true;
		background = null;
		invalidateSelf();
	}

	public void setBackgroundDrawable(Drawable background) {
		this.background = background;
		this.backgroundColor = -1;
		this.hasBackgroundColor = false;
		invalidateSelf();
	}

	public void setTextSize(int size) {
		paint.setTextSize(size);
		invalidateSelf();
	}

	public void setTextColor(int color) {
		this.textColor = color;
		this.hasTextColor = true;
		invalidateSelf();
	}

	private void drawText(Canvas canvas) {
		// Both early returns also skip the arrow, because drawArrow is reached only from the end
		// of this method.
		if (StringUtil.isNull(text)) {
			return;
		}
		if (headerHeight == 0) {
			return;
		}
		int curColor = paint.getColor();
		// When no text colour was set, the paint's current colour is used.
		if (hasTextColor) {
			paint.setColor(textColor);
		}
		Rect bounds = getBounds();
		textBounds.setEmpty();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		// Offset is applied before centring, so getCenter places the shifted rect within the
		// header strip.
		textBounds.offset(textOffsetX, 0);
		LayoutUtils.getCenter(bounds.left, bounds.top, bounds.right, bounds.top + headerHeight, textBounds,
				2);
		canvas.drawText(text, textBounds.left, textBounds.centerY()
				+ LayoutUtils.distanceOfBaselineAndCenterY(paint), paint);
		// Restores the shared paint colour whether or not a text colour was set.
		paint.setColor(curColor);

		drawArrow(canvas);
	}

	public void setExpandedIcon(int resId) {
		this.expandedIcon = resId;
		invalidateSelf();
	}

	public void setNormalIcon(int resId) {
		this.normalIcon = resId;
		invalidateSelf();
	}

	private void drawArrow(Canvas canvas) {
		// No arrow until setNormalIcon is called. When expanded, expandedIcon is loaded instead,
		// so it must also be a valid resource.
		if (normalIcon == -1) {
			return;
		}
		arrowBounds.setEmpty();
		Rect bounds = getBounds();
		// Arrow size comes from fixed dimensions, not from setArrowSize, which only affects grid
		// cells.
		arrowBounds.set(0, 0, LayoutUtils.getPxByDimens(R.dimen.fdnavi_IS7),
				LayoutUtils.getPxByDimens(R.dimen.fdnavi_OM7));
		LayoutUtils
		.getCenter(bounds.left, bounds.top, bounds.right, bounds.top + headerHeight, arrowBounds, 2);
		// Moves the centred rect right by bounds.right minus the arrow width minus arrowMargin.
		arrowBounds.offset(bounds.right - arrowBounds.width() - arrowMargin, 0);
		// The resource drawable is fetched from Resources on each draw.
		Drawable arrow = GlobalUtil.getResources().getDrawable(expanded ? expandedIcon : normalIcon);
		arrow.setBounds(arrowBounds);
		arrow.draw(canvas);
	}
}
