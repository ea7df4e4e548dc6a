/*
 * Lifecycle hooks a viewer's interceptor chain receives, plus lookup of an interceptor by type.
 */
package com.ellaza.android.mapbarmap.core.page;

interface ViewerInterceptor {

    void preSubUse();

    void appear();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    <T> T getInterceptor(Class<T> clazz);
}
