/*
 * A section row that adds a padded TextView to the right container, coloured with
 * important_text_color and sized from text_size_14 in pixels; descText mirrors what that view
 * shows.
 */
package com.welvivik.library_base.widget.section;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.library_base.R;

public class SectionItemView_Text extends SectionItemView {
    private String descText;
    private int imageResouce;
    private TextView textViewDesc;

    public SectionItemView_Text(Context context) {
        super(context);
    }

    public SectionItemView_Text(Context context, String title) {
        super(context, title);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This runs from the superclass constructor, so descText is still null here and the view
        // starts empty. These fields must keep no initializers, or one would reset textViewDesc
        // after init returns.
        super.init(context, attrs, defStyleAttr, defStyleRes);
        textViewDesc = new TextView(getContext());
        textViewDesc.setText(descText);
        textViewDesc.setTextColor(getResources().getColor(R.color.important_text_color));
        textViewDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_5);
        textViewDesc.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams layoutParamstextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewDesc.setLayoutParams(layoutParamstextView);
        addRightChildView(textViewDesc);
    }


    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        // Updates the field and the view together; textViewDesc exists from construction on
        // because init creates it.
        this.descText = descText;
        textViewDesc.setText(descText);
    }
}
