/*
 * Contract for objects tied to a viewer: bind attaches a viewer and a parameter, and unbind
 * detaches them.
 */
package com.fenmerex.navi.utils;

import com.ellaza.android.mapbarmap.core.page.BaseViewer;

/**
 * 与 Viewer 绑定的回调接口。
 */
public interface ViewerCallback {
    void bind(BaseViewer viewer, Object param);

    /**
     * 解除与 Viewer 的绑定
     */
    void unbind();
}
