/*
 * Static helpers that act on the BaiduMap inside a ZHMapView: info windows, visibility tests,
 * camera moves and zoom steps, markers, polylines, circles, and bulk show, hide and remove. Each
 * drawing method converts MapPointBean lat and lon into a LatLng, builds Baidu overlay options,
 * adds them with addOverlay and wraps the returned Overlay in a ZHOverlay. Callers keep those
 * handles and later pass them, singly or in lists, to clearOverlay, showOverlay and hideOverlay,
 * which skip null entries. Every method that takes a ZHMapView does nothing, or returns null or an
 * empty list, when it is null, and the class keeps no state between calls.
 */
package com.welvivik.zh_map.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.welvivik.zh_map.map.bean.MapPointBean;
import com.welvivik.zh_map.map.bean.ZHOverlay;
import com.welvivik.zh_map.map.util.Utils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class ZHMapUtils {

    /** 画线 默认宽度 */
    private static final int DEFAULT_LINE_WIDTH = 6;


    /**
     * 显示气泡
     * @param mapView
     * @param pop
     * @param pointBean
     * @param yOffset 气泡要显示的位置
     */
    public static void showInfoWindow(ZHMapView mapView, View pop, MapPointBean pointBean, int yOffset){
        if(null == mapView){
            return;
        }
        LatLng latLng = new LatLng(pointBean.lat, pointBean.lon);
        // The pop view is anchored at the bean's coordinates and shifted vertically by yOffset.
        InfoWindow mInfoWindow = new InfoWindow(pop, latLng, yOffset);
        mapView.getMap().showInfoWindow(mInfoWindow);
    }

    /**
     * 隐藏气泡
     * @param mapView
     */
    public static void hideInfoWindow(ZHMapView mapView){
        if(null == mapView){
            return;
        }
        mapView.getMap().hideInfoWindow();
    }


    /**
     * 判断对应的经纬度是否在地图内
     * @param mapView
     * @param pointBean
     * @return
     */
    public static boolean contains(ZHMapView mapView, MapPointBean pointBean){
        // A null view or point counts as outside.
        if(null == mapView || null == pointBean){
            return false;
        }
        BaiduMap baiduMap = mapView.getMap();
        MapStatus status = baiduMap.getMapStatus();
        // The bounds come from the current map status, so the answer reflects what is visible
        // right now and changes as the user pans or zooms.
        LatLngBounds bounds = status.bound;
        LatLng latLng = new LatLng(pointBean.lat, pointBean.lon);
        return bounds.contains(latLng);
    }

    /**
     * 全屏显示所有的点（多个）
     * @param mapView
     * @param beanList
     */
    public static void fitScreen(ZHMapView mapView, List<MapPointBean> beanList){
        if(null == mapView){
            return;
        }
        // With no points there is nothing to fit, so the camera stays put.
        if(null == beanList || beanList.isEmpty()){
            return;
        }
        BaiduMap map = mapView.getMap();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(MapPointBean bean : beanList){
            builder = builder.include(new LatLng(bean.lat, bean.lon));
        }
        // Bounds are built from every point and fitted into the view's current pixel size; the
        // view must already be laid out for its width and height to be meaningful.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapView.getWidth(), mapView.getHeight());
        map.animateMapStatus(update);
    }


    /**
     * 移动指定点到屏幕中心
     * @param mapView
     * @param pointBean
     * @param zoom 表示设置地图的缩放级别，值为 -1 表示缩放地图的级别不变，为原来的级别大小。
     */
    public static void centerScreen(ZHMapView mapView, MapPointBean pointBean, float zoom){
        if(null == pointBean){
            return;
        }
        if(null == mapView){
            return;
        }
        BaiduMap map = mapView.getMap();
        LatLng newLatlng = new LatLng(pointBean.lat, pointBean.lon);
        MapStatus.Builder  builder = new MapStatus.Builder().target(newLatlng);
        // -1 is the sentinel for keeping the current zoom; any other value, including 0, is
        // applied.
        if(zoom != -1){
            builder.zoom(zoom);
        }
        // setMapStatus jumps at once, unlike fitScreen, which animates.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 地图缩放
     * @param mapView
     * @param zoom
     */
    public static void zoom(ZHMapView mapView, float zoom){
        if(null == mapView){
            return;
        }
        BaiduMap map = mapView.getMap();
        // Only the zoom level is set on the new status; no target is given.
        MapStatus.Builder  builder = new MapStatus.Builder().zoom(zoom);
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    public static void zoomIn(ZHMapView mapView){
        if(null == mapView){
            return;
        }
        BaiduMap map = mapView.getMap();
        MapStatus status = map.getMapStatus();
        float currentLevel = status.zoom;
        // Only an exact level of 19 stops the step; any other level, including a fractional one
        // such as 18.5, is moved up by one.
        if(currentLevel == 19){
            return;
        }
        zoom(mapView, currentLevel + 1);
    }

    public static void zoomOut(ZHMapView mapView){
        if(null == mapView){
            return;
        }
        BaiduMap map = mapView.getMap();
        MapStatus status = map.getMapStatus();
        float currentLevel = status.zoom;
        // Likewise only an exact level of 1 stops zooming out.
        if(currentLevel == 1){
            return;
        }
        zoom(mapView, currentLevel - 1);
    }


    /**
     * 在地图上添加 marker
     * @param mapView
     * @return
     */
    /*
       提供参考：1）分多会图层绘制和清除，可以用 baiduMap.removeOverLays(overlays); 2）每一
       个覆盖物单独饶护，直接通过 marker.remove();
     */
    public static ZHOverlay addMarker(ZHMapView mapView, MapPointBean bean){
        // Returns null rather than throwing, so addMarkers can put null entries into its list for
        // null beans.
        if(null == mapView){
            return null;
        }
        if(null == bean){
            return null;
        }
        BaiduMap baiduMap = mapView.getMap();
        LatLng latLng = new LatLng(bean.lat, bean.lon);
        // resId must be a drawable resource id for the marker icon.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(bean.resId);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                 //必须设置经纬度
                .position(latLng)
                .rotate(bean.angle)
                .extraInfo(bean.extraBundle == null ? new Bundle() : bean.extraBundle)
                .icon(bitmap);
         //在地图上添加Marker，并显示
        Overlay overlay = baiduMap.addOverlay(option);
        return new ZHOverlay(overlay);
    }

    public static List<ZHOverlay> addMarkers(ZHMapView mapView, List<MapPointBean> pointBeanList){
        List<ZHOverlay> overlayList = new ArrayList<>();
        if(null == mapView || null == pointBeanList || pointBeanList.isEmpty()){
            return overlayList;
        }
        for(MapPointBean bean : pointBeanList){
            // The result has one entry per bean, in bean order, so index i matches pointBeanList
            // index i.
            overlayList.add(addMarker(mapView, bean));
        }
        return overlayList;
    }

    /**
     * 描绘线段
     * @param mapView
     * @param pointBeanList
     * @param color 线段的颜色
     * @param colorWidth 线段的宽度
     */
    public static ZHOverlay drawLine(ZHMapView mapView, List<MapPointBean> pointBeanList, int color, int colorWidth){
        if(null == mapView || null == pointBeanList || pointBeanList.isEmpty()){
            return null;
        }
        BaiduMap baiduMap = mapView.getMap();
        // -1 selects the default width of 6; any other value, even 0, is passed through.
        if(colorWidth == -1){
            colorWidth = DEFAULT_LINE_WIDTH;
        }
        List<LatLng> points = new ArrayList<>();
        for(MapPointBean bean : pointBeanList){
            LatLng temp = new LatLng(bean.lat, bean.lon);
            points.add(temp);
        }
        OverlayOptions ooPolyline = new PolylineOptions()
                .width(colorWidth).color(color).points(points);
        // The whole list becomes one polyline drawn in a single color.
        Overlay poly = baiduMap.addOverlay(ooPolyline);
        return new ZHOverlay(poly);
    }

    /**
     * 绘制多彩的线条
     * @param mapView
     * @param pointBeanList
     * @param colorList  各段线条的颜色
     * @param colorWidth
     */
    public static ZHOverlay drawLine(ZHMapView mapView, List<MapPointBean> pointBeanList, List<Integer> colorList, int colorWidth){
        if(null == mapView || null == pointBeanList || pointBeanList.isEmpty()){
            return null;
        }
        if(colorWidth == -1){
            colorWidth = DEFAULT_LINE_WIDTH;
        }
        List<LatLng> points = new ArrayList<>();
        for(MapPointBean bean : pointBeanList){
            LatLng temp = new LatLng(bean.lat, bean.lon);
            points.add(temp);
        }
        BaiduMap baiduMap = mapView.getMap();
        OverlayOptions polylineOption = new PolylineOptions()
                .width(colorWidth)
                .colorsValues(colorList)
                .points(points);
        Overlay overlay = baiduMap.addOverlay(polylineOption);
        return new ZHOverlay(overlay);
    }



    /**
     * 绘制箭头
     * @param mapView
     * @param pointBeanList
     * @param colorList
     * @param bitmapPath 示例的格式：textures.png，文件放在 asset 文件夹下，省略 asset 文件夹
     * @param colorWidth
     */
    public static ZHOverlay drawLineWithArrow(ZHMapView mapView, List<MapPointBean> pointBeanList, List<Integer> colorList, String bitmapPath, int colorWidth){
        if(null == mapView || null == pointBeanList || pointBeanList.isEmpty()){
            return null;
        }
        if(colorWidth == -1){
            colorWidth = DEFAULT_LINE_WIDTH;
        }
        List<BitmapDescriptor> descriptorList = new ArrayList<>();
        // One texture loaded from the assets folder by bitmapPath, for example textures.png.
        descriptorList.add(BitmapDescriptorFactory.fromAsset(bitmapPath));
        List<Integer> textures = new ArrayList<>();
        // Index 0 refers to the single descriptor in descriptorList.
        textures.add(0);
        List<LatLng> points = new ArrayList<>();
        for(MapPointBean bean : pointBeanList){
            LatLng temp = new LatLng(bean.lat, bean.lon);
            points.add(temp);
        }
        BaiduMap baiduMap = mapView.getMap();
        Overlay overlay = baiduMap.addOverlay(new PolylineOptions().width(colorWidth)
            .points(points).dottedLine(true).customTextureList(descriptorList).textureIndex(textures));
        return new ZHOverlay(overlay);
    }

    /**
     * 画圆形
     * @param mapView
     * @param lat
     * @param lon
     * @param radius 单位：米
     */
    public static ZHOverlay drawCircle(ZHMapView mapView,double lat, double lon,
                               int radius, int fillColor){
        if(mapView == null){
            return null;
        }
        BaiduMap baiduMap = mapView.getMap();
        LatLng mapLatLng = new LatLng(lat, lon);
        // Radius is in metres; this overload sets no stroke.
        CircleOptions circleOptions = new CircleOptions()
                .fillColor(fillColor)
                .center(mapLatLng)
                .radius(radius);
        Overlay overlay = baiduMap.addOverlay(circleOptions);
        return new ZHOverlay(overlay);
    }

    public static ZHOverlay drawCircle(ZHMapView mapView, double lat, double lon, int radius, int fillColor, int strokeWidth, int strokeColor){
        if(mapView == null){
            return null;
        }
        // Stroke width and color for the circle's outline, the only difference from the overload
        // above.
        Stroke stroke = new Stroke(strokeWidth, strokeColor);
        BaiduMap baiduMap = mapView.getMap();
        LatLng mapLatLng = new LatLng(lat, lon);
        CircleOptions circleOptions = new CircleOptions()
                .fillColor(fillColor)
                .center(mapLatLng)
                .stroke(stroke)
                .radius(radius);
        Overlay overlay = baiduMap.addOverlay(circleOptions);
        return new ZHOverlay(overlay);
    }

    /**
     * 清除指定图层
     * @param overlay
     */
    public static void clearOverlay(ZHOverlay overlay){
        // Null handles are skipped, which lets list helpers pass through null entries from
        // addMarkers.
        if(null != overlay){
            overlay.remove();
        }
    }

    public static void showOverlay(ZHOverlay overlay){
        if(null != overlay){
            overlay.showOverlay();
        }
    }

    public static void hideOverlay(ZHOverlay overlay){
        if(null != overlay){
            overlay.hideOverlay();
        }
    }


    /**
     * Each handle is removed in turn; null or empty lists do nothing.
     */
    public static void clearOverlays(List<ZHOverlay> list){
        if(null == list || list.isEmpty()){
            return;
        }
        for(ZHOverlay overlay : list){
            clearOverlay(overlay);
        }
    }

    public static void showOverlays(List<ZHOverlay> list){
        if(null == list || list.isEmpty()){
            return;
        }
        for(ZHOverlay overlay : list){
            showOverlay(overlay);
        }
    }

    public static void hideOverlays(List<ZHOverlay> list){
        if(null == list || list.isEmpty()){
            return;
        }
        for(ZHOverlay overlay : list){
            hideOverlay(overlay);
        }
    }


    /**
     * 在地图上添加  marker
     * 显示的文字取自 bundle 中的 showExtra，文字颜色取自 text_color
     * @return
     */
    public static ZHOverlay addMarkerWithDrawable(Context context, ZHMapView mapView, MapPointBean bean, int dps){
        if(null == mapView || null == mapView.getMap()){
            return null;
        }
        BaiduMap baiduMap = mapView.getMap();
        LatLng latLng = new LatLng(bean.lat, bean.lon);
        // The label text comes from the bundle key showExtra and its color from text_color, with
        // -1 when either the key or the bundle is missing.
        String showText = bean.extraBundle==null?"":bean.extraBundle.getString("showExtra");
        int showTextColor = bean.extraBundle==null?-1:bean.extraBundle.getInt("text_color",-1);
        // The marker image is rendered from the text, color, dps size and the bean's resource id
        // into a bitmap.
        Bitmap bt = Utils.getBitmapWithImage(context, showText, showTextColor, dps, bean.resId);
        //构建BitmapDescriptor,通过bitmap获取，而不是drawable
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(bt);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = bitmap == null ? null : new MarkerOptions()
                //必须设置经纬度
                .position(latLng)
                .rotate(bean.angle)
                .extraInfo(bean.extraBundle == null ? new Bundle() : bean.extraBundle)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        Overlay marker = baiduMap.addOverlay(option);
        return new ZHOverlay(marker);
    }


    public static ZHOverlay addMarkerWithDrawable(ZHMapView mapView, MapPointBean bean, Bitmap bitmap){
        if(null == mapView || null == mapView.getMap()){
            return null;
        }
        BaiduMap baiduMap = mapView.getMap();
        LatLng latLng = new LatLng(bean.lat, bean.lon);
        //构建BitmapDescriptor,通过bitmap获取，而不是drawable
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = bitmapDescriptor == null ? null : new MarkerOptions()
                //必须设置经纬度
                .position(latLng)
                .rotate(bean.angle)
                .extraInfo(bean.extraBundle == null ? new Bundle() : bean.extraBundle)
                .icon(bitmapDescriptor);
        //在地图上添加Marker，并显示
        Overlay marker = baiduMap.addOverlay(option);
        return new ZHOverlay(marker);
    }


    public static List<ZHOverlay> addMarkersWithDrawable(ZHMapView mapView, List<MapPointBean> pointBeanList, List<Bitmap> bitmapList){
        List<ZHOverlay> overlayList = new ArrayList<>();
        if(null == mapView || null == mapView.getMap()){
            return overlayList;
        }
        // Beans are paired with bitmaps by index; a bean past the end of bitmapList or with a null
        // bitmap gets no marker and no list entry. With three beans and two bitmaps, two overlays
        // are returned.
        for(int i=0;i<pointBeanList.size();i++){
            MapPointBean bean = pointBeanList.get(i);
            Bitmap bitmap = null;
            if(bitmapList.size() > i){
                bitmap = bitmapList.get(i);
            }
            if(null != bitmap){
                overlayList.add(addMarkerWithDrawable(mapView, bean, bitmap));
            }
        }
        return overlayList;
    }


    public static List<ZHOverlay> addMarkersWithDrawable(Context context, ZHMapView mapView, List<MapPointBean> pointBeanList, int dps){
        List<ZHOverlay> overlayList = new ArrayList<>();
        if(null == mapView || null == mapView.getMap()){
            return overlayList;
        }
        // Each bean gets its own rendered label bitmap; unlike the bitmap-list overload, every
        // bean yields an entry.
        for(MapPointBean bean : pointBeanList){
            overlayList.add(addMarkerWithDrawable(context, mapView, bean, dps));
        }
        return overlayList;
    }

    /**
     * 清除所有地图覆盖物
     * @param mapView
     */
    public static void clearAll(ZHMapView mapView){
        if(null == mapView){
            return;
        }
        BaiduMap baiduMap = mapView.getMap();
        // Removes every overlay on the map, including ones added outside these helpers.
        baiduMap.clear();
    }

    /**
     * 设置是否开启地图交通
     * @param mapView
     * @param enable
     */
    public static void setTrafficEnabled(ZHMapView mapView, boolean enable){
        if(null == mapView){
            return;
        }
        BaiduMap baiduMap = mapView.getMap();
        // Toggles the live traffic layer over the base map.
        baiduMap.setTrafficEnabled(enable);
    }

}
