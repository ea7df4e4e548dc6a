/*
 * Registers a factory with the viewer manager that gives each page viewer with a transparent page
 * a MapStateInterceptor and returns null for all other viewers. The task then finishes.
 */
package com.ellaza.android.account;

import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.core.page.CommonViewerInterceptor;
import com.ellaza.android.mapbarmap.core.page.ViewerInterceptorFactory;
import com.ellaza.android.mapbarmap.core.page.ViewerManager;

/**
 * ViewerInterceptor 初始化任务。
 */
public class ViewerInterceptorTask extends Task {

    @Override
    public void execute() {
        ViewerManager.InstanceHolder.viewerManager.registerViewerInterceptorFactory(new ViewerInterceptorFactory() {
            @Override
            public CommonViewerInterceptor getInstance(BaseViewer viewer) {
                // isPageViewer is checked first, so getPage is only called on page viewers.
                if (viewer.isPageViewer() && viewer.getPage().isTransparent()) {
                    return new MapStateInterceptor(viewer);
                }
                return null;
            }
        });
        // Finishes right after registration; the factory is only used when viewers are created
        // later.
        finish();
    }
}
