/*
 * Holds one shared group of six items, each selectable and hideable, plus a default value; the
 * group is created on the first getInstance call.
 */
package com.fenmerex.navi.util.traffic;

public class RouteStateHolder {

    /**
     * Starting value given to the group's defaultValue.
     */
    public static final int UNSET =255;

    public static final int SLOT_0=0;
    public static final int SLOT_1=1;
    public static final int SLOT_2=2;
    public static final int SLOT_3=3;
    public static final int SLOT_4=4;
    public static final int SLOT_5=5;
    public static final int SLOT_6=6;

    public class StateGroup{
        public StateItem[] items;
        public int defaultValue;
    }

    public class StateItem{
        public int index;
        public boolean selected;
        public boolean visible;
    }

    static RouteStateHolder instance;

    public StateGroup state=new StateGroup();

    public RouteStateHolder(){
        state.defaultValue=UNSET;
        // The array has six entries, indexed 0 to 5, each starting unselected and hidden with its
        // index equal to its position.
        state.items=new StateItem[6];
        for(int i=0;i<state.items.length;i++){
            state.items[i]=new StateItem();
            state.items[i].index=i;
            state.items[i].selected=false;
            state.items[i].visible=false;
        }
    }

    public static RouteStateHolder getInstance(){
        if(instance==null){
            instance=new RouteStateHolder();
        }
        return instance;
    }

}
