/*
 * Process-wide registry of interceptor factories, used to build a separate interceptor chain for
 * each viewer.
 */
package com.ellaza.android.mapbarmap.core.page;

import java.util.ArrayList;

public class ViewerManager {

    private ArrayList<ViewerInterceptorFactory> factories = new ArrayList<>();

    private ViewerManager() {
    }

    public static final class InstanceHolder {
        public static final ViewerManager viewerManager = new ViewerManager();
    }

    public void registerViewerInterceptorFactory(ViewerInterceptorFactory factory) {
        factories.add(factory);
    }

    /**
     * Each non-null interceptor wraps the chain built so far, starting from LastViewerInterceptor.
     * Factories [A, B] yield B → A → Last, so the last registered runs first.
     */
    ViewerInterceptor getViewerInterceptors(BaseViewer baseViewer) {
        ViewerInterceptor next = new LastViewerInterceptor(baseViewer);
        for (ViewerInterceptorFactory factory : factories) {
            CommonViewerInterceptor commonInterceptor = factory.getInstance(baseViewer);
            if (commonInterceptor != null) {
                commonInterceptor.setNext(next);
                next = commonInterceptor;
            }
        }
        return next;
    }
}
