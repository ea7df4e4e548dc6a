/*
 * A clickable settings-style row: a FrameLayout that inflates section_veiw_item and keeps its
 * title, description, arrow, left icon, divider and right-hand container. Clicks go to an
 * OnSectionListItemListener along with the row's current title. Every constructor funnels into
 * init, and subclasses override init to append their own views to the right container, so init
 * runs inside the superclass constructor before subclass fields are assigned. The setters return
 * this so calls can be chained, as SectionListView does. setDesc and setLeftImg only reveal their
 * views; they never hide them.
 */
package com.welvivik.library_base.widget.section;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welvivik.library_base.R;

public class SectionItemView extends FrameLayout {
    /**
     * Kept apart from the TextView so getTitle and the click callback can read it; only the title
     * constructor and setTitle assign it.
     */
    private String title;
    private TextView textview_title1, tvDesc;//标题,描述
    private ImageView imgMore, imgLeft;
    private View line;
    private LayoutInflater layoutInflater;
    private OnSectionListItemListener onSectionListItemListener;
    private LinearLayout linearLayoutRight;

    public SectionItemView(@NonNull Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public SectionItemView(Context context, String title) {
        super(context);
        // Assigned before init so the inflated title view shows it; the other constructors leave
        // it null until setTitle.
        this.title = title;
        init(context, null, 0, 0);
    }

    public SectionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public SectionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SectionItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's own layout params are dropped; the row height
        // comes from the 48dp params passed to addView below.
        View view = layoutInflater.inflate(R.layout.section_veiw_item, null);
        textview_title1 = view.findViewById(R.id.textview_title1);
        textview_title1.setText(title);
        tvDesc = (TextView) view.findViewById(R.id.textview_desc);
        imgMore = view.findViewById(R.id.img_more);
        imgLeft = view.findViewById(R.id.img_left);
        line = view.findViewById(R.id.line);
        linearLayoutRight = view.findViewById(R.id.linearLayoutRight);

        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is always this row, so the cast holds; the title passed is the field's value
                // at click time, not at construction.
                if (onSectionListItemListener != null)
                    onSectionListItemListener.onClick(((SectionItemView) v).title, (SectionItemView) v);
            }
        });
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_48)));
    }

    public void addRightChildView(View[] views) {
        // A null array is ignored and null entries are skipped, so a sparse array adds only its
        // non-null views, in order.
        if (views == null) return;
        for (int i = 0; i < views.length; i++) {
            if (views[i] == null) continue;
            addRightChildView(views[i]);
        }
    }

    public void addRightChildView(View view) {
        linearLayoutRight.addView(view);
    }

    public void removeRightChildView(View view) {
        linearLayoutRight.removeView(view);
    }

    public String getTitle() {
        return title;
    }

    public SectionItemView setTitle(String title) {
        this.title = title;
        textview_title1.setText(title);
        return this;
    }

    public SectionItemView setDesc(String desc) {
        // Empty or null text is ignored rather than clearing or hiding an earlier description.
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(VISIBLE);
            tvDesc.setText(desc);
        }
        return this;
    }

    public SectionItemView setDesc(String desc, int color) {
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(VISIBLE);
            tvDesc.setText(desc);
            tvDesc.setTextColor(color);
        }
        return this;
    }

    public SectionItemView showMore(boolean isShow) {
        // INVISIBLE, not GONE, so the arrow keeps its space and the rest of the row does not
        // shift.
        if (isShow) imgMore.setVisibility(VISIBLE);
        else imgMore.setVisibility(INVISIBLE);
        return this;
    }

    public SectionItemView showLine(boolean isShow) {
        if (isShow) line.setVisibility(VISIBLE);
        else line.setVisibility(INVISIBLE);
        return this;
    }

    public SectionItemView setLeftImg(int resId) {
        // Zero means no image: the call does nothing, and an icon set earlier stays shown.
        if (resId != 0) {
            imgLeft.setVisibility(VISIBLE);
            imgLeft.setImageResource(resId);
        }
        return this;
    }

    public SectionItemView setOnSectionListItemListener(OnSectionListItemListener onSectionListItemListener) {
        this.onSectionListItemListener = onSectionListItemListener;
        return this;
    }
}
