package com.tencent.smtt.sdk;

import android.webkit.WebHistoryItem;

/**
 * Stand-in for Tencent X5's WebBackForwardList: the system WebView's history under X5's name.
 */
public class WebBackForwardList extends android.webkit.WebBackForwardList {
    private final android.webkit.WebBackForwardList list;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    @Override
    public WebHistoryItem getCurrentItem() {
        return list == null ? null : list.getCurrentItem();
    }

    @Override
    public int getCurrentIndex() {
        return list == null ? -1 : list.getCurrentIndex();
    }

    @Override
    public WebHistoryItem getItemAtIndex(int index) {
        return list == null ? null : list.getItemAtIndex(index);
    }

    @Override
    public int getSize() {
        return list == null ? 0 : list.getSize();
    }

    @Override
    protected android.webkit.WebBackForwardList clone() {
        return new WebBackForwardList(list);
    }
}
