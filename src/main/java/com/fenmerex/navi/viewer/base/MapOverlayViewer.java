package com.fenmerex.navi.viewer.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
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
        GlobalUtil.getMainActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /**
     * 屏幕的可见宽度
     */
    public static int getWindowVisibleWidth() {
        Rect rect = new Rect();
        GlobalUtil.getMainActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.width();
    }

    protected int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return contentView 的高度
     */
    protected int getViewerHeight() {
        return getContentView().getHeight();
    }

    /**
     * @return contentView 所在容器的高度
     */
    protected int parentHeight() {
        ViewParent parent = getContentView().getParent();
        return parent instanceof View ? ((View) parent).getHeight() : getScreenHeight();
    }

    /**
     * 把子 Viewer 的 View 加到本 Viewer 的 contentView 中（先从原来的容器移除）
     */
    protected void attachView(View view, ViewGroup.LayoutParams params) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        ((ViewGroup) getContentView()).addView(view, params);
    }

    public void setContentVisible(boolean visible) {
        getContentView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void hideInputMethod() {
        View view = getContentView();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
