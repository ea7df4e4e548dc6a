package com.welvivik.mvvm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * The permission name uses the application id as its prefix, not this package name.
   */
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.welvivik.newlogistics.trucker.permission.MIPUSH_RECEIVE";
  }
}
