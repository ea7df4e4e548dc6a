package com.umeng.socialize;

/**
 * Stand-in for Umeng share's Config: the debug switch.
 */
public class Config {
    public static boolean DEBUG = false;
}
