/*
 * Draws a rounded traffic bar for a route, horizontal or vertical, with coloured sections, a grey
 * overlay for the part already driven and an optional position marker. Section data comes from the
 * route's getTmcSections at the configured width, and updateSections turns the pixel entries into
 * fractions of the last one. draw lays the sections out from those fractions. A TMC update from
 * the route manager recomputes the sections, and each car position update from the navigation
 * manager moves the progress value. Both paths end in invalidateSelf, so the host must redraw the
 * drawable to show the change.
 */
package com.fenmerex.navi.viewer.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.ellaza.android.listener.LocationSnapshot;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.navi.RouteBase;
import com.ellaza.navi.TmcSections;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * TMC路况{@link Drawable}。
 */
public class TmcDrawable extends Drawable {

    private Drawable carDrawable;

    private RouteBase route;

    /**
     * Re-reads sections from whichever route the field holds at event time, so it follows the
     * route swapped in by updateRoute.
     */
    private Listener.SuccinctListener routeListener = new Listener.SuccinctListener() {
        @Override
        public void onEvent() {
            refresh(route);
        }
    };

    /**
     * Null whenever no usable traffic data exists; draw returns at once in that case.
     */
    private TmcSections tmcSections;

    private String tag = "MapTmcDrawable";

    @Retention(RetentionPolicy.SOURCE)
    public @interface TmcMarker {

    }

    /**
     * True exactly when tmcSections is non-null and has at least one section in state 1, 2 or 3.
     */
    private boolean hasTmc;
    int carIconWidth = LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tmc_drawable_car_icon_width);
    int carIconHeight = LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tmc_drawable_car_icon_height);
    /**
     * Loaded from the same dimension as carIconHeight; it is the vertical marker's height, and the
     * vertical bar is inset by half of it.
     */
    int carIconHeightOffset = LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tmc_drawable_car_icon_height);

    // 路况条的宽度
    int lineWidth = LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tmc_drawable_line_width);

    int carIconMarginTop = LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tmc_drawable_car_icon_margin_top);

    /**
     * 像素比例
     */
    public float[] ratios;

    private TmcEventListener tmcListener;
    /**
     * Fraction of the route already driven plus a 0.03 margin, kept at most 1; draw uses it for
     * the grey overlay and the marker position.
     */
    private double progress = 0.03; // 已走过路径的比例
    private Drawable barDrawable;

    private boolean showCar = false;
    private boolean horizontal = true;

    /**
     * Fallback drawing size used when the bounds have zero width or height; the width constructor
     * replaces width, which also sets the resolution requested from getTmcSections.
     */
    private int width = LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tmc_drawable_width);
    private int height = LayoutUtils.getPxByDimens(R.dimen.fdnavi_map_tmc_drawable_height);

    /**
     * The width is passed to getTmcSections and is also the drawing width when the bounds have no
     * width. This constructor loads the car icon and the vertical bar icon.
     */
    public TmcDrawable(@NonNull RouteBase route, int width, boolean showCar) {
        tmcListener = new TmcEventListener();
        this.route = route;
        this.width = width;
        this.showCar = showCar;
        carDrawable = GlobalUtil.getContext().getResources()
                .getDrawable(R.drawable.fdnavi_ic_navi_map_tmc_car);
        barDrawable = GlobalUtil.getContext().getResources()
                .getDrawable(R.drawable.fdnavi_bg_map_traffic_bar2_portrait);

        // Both constructors take the TMC update listeners of earlier drawables off, as updateRoute
        // does, register with the route and navigation managers and then compute the sections at
        // once.
        RouteManager.getInstance().clearTmcUpdateListener();
        RouteManager.getInstance().addTmcUpdateListener(routeListener, route);
        // Car position events go to TmcEventListener, which recomputes progress and redraws.
        NaviManager.getInstance().addCarPosListener(tmcListener);
        refresh(route);
    }

    /**
     * Keeps the default width from the dimension resource, so sections are requested at that
     * width.
     */
    public TmcDrawable(@NonNull RouteBase route, boolean showCar) {
        tmcListener = new TmcEventListener();
        this.route = route;
        this.showCar = showCar;
        carDrawable = GlobalUtil.getContext().getResources()
                .getDrawable(R.drawable.fdnavi_ic_navi_map_tmc_car);
        barDrawable = GlobalUtil.getContext().getResources()
                .getDrawable(R.drawable.fdnavi_bg_map_traffic_bar2_portrait);
        RouteManager.getInstance().clearTmcUpdateListener();
        RouteManager.getInstance().addTmcUpdateListener(routeListener, route);
        NaviManager.getInstance().addCarPosListener(tmcListener);
        refresh(route);
    }

    /**
     * Only the TMC listener moves to the new route, while the car position listener stays as
     * registered; the enableTmc flag is applied to the route held before the swap.
     */
    public void updateRoute(RouteBase newRoute, boolean enableTmc) {
        this.route.enableTmcColors(enableTmc);
        RouteManager.getInstance().clearTmcUpdateListener();
        RouteManager.getInstance().addTmcUpdateListener(routeListener, newRoute);
        this.route = newRoute;
        refresh(newRoute);
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    private void refresh(RouteBase route) {
        updateSections(route);
        invalidateSelf();
    }

    /**
     * A null route, missing arrays, zero length or no section in state 1, 2 or 3 all clear the
     * data and hasTmc, so draw skips everything.
     */
    private void updateSections(RouteBase route) {
        if (route == null) {
            tmcSections = null;
            ratios = null;
            hasTmc = false;
            return;
        }
        TmcSections tmcTemp = route.getTmcSections(width);
        if (tmcTemp == null || tmcTemp.length <= 0 || tmcTemp.states.length <= 0
                || tmcTemp.pixels.length <= 0 || isClear(tmcTemp)) {
            tmcSections = null;
            ratios = null;
            hasTmc = false;
        } else {
            this.tmcSections = tmcTemp;
            this.hasTmc = true;
            if (tmcSections.length > 0) {
                // ratios gets one entry per section and is only allocated here, so it is non-empty
                // whenever tmcSections is set.
                ratios = new float[this.tmcSections.length];
                computeRatios();
            }
        }

    }

    private void computeRatios() {
        if (ratios == null || tmcSections == null || tmcSections.length <= 0) {
            return;
        }
        // Each entry is divided by the last one, which is taken as the total; pixels {100, 250,
        // 400} give ratios {0.25, 0.625, 1.0}.
        int totalPixel = tmcSections.pixels[tmcSections.length - 1];
        for (int i = 0; i < ratios.length; i++) {
            float ratio = (float) tmcSections.pixels[i] / totalPixel;
            ratios[i] = ratio;
        }
    }

    /**
     * 返回当前是否为有效路况数据。
     *
     * @return 如果有路况则返回{@code true}，否则返回{@code false}。
     */
    public boolean isAvailable() {
        return hasTmc;
    }

    /**
     * 判断当前tmc状态数据中是否不含状态1、2、3（即没有可显示的路况）
     */
    private boolean isClear(TmcSections tmcSections) {

        // Returns false at the first state found in 1 to 3, so a single such section is enough to
        // show the bar.
        for (int i = 0; i < tmcSections.states.length; i++) {
            if (tmcSections.states[i] == 1 || tmcSections.states[i] == 2
                    || tmcSections.states[i] == 3) {
                return false;
            }
        }
        return true;
    }

    private class TmcEventListener implements Listener.GenericListener {
        @Override
        public void onEvent(BaseEventInfo eventInfo) {
            // The event is cast to LocationSnapshot, so only location snapshots may be posted to
            // this listener.
            LocationSnapshot snapshot = (LocationSnapshot) eventInfo;
            updateProgress(snapshot);
        }

        public void updateProgress(LocationSnapshot snapshot) {
            int totalLength = snapshot.getTotalDistance();
            // A zero total distance leaves progress unchanged and avoids dividing by zero.
            if (totalLength == 0)
                return;
            // For example, a total of 10000 with 4000 remaining gives 0.6, which advanceProgress
            // turns into 0.63.
            progress = (totalLength - snapshot.getRemainDistance()) / (double) totalLength;
            advanceProgress(progress);
        }

    }

    /**
     * 在进度上加一点余量（最多为1）后重绘
     */
    private void advanceProgress(double progress) {
        progress = progress + 0.03;
        // At 1.0 driven the sum is 1.03, which is capped to 1.
        this.progress = progress > 1 ? 1 : progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (tmcSections == null) {
            return;
        }
        // save pairs with restore at the end, so the translate and clip below do not carry over to
        // the caller's canvas.
        canvas.save();
        Rect rect = getBounds();
        canvas.translate(rect.left, rect.top);
        // 设置默认宽高
        int totalWidth = rect.width() == 0 ? width : rect.width();
        int totalHeight = rect.height() == 0 ? height : rect.height();
        // 实际绘制高度是drawable高度-小车icon高度
        int margin = (rect.width() - lineWidth) / 2;
        // On the horizontal path tempLeft is set to 0 below, and tempRight is not read.
        int tempLeft = horizontal ? totalWidth * 28 / 100 : rect.left + margin + 1;
        int tempRight = horizontal ? totalWidth - tempLeft : rect.right - margin - 1;
        // Vertically, carIconHeightOffset is taken off the height so the marker has room at the
        // bar's ends.
        int lineHeight = horizontal ? totalHeight : totalHeight - carIconHeightOffset;

        int circlePercent = horizontal ? totalWidth / 4 : totalWidth / 4;

        int circlePercent2 = LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_1);

        if (horizontal) {
            // A corner radius of half the height gives the horizontal bar fully round ends, e.g.
            // 10 for a height of 20.
            circlePercent = totalHeight / 2;

            tempLeft = 0;
        }

        // 绘制白色边框
        int strokeWidth = LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_3);

        // The white frame is drawn here before the clip and again after the fills, so it ends up
        // above the coloured sections.
        Paint framepaint = new Paint();
        framepaint.setStyle(Paint.Style.STROKE);
        framepaint.setStrokeWidth(strokeWidth);
        framepaint.setColor(Color.WHITE);
        framepaint.setAntiAlias(true);

        RectF rectF;
        if (horizontal) {
            rectF = new RectF(tempLeft + 2, (float) carIconMarginTop + 1, totalWidth - 2,
                    lineHeight - 1 + carIconMarginTop);
            canvas.drawRoundRect(rectF, circlePercent, circlePercent, framepaint);
        } else {
            rectF = new RectF(tempLeft, (float) (carIconHeightOffset / 2 + 2), tempRight,
                    (float) (totalHeight - carIconHeightOffset / 2));
            canvas.drawRoundRect(rectF, circlePercent, circlePercent, framepaint);
        }

        Path path = new Path();
        float clipRadius;
        if (horizontal) {
            rectF = new RectF(tempLeft + 3, 2, totalWidth - 3,
                    lineHeight - 2 + carIconMarginTop + carIconMarginTop);
            clipRadius = circlePercent - 1;
        } else {
            rectF = new RectF(rect.left, (float) (rect.top + carIconHeightOffset / 2 + strokeWidth - 2), rect.right,
                    rect.bottom - strokeWidth);
            clipRadius = circlePercent;
        }
        // The clip confines the section fills and the overlay to the rounded shape, cutting off
        // horizontal section rectangles that run past the bar's end.
        path.addRoundRect(rectF, clipRadius, clipRadius, Path.Direction.CW);
        // If clipping throws, drawing continues without the clip.
        try {
            canvas.clipPath(path, Region.Op.INTERSECT);
        } catch (Exception e) {
        }

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        framepaint.setAntiAlias(true);

        float offSetTemp = 0;

        // Each section fills from the previous section's fraction, carried in offSetTemp, to its
        // own; later sections paint over any overlap.
        for (int i = 0; i < tmcSections.length; i++) {
            // 根据各段路况的状态，选择不同的颜色进行绘制
            if (tmcSections.states[i] == 1) {
                paint.setColor(Color.parseColor("#ff00b300"));
            } else if (tmcSections.states[i] == 2) {
                paint.setColor(Color.parseColor("#ffffbf00"));
            } else if (tmcSections.states[i] == 3) {
                paint.setColor(Color.parseColor("#ffe54545"));
            } else if (tmcSections.states[i] == 4) {
                paint.setColor(Color.parseColor("#ff101010"));
            } else {
                paint.setColor(Color.parseColor("#ff0088cc"));
            }

            if (horizontal) {
                float offSet = offSetTemp;
                if (ratios.length != 0) {
                    offSet = offSetTemp * totalWidth;
                }

                float top = 0 + carIconMarginTop;
                float right;
                if (ratios.length != 0) {
                    // With totalWidth 400, ratios {0.25, 1.0} and carIconHeight 20, section 0
                    // spans 0 to 120 and section 1 spans 100 to 420, and the clip trims the
                    // excess.
                    right = totalWidth * ratios[i] + this.carIconHeight;
                } else {
                    right = tmcSections.pixels[i];
                }
                float bottom = 0 + lineHeight + carIconMarginTop;
                float left = offSet;
                canvas.drawRect(new RectF(left, top, right, bottom), paint);

            } else {
                float left = tempLeft + 1;

                int fillLinetop;
                if (ratios.length != 0) {
                    // Vertical sections grow upward from the bottom: with lineHeight 300 and
                    // ratios {0.25, 1.0}, section 0 spans y 225 to 300 and section 1 spans y 0 to
                    // 225.
                    fillLinetop = (int) ((lineHeight - ratios[i] * lineHeight));
                } else {
                    fillLinetop = lineHeight - tmcSections.pixels[i];
                }
                int fillLineBottom;
                if (ratios.length != 0) {
                    fillLineBottom = (int) (lineHeight - offSetTemp * lineHeight);
                } else {
                    fillLineBottom = (int) (lineHeight - offSetTemp);
                }
                canvas.drawRect(new RectF(left, fillLinetop, tempRight - 1, fillLineBottom), paint);
            }

            // Stores the fraction just drawn as the next section's starting point.
            offSetTemp = (ratios.length != 0 ? ratios[i] : tmcSections.pixels[i]);

        }

        // 已走过的部分用灰色覆盖
        if (!horizontal) {
            paint.setColor(Color.parseColor("#596170"));
            // The driven part is covered from the bottom up; progress 0.63 over lineHeight 300
            // covers y 111 to 300 before the half-icon shift below.
            int fillLine = (int) (lineHeight - progress * lineHeight);
            rectF = new RectF(tempLeft, fillLine, tempRight, lineHeight);
            rectF.offset(0, carIconHeightOffset / 2);
            canvas.drawRoundRect(rectF, circlePercent, circlePercent, paint);

        }

        // 画卷边
        int strokeWidth22 = LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_3);

        Paint framepaint2 = new Paint();
        framepaint2.setStyle(Paint.Style.STROKE);
        framepaint2.setStrokeWidth(strokeWidth22);
        framepaint2.setColor(Color.WHITE);
        framepaint2.setAntiAlias(true);

        RectF rectF2;
        if (horizontal) {
            rectF2 = new RectF(tempLeft + 2, (float) carIconMarginTop + 1, totalWidth - 2,
                    lineHeight - 1 + carIconMarginTop);
            canvas.drawRoundRect(rectF2, circlePercent, circlePercent, framepaint2);
        } else {
            rectF2 = new RectF(tempLeft, (float) (carIconHeightOffset / 2 + 2), tempRight,
                    (float) (totalHeight - carIconHeightOffset / 2));
            canvas.drawRoundRect(rectF2, circlePercent, circlePercent, framepaint2);
        }

        // 画卷边 水平
        framepaint2.setStrokeWidth(1);
        // Horizontal bars also get a one-pixel square outline around the section area.
        if (horizontal) {
            rectF2 = new RectF(tempLeft + 1, (float) carIconMarginTop + 0, totalWidth - 1,
                    lineHeight + carIconMarginTop);
            canvas.drawRect(rectF2, framepaint2);
        }

        // 绘制当前位置标记
        if (showCar) {

            if (horizontal) {
                // top holds the icon's lower edge and bottom its upper edge, because the Rect
                // below takes bottom as its top.
                int top = lineHeight - 1 + carIconMarginTop
                        + (this.carIconHeight - totalHeight) / 2;
                // The icon's left edge follows progress, e.g. x 252 at progress 0.63 on a
                // 400-pixel bar.
                int left = 0 + (int) (totalWidth * this.progress);
                int right = left + carIconWidth;
                int bottom = top - this.carIconHeight + circlePercent2;
                Rect bounds = new Rect(left, bottom, right, top);
                carDrawable.setBounds(bounds);
                carDrawable.draw(canvas);
            } else {

                // Vertically, the bar icon's top sits at the driven point measured up from the
                // bottom and is clamped so it never starts below lineHeight.
                int y = (int) (lineHeight * (1.0 - progress));
                if (y >= lineHeight) {
                    y = lineHeight;
                }
                Rect bounds = new Rect(rect.left, y, rect.right, y + carIconHeightOffset);
                barDrawable.setBounds(bounds);
                barDrawable.draw(canvas);
            }
        }

        canvas.restore();
    }

    /**
     * 获取指定路况状态所占的比例（状态5和0合并计算）
     *
     * @param state 路况状态
     * @return int
     */
    public int getStatePercent(int state) {
        // Here the pixels entries are summed as section lengths.
        if (tmcSections != null && tmcSections.length > 0) {
            boolean isJam = (state == 5 || state == 0) ? true : false;
            int[] pixels = tmcSections.pixels;
            int[] states = tmcSections.states;
            int total = 0;
            int totalState = 0;
            for (int index = 0; index < states.length; index++) {
                total += pixels[index];
                int state1 = states[index];
                if (isJam) {
                    if (state1 == 5 || state1 == 0) {
                        totalState += pixels[index];
                    }
                } else {
                    if (state == state1) {
                        totalState += pixels[index];
                    }
                }
            }
            if (total == 0) {
                return 0;
            }
            // Multiplying by a long keeps totalState * 100 from overflowing int, and the division
            // rounds down; pixels {100, 300, 600} with states {1, 5, 0} give 90 for state 0 or 5
            // and 10 for state 1.
            return (int) (totalState * 100L / total);
        }
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
