/*
 * Shows a map bubble with an address and one button set up as a delete action, placed above a map
 * coordinate. The popup keeps the map position and forwards its setters to the inner view. That
 * view starts hidden and is shown by draw() once the popup is visible, while its onDraw recomputes
 * margins from the world point on each draw. Unlike the add-point bubble, this one does not cap
 * the width of the address text.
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
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class ViaPointPopup extends SmallMapViewBase {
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


    public ViaPointPopup() {
        // No level, size or anchor is set here, and the button gets a null listener.
        ViaPointView tempView = new ViaPointView(GlobalUtil.getMainActivity(), null);
        setView(tempView);
        tempView.setVisibility(View.INVISIBLE);
    }


    public ViaPointPopup(int level, int size, View.OnClickListener clickListener) {
        ViaPointView tempView = new ViaPointView(GlobalUtil.getMainActivity(), clickListener);
        // These become the world point that onDraw converts to screen coordinates, and both must
        // be nonzero for placement.
        setLevel(level);
        setSize(size);
        setView(tempView);
        setAnchor(1);
        tempView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void draw() {
        super.draw();
        // Forces onDraw so the margins follow the map. Visibility only moves from hidden to shown
        // here.
        view.invalidate();
        if (visible && view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast holds because both constructors install a ViaPointView.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        ((ViaPointView) view).setOnClickListener(clickListener);
    }

    public void setAddress(String address) {
        ((ViaPointView) view).setAddress(address);
    }

    private class ViaPointView extends LinearLayout {
        public TextView nameText, deleteText;
        public ImageView viaIcon;
        public LinearLayout viaButton;

        public OnClickListener clickListener;
        LinearLayout rootView;

        public ViaPointView(Context context, View.OnClickListener clickListener) {
            super(context);
            this.clickListener = clickListener;
            initViews(context);
            // Required so the ViewGroup runs onDraw, where the positioning happens.
            this.setWillNotDraw(false);
        }

        private void initViews(Context context) {

            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot true makes the layout's children children of this view, so findViewById
            // finds them.
            rootView = (LinearLayout) inflater.inflate(R.layout.fdnavi_via_point_pop_view, this, true);
            nameText = (TextView) findViewById(R.id.tv_poi_name);
            viaButton = (LinearLayout) findViewById(R.id.btn_via);
            viaIcon = (ImageView) findViewById(R.id.iv_via_icon);
            deleteText = (TextView) findViewById(R.id.txt_via);
            viaButton.setOnClickListener(clickListener);
            nameText.setText("地址解析中...");
            // The delete icon and the fixed label turn the via button into a delete action.
            viaIcon.setImageResource(R.drawable.fdnavi_ic_search_red_delete);
            deleteText.setText("删除");
        }

        public OnClickListener getClickListener() {
            return clickListener;
        }

        /**
         * Only viaButton receives the listener, and the bubble itself is not wired for clicks.
         */
        @Override
        public void setOnClickListener(OnClickListener clickListener) {
            this.clickListener = clickListener;
            viaButton.setOnClickListener(clickListener);
        }

        public void setAddress(String address) {
            nameText.setText(address);
        }

        // 将气泡定位到地图坐标对应屏幕位置的上方
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // If either coordinate is zero, placement is skipped.
            if (level != 0 && size != 0) {
                int height = this.getMeasuredHeight();
                int width = this.getMeasuredWidth();
                this.measure(height, width);
                PointF tempPoint = MapManager.getInstance().getMapRenderer().world2screen(new Point(level, size));
                int densityDimension = getSmallDensityDimen();
                ViewGroup.LayoutParams layoutParam = this.getLayoutParams();
                if (layoutParam instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParam;
                    // Centers the bubble on the screen point with its bottom edge densityDimension
                    // above it. Example: point (400, 600), width 200, height 100 and density 16
                    // give left 300 and top 484.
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
