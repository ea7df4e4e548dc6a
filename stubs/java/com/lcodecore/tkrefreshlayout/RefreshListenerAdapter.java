package com.lcodecore.tkrefreshlayout;

/**
 * Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter: told when the user pulls the
 * layout to refresh or to load more, and when either finishes.
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
