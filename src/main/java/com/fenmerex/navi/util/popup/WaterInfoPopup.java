/*
 * Shows a map bubble for a facility on the route: its type name, its distance from the current
 * location and, for most kinds, a toggle button. setRoute fills the view from an SWaterInRoute and
 * reads a native select state to choose the button label. setPlayText can overwrite that label
 * afterwards. The view starts hidden, draw() invalidates and reveals it, and onDraw places it
 * above the world point given by level and size.
 */
package com.fenmerex.navi.util.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.SmallMapViewBase;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.navi.SWaterInRoute;
import com.ellaza.navi.WaterInfoWithRoute;

/**
 * 路线上重要设施信息的气泡
 */
public class WaterInfoPopup extends SmallMapViewBase {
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


    public WaterInfoPopup() {
        // No level, size or anchor is set on this path.
        WaterInfoView tempView = new WaterInfoView(GlobalUtil.getMainActivity(), null);
        setView(tempView);
        tempView.setVisibility(View.INVISIBLE);
    }


    public WaterInfoPopup(int level, int size, View.OnClickListener clickListener) {
        WaterInfoView tempView = new WaterInfoView(GlobalUtil.getMainActivity(), clickListener);
        // This is the world point for onDraw, and placement is skipped while either value is zero.
        setLevel(level);
        setSize(size);
        setView(tempView);
        setAnchor(3);
        tempView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void draw() {
        super.draw();
        // Invalidation reruns onDraw so the bubble follows the map. The bubble is never hidden
        // again here.
        view.invalidate();
        if (visible && view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        ((WaterInfoView) view).setOnClickListener(clickListener);
    }

    /**
     * The name, distance, label and button visibility are set only through this call, so each new
     * facility needs a fresh call.
     */
    public void setRoute(SWaterInRoute route) {
        ((WaterInfoView) view).bindRoute(route);
    }

    public void setPlayText(String text) {
        ((WaterInfoView) view).setPlayText(text);
    }

    private class WaterInfoView extends LinearLayout {
        public TextView nameText, distanceText, playText;
        public LinearLayout playButton;
        public View separator;

        public View.OnClickListener clickListener;
        LinearLayout rootView;

        public WaterInfoView(Context context, View.OnClickListener clickListener) {
            super(context);
            this.clickListener = clickListener;
            initViews(context);
            // Lets the ViewGroup run onDraw, which does the positioning.
            this.setWillNotDraw(false);
        }

        /**
         * A listener received by the constructor is attached to playButton here. Otherwise
         * playButton gets one only through setOnClickListener.
         */
        private void initViews(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot true makes the layout's children children of this view, so the lookups
            // below find them.
            rootView = (LinearLayout) inflater.inflate(R.layout.fdnavi_water_info_pop_view, this, true);
            nameText = (TextView) findViewById(R.id.tv_poi_name);
            distanceText = (TextView) findViewById(R.id.tv_poi_distance);
            playButton = (LinearLayout) findViewById(R.id.btn_play);
            playText = (TextView) findViewById(R.id.txt_play);
            separator = findViewById(R.id.view_seperator);
            if (clickListener != null) {
                playButton.setOnClickListener(clickListener);
            }
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        @Override
        public void setOnClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            playButton.setOnClickListener(clickListener);
        }

        public void bindRoute(SWaterInRoute route) {
            // Kinds 0 to 5 each map to a fixed facility name. Any other kind leaves the name
            // empty, but the distance and button are still set.
            int type = route.getKind();
            String typeName = "";
            if (type == 0) {
                typeName = "刹车失灵缓冲区";
            } else if (type == 1) {
                typeName = "刹车冷却区";
            } else if (type == 2) {
                typeName = "加水站";
            } else if (type == 3) {
                typeName = "超限超载监测站";
            } else if (type == 4) {
                typeName = "紧急停车带";
            } else if (type == 5) {
                typeName = "服务区";
            } else {
                typeName = "";
            }

            nameText.setText(typeName);
            // The distance runs from the current location to the facility, formatted by GISUtils
            // with the CN unit option.
            distanceText.setText(GISUtils.describeDistance(LocationController.getInstance().getCurrentPoint(),
                    route.getPosition(), 0, GISUtils.DistanceUnit.CN));

            // Kind 5 has no toggle, so the button and its separator are hidden. Every other kind
            // shows them again, since an earlier kind 5 binding may have hidden them.
            if (type == 5) {
                //服务区
                separator.setVisibility(GONE);
                playButton.setVisibility(GONE);
            } else {
                separator.setVisibility(VISIBLE);
                playButton.setVisibility(VISIBLE);
                // The label follows the native selection state for this facility's type index: the
                // cancel string if selected, otherwise the play string. Example: kind 2, not yet
                // selected, gives the kind 2 name and the play label.
                if (WaterInfoWithRoute.nativeGetSelectStateByIndex(route.getTypeIndex())) {
                    //已经被选过
                    playText.setText(MainActivity.getInstance().getResources().getString(R.string.fdnavi_fd_map_important_cancel));
                } else {
                    playText.setText(MainActivity.getInstance().getResources().getString(R.string.fdnavi_fd_map_important_play));
                }
            }
        }

        /**
         * Overwrites the label that bindRoute chose, and a later bindRoute call replaces it again.
         */
        public void setPlayText(String text) {
            playText.setText(text);
        }

        // 将气泡定位到地图坐标对应屏幕位置的上方
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // If either coordinate is zero, placement is skipped and the margins stay as they are.
            if (level != 0 && size != 0) {
                int height = this.getMeasuredHeight();
                int width = this.getMeasuredWidth();
                this.measure(height, width);
                PointF tempPoint = MapManager.getInstance().getMapRenderer().world2screen(new Point(level, size));

                int densityDimension = getSmallDensityDimen();
                ViewGroup.LayoutParams layoutParam = this.getLayoutParams();
                if (layoutParam instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParam;

                    // The left margin centers the bubble on the screen point, and the top margin
                    // puts its bottom edge densityDimension above it. Point (640, 900), width 260,
                    // height 140 and density 24 give left 510 and top 736.
                    params.setMargins(
                            (int) tempPoint.x - width / 2,
                            (int) tempPoint.y - densityDimension - height,
                            -1000,
                            -1000
                    );
                    this.setLayoutParams(params);
                } else if (layoutParam instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParam;

                    params.setMargins(
                            (int) tempPoint.x - width / 2,
                            (int) tempPoint.y - densityDimension - height,
                            -1000,
                            -1000
                    );
                    this.setLayoutParams(params);
                }
            }
        }
    }


}
