/*
 * Empty class holding no state; it declares only a no-argument constructor.
 */
package com.welvivik.mvvm;

public class DataBindingInfo {

  public DataBindingInfo() {
  }
}
