package com.wcl.notchfit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

/**
 * Stand-in for NotchFit: reads the display cutout from Android's window insets once the decor view
 * is attached, lets a full-screen page draw into the cutout, and reports the notch to the callback.
 */
public class NotchFit {

    public static void fit(final Activity activity, final NotchScreenType type, final OnNotchCallBack callBack) {
        if (type == NotchScreenType.FULL_SCREEN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                NotchProperty property = new NotchProperty();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = decorView.getRootWindowInsets();
                    DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                    if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
                        Rect rect = cutout.getBoundingRects().get(0);
                        property.setNotchEnable(true);
                        property.setNotchHeight(cutout.getSafeInsetTop() > 0 ? cutout.getSafeInsetTop() : rect.height());
                    }
                }
                if (callBack != null) {
                    callBack.onNotchReady(property);
                }
            }
        });
    }
}
