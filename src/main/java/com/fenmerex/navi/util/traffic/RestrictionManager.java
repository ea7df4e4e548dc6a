/*
 * Drives one on-screen restriction hint. Regulation and weight-limit reports come from the two
 * restriction speakers, and a zone restriction overrides both. Regulation and physical hints block
 * each other while shown, and route start events clear dismissals. Each shown hint counts down 30
 * seconds on a Timer that ticks on the main handler. It hides when the count reaches zero, when it
 * is dismissed or when the car arrives.
 */
package com.fenmerex.navi.util.traffic;

import android.text.TextUtils;
import android.view.View;

import com.ellaza.android.logic.PhysicalRestrictionSpeaker;
import com.ellaza.android.logic.RegulationRestrictionSpeaker;
import com.ellaza.android.logic.RestrictionSpeakerListener;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.RouteEventInfo2;
import com.ellaza.android.manager.RouteEventType;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import java.util.Timer;
import java.util.TimerTask;

public class RestrictionManager implements RestrictionSpeakerListener, Listener.GenericListener<RouteEventInfo2> {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_ZONE = 0;
    public static final int TYPE_REGULATION = 1;
    public static final int TYPE_PHYSICAL = 2;
    final static int TIMEOUT_MS = 30000;
    static RestrictionManager instance;

    private RestrictionView view;
    private String hint = "";
    /**
     * Rule IDs, taken from value3, of the restriction being shown; they stop a repeated report
     * from restarting the hint and are reset to -1 whenever the type returns to none.
     */
    private int lastRegulationId = -1;
    private int lastPhysicalId = -1;
    /**
     * IDs the user dismissed; reports with these IDs are ignored until the next route start or
     * enable call.
     */
    private int skippedRegulationId = -1;
    private int skippedPhysicalId = -1;
    /**
     * lastType is the type the running countdown belongs to; when currentType differs, setType
     * restarts the countdown.
     */
    private int lastType = TYPE_NONE;
    private int currentType=TYPE_NONE;
    private int remainingSeconds=30;
    private boolean enabled=false;
    private CountdownTask countdownTask;
    private Timer timer;
    private int limitValue=0;




    @Override
    public void onEvent(RouteEventInfo2 routeEventInfo2) {

        onRouteEvent(routeEventInfo2);
    }

    public RestrictionManager(){
        RegulationRestrictionSpeaker.AddListener(this);
        PhysicalRestrictionSpeaker.AddListener(this);
        NaviManager.getInstance().addRerouteListener(this);
    }

    @Override
    public void updateRestrictionInfo (int type, int ruleId, int value3, String hintText, String sound){
        // limitValue is set before the type checks, so a report that is then ignored still changes
        // the limit passed to the view.
        if(!enabled){
            return;
        }
        limitValue=value3;
        // regulation restriction info
        if(type==3){
            if(currentType==TYPE_ZONE){
                return;
            }
            if(currentType==TYPE_PHYSICAL){
                return;
            }
            // A new hint starts only for an ID that is neither shown nor dismissed; a repeat
            // report of the same ID just refreshes the view.
            if(value3!=lastRegulationId&&value3!=skippedRegulationId){
                hint=hintText;
                setType(TYPE_REGULATION);
                lastRegulationId =value3;
            }
        // physical restriction info
        }else if(type==1){
            if(currentType==TYPE_ZONE){
                return;
            }
            if(currentType==TYPE_REGULATION){
                return;
            }
            // Physical reports count only when the hint text contains the weight-limit term, and
            // the shown text is replaced by a fixed overweight warning.
            if(TextUtils.isEmpty(hintText)||!hintText.contains("限重"))return;
            hint="前方限重,您已超重,请小心驾驶!";
            if(value3!=lastPhysicalId&&value3!=skippedPhysicalId){
                setType(TYPE_PHYSICAL);
                lastPhysicalId =value3;
            }
        }
        refresh();

    }

    @Override
    public void playRestrictionVoice(int type, int ruleId, int value3, String hintText, String sound) {

    }

    @Override
    public void arrivedRestriction(int restrictionType,int restrictionId) {
        if(!enabled){
            return;
        }
        // Arrival does not clear a zone hint; only regulation and physical hints end here.
        if(currentType==TYPE_ZONE){
            return;
        }
        setType(TYPE_NONE);
        updateView();
    }

    @Override
    public void currentZoneRestriction() {
        // Unlike the other entry points, this runs even while disabled; updateView only requires
        // that a view is set.
        setType(TYPE_ZONE);
        updateView();
    }


    public void onRouteEvent(RouteEventInfo2 routeEventInfo2) {
        if(routeEventInfo2.getEvent() == RouteEventType.STARTED){
            // Dismissals are cleared on every route start, even while disabled, so a new route can
            // show restrictions that were skipped before.
            skippedRegulationId =-1;
            skippedPhysicalId=-1;
            if(!enabled){
                return;
            }
            if(currentType==TYPE_ZONE){
                return;
            }
            setType(TYPE_NONE);
            updateView();
        }
    }



    public void enable(){
        enabled=true;
        lastRegulationId =-1;
        lastPhysicalId =-1;
        skippedRegulationId =-1;
        skippedPhysicalId =-1;
        currentType=TYPE_NONE;
        lastType=TYPE_NONE;
        refresh();
    }

    public void disable(){
        enabled=false;
        cancelTimer();
    }

    public void refresh(){
        if(!enabled){
            return;
        }
        updateView();
    }

    public void setView(RestrictionView restrictionView){
        if(restrictionView!=null){
            // The view must also be a BaseViewer, because updateView and the countdown reach its
            // content view through that cast.
            if(!(restrictionView instanceof BaseViewer)){
                throw new RuntimeException("setInRestrictView must be Viewer");
            }
        }else{
            return;
        }
        this.view=restrictionView;
        ((BaseViewer)view).getContentView().setVisibility(View.INVISIBLE);
        lastType=TYPE_NONE;
        currentType=TYPE_NONE;
        enabled=true;
    }

    private void updateView(){
        if(view==null){
            return;
        }
        View contentView=((BaseViewer)view).getContentView();
        if(currentType==TYPE_NONE){
            cancelTimer();
            contentView.setVisibility(View.INVISIBLE);
        }else{
            // For an unchanged type the countdown starts only if none is running, so repeated
            // updates do not reset the 30 seconds.
            if(lastType==currentType){
                if(timer==null){
                    timer=new Timer();
                    countdownTask =new CountdownTask();
                    remainingSeconds=30;
                    timer.schedule(countdownTask, 1000L, 1000L);
                }

            }else{
                cancelTimer();
                remainingSeconds=30;
                timer=new Timer();
                countdownTask =new CountdownTask();
                timer.schedule(countdownTask, 1000L, 1000L);
            }
            // The view is shown only while time remains; the count starts at 30 and only the
            // countdown lowers it.
            if(remainingSeconds>0){
                view.onLimitChanged(limitValue);
                view.onCountdownUpdate(currentType,remainingSeconds,hint);
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static RestrictionManager getInstance(){
        if(instance==null){
            instance=new RestrictionManager();
        }
        return instance;
    }

    public void dismissRestriction(){
        // Recording the shown ID as skipped keeps later reports of the same restriction from
        // bringing it back before the next route start.
        if(currentType==TYPE_REGULATION){
            skippedRegulationId =lastRegulationId;
        }else if(currentType==TYPE_PHYSICAL){
            skippedPhysicalId =lastPhysicalId;
        }
        setType(TYPE_NONE);
        updateView();
    }

    private void setType(int type){
        currentType=type;
        if(type==TYPE_NONE){
            lastRegulationId =-1;
            lastPhysicalId =-1;
        }
        // A type change cancels the old countdown and resets it to 30; updateView then starts a
        // fresh timer because none is left running.
        if(lastType!=currentType){
            lastType=currentType;
            cancelTimer();
            remainingSeconds=30;
        }

    }

    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            GlobalUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {

                        // A tick queued on the handler before cancelTimer ran still arrives here;
                        // the null check drops it, so a stopped hint is not counted down.
                        if(countdownTask==null||timer==null){
                            return;
                        }
                    remainingSeconds--;

                    if(view==null){
                        cancelTimer();
                        return;
                    }
                    View contentView=((BaseViewer)view).getContentView();

                        // The first tick comes after one second and the rest once a second, so a
                        // hint hides about 30 seconds after it starts and the type returns to
                        // none.
                        if(remainingSeconds<=0){
                            cancelTimer();
                            setType(TYPE_NONE);
                            contentView.setVisibility(View.INVISIBLE);
                        }else{
                            view.onLimitChanged(limitValue);
                            view.onCountdownUpdate(currentType, remainingSeconds, hint);
                            contentView.setVisibility(View.VISIBLE);
                        }

                }
            });
        }


    }

    private void cancelTimer(){
        if(countdownTask!=null){
            countdownTask.cancel();
            countdownTask=null;
        }
        if(timer!=null){
            timer.cancel();
            timer=null;
        }

    }

    public interface RestrictionView{

        void onLimitChanged(int value);

        void onCountdownUpdate(int type,int seconds,String text);

    }
}
