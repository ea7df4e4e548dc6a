package com.welvivik.mvvm.framework;

/**
 * Hosts of the web pages the app opens.
 */
public class HTMLUrls {
    /**
     * Host of the H5 pages; page paths are appended to it.
     */
    public static final String HOST_HTML5 = "http://host.example:84/";
}
