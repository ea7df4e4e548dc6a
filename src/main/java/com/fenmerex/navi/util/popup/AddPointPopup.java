/*
 * Shows a small map bubble with a resolved address and two action buttons, placed above a map
 * coordinate. The popup keeps the map position and an optional Poi, and forwards each setter to
 * its inner view. Both constructors create that view hidden. draw() invalidates it so its onDraw
 * recomputes margins from the world point, and reveals it once the popup is visible. Placement
 * only takes effect under a RelativeLayout or LinearLayout parent.
 */
package com.fenmerex.navi.util.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.SmallMapViewBase;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;

public class AddPointPopup extends SmallMapViewBase {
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


    /**
     * The popup only stores this value for callers, and nothing in this class reads it.
     */
    private Poi poi;

    public AddPointPopup() {
        // This path passes a null listener and sets no level, size or anchor, so placement depends
        // on values the base class already holds.
        AddPointView tempView = new AddPointView(GlobalUtil.getMainActivity(), null);
        setView(tempView);
        tempView.setVisibility(View.INVISIBLE);
    }

    public AddPointPopup(int level, int size, View.OnClickListener clickListener) {
        AddPointView tempView = new AddPointView(GlobalUtil.getMainActivity(), clickListener);
        // level and size form the world point that onDraw converts to screen coordinates, and both
        // must be nonzero for the bubble to be placed.
        setLevel(level);
        setSize(size);
        setView(tempView);
        setAnchor(0);
        tempView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void draw() {
        super.draw();
        // Invalidating reruns onDraw, where the position is recalculated, so the bubble follows
        // the map on each draw. Visibility only ever moves from hidden to shown here.
        view.invalidate();
        if (visible && view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast holds because both constructors install an AddPointView as the view.
     */
    public void setAddress(String address) {
        ((AddPointView) view).setAddress(address);
    }

    /**
     * Replaces the listener on both buttons, not on the bubble itself.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        ((AddPointView) view).setOnClickListener(clickListener);
    }

    public void reset() {
        ((AddPointView) view).reset();
    }

    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    private class AddPointView extends LinearLayout {
        public TextView nameText;
        public LinearLayout buttonsLayout;
        public LinearLayout viaButton;//途径点
        public LinearLayout endButton;//终点
        public ImageView viaIcon;
        public ImageView endIcon;
        public OnClickListener clickListener;
        LinearLayout rootView;

        public AddPointView(Context context, OnClickListener clickListener) {
            super(context);
            this.clickListener = clickListener;
            initViews(context);
            // ViewGroups skip onDraw by default, and without this the positioning code never runs.
            this.setWillNotDraw(false);
        }

        private void initViews(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With attachToRoot true, the layout's children are added to this view, so the
            // findViewById calls below find them.
            rootView = (LinearLayout) inflater.inflate(R.layout.fdnavi_via_add_point_pop_view, this, true);
            nameText = (TextView) findViewById(R.id.tv_poi_name);

            buttonsLayout = (LinearLayout) findViewById(R.id.lin_btns);

            viaButton = (LinearLayout) findViewById(R.id.btn_via);
            endButton = (LinearLayout) findViewById(R.id.btn_end);
            viaIcon = (ImageView) findViewById(R.id.iv_via_icon);
            endIcon = (ImageView) findViewById(R.id.iv_end_icon);

            // Both buttons share one listener, which receives the clicked button and can tell via
            // from end by it.
            viaButton.setOnClickListener(clickListener);
            endButton.setOnClickListener(clickListener);
            // Placeholder text shown until setAddress supplies the address.
            nameText.setText("地址解析中...");
        }

        public OnClickListener getClickListener() {
            return clickListener;
        }

        @Override
        public void setOnClickListener(OnClickListener clickListener) {
            this.clickListener = clickListener;
            viaButton.setOnClickListener(clickListener);
            endButton.setOnClickListener(clickListener);
        }

        public void setAddress(String address) {
            nameText.setText(address);
            // Size 0 with mode 0 (UNSPECIFIED) measures the text and the button row at their
            // natural width.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, 0);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, 0);
            nameText.measure(widthMeasureSpec, heightMeasureSpec);
            int nameTextWidth = nameText.getMeasuredWidth();

            buttonsLayout.measure(widthMeasureSpec, heightMeasureSpec);
            int btnWidth = buttonsLayout.getMeasuredWidth();


            // The width left for the name is the screen width minus the button row minus a fixed
            // spacing dimension. Example: a 1080 px screen, 400 px of buttons and 90 px of spacing
            // give 590, so a 700 px name is capped to 590 and a 500 px name keeps its layout
            // width.
            int nameWidth = getContext().getResources().getDisplayMetrics().widthPixels - btnWidth
                    - LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_45);


            // Only narrows the name; nothing in this method widens it again.
            if (nameTextWidth > nameWidth) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameText.getLayoutParams();
                layoutParams.width = nameWidth;
                nameText.setLayoutParams(layoutParams);

            }

        }


        public void reset() {
        }

        // 将气泡定位到地图坐标对应屏幕位置的上方
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // If either coordinate is zero, the current margins stay untouched.
            if (level != 0 && size != 0) {
                int height = this.getMeasuredHeight();
                int width = this.getMeasuredWidth();
                this.measure(height, width);
                PointF tempPoint = MapManager.getInstance().getMapRenderer().world2screen(new Point(level, size));
                int densityDimension = getSmallDensityDimen();
                ViewGroup.LayoutParams layoutParam = this.getLayoutParams();
                if (layoutParam instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParam;
                    // Centers the bubble horizontally on the screen point and puts its bottom edge
                    // densityDimension above it. Example: point (500, 800), width 300, height 120
                    // and densityDimension 20 give left 350 and top 660.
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
