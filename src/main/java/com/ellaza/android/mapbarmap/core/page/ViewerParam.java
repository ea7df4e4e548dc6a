/*
 * Mutable holder of public settings with defaults set in the constructor: both view classes start
 * as ViewStub, layoutCount starts at 1, and every other int starts at 0.
 */
package com.ellaza.android.mapbarmap.core.page;

import android.view.View;
import android.view.ViewStub;

public class ViewerParam {
    public int value;
    public int landContentViewId;
    public Class<? extends View> contentViewClass ;
    public Class<? extends View> landContentViewClass;
    public int cacheData ;
    public int layoutCount ;
    public int flag ;

    public ViewerParam() {
        this.value = 0;
        this.landContentViewId = 0;
        this.contentViewClass = ViewStub.class;
        this.landContentViewClass = ViewStub.class;
        this.cacheData = 0;
        this.layoutCount = 1;
        this.flag = 0;
    }
}
