/*
 * Shows a map popup with a destination label and count for one trip destination circle.
 * TripDestOverlay keeps the TripDestCircleInfo and owns an inner TripDestView inflated from
 * fdnavi_trip_dest_pop_view. bindInfo builds the label from that info, setClickListener wires the
 * lin_pop area, and refresh redraws. Each redraw centers the view above the screen position of the
 * constructor's point by changing its layout margins.
 */
package com.fenmerex.navi.util.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.SmallMapViewBase;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.tripplan.TripDestCircleInfo;

public class TripDestOverlay extends SmallMapViewBase {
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


    private TripDestCircleInfo destInfo;

    public TripDestOverlay() {
        TripDestView view = new TripDestView(GlobalUtil.getMainActivity(), null);
        setView(view);
        view.setVisibility(View.INVISIBLE);
    }

    public TripDestOverlay(Point point, TripDestCircleInfo destCircleInfo, View.OnClickListener listener) {
        TripDestView view = new TripDestView(GlobalUtil.getMainActivity(), listener);
        // point.x and point.y go to setLevel and setSize, which onDraw uses as the world point;
        // the lon and lat fields are not set here.
        setLevel(point.x);
        setSize(point.y);
        setView(view);
        setAnchor(6);
        view.setVisibility(View.INVISIBLE);
        // destInfo is only read later by bindInfo, so storing it after the view is built is
        // enough.
        this.destInfo = destCircleInfo;
    }

    public void refresh() {
        this.view.invalidate();
        // Any state other than VISIBLE, GONE included, is switched to VISIBLE; refresh never hides
        // the view.
        if (this.visible && this.view.getVisibility() != View.VISIBLE) {
            this.view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Call after destInfo is set. With a null destInfo, the text is left as it is.
     */
    public void bindInfo() {
        ((TripDestView) view).bindInfo();
    }

    public void setClickListener(View.OnClickListener listener) {
        ((TripDestView) view).setOnClickListener(listener);
    }

    public void reset() {
        ((TripDestView) view).reset();
    }

    /**
     * Does not rebind the text; bindInfo must be called again to show the new info.
     */
    public void setDestInfo(TripDestCircleInfo destInfo) {
        this.destInfo = destInfo;
    }

    private class TripDestView extends LinearLayout {

        public TripDestView(Context context, View.OnClickListener clickListener) {
            super(context);
            this.clickListener = clickListener;
            initViews(context);
            setWillNotDraw(false);
        }

        private void initViews(Context context) {
            container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fdnavi_trip_dest_pop_view, this, true);

            infoText = (TextView) findViewById(R.id.tv_info);
            popLayout = (ViewGroup) findViewById(R.id.lin_pop);
            // Only the lin_pop area reacts to clicks, not the whole popup.
            if (clickListener != null) {
                popLayout.setOnClickListener(clickListener);
            }
        }

        LinearLayout container;
        public TextView infoText;
        public OnClickListener clickListener;
        public ViewGroup popLayout;

        public OnClickListener getClickListener() {
            return clickListener;
        }

        /**
         * Needs popLayout, so it is only valid after initViews.
         */
        @Override
        public void setOnClickListener(OnClickListener listener) {
            clickListener = listener;
            popLayout.setOnClickListener(listener);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (level == 0 || size == 0) {
                return;
            }
            int h = this.getMeasuredHeight();
            int w = this.getMeasuredWidth();
            this.measure(h, w);
            // position the view above the anchored map point
            PointF point = MapManager.getInstance().getMapRenderer().world2screen(new Point(level, size));
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Centers on point.x and lifts the bottom a fixed 40 pixels above point.y. Example:
            // point (600, 700), w 240, h 80 give left 480 and top 580.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).setMargins((int) point.x - w / 2, (int) point.y - 40 - h, -1000, -1000);
                setLayoutParams(layoutParams);
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMargins((int) point.x - w / 2, (int) point.y - 40 - h, -1000, -1000);
                setLayoutParams(layoutParams);
            }
        }

        public void bindInfo() {
            if (destInfo == null) {
                return;
            }
            // The road name decides the label's source: the city name when it is empty, the
            // shortened road name otherwise.
            String name = destInfo.getRoadNameKey();
            //判断是否没名字
            if (TextUtils.isEmpty(name)) {
                //没名字取城市名
                Point point = new Point(destInfo.getCircleCenter_lon(), destInfo.getCircleCenter_lat());
                // The city containing the circle center is looked up. If CityNoExistException is
                // thrown, the stack trace is printed and the text is built with cityName
                // unchanged.
                String cityName = "";
                try {
                    cityName = CityManager.getInstance().getCityObjByPoint(point).getName();
                } catch (CityManager.CityNoExistException e) {
                    e.printStackTrace();
                }
                // The city label joins name, colon and destination count with no spaces, unlike
                // the road-name format below.
                infoText.setText(cityName + ":" + destInfo.getDestNum() + "");
            } else {
                try {
                    //有名字
                    if (name.contains("")) {
                        name = name.substring(name.indexOf("") + 1);
                    }

                } catch (Exception e) {
                    // keep the name unchanged
                } finally {
                    // Runs whether or not the name handling threw, so this branch always writes
                    // the label.
                    if (!TextUtils.isEmpty(name)) {
                        // Names over 6 characters are cut to their first 6 plus an ellipsis, so
                        // ABCDEFGH becomes ABCDEF... .
                        if (name.length() > 6) {
                            name = name.substring(0, 6) + "...";
                        }
                        infoText.setText(name + " : " + destInfo.getDestNum() + "");
                    } else {
                        infoText.setText(name + " : " + destInfo.getDestNum() + "");
                    }
                }
            }
        }

        public void reset() {

        }
    }


}
