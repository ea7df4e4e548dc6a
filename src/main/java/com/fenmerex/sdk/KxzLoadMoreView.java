/*
 * Load-more footer for the adapter library. It names the footer layout and its loading, failure
 * and end views, and picks one of two end views from the allLoaded flag.
 */
package com.fenmerex.sdk;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ellaza.android.mapbarmap.R;

public final class KxzLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.fdnavi_view_kxz_load_more;
    }

    @Override protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    /**
     * The flag starts false: true gives the end view and false gives the max view, so setAllLoaded
     * must run before the end state is shown.
     */
    @Override protected int getLoadEndViewId() {

        if (isAllLoaded()) {
            return  R.id.load_more_load_end_view;
        } else {
            return  R.id.load_more_load_max_view;
        }

    }
    /**
     * Returning false keeps the end view visible instead of hiding it.
     */
    @Override public boolean isLoadEndGone()
    {
        return false;
    }

    boolean allLoaded = false;

    public boolean isAllLoaded() {
        return allLoaded;
    }

    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }
}
