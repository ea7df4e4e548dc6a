/*
 * Creates a viewer's interceptor; a null result leaves it out of the chain.
 */
package com.ellaza.android.mapbarmap.core.page;

public interface ViewerInterceptorFactory {

    CommonViewerInterceptor getInstance(BaseViewer viewer);
}
