package com.fenmerex.navi.viewer.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.logic.SAllRestrictinfo;
import com.ellaza.android.mapbarmap.R;

import java.util.ArrayList;

/**
 * 地图底部的货车限行详情：限行标注面板显示时列出所选限行点的说明，面板关闭时隐藏。
 * 由事件 100300（路线限行面板）、100301（货车标注面板开关）与 100302（POI/路线限行面板）驱动。
 */
public class MapTruckLimitDetailViewer extends MapOverlayViewer {
    private TextView titleText;
    private TextView contentText;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.fdnavi_space_10);
        layout.setPadding(padding, padding, padding, padding);
        titleText = new TextView(inflater.getContext());
        titleText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_city_restriction_content_true));
        contentText = new TextView(inflater.getContext());
        layout.addView(titleText);
        layout.addView(contentText);
        return layout;
    }

    @Override
    public void appear() {
        refresh();
    }

    public void onRegulationChanged() {
        refresh();
    }

    public void selectLocalTruck() {
        refresh();
    }

    public void selectNonLocalTruck() {
        refresh();
    }

    private void refresh() {
        View view = getContentView();
        if (view == null || contentText == null) {
            return;
        }
        ArrayList<SAllRestrictinfo> restrictions = AnnotationPanelController.InstanceHolder.instance.getRestrictions();
        boolean show = AnnotationPanelController.InstanceHolder.instance.isRestrictionPanelVisible()
                && restrictions != null && !restrictions.isEmpty();
        if (show) {
            StringBuilder text = new StringBuilder();
            for (SAllRestrictinfo restriction : restrictions) {
                if (restriction == null) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(restriction.description);
            }
            contentText.setText(text);
        }
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
