package com.example.updatelibrary;

import java.io.Serializable;

/**
 * The newest version the update server offers.
 */
public class AppInfo implements Serializable {
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String description;
    public boolean forceUpdate;
}
