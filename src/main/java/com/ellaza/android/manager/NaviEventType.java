package com.ellaza.android.manager;

/**
 * TTS, simulated navigation and real navigation each have a begin/end pair.
 */
public enum NaviEventType {

    NAVI_TTS_BEGIN, //导航语音播放开始
    NAVI_TTS_END, //导航语音播放结束
    ROUTE_TAKE, //已上车
    SIM_NAVI_BEGIN, //模拟导航开始
    SIM_NAVI_END, //模拟导航结束
    NAVI_BEGIN, //导航开始
    NAVI_END, //导航结束
    ARRIVED_WAY_POINT, //到达途经点
    ROUTE_REMOVED, // 删除路线
    NEED_REROUTE; //偏航

}
