/*
 * A list footer that shows one of four fixed states: more data available, loading, load failed
 * with a retry prompt, or no more data. Each public setter returns early if the footer is already
 * in that state. Otherwise it sets whether the footer is clickable, shows or hides the icon and
 * progress bar, sets the label text, and then records the new state through setState, which logs
 * the change. init inflates the child layout, caches its three views and applies the initial
 * "more" state before adding the layout as a centered child.
 */
package com.welvivik.mvvm.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvivik.foundation.utils.DensityUtil;
import com.welvivik.mvvm.R;

/**
 * 自定义列表尾布局-固定状态-列表正在加载中.../加载失败,请点击重试/没有更多数据了
 */
public class LoadMoreFooterView extends FrameLayout {

    private static final String TAG = "LoadMoreFooterView";
    private static final int STATE_MORE = 0;//状态:还有更多数据
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILURE = 2;
    private static final int STATE_NO_MORE = 3;//状态:没有多余数据
    /**
     * Starts at -1, which matches no state constant, so the setState_more call made during init
     * passes its early-return check and really configures the views.
     */
    private int mState = -1;

    private ImageView imageview1;
    private ProgressBar progressbar1;
    private TextView textview1;

    public LoadMoreFooterView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setClickable(true);
        setMinimumHeight(DensityUtil.dip2px(getContext(), 35));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated with a null parent, so the root's own XML layout attributes are not applied;
        // the centered WRAP_CONTENT params built below are supplied instead when it is added.
        View root = LayoutInflater.from(context).inflate(R.layout.load_more_footer_view, null);
        imageview1 = root.findViewById(R.id.imageview1);
        progressbar1 = root.findViewById(R.id.progressbar1);
        textview1 = root.findViewById(R.id.textview1);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Must come after the three findViewById calls because it uses those views; it runs before
        // addView, so the footer is already in its initial state when attached.
        setState_more();
        addView(root, layoutParams);
    }

    public void setState_more() {
        // Repeating the current state is a no-op: the views are not reset and nothing is logged.
        if (mState == STATE_MORE) return;
        // Only the "more" and "failure" states leave the footer clickable; "loading" and "no more"
        // turn clicks off.
        setClickable(true);
        imageview1.setVisibility(GONE);
        progressbar1.setVisibility(GONE);
        textview1.setText("");
        setState(STATE_MORE);
    }

    /**
     * 状态:正在加载
     */
    public void setState_Loading() {
        if (mState == STATE_LOADING) return;
        setClickable(false);
        imageview1.setVisibility(GONE);
        progressbar1.setVisibility(VISIBLE);
        textview1.setText("加载中...");
        setState(STATE_LOADING);
    }

    /**
     * 状态:加载失败
     */
    public void setState_failure() {
        if (mState == STATE_FAILURE) return;
        setClickable(true);
        imageview1.setVisibility(VISIBLE);
        progressbar1.setVisibility(GONE);
        textview1.setText("加载失败,请点击重试");
        setState(STATE_FAILURE);
    }

    /**
     * 状态:没有更多数据
     */
    public void setstate_no_more() {
        if (mState == STATE_NO_MORE) return;
        setClickable(false);
        imageview1.setVisibility(VISIBLE);
        progressbar1.setVisibility(GONE);
        textview1.setText("没有更多数据了");
        setState(STATE_NO_MORE);
    }

    public int getState() {
        return mState;
    }

    private void setState(int state) {
        // For example, the first call from init logs "setState -1 -> 0".
        Log.d(TAG, String.format("setState %s -> %s", mState, state));
        this.mState = state;
    }

}
