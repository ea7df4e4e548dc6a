package com.ellaza.android.viewer;

/**
 * 同{@link com.ellaza.android.mapbarmap.core.page.BaseViewer}。
 */
public abstract class BaseViewer extends com.ellaza.android.mapbarmap.core.page.BaseViewer {
}
