/*
 * Turns trip track records and monitored-vehicle lists into drawing calls on a ZHMapView through
 * ZHMapUtils. A trip is scaled to degrees, filtered to valid coordinates, coloured per point by
 * speed band, then drawn as a line with arrows, start and end markers and a fitted view. A vehicle
 * list clears the map, builds one point per vehicle carrying its ids in a Bundle, and pairs each
 * point with a status icon that has the car code painted on it before adding the markers and
 * fitting the view.
 */
package com.welvivik.mvvm.utils.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.Toast;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.monitoring.beans.AnnonMonitorBean;
import com.welvivik.mvvm.module.monitoring.beans.TripTrackDetailedListItem;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.welvivik.zh_map.map.bean.MapPointBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图处理
 */
public class MapController {

    private static final String TAG = "MapController";

    /**
     * 描画轨迹地图
     */
    public static void showTripZhMapLine(ZHMapView mapView, List<TripTrackDetailedListItem> trips) {
        // An empty or null list returns before any clearing, so earlier map content stays.
        if (trips == null || trips.size() <= 0) return;
        List<MapPointBean> mPointBeans = new ArrayList<>();

        List<MapPointBean> markerBeans = new ArrayList<>();
        List<Integer> macolors = new ArrayList<>();
        Integer preColors = 0;
        for (int i = 0; i < trips.size(); i++) {
            // Coordinates arrive as integers scaled by one million, e.g. 116397128 becomes
            // 116.397128.
            double lng = trips.get(i).longitude / (1000 * 1000.0);
            double lan = trips.get(i).latitude / (1000 * 1000.0);
            int speek = trips.get(i).speed;
            //按速度区间取线段颜色
            Integer macolor;
            // Bands are 0–30, 31–60, 61–80, 81–100 and everything else, negative speeds included;
            // e.g. speed 45 takes the second colour.
            if (speek >=0 && speek <= 30) {
                macolor = 0xAAFFBA25;
            } else if (30 < speek && speek <= 60) {
                macolor = 0xAAFF8400;
            } else if (60 < speek && speek <= 80) {
                macolor = 0xAA3EB6AD;
            } else if (80 < speek && speek <= 100) {
                macolor = 0xAA02B9F2;
            } else {
                macolor = 0xAA9176BD;
            }
            // Out-of-range points are skipped together with their colour, keeping mPointBeans and
            // macolors the same length.
            if (lng>= -180 && lng <= 180 && lan >= -90 && lan <= 90) {
                MapPointBean curPointBean = new MapPointBean();
                curPointBean.lat = lan;
                curPointBean.lon = lng;

                mPointBeans.add(curPointBean);
                // A point whose band matches the previous kept point gets the colour plus one,
                // changing only the low blue byte, e.g. 0xAAFFBA25 becomes 0xAAFFBA26; preColors
                // keeps the unadjusted value, so three same-band points give c, c+1, c+1.
                if (i != 0 && preColors.intValue() == macolor) {
                    macolors.add(macolor + 1);
                } else {
                    macolors.add(macolor);
                }
                preColors = macolor;
            }
        }
        // Two or fewer valid points draw nothing and leave the map as it was.
        if (mPointBeans.size() > 2) {
            try {
                ZHMapUtils.clearAll(mapView);
                ZHMapUtils.drawLine(mapView, mPointBeans, macolors,8);
                ZHMapUtils.drawLineWithArrow(mapView, mPointBeans, macolors, "icon_road_arrow.png",8);
                // The markers reuse the first and last line point objects, setting their resId in
                // place.
                MapPointBean startBean = mPointBeans.get(0);
                startBean.resId = R.mipmap.ic_start_small;
                MapPointBean endBean = mPointBeans.get(mPointBeans.size() - 1);
                endBean.resId = R.mipmap.ic_end_small;
                markerBeans.add(startBean);
                markerBeans.add(endBean);
                ZHMapUtils.addMarkers(mapView, markerBeans);
                ZHMapUtils.fitScreen(mapView, mPointBeans);
            } catch (Exception e) {
                // Steps that ran before the failing call are not undone here; the user only sees a
                // short toast.
                e.printStackTrace();
                Toast.makeText(mapView.getContext(), "绘制路线异常", Toast.LENGTH_SHORT).show();
            }

        }
    }


    private static Bitmap getNumBitmap(ZHMapView mapView, int carStatus, String codeNum) {
        //获取自定义icon  背景图
        Bitmap bitmapBackGround = BitmapFactory.decodeResource(mapView.getContext().getResources(), carStatus);
        // Decoded bitmaps may be immutable, and a Canvas needs a mutable bitmap, hence the
        // ARGB_8888 mutable copy.
        Bitmap bitmap = bitmapBackGround.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        Canvas canvas = new Canvas(bitmap);
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        //画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setColor(Color.parseColor("#333333"));
        // Text height is a quarter of the icon width, e.g. 80 px wide gives 20 px text.
        paint.setTextSize(w * 0.25f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Subtracting the font's top and bottom from the rect's centre line centres the text
        // vertically, e.g. height 100, top -20, bottom 5 gives (100 + 20 - 5) / 2 = 57.5.
        float baseLine = (rectF.bottom + rectF.top - metrics.bottom - metrics.top) / 2;
        canvas.drawText(codeNum, rectF.centerX(), baseLine, paint);
        return bitmap;
    }


    /**
     * 添加标注
     */
    public static void addMonitorCarZhAnnotations(ZHMapView mZHMapView, List<AnnonMonitorBean> annonMonitorBeans) {
        // Cleared before the empty check, so an empty or null list leaves the map blank.
        ZHMapUtils.clearAll(mZHMapView);
        if (annonMonitorBeans == null || annonMonitorBeans.size() == 0) {
            return;
        }
        List<MapPointBean> pointBeens = new ArrayList<>();
        List<Bitmap> bitmaps = new ArrayList<>();

        for (int i = 0; i < annonMonitorBeans.size(); i++) {
            AnnonMonitorBean annonMonitorBean = annonMonitorBeans.get(i);
            MapPointBean point = new MapPointBean();
            point.lon = annonMonitorBean.getLon();
            point.lat = annonMonitorBean.getLat();
            // carId and carCode travel with each point so they can be read back from the marker.
            Bundle bundle = new Bundle();
            bundle.putString("carId", annonMonitorBean.getCarId());
            bundle.putString("carCode", annonMonitorBean.getCarCode());
            point.extraBundle = bundle;
            pointBeens.add(point);
            int car_status = -1;

            // Status 2 maps to the gray icon, 0 to blue, 1 to yellow; any other value keeps -1.
            if (annonMonitorBean.getCarStatus() == 2) {
                car_status = R.mipmap.ic_car_gray;
            } else {
                if (annonMonitorBean.getCarStatus() == 0) {
                    car_status = R.mipmap.ic_car_blue;
                } else if (annonMonitorBean.getCarStatus() == 1) {
                    car_status = R.mipmap.ic_car_yellow;
                }
            }
            // A point is always added with a bitmap in step; other statuses get null, which
            // addMarkersWithDrawable draws no marker for.
            if (car_status != -1) {
                bitmaps.add(getNumberZhBitmap(mZHMapView, car_status, annonMonitorBean.getCarCode()));
            } else {
                bitmaps.add(null);
            }

        }
        // Points and bitmaps are matched by index.
        ZHMapUtils.addMarkersWithDrawable(mZHMapView, pointBeens, bitmaps);
        ZHMapUtils.fitScreen(mZHMapView, pointBeens);
    }

    /**
     * Paints white text at one sixth of the icon height, using integer division, e.g. 90 px gives
     * 15 px text.
     */
    private static Bitmap getNumberZhBitmap(ZHMapView mZHMapView, int res, String str) {
        //获取自定义icon  背景图
        Bitmap bitmapBackGround = BitmapFactory.decodeResource(mZHMapView.getContext().getResources(), res);
        Bitmap bitmap = bitmapBackGround.copy(Bitmap.Config.ARGB_8888, true);
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        Canvas canvas = new Canvas(bitmap);
        RectF rectF = new RectF(0, 0, w, h);
        //画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setTextSize(h / 6);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Dividing by 4 rather than 2 places the text in the upper part of the icon, e.g. height
        // 90, top -16, bottom 4 gives (90 + 16 - 4) / 4 = 25.5 instead of the centred 51.
        float baseLine = (rectF.bottom + rectF.top - metrics.bottom - metrics.top) / 4;
        canvas.drawText(str, rectF.centerX(), baseLine, paint);
        return bitmap;
    }
}
