/*
 * Lays out SectionMessageItem entries side by side in a horizontal white LinearLayout, each
 * separated by a thin grey divider. addMessage turns an item into an inflated row showing its
 * title, subtitle and image. It then appends that row and a divider and gives the row weight 1, so
 * sections share the width equally. Tapping a section hands its item to the registered
 * OnSectionClickListener. addMessages feeds a list through addMessage in order.
 */
package com.welvivik.library_base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welvivik.library_base.R;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.List;

public class SectionMessageLayout extends LinearLayout {
    private Context context;
    /**
     * These refer to the views of the most recently inflated section only; each entityToView call
     * overwrites them.
     */
    private TextView messageTitle;
    private TextView messageSubTitle;
    private ImageView messageImage;
    private View rootView;
    /**
     * Read at click time, so a listener set after sections are added still receives their clicks;
     * while it is null, clicks are ignored.
     */
    private OnSectionClickListener mOnSectionClickListener;

    public SectionMessageLayout(Context context) {
        super(context);
        init(context);
    }

    public SectionMessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionMessageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Every constructor ends here, fixing horizontal orientation and a white background.
     */
    private void init(Context context) {
        this.context = context;
        this.setOrientation(HORIZONTAL);
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }

    private View entityToView(SectionMessageItem section) {
        // Inflated without a parent, so it has no layout params until addMessage adds it.
        rootView = View.inflate(context, R.layout.section_car_message, null);
        if (rootView != null) {
            messageTitle = (TextView) rootView.findViewById(R.id.message_title);
            messageSubTitle = (TextView) rootView.findViewById(R.id.message_subtitle);
            messageImage = (ImageView) rootView.findViewById(R.id.message_image);
        }
        if (messageTitle != null) {
            // The size is given in pixels because getDimensionPixelSize already converted the
            // dimension.
            messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.text_size_14));
            messageTitle.setText(section.getTitle());
        }
        if (messageSubTitle != null) {
            messageSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.text_size_14));
            messageSubTitle.setText(section.getSubTitle());
        }
        if (messageImage != null) {
            messageImage.setImageResource(section.getImageRes());
        }
       // The click passes on the same item object this view was built from.
       rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSectionClickListener != null){
                    mOnSectionClickListener.clickSectionItem(section);
                }
            }
        });
        return rootView;
    }


    private View createDividerView() {
        View divider = new View(this.context);
        divider.setBackgroundColor(Color.parseColor("#E9E9E9"));
        // The divider is added before its params are touched: addView gives a child without params
        // the default LinearLayout params, which are then edited in place to a 0.5dp wide,
        // full-height line.
        addView(divider);
        ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
        layoutParams.width = ConvertUtils.dp2px(0.5f);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return divider;
    }

    public SectionMessageLayout addMessage(@NonNull SectionMessageItem section) {
        if (section != null) {
            View sectionView = entityToView(section);
            addView(sectionView);
            // A divider follows every section, the last one included, so three items give six
            // children alternating section and divider.
            createDividerView();
            // The params come from addView's defaults, hence LinearLayout.LayoutParams; width 0
            // with weight 1 makes every section an equal share of the width left after the
            // dividers.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sectionView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.weight = 1;
                layoutParams.width = 0;
                sectionView.setLayoutParams(layoutParams);
            }
        }
        return this;
    }

    public SectionMessageLayout addMessages(List<SectionMessageItem> sectionList) {
        // A null or empty list leaves the layout unchanged; otherwise items are added in list
        // order.
        if (sectionList == null || sectionList.size() == 0) {
            return this;
        }
        int size = sectionList.size();
        for (int i = 0; i < size; i++) {
            SectionMessageItem section = sectionList.get(i);
            addMessage(section);
        }

        return this;
    }

    public void setOnSectionClickListener(OnSectionClickListener onSectionClickListener) {
        this.mOnSectionClickListener = onSectionClickListener;
    }

    /**
     * Callback that receives the item whose section view was tapped.
     */
    public interface OnSectionClickListener{
        void clickSectionItem(SectionMessageItem sectionMessageItem);
    }
}
