/*
 * Holds one mutable static string, empty until other code assigns it.
 */
package com.ellaza.android.mapbarmap.datastore;

public class LicenseCheck {
    public static String MODEL = "";
}
