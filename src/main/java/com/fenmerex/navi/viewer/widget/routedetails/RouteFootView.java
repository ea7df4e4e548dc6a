/*
 * Frame that inflates the route details footer layout into itself when constructed. It uses the
 * same layout the route adapter uses for its footer row and adds no behaviour beyond that.
 */
package com.fenmerex.navi.viewer.widget.routedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.R;

public class RouteFootView extends FrameLayout {
    private Context context;
    public RouteFootView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RouteFootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RouteFootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the footer content is attached as soon as the view is
     * created.
     */
    private void init(Context context){
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdroute_widget_route_details_foot_pro,this,true);
    }
}
