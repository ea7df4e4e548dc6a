/*
 * A vertical LinearLayout that inflates a section container layout once and keeps references to
 * its title row, title and subtitle text views, divider line and list view. Constructors store any
 * given title and subtitle before calling init, which renders them. An empty or null string hides
 * the matching text view. The setters update the field first and then the view, and
 * setTitleVisibility swaps the title row against the divider line.
 */
package com.welvivik.library_base.widget.section;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welvivik.library_base.R;

public class SectionView2 extends LinearLayout {

    private TextView textview_small_title;
    private LayoutInflater layoutInflater;
    private SectionListView sectionListView;
    private TextView textview_title;
    private LinearLayout mLl_title;
    private View mView_line;
    /**
     * Non-empty default, so a section built without a title still shows the title view.
     */
    private String title = "[默认标题]";
    /**
     * Empty default, so the subtitle view starts hidden until setSmallTitle is given text.
     */
    private String small_title = "";

    public SectionView2(Context context) {
        super(context);
        init(context,null,0,0);
    }

    public SectionView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0,0);
    }

    public SectionView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr,0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SectionView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs,defStyleAttr,defStyleRes);
    }

    public SectionView2(Context context, String title) {
        super(context);
        // Assigned before init, which reads the field; setting it afterwards would leave the
        // default text on screen.
        this.title = title;
        init(context,null,0,0);
    }

    public SectionView2(Context context, String title, String small_title) {
        super(context);
        this.title = title;
        this.small_title = small_title;
        init(context,null,0,0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout root's own layout params are dropped; the
        // addView call at the end supplies match-parent width and wrap-content height.
        View view = layoutInflater.inflate(R.layout.section_view_container, null);
        sectionListView = (SectionListView) view.findViewById(R.id.sectionDiv);
        textview_title = (TextView) view.findViewById(R.id.textview_title);
        mLl_title = view.findViewById(R.id.ll_title);
        mView_line = view.findViewById(R.id.view_line);
        textview_small_title = (TextView) view.findViewById(R.id.textview_small_title);

        textview_title.setText(getTitle());
        // This only hides the view: on a fresh inflate, a non-empty title keeps the layout's own
        // visibility. TextUtils.isEmpty counts both null and "" as empty.
        if (TextUtils.isEmpty(getTitle())) {
            textview_title.setVisibility(GONE);
        }

        textview_small_title.setText(getSmallTitle());
        if (TextUtils.isEmpty(getSmallTitle())) {
            textview_small_title.setVisibility(GONE);
        } else {
            textview_small_title.setVisibility(VISIBLE);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }


    public String getTitle() {
        return title;
    }


    public String getSmallTitle() {
        return small_title;
    }

    /**
     * The views exist only after init, which every constructor runs, so this works any time after
     * construction. Unlike init, it sets VISIBLE explicitly so a previously hidden subtitle
     * reappears.
     */
    public void setSmallTitle(String small_title) {
        this.small_title = small_title;
        textview_small_title.setText(getSmallTitle());
        if (TextUtils.isEmpty(getSmallTitle())) {
            textview_small_title.setVisibility(GONE);
        } else {
            textview_small_title.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        textview_title.setText(getTitle());
        if (TextUtils.isEmpty(getTitle())) {
            textview_title.setVisibility(GONE);
        } else {
            textview_title.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置标题是否可见
     */


    public void setTitleVisibility(boolean visible) {
        // The title row and the divider line are opposites: exactly one of them is visible after
        // each call.
        if (visible) {
            mLl_title.setVisibility(VISIBLE);
            mView_line.setVisibility(GONE);
        } else {
            mLl_title.setVisibility(GONE);
            mView_line.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the view found under sectionDiv; the cast in init requires that id to hold a
     * SectionListView.
     */
    public SectionListView getListView() {
        return sectionListView;
    }
}
