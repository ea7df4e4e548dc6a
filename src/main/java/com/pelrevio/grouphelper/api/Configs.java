package com.pelrevio.grouphelper.api;

/**
 * Settings of the team services: the servers, the prefix of user ids on the group server and the
 * IM app key.
 */
public class Configs {
    /** group server (groups, members, trips) */
    public static String GROUP_HOST = System.getProperty("server.group", "http://group.navi.example/");
    /** navigation server (IM accounts, invitation codes) */
    public static String FDNAVI_HOST = System.getProperty("server.fdnavi", "http://w.navi.example/");
    public static String userid_prefix = "fd_";
    public static String YunXingApiKey = "YOUR_IM_APP_KEY";
}
