/*
 * Decides whether now is a weekday commute window for one of two saved frequent addresses. If it
 * is, it requests a car route brief from the last known location to that address. The brief's
 * arrival time and congestion length become a Chinese summary that is kept in summary and passed
 * to the single registered callback. notifyCommute starts the request, while hasCommuteTrip only
 * checks the same conditions; one querier is reused across requests.
 */
package com.fenmerex.navi.util.traffic;

import android.graphics.Point;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.VehicleKind;
import com.fenmerex.navi.util.url.UrlHelper2;
import com.ellaza.android.controller.CityController;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.navi.RouteBrief;
import com.ellaza.navi.RouteBriefQuerier;

import java.util.Calendar;

public class CommuteHelper {

    private SummaryCallback callback;

    public CommuteSummary getSummary() {
        return summary;
    }

    /**
     * Stays null until the first successful route brief, and keeps the last result after later
     * failures.
     */
    private CommuteSummary summary;

    static CommuteHelper instance;

    public static CommuteHelper getInstance(){
        if(instance==null){
            instance=new CommuteHelper();
        }
        return instance;
    }

    private RouteBriefQuerier querier;

    private  boolean isWeekday(){
        Calendar cl= Calendar.getInstance();
        // Calendar numbers Sunday as 1 and Saturday as 7, so only Monday to Friday pass.
        return cl.get(Calendar.DAY_OF_WEEK)!=1&&cl.get(Calendar.DAY_OF_WEEK)!=7;
    }

    private  boolean isInHourRange(int start,int end){
        Calendar cl = Calendar.getInstance();
        int now = cl.get(Calendar.HOUR_OF_DAY);
        // The end hour is exclusive: isInHourRange(16,20) is true from 16:00 up to 19:59 and false
        // at 20:00.
        return start<=now&&end>now;
    }

    private  boolean isSameCity(Point startPos,Point endPos){
        if(startPos==null||endPos==null){
            return false;
        }
        PoiCity startCity = CityController.CityControllerHolder.instance.getCityByPoint(startPos);
        PoiCity endCity = CityController.CityControllerHolder.instance.getCityByPoint(endPos);
        if(startCity==null||endCity==null){
            return false;
        }
        // Two points count as one city only when both resolve to a city with matching admin codes;
        // a null point or an unknown city gives false.
        return startCity.getAdminCode()==endCity.getAdminCode();
    }

    // Too close (<= 500) or too far (> 100000) to be worth a commute hint
    private  boolean isDistanceOutOfRange(Point startPos,Point endPos){
        if(startPos==null||endPos==null){
            // A null point is not reported as out of range, so the caller's other checks decide.
            return false;
        }
        int distance=GISUtils.calculateDistance(startPos,endPos);
        return distance<=500||distance>100000;
    }

    private  boolean isEveningCommute(Poi endPoi){
        if(endPoi==null||!endPoi.isAvailable()){
            return false;
        }
        Point startPos= NaviStateManager.getInstance().getLastLocation();
        // A zero coordinate means there is no usable last location yet, so no commute is reported.
        if(startPos.x==0||startPos.y==0){
            return false;
        }
        return isWeekday()&&isInHourRange(16,20)&&!isDistanceOutOfRange(startPos,endPoi.getPoint());
    }

    private  boolean isMorningCommute(Poi endPoi){
        if(endPoi==null||!endPoi.isAvailable()){
            return false;
        }
        Point startPos= NaviStateManager.getInstance().getLastLocation();
        if(startPos.x==0||startPos.y==0){
            return false;
        }
        return isWeekday()&&isInHourRange(6,10)&&!isDistanceOutOfRange(NaviStateManager.getInstance().getLastLocation(),endPoi.getPoint());
    }



    public void notifyCommute(){
        Poi startPoi = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), 1,true);
        Poi endPoi = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), 2,true);
        // The evening check runs first, using the trench-1 address with type 0; the morning check
        // uses the trench-2 address with type 1, and at most one request starts per call.
        if(isEveningCommute(startPoi)){
            requestRouteBrief(0,resolveNaviPoint(startPoi));
        }else if(isMorningCommute(endPoi)){
            requestRouteBrief(1,resolveNaviPoint(endPoi));
        }
    }

    public boolean hasCommuteTrip(){
        Poi startPoi = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), 1,true);
        Poi endPoi = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), 2,true);
        return isEveningCommute(startPoi)||isMorningCommute(endPoi);
    }

    private Point resolveNaviPoint(Poi poi){
        Point naviPoint=poi.getNaviPoint();
        // Falls back to the plain point when the navigation point is missing or has a zero
        // coordinate.
        if(naviPoint==null||naviPoint.x==0||naviPoint.y==0){
            return poi.getPoint();
        }
        return naviPoint;
    }

    private void requestRouteBrief(final int type, Point endPos){
        RouteBriefQuerier querier=getQuerier();
        // The querier is shared, so listeners from earlier requests are removed first; otherwise
        // each past listener would also rebuild the summary.
        querier.clearRouteBriefRequestListener();
        querier.addRouteBriefRequestListener(new RouteBriefQuerier.RouteBriefRequestListener() {
            @Override
            public void onRouteBriefRequestFailed(int errorCode, String error) {

            }

            @Override
            public void onRouteBriefRequestSucceeded(RouteBrief routeBrief) {
                String summary="";
                // Type 0 text begins with going home and type 1 with going to the office. Then
                // come the formatted arrival time and either the congestion length in metres or a
                // clear-road note.
                summary=type==0?"回家":"去公司";
                summary+="大约"+formatDuration(routeBrief.routeEta)+",";
                if(routeBrief.congestionLength>0){
                    summary+="拥堵长度"+routeBrief.congestionLength+"米";
                }else{
                    summary+="一路畅通";
                }
                CommuteHelper.this.summary=new CommuteSummary();
                CommuteHelper.this.summary.text=summary;
                CommuteHelper.this.summary.type=type;
                CommuteHelper.this.summary.congested=routeBrief.congestionLength>0;
                if(CommuteHelper.this.callback!=null){
                    CommuteHelper.this.callback.onSummaryReady(summary,type,routeBrief.congestionLength>0);
                }
            }

            @Override
            public void onRouteBriefRequestCancelled() {

            }
        });
        querier.setStartPosition(NaviStateManager.getInstance().getLastLocation());
        querier.setEndPosition(endPos);
        querier.enableCongestionLengthRequired(true);
        querier.setCarParam();
        querier.startRequest();
    }


    private RouteBriefQuerier getQuerier(){
        if (querier == null) {
            querier = new RouteBriefQuerier();
        }
        // The service URL is chosen again on every call, so a change of vehicle type takes effect
        // on the next request.
        if (NaviStateManager.getInstance().getVehicleType()==VehicleKind.TYPE_TWO) {
            querier.setUrl(UrlHelper2.getInstance().getUrl(28));
        }else{
            querier.setUrl(UrlHelper2.getInstance().getUrl(27));
        }
        return querier;
    }

    public void setCallback(SummaryCallback callback) {
        this.callback = callback;
    }

    /** Drops the callback only if it is still the one set, as a later one belongs to another viewer. */
    public void removeCallback(SummaryCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    private String formatDuration(int duration){
        // Anything under a minute shows as one minute; 150 gives 2 minutes, 3725 gives 1 hour 2
        // minutes and 7200 gives just 2 hours.
        if(duration<60){
            return "1分钟";
        }
        if(duration>=60&&duration<3600){
            return duration/60+"分钟";
        }
        int minutes=(duration%3600)/60;
        int hours=duration/3600;
        return minutes==0?hours+"小时":hours+"小时"+minutes+"分钟";
    }

    public interface SummaryCallback{
        void onSummaryReady(String summary,int type,boolean congested);
    }

   public class CommuteSummary{
       public String text;
       public int type;
       public boolean congested;
   }

}
