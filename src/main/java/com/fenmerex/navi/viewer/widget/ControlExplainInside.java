/*
 * A clickable, focusable control showing an icon above a label, configured by XML attributes. The
 * constructor reads text, icon, text colour, margins and icon size into fields and inflates the
 * child layout. onFinishInflate then finds the two children and applies those values, and the
 * setters afterwards change the children directly.
 */
package com.fenmerex.navi.viewer.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.R;

public class ControlExplainInside extends RelativeLayout {
    Context context;

    ImageView icon;
    TextView label;
    Drawable iconDrawable;
    CharSequence text;
    ColorStateList textColor = null;
    float textMarginTop = 0;
    float iconMarginTop = 0;
    float iconSize = 0;

    /**
     * Both constructors end here; the typed array is recycled in finally, so it is released even
     * if an attribute read throws.
     */
    public ControlExplainInside(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.fdnavi_ExplainButton, defStyle, 0);
        try {
            text = a.getText(R.styleable.fdnavi_ExplainButton_exbtntext);
            iconDrawable = a
                    .getDrawable(R.styleable.fdnavi_ExplainButton_exbtnsrc);
            textColor = a
                    .getColorStateList(R.styleable.fdnavi_ExplainButton_exbtntextColor);
            textMarginTop = a
                    .getDimension(
                            R.styleable.fdnavi_ExplainButton_exbtntextMarginTop,
                            0);
            iconMarginTop = a
                    .getDimension(
                            R.styleable.fdnavi_ExplainButton_exbtniconMarginTop,
                            0);
            // getDimension returns pixels, so a missing size gives 14 px, while missing margins
            // give 0.
            iconSize = a.getDimension(R.styleable.fdnavi_ExplainButton_exbtnsrcSize, 14);
        } finally {
            a.recycle();
        }

        initView(context);
    }

    public ControlExplainInside(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        setClickable(true);
        setFocusable(true);
        this.context = context;

        LayoutInflater.from(context).inflate(
                R.layout.fdnavi_fd_control_explain_inside, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.explain_inside_btn_img);
        label = (TextView) findViewById(R.id.explain_inside_btn_txt);

        // A missing exbtnsrc leaves the icon without a drawable and a missing text leaves the
        // label empty; textColor is applied only when set, otherwise the layout's colour stays.
        icon.setImageDrawable(iconDrawable);
        label.setText(text);
        if (textColor != null) {
            label.setTextColor(textColor);
        }

        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) label
                .getLayoutParams();
        // The int cast truncates the float margins and size, so 10.7 px becomes 10.
        llp.setMargins(0, (int) textMarginTop, 0, 0);
        label.setLayoutParams(llp);

        llp = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        llp.width = (int) iconSize;
        llp.height = (int) iconSize;
        llp.setMargins(0, (int) iconMarginTop, 0, 0);
        icon.setLayoutParams(llp);
    }

    /**
     * The setters use icon and label, which are assigned in onFinishInflate.
     */
    public void setText(String text) {
        this.label.setText(text);
    }

    public void setImageDrawable(Drawable drawable) {
        this.icon.setImageDrawable(drawable);
    }

    public void setEnable(boolean enable) {
        // Toggles clicks, focus and the icon's enabled state together; the label colour switches
        // between two colour resources and replaces any exbtntextColor value.
        this.setClickable(enable);
        this.setFocusable(enable);
        icon.setEnabled(enable);
        if (enable)
            label.setTextColor(context.getResources().getColor(
                    R.color.fdnavi_FD_C7));
        else
            label.setTextColor(context.getResources().getColor(
                    R.color.fdnavi_FD_C9));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
