package com.dovar.dtoast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for DToast: a toast with its own view, shown through Android's Toast. The default view
 * is one TextView; setText(id, text) writes to the view with that id, or to the default TextView.
 */
public class DToast {
    private final Context mContext;
    private View mView;
    private int mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int mXOffset;
    private int mYOffset;
    private int mDuration = 2000;

    private DToast(Context context) {
        mContext = context;
    }

    public static DToast make(Context context) {
        return new DToast(context);
    }

    private View getView() {
        if (mView == null) {
            TextView text = new TextView(mContext);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding / 2, padding, padding / 2);
            text.setBackgroundColor(0xCC000000);
            text.setTextColor(0xFFFFFFFF);
            mView = text;
        }
        return mView;
    }

    public DToast setView(View view) {
        mView = view;
        return this;
    }

    public DToast setText(int id, String text) {
        View view = getView().findViewById(id);
        if (!(view instanceof TextView)) {
            view = getView() instanceof TextView ? getView() : null;
        }
        if (view != null) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public DToast setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mXOffset = xOffset;
        mYOffset = yOffset;
        return this;
    }

    public DToast setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void show() {
        Toast toast = new Toast(mContext.getApplicationContext() != null ? mContext.getApplicationContext() : mContext);
        toast.setView(getView());
        toast.setGravity(mGravity, mXOffset, mYOffset);
        toast.setDuration(mDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
