/*
 * Builds the stacked view hierarchy that the main screen draws into and publishes each piece
 * through static fields of LayerHolder. A root MyFrameLayout receives a page container, a plain
 * frame layer and a popup container in that order. The page container holds a blank view, an
 * overlay frame and the page layer. The popup container holds the popup layer, which is also
 * handed to PopupViewer, and a hidden transparent button. All views are created from the
 * application context, and finish runs only after every reference has been stored.
 */
package com.ellaza.android.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fenmerex.navi.util.statusbar.StatusBarLayout;
import com.ellaza.android.NaviApplication;
import com.ellaza.android.layer.LayerHolder;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PopupViewer;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.view.MyFrameLayout;

/**
 * 创建地图的各图层容器
 *
 */
public class CreateMapLayersTask extends Task {

    /**
     * These fields hold the created views only until execute copies them into LayerHolder at the
     * end.
     */
    private ViewGroup rootLayout;
    private StatusBarLayout pageContainer;
    private ViewGroup frameLayer;
    private StatusBarLayout popupContainer;
    private View blankView;
    private ViewGroup overlayFrame;
    private Button hiddenButton;

    @Override
    public void execute() {
        final Context context = NaviApplication.getAppContext();
        rootLayout = new MyFrameLayout(context);
        pageContainer = new StatusBarLayout(context);
        frameLayer = new FrameLayout(context);
        popupContainer = new StatusBarLayout(context);
        blankView = new View(context);

        // This full-size params object is used only for the blank view; every later child gets its
        // own params instance.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        pageContainer.addContentView(blankView, lp);

        overlayFrame = new FrameLayout(context);

        pageContainer.addContentView(overlayFrame, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout pageLayer = new FrameLayout(context);
        // The id is the only way to reach the page layer later, because neither a field nor
        // LayerHolder keeps a reference to it.
        pageLayer.setId(R.id.fdcore_main_activity_page_layer);
        pageContainer.addContentView(pageLayer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout popupLayer = new FrameLayout(context);
        popupLayer.setId(R.id.fdcore_main_activity_popup_layer);
        // PopupViewer receives the popup layer before the layer is attached to popupContainer.
        PopupViewer.setPopupContainer(popupLayer);
        popupContainer.addContentView(popupLayer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The button starts GONE, non-clickable and with empty text, so it takes no space and no
        // touches until other code changes it through LayerHolder.hiddenButton.
        hiddenButton = new Button(context);
        hiddenButton.setBackgroundColor(GlobalUtil.getResources().getColor(R.color.fdnavi_transparent));
        hiddenButton.setTextColor(GlobalUtil.getResources().getColor(R.color.fdnavi_red));
        hiddenButton.setTextSize(18);
        hiddenButton.setClickable(false);
        hiddenButton.setText("");
        hiddenButton.setVisibility(View.GONE);
        popupContainer.addContentView(hiddenButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Children are appended in this order, and a ViewGroup draws them bottom to top by
        // default: pages lowest, then frameLayer, then popups.
        rootLayout.addView(pageContainer);
        rootLayout.addView(frameLayer);
        rootLayout.addView(popupContainer);

        // Other code reaches the layers through these static references, and each run of this task
        // replaces them.
        LayerHolder.rootLayout = rootLayout;
        LayerHolder.pageContainer = pageContainer;
        LayerHolder.popupContainer = popupContainer;
        LayerHolder.frameLayer = frameLayer;
        LayerHolder.blankView = blankView;
        LayerHolder.overlayFrame = overlayFrame;
        LayerHolder.hiddenButton = hiddenButton;
        finish();
    }


}
