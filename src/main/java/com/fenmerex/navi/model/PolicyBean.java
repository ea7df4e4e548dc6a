/*
 * Public-field holder for a routing policy: code, version text and a detailed block that stays
 * null until assigned. A new SWeihtLimt already has an empty params list, bSafeRouting true and a
 * non-null TruckMaxLWH.
 */
package com.fenmerex.navi.model;

import java.util.ArrayList;
import java.util.List;

public class PolicyBean {
    public int code;
    public String version;
    public static class WeightLimit{
        public int AlexNumber;
        public int HoldWeight;
    }
    public static class STruckMaxLWH {
        public double Long;
        public double Width;
        public double High;
    }
    public static class SWeihtLimt {
        /**
         * Package-private with no accessor, so only classes in this package can read or set it.
         */
        int status;
        public List<WeightLimit> params = new ArrayList<>();
        public boolean bSafeRouting                   =true ;    //<=是否安全算路
        public STruckMaxLWH TruckMaxLWH 		= new STruckMaxLWH();	//<=车辆最大尺寸
    }
    public SWeihtLimt detailed;
}
