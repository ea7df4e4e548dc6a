/*
 * A section row whose right container holds a padded description TextView followed by an ImageView
 * that starts as ic_right. descText and imageResouce record what was last set on the two views,
 * and both views are also exposed for direct styling.
 */
package com.welvivik.library_base.widget.section;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.library_base.R;

public class SectionItemView_TextAndImage extends SectionItemView {
    private String descText;
    private int imageResouce;
    private TextView textViewDesc;
    private ImageView imageView;

    public SectionItemView_TextAndImage(Context context) {
        super(context);
    }

    public SectionItemView_TextAndImage(Context context, String title) {
        super(context, title);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This runs from the superclass constructor, so descText is still null and the text starts
        // empty. The fields must keep no initializers, or they would wipe textViewDesc and
        // imageView after init returns.
        super.init(context, attrs, defStyleAttr, defStyleRes);
        textViewDesc = new TextView(getContext());
        textViewDesc.setText(descText);
        textViewDesc.setTextColor(getResources().getColor(R.color.important_text_color));
        textViewDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_5);
        textViewDesc.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams layoutParamstextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewDesc.setLayoutParams(layoutParamstextView);

        imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.ic_right);
        imageView.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParamsImage);
        // The text is added first and the image second, so the image follows the text in the
        // container.
        addRightChildView(textViewDesc);
        addRightChildView(imageView);
    }


    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
        textViewDesc.setText(descText);
    }

    /**
     * Stays 0 until setImageResouceID is called, even though the view already shows ic_right from
     * init.
     */
    public int getImageResouceID() {
        return imageResouce;
    }

    public void setImageResouceID(int imageResouce) {
        this.imageResouce = imageResouce;
        // Zero hides the image with INVISIBLE, keeping its space; any other id is loaded and
        // shown. For example, setImageResouceID(0) after init leaves a blank slot where ic_right
        // was.
        if (imageResouce != 0) {
            imageView.setImageResource(imageResouce);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(INVISIBLE);
        }
    }

    public ImageView getRightImageView() {
        return imageView;
    }

    public TextView getRightTextView() {
        return textViewDesc;
    }
}
