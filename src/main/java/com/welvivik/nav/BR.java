/*
 * Integer ids for data-binding properties: 0 stands for all properties and 1 for viewModel.
 */
package com.welvivik.nav;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
