/*
 * Shows a list of sub-points as rows of up to four text buttons and reports the tapped one to a
 * registered listener. setData copies the items and splits them into full rows and a remainder.
 * layoutRows slices the list row by row, and addRow inflates each row, labels its buttons and
 * binds click handlers. Those handlers clear selection across all rows through clearSelection
 * before selecting the tapped button.
 */
package com.fenmerex.navi.viewer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.LayoutUtils;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.poisearch.response.RespMapper;
import com.ellaza.mapdal.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class SubPoiView extends LinearLayout {

    /**
     * Row capacity; it also sizes childButtons and, minus one, lineViews, matching the four
     * buttons and three divider lines looked up in each row layout.
     */
    private final static int BUTTONS_PER_ROW = 4;

    /**
     * Hold the views of the most recently built row only: addRow overwrites every slot for each
     * row it inflates.
     */
    Button[] childButtons;
    ImageView[] lineViews;
    private List<PoiItem> pois;
    /**
     * Count of four-item rows and of items left for a final shorter row; setData recomputes both
     * before layoutRows reads them.
     */
    private int fullRows;
    private int remainder;
    private Context context;
    private LinearLayout rootLayout = null;
    OnSubPoiClickListener clickListener = null;

    public SubPoiView(@NonNull Context context) {
        super(context);
        childButtons = new Button[BUTTONS_PER_ROW];
        pois = new ArrayList<>();
        fullRows = BUTTONS_PER_ROW;
        remainder = 2;
        lineViews = new ImageView[BUTTONS_PER_ROW - 1];
        initView(context);
    }

    public SubPoiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        childButtons = new Button[BUTTONS_PER_ROW];
        pois = new ArrayList<>();
        fullRows = BUTTONS_PER_ROW;
        remainder = 2;
        lineViews = new ImageView[BUTTONS_PER_ROW - 1];
        initView(context);
    }

    public SubPoiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        childButtons = new Button[BUTTONS_PER_ROW];
        pois = new ArrayList<>();
        fullRows = BUTTONS_PER_ROW;
        remainder = 2;
        lineViews = new ImageView[BUTTONS_PER_ROW - 1];
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with attachToRoot true adds the layout under this view, so view_root is found
        // among its own children.
        LayoutInflater.from(this.context).inflate(R.layout.fdnavi_view_sub_poi, this, true);
        rootLayout = (LinearLayout) findViewById(R.id.view_root);
    }

    /**
     * A null or empty list returns early, leaving the rows already on screen untouched.
     */
    public void setData(List<PoiItem> pois) {
        if (pois == null || pois.size() == 0) {
            return;
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        this.pois.clear();
        this.pois.addAll(pois);
        if (this.pois != null && this.pois.size() > 0) {
            // For example, 6 items give fullRows 1 and remainder 2, so layoutRows builds one row
            // of four and one row of two.
            fullRows = this.pois.size() / BUTTONS_PER_ROW;
            remainder = this.pois.size() % BUTTONS_PER_ROW;
        }
        layoutRows();
    }

    private void addRow(boolean isFullRow, List<PoiItem> subPois) {
        if (subPois == null || subPois.size() == 0) {
            return; // 确保传入的list不为空
        }
        // Row width is the value from getRouteIndex() minus two paddings of each of two spacing
        // dimensions; each button is allotted a quarter of it.
        int row_width = NaviStateManager.getInstance().getRouteIndex() - LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_15) * 2 - LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_17) * 2;
        View subContainer = LayoutInflater.from(context).inflate(R.layout.fdnavi_view_sub_poi_child, null);
        LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_25));
        subLayoutParams.setMargins(0, GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10), 0, 0);
        // Width scales with the item count using integer division, so with row_width 803 a
        // two-item row gets 803 / 4 * 2 = 400 pixels and a full row 800.
        subLayoutParams.width = row_width / 4 * subPois.size();
        subContainer.setLayoutParams(subLayoutParams);
        // The row is attached before its buttons are bound, and clearSelection later walks these
        // rows as direct children of rootLayout.
        rootLayout.addView(subContainer);
        childButtons[0] = subContainer.findViewById(R.id.btn_poi_child1);
        childButtons[1] = subContainer.findViewById(R.id.btn_poi_child2);
        childButtons[2] = subContainer.findViewById(R.id.btn_poi_child3);
        childButtons[3] = subContainer.findViewById(R.id.btn_poi_child4);
        lineViews[0] = subContainer.findViewById(R.id.img_line1);
        lineViews[1] = subContainer.findViewById(R.id.img_line2);
        lineViews[2] = subContainer.findViewById(R.id.img_line3);

        // A shorter row first hides all four buttons, then the loop shows one per item again, so
        // unused slots stay gone.
        if (!isFullRow) {
            for (int i = 0; i < childButtons.length; i++) {
                childButtons[i].setVisibility(GONE);
            }

            for (int i = 0; i < subPois.size(); i++) {
                childButtons[i].setVisibility(VISIBLE);
                childButtons[i].setSelected(false);
                // Button text is the item's short sub-point name with every hyphen removed.
                String text = subPois.get(i).shortNameAsSubPoi.replace("-", "");
                childButtons[i].setText(text);
                // Each item is mapped to a Poi once here, and the click handler captures that
                // object.
                Poi poi = RespMapper.mapPoiItem(subPois.get(i), 0);
                childButtons[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every direct child of every row is deselected before this button's state
                        // is read, so at most one of them stays selected across the view; the
                        // listener fires only on the branch that selects.
                        clearSelection();
                        if (v.isSelected()) {
                            v.setSelected(false);
                        } else {
                            v.setSelected(true);
                            if (clickListener != null) {
                                clickListener.onSubPoiClick(poi);
                            }
                        }
                    }
                });
            }

        } else {
            for (int i = 0; i < subPois.size(); i++) {
                childButtons[i].setVisibility(VISIBLE);
                childButtons[i].setSelected(false);
                String text = subPois.get(i).shortNameAsSubPoi.replace("-", "");
                childButtons[i].setText(text);
                Poi poi = RespMapper.mapPoiItem(subPois.get(i), 0);
                childButtons[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSelection();
                        if (v.isSelected()) {
                            v.setSelected(false);
                        } else {
                            v.setSelected(true);
                            if (clickListener != null) {
                                clickListener.onSubPoiClick(poi);
                            }
                        }
                    }
                });
            }
        }
    }

    public void setOnSubPoiClickListener(OnSubPoiClickListener listener) {
        this.clickListener = listener;
    }

    private void updateLines(int buttonCount) {
        for (int i = 0; i < lineViews.length; i++) {
            if (i < buttonCount - 1) {
                lineViews[i].setVisibility(VISIBLE);
            } else {
                lineViews[i].setVisibility(GONE);
            }
        }
    }

    public interface OnSubPoiClickListener {
        void onSubPoiClick(Poi poi);
    }

    /**
     * One scratch list carries each slice into addRow, which reads the names and maps the items
     * before the next slice replaces the contents.
     */
    private void layoutRows() {
        List<PoiItem> subPois = new ArrayList<>();
        int start = 0;
        int end = 0;
        // Item i of row r is pois[r * 4 + i]; since fullRows is size / 4, end never exceeds the
        // list size here.
        for (int i = 0; i < fullRows; i++) {
            start = i * BUTTONS_PER_ROW;
            end = start + BUTTONS_PER_ROW;
            if (end <= pois.size()) {
                subPois.clear();
                subPois.addAll(pois.subList(start, end));
            }
            addRow(true, subPois);
        }
        // The remainder row takes the last remainder items, e.g. items 4 and 5 of a six-item list.
        if (remainder != 0) {
            start = pois.size() - remainder;
            end = start + remainder;
            if (end <= pois.size()) {
                subPois.clear();
                subPois.addAll(pois.subList(start, end));
            }
            addRow(false, subPois);
        }
    }

    /**
     * 清除rootLayout中所有子LinearLayout及其子View的选中状态
     */
    private void clearSelection() {
        // Each child of rootLayout is cast to LinearLayout, so every inflated row root must be a
        // LinearLayout; only its direct children are deselected.
        int childCount = rootLayout.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                LinearLayout linearLayout = (LinearLayout) rootLayout.getChildAt(i);
                if (linearLayout != null) {
                    int subChildCount = linearLayout.getChildCount();
                    for (int j = 0; j < subChildCount; j++) {
                        View view = linearLayout.getChildAt(j);
                        if (view != null) {
                            view.setSelected(false);
                        }
                    }
                }
            }
        }

    }
}
