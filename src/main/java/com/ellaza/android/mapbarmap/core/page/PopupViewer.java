/*
 * Base for overlay viewers drawn above the current page. show() adds the content view to one
 * shared static container through a custom add listener, and dismiss() unbinds it from its parent
 * and removes the view. A touch listener on the mask-sized content view sends taps to the popup
 * body, through to registered views beneath, or to the block-area listener. Visibility is derived
 * from isNeedUse(), so repeated show or dismiss calls do nothing. setPopupContainer must be called
 * before any popup is shown or removed.
 */
package com.ellaza.android.mapbarmap.core.page;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PopupViewer extends BaseViewer {

    private static ViewGroup popupContainer;

    private final PopupViewerOnAddContentViewListener popupViewerOnAddContentViewListener = new PopupViewerOnAddContentViewListener();
    private List<View> views = new ArrayList<>();

    private OnAppearListener onAppearListener;
    private OnBlockAreaClickListener onBlockAreaClickListener;

    public boolean isShowing() {
        return !isNeedUse();
    }

    /**
     * The popup body is the first child of the content view; the mask touch handler treats its
     * bounds as the area that keeps touches.
     */
    public View getFloatingView() {
        return ((ViewGroup) getContentView()).getChildAt(0);
    }

    @Override
    public void preSubUse() {
        super.preSubUse();
        // The mask handler is installed only when isInitOrientation() holds.
        if (isInitOrientation()) {
            getContentView().setOnTouchListener(new MaskAreaOnTouchListener());
        }
    }

    @Override
    public void appear() {
        if (onAppearListener != null) {
            onAppearListener.onAppear();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always dismisses the popup and is reported as handled.
        dismiss();
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // When the page beneath navigates away while the popup shows, only the view is removed
        // here; unbindParent runs only through dismiss().
        if (isShowing() && (isGoing() || isBacking())) {
            removeView();
        }
    }

    /**
     * 方法描述： 显示窗口
     */
    public final void show() {
        if (isShowing()) {
            return;
        }
        onShow();
    }

    /**
     * 方法描述： 隐藏窗口
     */
    public final void dismiss() {
        if (!isShowing()) {
            return;
        }
        onDismiss();
    }

    protected void onShow() {
        // Attaches to the viewer of whichever page is on top at the moment show() is called.
        super.useByCreateWithAdd(BackStackManager.getInstance().getCurrent().getViewer(),
                popupViewerOnAddContentViewListener);
    }

    protected void onDismiss() {
        unbindParent();
        removeView();
    }

    public final void setOnAppearListener(OnAppearListener onAppearListener) {
        this.onAppearListener = onAppearListener;
    }

    /**
     * true installs a listener that dismisses on mask taps. false clears it, so mask taps are
     * still consumed but do nothing. Either way, a listener given to setOnBlockAreaClickListener
     * is replaced, since both write the same field.
     */
    public final void setDisappear(boolean disappear) {
        if (disappear) {
            onBlockAreaClickListener = new OnBlockAreaClickListener() {
                @Override
                public void onBlockAreaClick() {
                    PopupViewer.this.dismiss();
                }
            };
        } else {
            onBlockAreaClickListener = null;
        }
    }

    public final void setOnBlockAreaClickListener(OnBlockAreaClickListener listener) {
        this.onBlockAreaClickListener = listener;
    }

    /**
     * 方法描述：添加穿透view
     */
    public final void addEventThroughView(View view) {
        // Taps inside a registered view's on-screen bounds are not consumed by the mask, so they
        // reach what lies beneath.
        views.add(view);
    }

    private List<View> getViews() {
        return views;
    }

    private void removeView() {
        // Requires popupContainer to have been set with setPopupContainer.
        popupContainer.removeView(getContentView());
    }

    /**
     * 方法描述：点blockArea事件
     */
    private void clickBlockArea() {
        if (onBlockAreaClickListener != null) {
            onBlockAreaClickListener.onBlockAreaClick();
        }
    }

    private Rect getRect(View view) {
        Rect outRect = new Rect();
        view.getGlobalVisibleRect(outRect);
        return outRect;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 随页面, 需要时重写
         */
    }

    public void refreshPopUi() {
        /**
         * 随页面, 需要时重写
         */
    }

    private class MaskAreaOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is judged; every later event returns false. A down inside the body
            // is consumed, a down inside a through view is passed on, and a down anywhere else
            // fires the block-area listener and is consumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // Raw coordinates are screen-based, matching getGlobalVisibleRect, so the two can
                // be compared directly.
                if (getRect(getFloatingView()).contains(rawX, rawY)) {
                    return true;
                }
                boolean isTargetRect = false;
                for (View view : getViews()) {
                    if (getRect(view).contains(rawX, rawY)) {
                        isTargetRect = true;
                        break;
                    }
                }
                if (Log.isLoggable(LogTag.MASK, Log.DEBUG)) {
                    Log.d(LogTag.MASK, " -->> isTargetRect=" + isTargetRect);
                }
                if (!isTargetRect) {
                    clickBlockArea();
                    return true;
                }
                return false;
            }
            return false;
        }

    }

    public interface OnBlockAreaClickListener {
        /**
         * 方法描述：点击mask事件
         */
        void onBlockAreaClick();
    }

    public interface OnAppearListener {
        /**
         * 方法描述： 窗口刷新界面结束, 数据显示在界面上
         */
        void onAppear();
    }

    private class PopupViewerOnAddContentViewListener implements OnAddContentViewListener {

        @Override
        public void addView(View view) {
            // The previous content view is taken out of the shared container if still attached, so
            // only one content view stays attached through this listener.
            View lastView = getLastContentView();
            if (lastView != null && lastView.getParent() != null) {
                popupContainer.removeView(lastView);
            }
            // ViewGroup.addView throws IllegalStateException for a child that already has a
            // parent, so an attached view is left as is.
            if (view.getParent() == null) {
                popupContainer.addView(view);
            }
        }

        @Override
        public ViewGroup root() {
            return null;
        }

    }

    public static void setPopupContainer(ViewGroup popupContainer) {
        PopupViewer.popupContainer = popupContainer;
    }
}
