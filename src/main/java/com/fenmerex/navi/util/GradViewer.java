/*
 * Draws a grid of cells as a single background drawable on the content view, one Drawable per
 * cell, and turns touches into cell presses and item clicks. setTexts builds one TextDrawable per
 * string into the drawables list. GridDrawable lays that list out row by row with columnCount
 * columns and caches the cell width, cell height and row count. Changes to data, borders and
 * paints invalidate that drawable so it redraws. Touches go through a GestureDetector that maps a
 * point back to a cell index and sets that cell's pressed state; on tap up it reports the index
 * and its text to OnItemClickListener. appear creates the paints and the GridDrawable on first
 * init, so setters that use them need it to have run.
 */
package com.fenmerex.navi.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.inject.anno.ViewerSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.core.util.ViewAlignmentShifter;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.view.SimpleDrawable;
import com.ellaza.android.util.AlignedText;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

@ViewerSetting
public class GradViewer extends BaseViewer implements AnnotationMixin {
    /**
     * Source strings, index-aligned with drawables after setTexts; null until setTexts is called,
     * and setText and getText read it.
     */
    private List<String> texts; // 单元格内容
    private TextPaint textPaint; // 画笔
    private boolean showOuterBorder; // 是否显示外边框
    private boolean showInnerBorder; // 是否显示内边框
    private OuterBorderType outerBorderType; // 外边框位置
    private Paint linePaint;
    private GridDrawable gridDrawable;
    private OnItemClickListener onItemClickListener;
    private int columnCount = 5; // 列数
    /**
     * One Drawable per cell, in row-major order; its size, not texts.size(), is the item count
     * used for layout, hit tests and pressed state.
     */
    private ArrayList<Drawable> drawables = new ArrayList<Drawable>(); // 显示的Drawable
    /**
     * Any value <= 0 means no per-cell background; see getItemBackground.
     */
    private int backgroundResId = -1; // 单元格背景图片
    private ContentGravity contentGravity = ContentGravity.CENTER; // 单元格内容对其模式
    private int horizontalPadding = 0; // 水平方向单元格内容的边距
    private boolean highlightEnabled = false;
    private String highlightText;
    private boolean wrapText = false; // 是否允许换行

    private AnnotationMixin annotationDelegate;

    /**
     * The delegate is created on the first lookup and reused for every later call.
     */
    @Override
    public Annotation getAnnotation(Class annotationType) {
        if (annotationDelegate == null) {
            annotationDelegate = GradViewerAspect.getInstance().createAnnotationMixin(
                    this);
        }
        return annotationDelegate.getAnnotation(annotationType);
    }

    @Override
    public void appear() {
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, "GradViewer-->>appear " + getContentView());
        }
        // Paints, border defaults and the GridDrawable are created only on the viewer's first
        // init; every setter that touches textPaint, linePaint or gridDrawable relies on this
        // having run.
        if (isInitViewer()) {
            gridDrawable = new GridDrawable();
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            showOuterBorder = true;
            showInnerBorder = true;
            outerBorderType = OuterBorderType.ALL;
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            // Lets alignment shift events drop the cached cell sizes and force a redraw; see
            // shifterListener.
            ViewAlignmentShifter.getInstance().addListenerToPassTime(
                    shifterListener);
        }
        // After a rotation the grid is re-attached to the current content view and its row count
        // recomputed.
        if (isOrientationChange()) {
            refreshBackground();
        }
    }

    protected ArrayList<Drawable> getDrawables() {

        // 如果传入Drawable的列表，则直接返回
        if (drawables != null) {
            return drawables;
        }
        return null;
    }

    /**
     * Moves the grid from the previous content view to the current one: the old view's background
     * is cleared, and the cached row count is dropped so the next draw recomputes it from
     * drawables. GridDrawable then becomes the current view's background.
     */
    protected void refreshBackground() {
        // 刷新bg
        if (getLastContentView() != null) {
            // 清除上一个界面的背景
            getLastContentView().setBackgroundDrawable(null);
        }
        // 刷新行数
        getGridDrawable().invalidateRowCount();
        // 将自己绘制到背景
        getContentView().setBackgroundDrawable(getGridDrawable());
    }

    /**
     * Builds a text-only cell for texts[index]; populateDrawables and setText both go through this
     * protected method, so a subclass can supply other cell drawables here.
     */
    protected Drawable createItemDrawable(final int index) {
        TextDrawable res = new TextDrawable();
        res.setText(getText(index));
        return res;
    }

    /**
     * Appends a cell without extending texts, so a click on it passes null as the text once its
     * index is >= texts.size().
     */
    public void addDrawable(Drawable d) {
        drawables.add(d);
        getGridDrawable().invalidateSelf();
    }

    public void clearDrawables() {
        drawables.clear();
        getGridDrawable().invalidateSelf();
    }

    /**
     * Replaces an existing cell only; an index outside 0..size-1 is logged and ignored.
     */
    public void setDrawable(int index, Drawable d) {
        if (index < 0 || index >= drawables.size()) {
            if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
                Log.d(LogTag.DRAW,
                        " -->> drawable替换失败：传入的index无效，index = " + index);
            }
            return;
        }
        drawables.set(index, d);
        getGridDrawable().invalidateSelf();
    }

    /**
     * @param outerBorderType 外边框位置
     */
    public void setOuterBorderType(OuterBorderType outerBorderType) {
        this.outerBorderType = outerBorderType;
        getGridDrawable().invalidateSelf();
    }

    /**
     * The list is kept by reference and setText later writes into it. Every cell drawable is
     * rebuilt, and the row cache is cleared before invalidating; for example, 7 texts with 5
     * columns then give 2 rows.
     */
    public void setTexts(List<String> texts) {
        this.texts = texts;
        populateDrawables();
        getGridDrawable().invalidateRowCount();
        getGridDrawable().invalidateSelf();
    }

    /**
     * Updates both the string and its cell drawable; the number of cells is unchanged, so the row
     * count stays valid.
     */
    public void setText(int index, String text) {
        if (index >= texts.size()) {
            return;
        }
        texts.set(index, text);
        drawables.set(index, createItemDrawable(index));
        getGridDrawable().invalidateSelf();

    }

    /**
     * Clears first so the cell at index i always comes from texts[i], with no leftovers from an
     * earlier list.
     */
    private void populateDrawables() {
        drawables.clear();
        for (int i = 0; i < texts.size(); i++) {
            drawables.add(createItemDrawable(i));
        }
    }

    protected GridDrawable getGridDrawable() {
        return gridDrawable;
    }

    /**
     * Forwards every touch to gestureDetector; its return value decides whether the view consumes
     * the event.
     */
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };

    /**
     * Setting a click listener, even an empty one, makes the content view clickable; the touch
     * listener then routes its events to gestureDetector.
     */
    protected void setupListeners() {
        getContentView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        getContentView().setOnTouchListener(touchListener);
    }

    /**
     * Built when the viewer is constructed, using the global context.
     */
    private GestureDetector gestureDetector = new GestureDetector(
            GlobalUtil.getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Highlights the cell under the finger; returning true marks the down as consumed, so
            // the view keeps receiving the rest of the gesture.
            int index = getGridDrawable().getItemIndexAt(
                    new Point((int) e.getX(), (int) e.getY()));
            setPressedIndex(index);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // A fling or a long press ends the gesture without a click, so the pressed highlight
            // is cleared.
            setPressedIndex(-1);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            setPressedIndex(-1);
            super.onLongPress(e);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (Log.isLoggable(LogTag.UI, Log.DEBUG)) {
                Log.d(LogTag.UI, " -->> onShowPress ");
            }
            super.onShowPress(e);

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The detector calls this with the up event, so the ACTION_UP branch runs: it clears
            // the press and, when the index falls inside drawables, returns performItemClick's
            // result.
            int index = getGridDrawable().getItemIndexAt(
                    new Point((int) e.getX(), (int) e.getY()));
            if (e.getAction() == MotionEvent.ACTION_UP) {
                setPressedIndex(-1);
                if (index < 0 || index >= drawables.size()) {
                    if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
                        Log.d(LogTag.DRAW, " -->> 点击事件越界");
                    }
                    return false;
                }
                return performItemClick(index);
            } else if (e.getAction() == MotionEvent.ACTION_DOWN) {
                setPressedIndex(index);
            } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                setPressedIndex(index);
            } else if (e.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressedIndex(-1);
            }
            return true;
        }
    });

    /**
     * Leaves at most one cell pressed and resets every other cell to the empty state; -1 or any
     * index outside the list presses none. For example, 3 presses cell 3 and releases the rest.
     */
    public void setPressedIndex(int startIndex) {
        for (int i = 0; i < drawables.size(); i++) {
            if (i == startIndex) {
                drawables.get(i).setState(
                        new int[]{android.R.attr.state_pressed});
            } else {
                drawables.get(i).setState(
                        new int[]{android.R.attr.state_empty});
            }
        }
        getGridDrawable().invalidateSelf();
    }

    /**
     * 设置背景图片
     */
    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
        getGridDrawable().invalidateSelf();
    }

    /**
     * texts must be set and index must be within it, since List.get throws otherwise.
     */
    protected String getText(final int index) {
        return texts.get(index);
    }

    protected int getItemCount() {
        return drawables.size();
    }

    /**
     * Without a listener it returns false, so the tap is not consumed; the text passed is null
     * when index is beyond texts.
     */
    protected boolean performItemClick(int index) {
        if (onItemClickListener == null) {
            return false;
        }
        onItemClickListener.onItemClick(index,
                texts != null && index < texts.size() ? texts.get(index) : null);
        return true;
    }

    protected Drawable getItemDrawable(int index) {
        if (index >= 0 && index < drawables.size()) {
            return drawables.get(index);
        }
        return null;
    }

    /**
     * Registering a listener also installs the click and touch listeners; until then touches never
     * reach gestureDetector.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        setupListeners();
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Cell i is placed at column i % columnCount and row i / columnCount.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        getGridDrawable().invalidateSelf();
    }

    public void setBorderVisible(boolean outerBorder, boolean innerBorder) {
        showOuterBorder = outerBorder;
        showInnerBorder = innerBorder;
        getGridDrawable().invalidateSelf();
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        getGridDrawable().invalidateSelf();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        getGridDrawable().invalidateSelf();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        getGridDrawable().invalidateSelf();
    }

    /**
     * The width is given in dp and stored in px.
     */
    public void setLineWidth(int width) {
        linePaint.setStrokeWidth(LayoutUtils.dp2px(width));
        getGridDrawable().invalidateSelf();
    }

    /**
     * Stateful drawable that paints the whole grid inside its bounds, caching cell sizes and row
     * count between draws.
     */
    protected class GridDrawable extends SimpleDrawable {
        private Rect bounds = getBounds();
        /**
         * -1 marks a cached value as not yet computed.
         */
        private int itemWidth = -1;
        private int itemHeight = -1;
        private int rowCount = -1;

        public void resetCache() {
            itemWidth = -1;
            itemHeight = -1;
            if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
                Log.d(LogTag.DRAW, " -->> 重置后的bounds = " + getBounds());
            }
        }

        @Override
        public void draw(Canvas canvas) {
            // Bounds are reread on each draw because the view may have been resized since the last
            // one.
            bounds = getBounds();
            if (drawables == null || drawables.size() == 0) {
                if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
                    Log.d(LogTag.DRAW, " -->> 没有数据，无法绘制");
                }
                return;
            }

            // Paint order is grid background, then cells, then borders, so the lines stay on top.
            if (backgroundDrawable != null) {
                drawBackground(canvas, bounds);
            }
            // Clears the cached cell sizes so they are recomputed from the bounds just read.
            refreshBounds();
            drawItems(canvas);
            drawBorders(canvas);
        }

        /**
         * Any state change redraws the grid and reports that the state changed.
         */
        @Override
        protected boolean onStateChange(int[] state) {
            invalidateSelf();
            return true;
        }

        @Override
        public boolean isStateful() {
            return true;
        }

        private void drawItems(Canvas canvas) {
            for (int i = 0; i < drawables.size(); i++) {
                if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
                    Log.d(LogTag.DRAW, " -->> drawableList.size = "
                            + drawables.size());
                }
                Rect rect = getItemRect(i);
                Drawable drawable = drawables.get(i);
                // The background is loaded per cell and given that cell's state, so only the
                // pressed cell's background shows a pressed look; it is drawn before the cell
                // content.
                Drawable background = getItemBackground(i);

                if (background != null) {
                    background.setBounds(rect);
                    background.setState(drawable.getState());
                    background.draw(canvas);
                }
                drawable.setBounds(rect);
                drawable.draw(canvas);
            }
        }

        /**
         * Draws rowCount - 1 horizontal and columns - 1 vertical lines at multiples of the cell
         * size; with top 0, cell height 50 and 3 rows, the lines fall at y = 50 and 100.
         */
        private void drawGridLines(Canvas canvas) {
            // 画横轴
            int deltaY = bounds.top;
            for (int i = 0; i < getRowCount() - 1; i++) {
                deltaY += getItemHeight();
                canvas.drawLine(bounds.left, deltaY, bounds.right, deltaY,
                        linePaint);
            }
            // 画纵轴
            int deltaX = bounds.left;
            for (int i = 0; i < getColumns() - 1; i++) {
                deltaX += getItemWidth();
                canvas.drawLine(deltaX, bounds.top, deltaX, bounds.bottom,
                        linePaint);
            }
        }

        /**
         * Integer division maps a point to its cell; with cells 100 x 50, 5 columns and a point at
         * (250, 120) from the top-left, row 2 and column 2 give index 12. The result is not
         * range-checked: onSingleTapUp compares it to drawables.size(), and setPressedIndex simply
         * matches no cell.
         */
        public int getItemIndexAt(final Point pt) {
            refreshBounds();
            int rowIndex = (pt.y - bounds.top) / getItemHeight();
            int columnIndex = (pt.x - bounds.left) / getItemWidth();
            return rowIndex * columnCount + columnIndex;
        }

        /**
         * Width divided by columns, rounding down; 503 px over 5 columns gives 100 and leaves 3 px
         * at the right. A zero width returns 1 without caching, so the real size is computed once
         * bounds are set.
         */
        private int getItemWidth() {
            if (itemWidth != -1)
                return itemWidth;

            int itemCount;
            int width = bounds.width();
            if (width == 0) {
                return 1;
            }
            itemCount = getColumns();
            itemWidth = width / itemCount;
            if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
                Log.d(LogTag.DRAW, " -->> itemWidth = " + itemWidth);
            }
            return itemWidth;
        }

        /**
         * Same scheme as getItemWidth, dividing the height by the row count; the local named
         * columnCount holds that row count.
         */
        private int getItemHeight() {
            if (itemHeight != -1)
                return itemHeight;

            int columnCount;
            int height = bounds.height();
            if (height == 0) {
                return 1;
            }
            columnCount = getRowCount();
            itemHeight = height / columnCount;
            if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
                Log.d(LogTag.DRAW, " -->> itemHeight = " + itemHeight);
            }
            return itemHeight;
        }

        /**
         * With 5 columns, cells 100 x 50 and bounds at (0, 0), index 7 is column 2, row 1, giving
         * the rect (200, 50, 300, 100). An index outside drawables throws.
         */
        private Rect getItemRect(final int index) {
            Rect res = new Rect();
            if (index < 0 || index >= drawables.size()) {
                throw new RuntimeException("GradViewer index out of limit");
            }
            res.left = getItemWidth() * (index % columnCount) + bounds.left;
            res.right = res.left + getItemWidth();
            res.top = getItemHeight() * (index / columnCount) + bounds.top;
            res.bottom = res.top + getItemHeight();
            if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
                Log.d(LogTag.DRAW, " -->> RECT = " + res);
            }
            return res;
        }

        private void drawBorders(Canvas canvas) {
            if (showOuterBorder) {
                // The border type's id picks which edges drawBorder strokes.
                drawBorder(canvas, outerBorderType.getId());
            }
            if (showInnerBorder) {
                drawGridLines(canvas);
            }
        }

        /**
         * Edge 0 recurses over edges 1 to 4 to draw all four sides; any value other than 0 to 4
         * draws nothing.
         */
        protected void drawBorder(Canvas canvas,
                                  int borderEdge) {
            if (borderEdge == 0) {
                for (int i = 1; i <= 4; i++) {
                    drawBorder(canvas, i);
                }
            } else {
                if (borderEdge == 1) {
                    // left
                    canvas.drawLine(bounds.left, bounds.top, bounds.left,
                            bounds.bottom, linePaint);
                } else if (borderEdge == 2) {
                    // right
                    canvas.drawLine(bounds.right, bounds.top, bounds.right,
                            bounds.bottom, linePaint);
                } else if (borderEdge == 3) {
                    // top
                    canvas.drawLine(bounds.left, bounds.top, bounds.right,
                            bounds.top, linePaint);
                } else if (borderEdge == 4) {
                    // bottom
                    canvas.drawLine(bounds.left, bounds.bottom, bounds.right,
                            bounds.bottom, linePaint);

                }
            }
        }

        /**
         * Ceiling division: 7 cells with 5 columns gives (7 + 4) / 5 = 2 rows. While there are no
         * cells it returns 0 and caches nothing.
         */
        private int getRowCount() {
            if (rowCount != -1) {
                return rowCount;
            }
            if (drawables.isEmpty()) {
                return 0;
            }
            // Ceiling division, so a partly filled last row still counts.
            rowCount = (drawables.size() + columnCount - 1) / columnCount;
            return rowCount;
        }

        private int getColumns() {
            return columnCount;
        }

        /**
         * Only clears the cached cell sizes; bounds itself is reread in draw, so hit tests use the
         * bounds from the last draw.
         */
        private void refreshBounds() {
            itemWidth = -1;
            itemHeight = -1;
            if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
                Log.ds(LogTag.DRAW, " -->> bounds = " + bounds);
            }
        }

        /**
         * Needed whenever the number of cells changes, since getRowCount otherwise keeps returning
         * the cached value.
         */
        public void invalidateRowCount() {
            rowCount = -1;
        }

    }

    /**
     * Loads the resource on every call, once per cell per draw, so each cell gets its own instance
     * whose state is set separately. A load failure becomes a RuntimeException.
     */
    protected Drawable getItemBackground(int index) {
        if (backgroundResId <= 0) {
            return null;
        }
        Drawable drawable;
        try {
            drawable = getContext().getResources().getDrawable(backgroundResId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("背景资源找不到");
        }
        return drawable;
    }

    public boolean isShowOuterBorder() {
        return showOuterBorder;
    }

    public boolean isShowInnerBorder() {
        return showInnerBorder;
    }

    protected TextPaint getTextPaint() {
        return textPaint;
    }

    private class TextDrawable extends Drawable {
        private String text;

        @Override
        public void draw(Canvas canvas) {
            // Measures the text into a local rect. That rect is passed with the cell's bounds to
            // LayoutUtils.getCenter, and drawText then positions the text from it.
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            LayoutUtils.getCenter(getBounds(), bounds, 0);
            drawText(canvas, text, bounds, textPaint, getBounds());
        }

        /**
         * @param text the text to set
         */
        public void setText(String text) {
            this.text = text;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return 0;
        }
    }

    /**
     * val is null when the clicked cell has no matching entry in texts.
     */
    public static interface OnItemClickListener {
        /**
         * 每一项的点击事件，若OnItemClickListener不为null, 点击事件会被消化掉，不会传递给外层view
         */
        public void onItemClick(int index, String val);
    }

    /**
     * Each id matches the edge code drawBorder checks; ALL uses 0, which draws all four edges.
     */
    public static enum OuterBorderType {
        LEFT(1), RIGHT(2), TOP(3), BOTTOM(4), ALL(0),

        ;
        int id;

        OuterBorderType(int id) {
            this.id = id;
        }

        /**
         * @return the id
         */
        public int getId() {
            return id;
        }

    }

    /**
     * Drawn under the cells across the whole grid bounds, and only when set; setting it does not
     * invalidate, so it appears on the next draw.
     */
    private Drawable backgroundDrawable;

    public void setBackgroundResource(int drawableResId) {
        backgroundDrawable = getContext().getResources().getDrawable(
                drawableResId);
    }

    private void drawBackground(Canvas canvas, Rect bounds) {
        backgroundDrawable.setBounds(bounds);
        backgroundDrawable.draw(canvas);
    }

    public static enum ContentGravity {
        /**
         * 文字单元格居左
         */
        LEFT,
        /**
         * 文字单元格居中
         */
        CENTER,
        /**
         * 文字单元格居右
         */
        RIGHT;
    }

    /**
     * On an alignment shift it drops the cached cell sizes and redraws the grid.
     */
    private Listener.GenericListener<ViewAlignmentShifter.ShifterEventInfo> shifterListener = new Listener.GenericListener() {

        @Override
        public void onEvent(BaseEventInfo eventInfo) {
            onShifterEvent((ViewAlignmentShifter.ShifterEventInfo) eventInfo);
        }

        public void onShifterEvent(ViewAlignmentShifter.ShifterEventInfo event) {
            gridDrawable.resetCache();
            gridDrawable.invalidateSelf();
        }
    };

    /**
     * This setter and the ones below only store the value; it takes effect on the next draw of the
     * grid.
     */
    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    public void setContentGravity(ContentGravity contentGravity) {
        this.contentGravity = contentGravity;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        // Given in dp and stored in px.
        this.horizontalPadding = LayoutUtils.dp2px(horizontalPadding);
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    /**
     * The baseline is the text rect's vertical center plus LayoutUtils's baseline offset for the
     * paint. x depends on gravity: for a cell from 200 to 300 with padding 8 and text width 40,
     * LEFT gives 208 and RIGHT gives 300 - 8 - 40 = 252, while CENTER keeps the text rect's left.
     */
    private void drawText(Canvas canvas, String text, Rect bounds,
                          TextPaint paint, Rect outerBounds) {
        int baseline = bounds.centerY()
                + LayoutUtils.distanceOfBaselineAndCenterY(paint);
        int x;
        if (contentGravity == ContentGravity.LEFT) {
            x = outerBounds.left + horizontalPadding;
        } else if (contentGravity == ContentGravity.RIGHT) {
            x = outerBounds.right - horizontalPadding - bounds.width();
        } else if (contentGravity == ContentGravity.CENTER) {
            x = bounds.left;
        } else {
            x = bounds.left;
        }
        // When highlightText occurs in the text, each character is drawn on its own. Any character
        // found anywhere in highlightText gets the highlight color. Each step is the average
        // character width, so 40 px over 4 characters advances 10 px.
        if (highlightEnabled && !StringUtil.isEmpty(highlightText)) {
            int index = text.indexOf(highlightText);
            if (index != -1) {
                // A copy, so the color change does not alter the shared textPaint.
                TextPaint greenPaint = new TextPaint(paint);
                greenPaint.setColor(GlobalUtil.getResources().getColor(
                        R.color.fdnavi_circle_color));
                int itemWidth = bounds.width() / text.length();
                for (int i = 0, len = text.length(); i < len; i++) {
                    String slice = text.substring(i, i + 1);
                    if (highlightText.contains(slice)) {
                        drawTextLine(canvas, slice, x, baseline, greenPaint,
                                outerBounds);
                    } else {
                        drawTextLine(canvas, slice, x, baseline, paint,
                                outerBounds);
                    }
                    x += itemWidth;
                }
            } else {
                drawTextLine(canvas, text, x, baseline, paint, outerBounds);
            }
        } else {
            drawTextLine(canvas, text, x, baseline, paint, outerBounds);
        }
    }

    /**
     * In wrap mode x and y are ignored: AlignedText lays the text out within the cell width in at
     * most 2 lines and centers it on the cell. Otherwise the text is drawn as one line at (x, y).
     */
    private void drawTextLine(Canvas canvas, String text, float x, float y,
                              TextPaint paint, Rect outerBounds) {
        if (wrapText) {
            AlignedText.TextBuilder builder = new AlignedText.TextBuilder(paint);
            builder.setOuterWidth(outerBounds.width());
            builder.setMaxLineCount(2);
            builder.setAlign(5);
            builder.appendText(text);
            AlignedText alignedText = new AlignedText(builder);
            alignedText.alignTo(new Point(outerBounds.centerX(), outerBounds
                    .centerY()));
            alignedText.draw(canvas);
        } else {
            canvas.drawText(text, x, y, paint);
        }
    }
}
