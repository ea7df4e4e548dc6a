/*
 * Shows a map popup with a POI name and an OK button, anchored to a map point. PoiNameOverlay
 * wraps an inner PoiNameView inflated from fdnavi_report_choose_point_pop_view. setPoiName fills
 * and width-limits the name, setClickListener wires the button, and refresh redraws. Each redraw
 * centers the view above its point's screen position by changing its layout margins, and refresh
 * shows the view once the base class's visible flag is set. The Poi object is only held for
 * callers through getPoi and setPoi.
 */
package com.fenmerex.navi.util.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.SmallMapViewBase;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;

public class PoiNameOverlay extends SmallMapViewBase {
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


    private Poi poi;//poi数据

    /** constructors */

    public PoiNameOverlay() {
        PoiNameView view = new PoiNameView(GlobalUtil.getMainActivity(), null);
        setView(view);
        view.setVisibility(View.INVISIBLE);
    }

    public PoiNameOverlay(int lon, int lat, View.OnClickListener listener) {
        PoiNameView view = new PoiNameView(GlobalUtil.getMainActivity(), listener);
        // lon and lat go to setLevel and setSize rather than to the lon and lat fields; onDraw
        // positions the view from level and size.
        setLevel(lon);
        setSize(lat);
        setView(view);
        setAnchor(4);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * invalidate reruns PoiNameView.onDraw, which moves the popup to its point's current screen
     * position. The view is only ever switched from INVISIBLE to VISIBLE, never hidden.
     */
    public void refresh() {
        view.invalidate();
        // ensure visible
        if (visible && view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setPoiName(String text){
        ((PoiNameView)view).setPoiName(text);
    }

    /**
     * Clicks reach the listener only through the OK button, not through the rest of the popup.
     */
    public void setClickListener(View.OnClickListener listener){
        ((PoiNameView)view).setOnClickListener(listener);
    }

    public void reset(){
        ((PoiNameView) view).reset();
    }

    private class PoiNameView extends LinearLayout {

        public PoiNameView(Context context, View.OnClickListener clickListener) {
            super(context);
            this.clickListener = clickListener;
            initViews(context);

            setWillNotDraw(false);
        }

        private void initViews(Context context) {
            container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fdnavi_report_choose_point_pop_view, this, true);

            poiNameText = (TextView) findViewById(R.id.tv_poi_name);
            okButton = (Button) findViewById(R.id.btn_ok);
            // The button's listener is set even when clickListener is null.
            okButton.setOnClickListener(clickListener);
            poiNameText.setText("");
        }

        LinearLayout container;
        public TextView poiNameText;
        public Button okButton;
        public OnClickListener clickListener;

        public OnClickListener getClickListener() {
            return clickListener;
        }

        /**
         * Dereferences okButton, so it works only after initViews has run. The new listener
         * replaces the constructor's one on the button.
         */
        @Override
        public void setOnClickListener(OnClickListener listener){
            clickListener = listener;
            okButton.setOnClickListener(listener);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Skips positioning until both coordinates are non-zero.
            if (level ==0 || size ==0) {
                return;
            }
            int h = this.getMeasuredHeight();
            int w = this.getMeasuredWidth();
            this.measure(h, w);
            // position the view above the anchored map point
            PointF point = MapManager.getInstance().getMapRenderer().world2screen(new Point(level, size));
            int smallDensity = SmallMapViewBase.getSmallDensityDimen();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Centers the view on point.x and puts its bottom smallDensity pixels above point.y.
            // Example: point (540, 900), w 300, h 120, smallDensity 20 give left 390 and top 760.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).setMargins((int) point.x - w / 2, (int) point.y - smallDensity - h, -1000, -1000);
                setLayoutParams(layoutParams);
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMargins((int) point.x - w / 2, (int) point.y - smallDensity - h, -1000, -1000);
                setLayoutParams(layoutParams);
            }
        }

        /**
         * Caps the name's width so the name and the button fit within the screen width.
         */
        public void setPoiName(String name) {
            poiNameText.setText(name);
            // UNSPECIFIED specs let each child report its natural width, before any parent limit
            // applies.
            int w = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            poiNameText.measure(w, h); //调用measure方法,模拟系统measure流程
            int poiPaint = poiNameText.getMeasuredWidth();
            okButton.measure(w, h);
            int buttonPaint = okButton.getMeasuredWidth();
            int screenWith = getContext().getResources().getDisplayMetrics().widthPixels;//屏幕宽度
            // Example: screen 1080, button 200 and fdnavi_space_45 at 90 give a limit of 790. A
            // name measuring 900 then gets a fixed width of 790, while shorter names keep their
            // current width.
            int maxPoiWith = screenWith - buttonPaint - LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_45);
            // 如果poi的长度大于屏幕宽度，设置一个最大长度
            if(poiPaint > maxPoiWith){
                // The cast requires tv_poi_name to sit directly inside a LinearLayout in the
                // inflated layout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) poiNameText.getLayoutParams();
                params.width =  maxPoiWith;
                poiNameText.setLayoutParams(params);
            }
        }

        public void reset(){
        }
    }


    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }
}
