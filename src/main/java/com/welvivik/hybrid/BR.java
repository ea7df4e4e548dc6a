package com.welvivik.hybrid;

/**
 * A generated class to access
 *
 * all BR constants in
 *
 * use from the R class.
 */
public class BR {
  /**
   * Binding variable ids; _all (0) notifies every bound variable, and viewModel is the id used for
   * the view model variable.
   */
  public static final int _all = 0;
  public static final int viewModel = 1;
}
