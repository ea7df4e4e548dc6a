package com.welvivik.library_base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.library_base.R;

/**
 * Title bar: a back button on the left, a centred title (with an optional arrow) and, on the
 * right, up to two texts and three image buttons. The layout's android:text is the first title;
 * back finishes the hosting activity unless another listener is set; app:showBack="false" (a main
 * tab, with nothing to go back to) leaves the back button out.
 */
public class TitleBarView extends RelativeLayout {
    private final ImageView backButton;
    private final TextView titleView;
    private final TextView rightText;
    private final TextView rightMoreText;
    private final ImageView oneRightImage;
    private final ImageView moreRightImage;
    private final ImageView rightImageButton;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = dp(48);
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);

        backButton = new ImageView(context);
        backButton.setId(generateViewId());
        backButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        backButton.setColorFilter(Color.BLACK);
        backButton.setPadding(dp(12), dp(12), dp(12), dp(12));
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(CENTER_VERTICAL);
        addView(backButton, backParams);
        setOnBackButtonClickListener(null);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setCompoundDrawablePadding(dp(4));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(right, rightParams);
        rightMoreText = addRightText(right);
        rightText = addRightText(right);
        moreRightImage = addRightImage(right);
        oneRightImage = addRightImage(right);
        rightImageButton = addRightImage(right);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
            CharSequence title = a.getText(R.styleable.TitleBarView_android_text);
            backButton.setVisibility(a.getBoolean(R.styleable.TitleBarView_showBack, true) ? VISIBLE : GONE);
            a.recycle();
            if (title != null) {
                titleView.setText(title);
            }
        }
    }

    private TextView addRightText(LinearLayout right) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(dp(8), 0, dp(8), 0);
        textView.setVisibility(GONE);
        right.addView(textView);
        return textView;
    }

    private ImageView addRightImage(LinearLayout right) {
        ImageView imageView = new ImageView(getContext());
        imageView.setPadding(dp(10), dp(10), dp(10), dp(10));
        imageView.setVisibility(GONE);
        right.addView(imageView, new LinearLayout.LayoutParams(dp(44), dp(44)));
        return imageView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void showTitleArrow(boolean show) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? android.R.drawable.arrow_down_float : 0, 0);
    }

    public void setTitleOnclickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
        titleView.setClickable(listener != null);
    }

    /**
     * A null listener restores the default: finish the hosting activity.
     */
    public void setOnBackButtonClickListener(OnClickListener listener) {
        if (listener == null) {
            listener = v -> {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            };
        }
        backButton.setOnClickListener(listener);
    }

    /**
     * Shows the right image button with resId; 0 hides it.
     */
    public void setRightImageButton(int resId, OnClickListener listener) {
        rightImageButton.setVisibility(resId == 0 ? GONE : VISIBLE);
        rightImageButton.setImageResource(resId);
        rightImageButton.setOnClickListener(listener);
    }

    public void showOneRightImageButton(int resId, OnClickListener listener) {
        ImageView imageView = setOneRightImageVisibility(true);
        imageView.setImageResource(resId);
        imageView.setOnClickListener(listener);
    }

    public ImageView setOneRightImageVisibility(boolean visible) {
        oneRightImage.setVisibility(visible ? VISIBLE : GONE);
        return oneRightImage;
    }

    public ImageView setMoreRightImageVisibility(boolean visible) {
        moreRightImage.setVisibility(visible ? VISIBLE : GONE);
        return moreRightImage;
    }

    public void showRightText(String text, OnClickListener listener) {
        rightText.setText(text);
        rightText.setOnClickListener(listener);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTextVisibility(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showRightMoreText(String text, OnClickListener listener) {
        rightMoreText.setText(text);
        rightMoreText.setOnClickListener(listener);
        rightMoreText.setVisibility(VISIBLE);
    }

    public void setRightMoreTextVisibility(boolean visible) {
        rightMoreText.setVisibility(visible ? VISIBLE : GONE);
    }
}
