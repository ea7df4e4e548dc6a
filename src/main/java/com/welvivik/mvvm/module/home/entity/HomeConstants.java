/*
 * Builds the fixed home grid once, in a static initializer, as a list of nine HomeGridItemBean
 * entries in insertion order. Each entry is tagged with a HomeIconPosition and carries an icon, a
 * label and the activity class to open. Every entry uses the six-argument constructor, so url
 * stays null and both umeng strings are empty. The enum has ten values, and SHARELOCATION has no
 * entry in the list.
 */
package com.welvivik.mvvm.module.home.entity;

import com.welvivik.hybrid.NewWebviewActivity;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.analysis.ChooseCarActivity;
import com.welvivik.mvvm.module.monitoring.MonitorMapActivity;
import com.welvivik.mvvm.module.sos.SosActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeConstants {

    /**
     * Never instantiated; only the static list and the nested enum are used.
     */
    private HomeConstants() {

    }

    public static List<HomeGridItemBean> HOME_GRIDLIST = new ArrayList<>();

    static {
        HOME_GRIDLIST.add(new HomeGridItemBean(HomeIconPosition.REISSUELICENSE,R.mipmap.ic_zzbb, "证照补办", NewWebviewActivity.class, "", ""));
        HOME_GRIDLIST.add(new HomeGridItemBean(HomeIconPosition.BUYINSURANCE,R.mipmap.ic_bxgm, "保险待办", NewWebviewActivity.class, "", ""));
        // The only entry whose activity class is null.
        HOME_GRIDLIST.add(new HomeGridItemBean(HomeIconPosition.INSURANCECLAIM,R.mipmap.ic_bxlp, "理赔咨询", null, "", ""));
        HOME_GRIDLIST.add(new HomeGridItemBean(HomeIconPosition.DATASTATISTICS,R.mipmap.ic_sjtj, "数据统计", NewWebviewActivity.class, "", ""));
        HOME_GRIDLIST.add(new HomeGridItemBean(HomeIconPosition.ANALYSISLIST,R.mipmap.ic_xcfx, "行程分析", ChooseCarActivity.class, "", ""));
        HOME_GRIDLIST.add(new HomeGridItemBean(HomeIconPosition.MONITORMAP,R.mipmap.ic_ssjk, "实时监控", MonitorMapActivity.class, "", ""));
        HOME_GRIDLIST.add(new HomeGridItemBean(HomeIconPosition.SOS,R.mipmap.ic_yjhj, "一键呼救", SosActivity.class, "", ""));
        HOME_GRIDLIST.add(new HomeGridItemBean(HomeIconPosition.REFUELING,R.mipmap.ic_hjy, "惠加油", NewWebviewActivity.class, "", ""));
        HOME_GRIDLIST.add(new HomeGridItemBean(HomeIconPosition.MAINTENANCESTORE,R.mipmap.ic_wbsc, "维保商城", NewWebviewActivity.class, "", ""));

    }

    public enum HomeIconPosition{
        REISSUELICENSE,//证照补办
        BUYINSURANCE,//保险购买
        SHARELOCATION,//位置分享
        INSURANCECLAIM,//保险理赔
        DATASTATISTICS,//数据统计
        ANALYSISLIST,//行程分析
        MONITORMAP,//实时监控
        SOS,//一键呼救
        REFUELING,//惠加油
        MAINTENANCESTORE,//维保商城
    }

}
