/*
 * Plain mutable holder filled by the codec or the manager; viaPoints starts as three null slots.
 */
package com.fenmerex.navi.util.share;

/**
 * 分享信息数据类
 */
public class ShareInfo {
    /** 分享者名字 */
    public String sharerName;
    /** 起点名称 */
    public String startName;
    /** 终点名称 */
    public String endName;
    /** 途径点数组（最多3个） */
    public String[] viaPoints = new String[3];
    /** 路线编号（已解密） */
    public String trailCode;
    public int mode;
}
