/*
 * Shows a map popup that describes one route restriction and the driving distance to it.
 * LimitInfoOverlay owns an inner LimitInfoView inflated from fdnavi_limit_info_pop_view. Callers
 * give the map point in the constructor, fill the texts with updateRestriction and call refresh to
 * redraw. Every redraw converts that point to screen pixels and moves the view through its layout
 * margins, so it sits centered above the point. The view starts INVISIBLE, and refresh shows it
 * once the base class's visible flag is true.
 */
package com.fenmerex.navi.util.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.utils.ResourceUtils;
import com.ellaza.android.MainActivity;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.SmallMapViewBase;
import com.ellaza.android.logic.SRestrictionInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.navi.NaviSession;
import com.wcl.notchfit.utils.ActivityUtils;

public class LimitInfoOverlay extends SmallMapViewBase {
    /** Map position (1/100000 degree) the popup belongs to, set by MapPopupController. */
    private int lon;
    private int lat;

    public void setLon(int lon) {
        this.lon = lon;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public int getLon() {
        return lon;
    }

    public int getLat() {
        return lat;
    }


    /** constructors */

    public LimitInfoOverlay() {
        // No map point is given here, so nothing calls setLevel or setSize. onDraw skips
        // positioning while level or size is 0.
        LimitInfoView view = new LimitInfoView(GlobalUtil.getMainActivity(), null);
        setView(view);
        // Kept hidden until the first refresh that finds visible set.
        view.setVisibility(View.INVISIBLE);
    }

    public LimitInfoOverlay(int lon, int lat, View.OnClickListener listener) {
        LimitInfoView view = new LimitInfoView(GlobalUtil.getMainActivity(), listener);
        // The lon and lat arguments go to setLevel and setSize rather than to the lon and lat
        // fields, which stay 0 until setLon and setLat are called. onDraw uses level and size as
        // the world point.
        setLevel(lon);
        setSize(lat);
        setView(view);
        setAnchor(3);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * invalidate makes LimitInfoView.onDraw run again, and onDraw moves the popup to its point's
     * current screen position. This is what keeps the popup on its point after the map moves.
     * Visibility only ever goes from INVISIBLE to VISIBLE here, so refresh never hides the view
     * and a GONE view stays GONE.
     */
    public void refresh() {
        view.invalidate();
        // ensure visible
        if (visible && view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goes through LimitInfoView.setOnClickListener, so the listener is also remembered in
     * clickListener and covers the whole popup.
     */
    public void setClickListener(View.OnClickListener listener){
        ((LimitInfoView)view).setOnClickListener(listener);
    }

    /**
     * info must not be null, because showRestriction reads its fields directly.
     */
    public void updateRestriction(SRestrictionInfo info){
        ((LimitInfoView) view).showRestriction(info);
    }

    /**
     * Root of the popup: the inflated layout is added as its child, and clicks on this
     * LinearLayout itself reach the listener.
     */
    private class LimitInfoView extends LinearLayout {

        public LimitInfoView(Context context, View.OnClickListener clickListener) {
            super(context);
            // Stored before initViews, because initViews reads clickListener to decide whether to
            // register it.
            this.clickListener = clickListener;
            initViews(context);

            // By default a LinearLayout with nothing to draw skips onDraw. Turning this off is
            // what lets onDraw run and reposition the popup.
            setWillNotDraw(false);
        }

        private void initViews(Context context) {
            // With attachToRoot true, inflate adds the layout under this view and returns this
            // view itself, so container is the LimitInfoView and not the layout's root.
            container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fdnavi_limit_info_pop_view, this, true);

            typeText = (TextView) findViewById(R.id.tv_type);
            distanceText = (TextView) findViewById(R.id.tv_distance);
            if (clickListener != null) {
                setOnClickListener(clickListener);
            }
        }

        LinearLayout container;
        public TextView typeText;
        public TextView distanceText;
        public OnClickListener clickListener;

        public OnClickListener getClickListener() {
            return clickListener;
        }

        @Override
        public void setOnClickListener(OnClickListener listener){
            // Recording the listener keeps getClickListener in step with what super actually uses.
            clickListener = listener;
            super.setOnClickListener(listener);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A 0 in either coordinate means no map point has been set, so the view is drawn where
            // it is without being moved.
            if (level ==0 || size ==0) {
                return;
            }
            // These sizes come from the last layout pass. w centers the popup and h lifts it by
            // its own height.
            int h = this.getMeasuredHeight();
            int w = this.getMeasuredWidth();
            this.measure(h, w);
            // position the view above the anchored map point
            PointF point = MapManager.getInstance().getMapRenderer().world2screen(new Point(level, size));
            // point holds level and size, taken as world x and y and converted to pixels.
            // smallDensity becomes the gap between the popup's bottom edge and that pixel.
            int smallDensity = SmallMapViewBase.getSmallDensityDimen();
            int headHeight = 0;
            // In full-screen mode the status bar height is added to the top margin, but only in
            // the RelativeLayout branch.
            if (ActivityUtils.isFullScreen(GlobalUtil.getMainActivity())) {
                headHeight = StatusBarUtil.getStatusBarHeight((Context) GlobalUtil.getMainActivity());
            }
            // A parent whose LayoutParams are neither RelativeLayout nor LinearLayout type gets no
            // margins, so the popup stays where the layout put it.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The left margin centers the view on point.x, and the top margin puts its bottom
            // smallDensity pixels above point.y. Example: point (500, 800), w 200, h 100,
            // smallDensity 20 and headHeight 0 give left 400 and top 680. The LinearLayout branch
            // does the same without headHeight.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).setMargins((int) point.x - w / 2, (int) point.y - smallDensity - h + headHeight, -1000, -1000);
                setLayoutParams(layoutParams);
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMargins((int) point.x - w / 2, (int) point.y - smallDensity - h, -1000, -1000);
                setLayoutParams(layoutParams);
            }
        }

        public void showRestriction(SRestrictionInfo info) {
            // Picks the label by restrictionIconType. Only types 3 to 6 change the text color; all
            // other types keep the color left by earlier calls.
            if (info.restrictionIconType == 0) {
                String type = "";
                typeText.setText(type);
            }else if (info.restrictionIconType == 1) {
                String type = "";
                typeText.setText(type);
            } else if (info.restrictionIconType == 2) {
                String type = "";
                typeText.setText(type);
            } else if (info.restrictionIconType == 3) {
                String type="";
                // The percentage text is built only when overPercent is positive. Otherwise type
                // keeps its initial value, and the label still turns red.
                if(info.overPercent>0){
                    type = "限高" + ":超过限制高度: " + info.overPercent + "%";
                }
                typeText.setText(type);
                typeText.setTextColor(Color.RED);
            } else if (info.restrictionIconType == 4) {
                String type="";
                if(info.overPercent>0){
                    type = "限宽" + ":超过限制宽度: " + info.overPercent + "%";
                }
                typeText.setText(type);
                typeText.setTextColor(Color.RED);
            } else if (info.restrictionIconType == 5) {
                String type = "";
                // Types 5 and 6 are colored by their overPercent through showOverPercent.
                showOverPercent(type, info.overPercent, typeText);
            } else if (info.restrictionIconType == 6) {
                String type = "";
                showOverPercent(type, info.overPercent, typeText);
            } else if (info.restrictionIconType == 7) {
                String type = "";
                typeText.setText(type);
            } else if (info.restrictionIconType == 8) {
                String type = "";
                typeText.setText(type);
            } else if (info.restrictionIconType == 9) {
                // Types 9 and 10 show fixed labels that do not depend on overPercent.
                String type = "条件单向通行";
                typeText.setText(type);
            } else if (info.restrictionIconType == 10) {
                String type = "单路段禁止穿行";
                typeText.setText(type);
            } else if (info.restrictionIconType == 11) {
                String type = "";
                typeText.setText(type);
            } else if (info.restrictionIconType == 12) {
                String type = "";
                typeText.setText(type);
            }else if (info.restrictionIconType == 13) {
                String type = "";
                typeText.setText(type);
            } else {
                String type = "";
                typeText.setText(type);
            }
            // 显示距离
            int distance = NaviSession.getInstance().getNaviData().travelledDistance;
            // Before the restriction starts, the distance left to its start is shown. Example:
            // travelled 1200 with start 1500 formats 300.
            if (distance < info.startDistance) {
                String x = GISUtils.formatDistance(info.startDistance - distance, GISUtils.DistanceUnit.CN);
                SpannableString spannableString = new SpannableString(x);
                spannableString.setSpan(new ForegroundColorSpan(MainActivity.getInstance().getResources().getColor(R.color.fdnavi_FD_C5)), 0, x.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Clearing and then appending the spanned string keeps the color span, which
                // covers the whole text from 0 to its length.
                distanceText.setText("");
                distanceText.append(spannableString);
            } else if (distance >= info.startDistance && distance <= info.endDistance) {
                // Inside the restricted stretch (both bounds inclusive), the distance left to its
                // end is shown instead. Example: travelled 1700 with end 2000 formats 300.
                String x = GISUtils.formatDistance(info.endDistance - distance, GISUtils.DistanceUnit.CN);
                SpannableString spannableString = new SpannableString(x);
                spannableString.setSpan(new ForegroundColorSpan(MainActivity.getInstance().getResources().getColor(R.color.fdnavi_FD_C5)), 0, x.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                distanceText.setText("");
                distanceText.append(spannableString);
            } else {
                // Past endDistance nothing is ahead, so the distance text is cleared.
                distanceText.setText("");
            }

        }

        /**
         * Sets textView to type and colors it by the percentage; a null view is ignored.
         */
        public void showOverPercent(String type, int per, TextView textView) {
            if (textView == null) {
                return;
            }
            textView.setText(type);
            // Limits are tested in rising order, so each band runs from the previous limit
            // (exclusive) to its own (inclusive). 5 or less is green, 6 to 20 orange, 21 to 30
            // red, and above 30 fdnavi_red_press. Example: per 25 fails the first two tests and
            // turns red.
            if (per <= 5) {
                textView.append("");
                textView.setTextColor(Color.GREEN);
            } else if (per <= 20) {
                textView.append("");
                textView.setTextColor(ResourceUtils.getColorSafe(R.color.fdnavi_orange_normal));
            } else if (per <= 30) {
                textView.append("");
                textView.setTextColor(Color.RED);
            } else {
                textView.append("");
                textView.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.fdnavi_red_press));
            }
        }
    }

}
