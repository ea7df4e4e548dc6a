/*
 * Shows a map popup with a city name, weather text and weather icon for one route weather item.
 * WeatherOverlay keeps a RouteOverlayManager2.WeatherItem, and bindWeather copies its weather data
 * into an inner WeatherView inflated from fdnavi_route_weather_pop_view. refresh redraws, and each
 * redraw centers the view above the screen position of the constructor's point. The view is lifted
 * by its own height plus a fraction of it. dismiss reactivates the item and passes it back to
 * RouteOverlayManager2.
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

import com.fenmerex.navi.util.weather.WeatherManager;
import com.fenmerex.navi.util.weather.WeatherManager2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.SmallMapViewBase;
import com.ellaza.android.manager.overlay.RouteOverlayManager2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class WeatherOverlay extends SmallMapViewBase {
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
     * Source of the popup's data. It is null after the no-argument constructor until
     * setOverlayItem is called.
     */
    private RouteOverlayManager2.WeatherItem overlayItem;

    public WeatherOverlay() {
        WeatherView view = new WeatherView(GlobalUtil.getMainActivity(), null);
        setView(view);
        view.setVisibility(View.INVISIBLE);
    }

    public WeatherOverlay(Point point,RouteOverlayManager2.WeatherItem overlayItem, View.OnClickListener listener) {
        WeatherView view = new WeatherView(GlobalUtil.getMainActivity(), listener);
        // point.x and point.y go to setLevel and setSize, which onDraw uses as the world point;
        // the lon and lat fields are not set here.
        setLevel(point.x);
        setSize(point.y);
        setView(view);
        setAnchor(5);
        view.setVisibility(View.INVISIBLE);
        this.overlayItem = overlayItem;
    }

    public void refresh() {
        view.invalidate();
        if (visible && view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void bindWeather(){
        ((WeatherView) view).bindWeather();
    }

    public void setClickListener(View.OnClickListener listener){
        ((WeatherView)view).setOnClickListener(listener);
    }

    public void reset(){
        ((WeatherView) view).reset();
    }

    /**
     * Does nothing without an item. Otherwise the item is marked active and passed to
     * showWeatherItem again.
     */
    public void dismiss(){
        if(overlayItem!=null) {
            overlayItem.setActive(true);
            RouteOverlayManager2.getInstance().showWeatherItem(overlayItem);
        }
    }

    private class WeatherView extends LinearLayout {

        LinearLayout container;
        public TextView cityText;
        public TextView weatherText;
        public ImageView weatherIcon;
        public View.OnClickListener clickListener;

        public WeatherView(Context context, View.OnClickListener clickListener) {
            super(context);
            this.clickListener = clickListener;
            // The listener is registered on the whole popup before inflation by calling super
            // directly; the field was already assigned just above.
            if (clickListener != null) {
                super.setOnClickListener(clickListener);
            }
            initViews(context);
            setWillNotDraw(false);
        }

        private void initViews(Context context) {
            container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fdnavi_route_weather_pop_view, this, true);

            cityText = (TextView)findViewById(R.id.tv_city);
            weatherText = (TextView)findViewById(R.id.tv_weather);
            weatherIcon = (ImageView)findViewById(R.id.iv_weather);
        }

        public OnClickListener getClickListener() {
            return this.clickListener;
        }

        /**
         * Keeps clickListener in step with the listener the whole view uses.
         */
        @Override
        public void setOnClickListener(OnClickListener listener) {
            this.clickListener = listener;
            super.setOnClickListener(listener);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (level ==0 || size ==0) {
                return;
            }
            int h = this.getMeasuredHeight();
            int w = this.getMeasuredWidth();
            this.measure(h, w);
            // position the view above the anchored map point
            PointF point = MapManager.getInstance().getMapRenderer().world2screen(new Point(level, size));
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The bottom is lifted above point.y by an extra h*63/197 in integer arithmetic.
            // Example: w 200, h 100 at point (500, 800) give left 400 and top 800 - 100 - 31 =
            // 669.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).setMargins((int) point.x - w / 2, (int) point.y + 0 - h-h*63/197, -1000, -1000);
                setLayoutParams(layoutParams);
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMargins((int) point.x - w / 2, (int) point.y + 0 - h-h*63/197, -1000, -1000);
                setLayoutParams(layoutParams);
            }
        }

        public void bindWeather(){
            // overlayItem itself must be non-null here; only a missing target or missing weather
            // data is checked.
            if(overlayItem.getTarget()==null||overlayItem.getTarget().weather==null){
                return;
            }
            cityText.setText(overlayItem.getTarget().weather.cityName);
            // The icon is chosen from the whole target, while the text below comes from
            // weatherCode alone.
            weatherIcon.setImageResource(WeatherManager2.getWeatherIcon(overlayItem.getTarget()));

            int weather_num = overlayItem.getTarget().weather.weatherCode;
            String weatherString = "";
            weatherString = WeatherManager.getInstance().getWeatherText(weather_num);

            weatherText.setText(weatherString);
        }

        public void reset(){

        }
    }

    public RouteOverlayManager2.WeatherItem getOverlayItem() {
        return overlayItem;
    }

    public void setOverlayItem(RouteOverlayManager2.WeatherItem overlayItem) {
        this.overlayItem = overlayItem;
    }


}
