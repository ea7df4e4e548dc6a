/*
 * Lays out string items in a row-major grid of equal cells inside the bounds and draws each one
 * through a single reused SimpleTextDrawable. Draw works in three passes: an optional background
 * over the whole grid, then each cell with its overlay beneath the text, then the outer border and
 * inner lines in lineColor. Cell width is the bounds width less the gaps between columns, split
 * evenly; cell height is fixed or derived the same way from the row count. The overridden
 * invalidateSelf clears the cached sizes and row count, and every setter calls it. indexAt inverts
 * the same geometry to map a point to an item index.
 */
package com.ellaza.android.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.view.SimpleDrawable;

import java.util.ArrayList;

/**
 * 格子类型的drawable，按行列绘制各条目的文字
 * <br>可设置背景、条目叠加图、字体颜色、格子间距、列数、固定行高
 * <br>可绘制外边框和内部格子线
 */
public class GridDrawable extends SimpleDrawable{
	
	/**
	 * Marks unset sizes and colors, and is what indexAt returns for a miss.
	 */
	public final static int NO_VALUE = -1;
	private int horizontalSpacing = 10;						// 所有单元格水平间距
	private int verticalSpacing = 10;						// 所有单元格垂直间距
	private Drawable backgroundDrawable;
	private int fixedItemHeight = NO_VALUE;					// 没有设置时为-1，此时每格的高度按总高度和行数计算
	private Rect gridBounds = getBounds();					// 格子区域的矩形
	private int cachedItemHeight = NO_VALUE;
	private int cachedItemWidth = NO_VALUE;
	private ArrayList<String> items = new ArrayList<String>();
	/**
	 * One instance serves every cell; drawItems resets its text and bounds before each cell, so
	 * nothing carries over from the previous one.
	 */
	private SimpleTextDrawable cellTextDrawable = new SimpleTextDrawable();
	private Drawable overlayDrawable;
	private int lineColor = NO_VALUE;						// 一般用于设置分割线，边框线，内线的颜色
	private int columnCount = 1;
	private int cachedLineCount = NO_VALUE;
	private Rect itemRect = new Rect();
	private OuterBorderType outerBorderType = OuterBorderType.ALL;
	private boolean outerBorderEnabled;
	private boolean innerGridEnabled;
	private int textColor = NO_VALUE;						// 一般用于设置字体 图片等前景色
	
	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
		invalidateSelf();
	}

	public GridDrawable() {	}
	
	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
		invalidateSelf();
	}
	
	/**
	 * 指定的各项元素
	 * @param items
	 */
	public void addItems(ArrayList items) {
		this.items.addAll(items);
		invalidateSelf();
	}
	
	/**
	 * 获取指定位置处的条目内容
	 * @param index
	 * @return
	 */
	public String getItem(int index) {
		// Out-of-range indices return null instead of throwing.
		if(index < 0 || index >= items.size()) {
			return null;
		}
		return items.get(index);
	}
	
	@Override
	public void invalidateSelf() {
		// Clearing the caches here means any setter that redraws also forces sizes and the row
		// count to be recomputed on the next draw.
		resetCache();
		super.invalidateSelf();
	}
	
	/**
	 * 重置尺寸上的缓存
	 */
	private void resetCache() {
		cachedItemWidth = NO_VALUE;
		cachedItemHeight = NO_VALUE;
		if(Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
			Log.ds(LogTag.DRAW, " -->> bounds = " + gridBounds);
		}
		cachedLineCount = NO_VALUE;
	}

	/**
	 * 指定的各项元素
	 * @param items
	 */
	public void setItems(ArrayList items) {
		// setItems replaces the list, while addItems appends to it.
		this.items.clear();
		addItems(items);
	}

	
	@Override
	public void draw(Canvas canvas) {
		// With no items nothing is drawn at all, not even the background.
		if(items == null || items.size() == 0) {
			if(Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
				Log.d(LogTag.DRAW, " -->> 没有数据，无法绘制");
			}
			return;
		}
		
		//区域
		drawBackground(canvas, gridBounds);
		//绘制内容
		drawItems(canvas);
		//装饰
		drawDecorations(canvas);
	}

	
	/**
	 * 调试用，绘制可触摸性
	 * @param canvas
	 */
	private void drawHitPoints(Canvas canvas) {
		int color = paint.getColor();
		paint.setColor(Color.RED);
		// Runs indexAt for every pixel in the bounds, which costs width times height lookups,
		// marks hits in red and then restores the paint color.
		for(int i = getBounds().left; i < getBounds().right; i++) {
			for(int j = getBounds().top; j < getBounds().bottom; j++) {
				int index = indexAt(i, j);
				if(NO_VALUE != index) {
					canvas.drawPoint(i, j, paint);
				}
			}
		}
		paint.setColor(color);
	}
	
	public void setBackgroundDrawable(Drawable backgroundDrawable) {
		this.backgroundDrawable = backgroundDrawable;
		invalidateSelf();
	}
	
	/**
	 * 绘制背景
	 * @param canvas
	 */
	private void drawBackground(Canvas canvas, Rect bounds) {
		if(backgroundDrawable == null) {
			return;
		}
		backgroundDrawable.setBounds(bounds);
		backgroundDrawable.draw(canvas);
	}

	@Override
	protected boolean onStateChange(int[] state) {
		invalidateSelf();
		return true;
	}

	public void setCellTextDrawable(SimpleTextDrawable cellTextDrawable) {
		this.cellTextDrawable = cellTextDrawable;
		invalidateSelf();
	}
	
	public void setOverlayDrawable(Drawable overlayDrawable) {
		this.overlayDrawable = overlayDrawable;
		invalidateSelf();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidateSelf();
	}
	
	private void drawItems(Canvas canvas) {
		for(int i = 0; i < items.size(); i++) {
			Rect rect = getItemRect(i);
			// NO_VALUE is -1, the same int as opaque white, so an explicit white and an unset
			// color both give white text.
			cellTextDrawable.setText("" + items.get(i), (textColor != NO_VALUE) ? textColor : Color.WHITE);
			Drawable drawable = cellTextDrawable;
			//溢出绘制
			if(overlayDrawable != null) {
				overlayDrawable.setBounds(rect);
				overlayDrawable.setState(drawable.getState());
				overlayDrawable.draw(canvas);
			}
			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
	}

	/**
	 * 设置一般用于设置分割线，边框线，内线的颜色
	 */
	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
		invalidateSelf();
	}

	/**
	 * 绘制内线
	 */
	private void drawInnerGrid(Canvas canvas) {
		//横线
		int topOrientation = gridBounds.top;
		// Lines sit in the middle of each gap, and only count - 1 are drawn because drawBorder
		// handles the edges. With cell height 40 and spacing 10, the first horizontal line is at
		// top + 45 and the second at top + 95.
		for(int i = 0; i < getLineCount() - 1; i++) {
			topOrientation += getCellHeight() + verticalSpacing;
			canvas.drawLine(gridBounds.left, topOrientation - verticalSpacing / 2, gridBounds.right, topOrientation - verticalSpacing / 2, paint);
		}
		//竖线
		int leftOrientation = gridBounds.left;
		for(int i = 0; i < getColumnCount() - 1; i++) {
			leftOrientation += getCellWidth() + horizontalSpacing;
			canvas.drawLine(leftOrientation - horizontalSpacing / 2, gridBounds.top, leftOrientation - horizontalSpacing / 2, gridBounds.bottom, paint);
		}
	}

	public void setColumnCount(int columnCount) {
		// Non-positive counts are ignored, which keeps columnCount usable as a divisor in every
		// layout formula.
		if(columnCount <= 0) {
			return;
		}
		this.columnCount = columnCount;
		invalidateSelf();
	}
	
	/**
	 * 返回指定点的内容所在的条目索引
	 */
	public int indexAt(int x, int y) {
		//减去起始位置
		x -= getBounds().left;
		y -= getBounds().top;
		//取整获得行列号
		//超出格子外部则返回NO_VALUE
		if(y % (getCellHeight() + verticalSpacing) > getCellHeight()) {
			return NO_VALUE;
		}
		
		if(x % (getCellWidth() + horizontalSpacing) > getCellWidth()) {
			return NO_VALUE;
		}
		
		int i = y / (getCellHeight() + verticalSpacing);
		int j = x / (getCellWidth() + horizontalSpacing);
		// Row-major order: row 1, column 2 with 3 columns is index 5. Cells past the last item,
		// such as the empty tail of the final row, return NO_VALUE.
		int index = i * columnCount + j;
		if(index < 0 || index >= items.size()) {
			return NO_VALUE;
		}
		return index;
	}
	
	public int indexAt(Point point) {
		return indexAt(point.x, point.y);
	}
	
	private int getCellWidth() {
		if(cachedItemWidth != NO_VALUE) {
			return cachedItemWidth;
		}
		//水平间距是列数减1 * 水平间距
		cachedItemWidth = (gridBounds.width() - (getColumnCount() - 1) * horizontalSpacing) / getColumnCount();
		if(Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
			Log.d(LogTag.DRAW, " -->> itemWidth = 0:bounds = " + gridBounds + 
					",getColumnNum() = " + getColumnCount());
		}
		return cachedItemWidth;
	}
	
	private int getCellHeight() {
		// A fixed height overrides the derived one and is used even if the rows then overflow the
		// bounds.
		if(fixedItemHeight != NO_VALUE) {
			cachedItemHeight = fixedItemHeight;
			return cachedItemHeight;
		} else {
			//垂直间距是行数减1 * 垂直间距
			cachedItemHeight = (gridBounds.height() - (getLineCount() - 1) * verticalSpacing) / getLineCount();
			if(cachedItemHeight == 0) {
				if(Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
					Log.d(LogTag.DRAW, " -->> itemHeight == 0" + ":bounds = " + gridBounds + 
							",getLines() = " + getLineCount());
				}
				// Reporting 1 instead of 0 keeps the row period in indexAt and the line loops from
				// collapsing to zero-height cells.
				return 1;
			}
			return cachedItemHeight;
		}
	}
	
	/**
	 * 设置每格的高度为指定值
	 * @param height
	 */
	public void setFixedItemHeight(int height) {
		fixedItemHeight = height;
		invalidateSelf();
	}

	/**
	 * 返回条目的区域，各条目之间留有水平和垂直间距
	 * 		+------------------------+
	 * 		|	---  ---  ---  ---	 |
	 * 		|	|1|  |2|  |3|  |4|	 |
	 * 		|	---  ---  ---  ---	 |
	 * 		|	---  ---  ---  ---	 |
	 * 		|	|5|  |6|  |7|  |8|	 |
	 * 		|	---  ---  ---  ---	 |
	 * 		+------------------------+
	 */
	private Rect getItemRect(int i) {
		// These flags feed only the debug log below and do not affect the rectangle.
		boolean isLeft = (i % columnCount == 0);
		boolean isTop = (i < columnCount);
		boolean isRight = (i % columnCount == columnCount - 1);
		boolean isBottom = (items.size() - 1 - i < items.size() % columnCount);
		//超出边界
		if(i < 0 || i >= items.size()) {
			throw new RuntimeException("GradViewer index out of limit");
		}
		if(Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> index = " + i + ",isLeft = " + isLeft + ",isTop = " + isTop
					+ ",isRight = " + isRight + ",isBottom = " + isBottom);
		}
		// Example: 3 columns, cells 72 by 40, spacing 10. Item 5 is row 1, column 2, so left =
		// gridLeft + 144 + 20 and top = gridTop + 40 + 10. The returned Rect is a shared field
		// that the next call overwrites.
		itemRect.left = gridBounds.left + getCellWidth() * (i % columnCount);
		itemRect.right = itemRect.left + getCellWidth();
		itemRect.top = gridBounds.top + getCellHeight() * (i / columnCount);
		itemRect.bottom = itemRect.top + getCellHeight();
		itemRect.offset((i % columnCount) * horizontalSpacing, (i / columnCount) * verticalSpacing);
		if(Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
			Log.d(LogTag.DRAW, " -->> RECT = " + itemRect);
		}
		return itemRect;
	}

	/**
	 * 获取格子的行数，若没有条目则默认为1行
	 * @return
	 */
	private int getLineCount() {
		if(cachedLineCount != NO_VALUE) {
			return cachedLineCount;
		}
		
		// An empty list counts as one row and is not cached, so adding items later is picked up.
		if(items == null || items.isEmpty()) {
			//没有设置条目则以一格为行数
			return 1;
		}
		// Example: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
		cachedLineCount = (items.size() + columnCount - 1) / columnCount;			//用总个数和列数算出行数，加上columnNum - 1为了向上取小数
		return cachedLineCount;
	}

	private int getColumnCount() {
		return columnCount;
	}
	
	/**
	 * 是否需要外边框
	 * @param displayLeftBorder
	 */
	public void setOuterBorderEnabled(boolean displayLeftBorder) {
		this.outerBorderEnabled = displayLeftBorder;
		invalidateSelf();
	}

	/**
	 * 是否需要内线
	 */
	public void setInnerGridEnabled(boolean innerGridEnabled) {
		this.innerGridEnabled = innerGridEnabled;
		invalidateSelf();
	}

	/**
	 * 可指定某边是否拥有线条
	 */
	public void setOuterBorderType(OuterBorderType outerBorderType) {
		this.outerBorderType = outerBorderType;
		invalidateSelf();
	}
	
	private void drawDecorations(Canvas canvas) {
		int color = paint.getColor();
		// An unset lineColor keeps the paint's current color. The original color is restored
		// afterwards so the lines do not change later paint use.
		if(lineColor != NO_VALUE) {
			paint.setColor(lineColor);
		}
		if(outerBorderEnabled) {
			drawBorder(canvas, outerBorderType.getId());
		}
		if(innerGridEnabled) {
			drawInnerGrid(canvas);
		}
		paint.setColor(color);
		
	}
	
	/**
	 * 绘制外框
	 */
	protected void drawBorder(Canvas canvas, int borderType) {
		if(borderType == OuterBorderType.ALL.getId()) {
			// ALL draws each side by recursing over ids 1 through 4, which relies on LEFT to
			// BOTTOM having consecutive ids.
			for(int i = OuterBorderType.LEFT.getId(); i <= OuterBorderType.BOTTOM.getId(); i++) {
				drawBorder(canvas, i);
			}
		} else if(borderType == OuterBorderType.LEFT.getId()) {
			canvas.drawLine(gridBounds.left, gridBounds.top, gridBounds.left, gridBounds.bottom, paint);
		} else if(borderType == OuterBorderType.RIGHT.getId()) {
			canvas.drawLine(gridBounds.right, gridBounds.top, gridBounds.right, gridBounds.bottom, paint);
		} else if(borderType == OuterBorderType.TOP.getId()) {
			canvas.drawLine(gridBounds.left, gridBounds.top, gridBounds.right, gridBounds.top, paint);
		} else if(borderType == OuterBorderType.BOTTOM.getId()) {
			canvas.drawLine(gridBounds.left, gridBounds.bottom, gridBounds.right, gridBounds.bottom, paint);
		}
	}
	
	public static enum OuterBorderType {
		LEFT(1), RIGHT(2), TOP(3), BOTTOM(4), ALL(0);
		
		int id;		
		OuterBorderType(int id) {
			this.id = id;
		}
		
		public int getId() {
			return id;
		}
	}

	@Override
	public boolean isStateful() {
		return true;
	}

	@Override
	public int getMinimumHeight() {
		//所有格子加起来的总高，已经考虑好间距，底部无多余的空隙
		return getLineCount() * getCellHeight() + (getLineCount() - 1) * verticalSpacing;
	}
}
