/*
 * Contract for whatever a viewer attaches to: it reports its page and navigation state, supplies
 * context and inflater, and binds or unbinds child viewers.
 */
package com.ellaza.android.mapbarmap.core.page;

import android.content.Context;
import android.view.LayoutInflater;

public interface ParentViewer {

    boolean isPage();

    BasePage getPage();

    boolean isGoing();

    boolean isBacking();

    PageData getPageData();

    Context getContext();

    LayoutInflater getInflater();

    void bind(BaseViewer viewer);

    void unbind(BaseViewer viewer);

    void useCalled(BaseViewer baseViewer);
}
