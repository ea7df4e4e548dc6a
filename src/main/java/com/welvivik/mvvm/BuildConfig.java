package com.welvivik.mvvm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String HOST_BBS = "http://car-owner.example:82/bbs.php";
  public static final int VERSION_CODE = 10220;
  public static final String VERSION_NAME = "1.2.2";
  public static final String HOST_ANSI = "http://mall-h5.example";
  public static final String HOST_ANSI_OIL = "http://oil-h5.example";
  public static final String APPLICATION_ID = "com.welvivik.newlogistics.trucker";
  public static final String FLAVOR = "zh";
  public static final String BUILD_TYPE = "release";
}
