/*
 * Serializable wrapper exposing one public, directly assignable list of strings, items.
 */
package com.welvivik.mvvm.module.analysis.beans;

import java.io.Serializable;
import java.util.List;

public class TripMonthItem implements Serializable {
    public List<String> items;
}
