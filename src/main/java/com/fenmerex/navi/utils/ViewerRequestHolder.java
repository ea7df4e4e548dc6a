/*
 * Pairs a viewer with a pending retrofit Call and a payload. The viewer is held weakly so this
 * holder never keeps it alive, and callers can check getViewer for null.
 */
package com.fenmerex.navi.utils;

import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class ViewerRequestHolder implements ViewerCallback {
    private WeakReference<BaseViewer> viewerRef;
    public Call call;
    public Object payload;

    @Override
    public void bind(BaseViewer viewer, Object payload) {
        this.viewerRef = new WeakReference<>(viewer);
        this.payload = payload;
    }

    @Override
    public void unbind() {
        // Clears only the viewer. The call and payload stay, so cancelCall still works afterwards.
        if (viewerRef != null) {
            viewerRef.clear();
            viewerRef = null;
        }
    }

    public BaseViewer getViewer() {
        return viewerRef != null ? viewerRef.get() : null;
    }

    public void cancelCall() {
        if (call != null) {
            call.cancel();
        }
    }
}
