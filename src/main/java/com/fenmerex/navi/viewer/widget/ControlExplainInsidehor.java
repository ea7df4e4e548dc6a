/*
 * A clickable compound view that inflates a layout holding an image and a text and fills them from
 * styled XML attributes. The two- and three-argument constructors store those attributes in fields
 * and call init last, because init reads the fields. The one-argument constructor reads no
 * attributes, so imageResId stays 0 and the theme binding in init is skipped.
 */
package com.fenmerex.navi.viewer.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmerex.navi.util.theme.ThemeManager;
import com.fenmerex.navi.utils.FileBitmapUtils;
import com.ellaza.android.mapbarmap.R;

public class ControlExplainInsidehor extends RelativeLayout {

    Context context;
    CharSequence text;
    Drawable drawable;
    ImageView imageView;
    TextView textView;
    /**
     * These defaults stay when an attribute is absent or when the one-argument constructor runs.
     */
    ColorStateList textColor = null;
    String imageUrl = "";
    int imageResId = 0;
    float textMarginLeft = 0;
    float imageSize = 0;

    public ControlExplainInsidehor(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ControlExplainInsidehor(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The exhbtnsrc attribute is read three ways: as a drawable to display at once, as a
        // string whose base name is passed to the theme manager, and as the resource id passed
        // with it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fdnavi_ExplainButtonHorizontal);
        try {
            text = a.getText(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtntext);
            drawable = a.getDrawable(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtnsrc);
            imageUrl = a.getString(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtnsrc);
            imageResId = a.getResourceId(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtnsrc, 0);
            textColor = a.getColorStateList(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtntextColor);
            textMarginLeft = a.getDimension(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtntextMarginLeft, 0);
            imageSize = a.getDimension(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtnsrcSize, 14);
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws, so no value may
            // be read from it after this point.
            a.recycle();
        }
        init(context);
    }

    public ControlExplainInsidehor(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same reads as the two-argument constructor, but defStyleAttr lets a theme style supply
        // values the XML omits.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fdnavi_ExplainButtonHorizontal, defStyleAttr, 0);
        try {
            text = a.getText(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtntext);
            drawable = a.getDrawable(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtnsrc);
            imageResId = a.getResourceId(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtnsrc, 0);
            imageUrl = a.getString(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtnsrc);
            textColor = a.getColorStateList(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtntextColor);
            textMarginLeft = a.getDimension(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtntextMarginLeft, 0);
            imageSize = a.getDimension(R.styleable.fdnavi_ExplainButtonHorizontal_exhbtnsrcSize, 14);
        } finally {
            a.recycle();
        }
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        setFocusable(true);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fd_control_explain_inside_h, this, true);
        imageView = findViewById(R.id.explain_inside_btn_img);
        textView = findViewById(R.id.explain_inside_btn_txt);
        imageView.setImageDrawable(drawable);
        String filename = FileBitmapUtils.getFileBaseName(imageUrl);
        // Theme binding needs both a file base name and a nonzero resource id from the attribute;
        // otherwise the image keeps the drawable set above.
        if (!TextUtils.isEmpty(filename) && imageResId != 0) {
            ThemeManager.getInstance().bindView(imageView, filename, imageResId, 3);
        }
        textView.setText(text);
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        // The cast resolves to RelativeLayout.LayoutParams, and the float margin is truncated, so
        // 10.7 px becomes 10 px.
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        layoutParams.setMargins((int) textMarginLeft, 0, 0, 0);
        textView.setLayoutParams(layoutParams);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Unlike init, this passes imageUrl as given instead of reducing it to a base name.
     */
    public void loadImage(int imageResId,String imageUrl) {
        ThemeManager.getInstance().bindView(imageView, imageUrl, imageResId, 3);
    }
}
