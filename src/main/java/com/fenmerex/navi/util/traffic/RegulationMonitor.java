/*
 * Tracks whether the car is inside a traffic regulation by polling every five seconds on a Timer
 * and running each check on the main handler. While navigating it asks the navigation logic about
 * the current road, whose ID comes from car position events. Otherwise it queries regulations for
 * the car's point, the vehicle info and the current time. Registered callbacks are told only when
 * the result differs from the one they were last told.
 */
package com.fenmerex.navi.util.traffic;

import android.graphics.Point;

import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.RegulationQueryController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.listener.LocationSnapshot;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.overlay.CarPositionOverlayManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.mapdal.DateTime;
import com.ellaza.navi.VehicleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RegulationMonitor {
    static final int POLL_INTERVAL_MS = 5000;
    static RegulationMonitor instance;
    private Timer timer;
    private PollTask pollTask;
    private boolean inRegulation = false;
    /**
     * The value listeners were last notified with; each poll compares against it, so listeners
     * hear only changes.
     */
    private boolean lastNotified = false;
    private List<RegulationCallback> listeners = null;
    private Point position = new Point();
    /**
     * Set by StatusListener from car position events; -1 means no road is known yet.
     */
    private int currentRoadId;
    private StatusListener statusListener = new StatusListener();
    private boolean active;


    /**
     * Registers for car position events here, so the road ID is kept current from construction on,
     * even before polling starts.
     */
    public RegulationMonitor(){
        Point p = CarPositionOverlayManager.getInstance().getCarNdsPoint().toPoint();
        position.x=p.x;
        position.y=p.y;
        listeners=new ArrayList<>();
        active=true;
        currentRoadId=-1;
        NaviManager.getInstance().addCarPosListener(statusListener);
    }
    public void startPolling(){
        // Any running task and timer are cancelled first, so repeated calls leave just one poll
        // running.
        if(pollTask!=null){
            pollTask.cancel();
            pollTask=null;
        }
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        timer=new Timer();
        pollTask=new PollTask();
        // The first poll runs at once and then every 5000 ms.
        timer.schedule(pollTask,0,5000);
    }

    public boolean isInRegulation(){
        return inRegulation;
    }

    public void addListener(RegulationCallback regulationListener){
        listeners.add(regulationListener);
    }
    public void removeListener(RegulationCallback regulationListener){
        listeners.remove(regulationListener);

    }
    public void stopPolling(){
        if(pollTask!=null){
            pollTask.cancel();
            pollTask=null;
        }
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    public static RegulationMonitor getInstance(){
        if(instance==null){
            instance=new RegulationMonitor();
        }
        return instance;
    }

    public void resetNotified() {
        // Lets the next poll that finds a regulation notify again even if it was already reported;
        // a poll that finds none stays silent.
        lastNotified=false;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void clearNotified(){
        lastNotified=false;
    }

    private class PollTask extends TimerTask {
        @Override
        public void run() {
            // When inactive the tick is skipped, but the timer keeps running, so setActive(true)
            // resumes polling without a restart.
            if(!active){
                return;
            }
            // The check and the listener calls run on the handler's thread rather than on the
            // timer thread.
            GlobalUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    inRegulation=false;
                    DateTime cur = new DateTime();
                    VehicleInfo info = TruckInformationSettingController.getInstance().getVehicleInfo();

                    Point p = CarPositionOverlayManager.getInstance().getCarNdsPoint().toPoint();
                    position.x=p.x;
                    position.y=p.y;

                    if(NaviStatus.NAVIGATING.isActive()||NaviStatus.GPS_LOG_NAVI.isActive()){
                        // Without a road ID the poll stops here, with inRegulation already reset
                        // to false and no listener called.
                        if(currentRoadId==-1){
                            return;
                        }
                        inRegulation= FDLogic.getInstance().getInRegulation(currentRoadId);
                    }else{
                        // Only a count of exactly one means entering a regulation; any other count
                        // gives false.
                        if (RegulationQueryController.getInstance().countPointEnteringRegulation(position, info, cur) == 1) {
                            inRegulation=true;
                        }else{
                            inRegulation=false;
                        }
                    }

                    if(lastNotified!=inRegulation){
                        try{
                            for(int i=0;i<listeners.size();i++){
                                listeners.get(i).onRegulationChanged();
                            }
                        }catch (NullPointerException e){

                            throw new RuntimeException("can't be null");
                        }
                        lastNotified=inRegulation;
                    }


                }
            });
        }
    }

    private class StatusListener implements Listener.GenericListener<LocationSnapshot> {
        @Override
        public void onEvent(LocationSnapshot baseEventInfo) {
            updateRoadId(baseEventInfo);
        }

        public void updateRoadId(LocationSnapshot locationSnapshot){
            if(locationSnapshot!=null){
                currentRoadId=locationSnapshot.getRoadId();
            }
        }
    }

    public interface RegulationCallback{
        void onRegulationChanged();
    }
}
