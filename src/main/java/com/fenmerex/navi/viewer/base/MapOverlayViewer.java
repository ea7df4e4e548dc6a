package com.fenmerex.navi.viewer.base;

import android.content.Intent;
import android.graphics.Rect;

import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

/**
 * 地图之上的页面 Viewer 基类：接收 MainActivity 转来的 Activity 结果与权限结果。
 */
public abstract class MapOverlayViewer extends BaseViewer {

    /**
     * 屏幕的可见高度（除去状态栏与软键盘）
     */
    public static int getWindowVisibleHeight() {
        Rect rect = new Rect();
        MainActivity.c().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
