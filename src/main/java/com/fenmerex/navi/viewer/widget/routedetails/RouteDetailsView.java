/*
 * Route details panel. It inflates a layout holding a RecyclerView and a simulate button, and
 * attaches a RouteDetailsAdapter built on this view's own items list. Callers replace the shown
 * steps through setRouteList. The simulate button starts a navigation simulation and then opens
 * the simulation page.
 */
package com.fenmerex.navi.viewer.widget.routedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenmerex.navi.page.map.SimulationMapPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailsView extends FrameLayout {
    private Context context;
    private RecyclerView recyclerView;
    private Button simulateButton;
    private RouteDetailsAdapter adapter;
    /**
     * Shared with the adapter from init onward. It must be changed in place, because the adapter
     * keeps the reference it was given.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    public RouteDetailsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RouteDetailsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RouteDetailsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so each instance inflates the layout into this frame before it
     * looks up the button and the list.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdroute_widget_route_details_land, this, true);
        this.simulateButton=findViewById(R.id.btn_route_details_simulate);
        this.recyclerView = findViewById(R.id.rv_route_details);
        this.adapter=new RouteDetailsAdapter(items);
        // Adapter and layout manager are both attached before any items arrive, so the list starts
        // empty.
        recyclerView.setAdapter(adapter);
        MyLinearLayoutManager layoutManager=new MyLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        simulateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.ellaza.android.manager.NaviManager.getInstance().startSimulation(1.0f);
                PageManager.go(new SimulationMapPage());
            }
        });
    }
    /**
     * Clears and refills the shared list, then triggers a full refresh. An empty list clears the
     * panel, and a null list throws from addAll.
     */
    public void setRouteList(ArrayList<RouteInfo.RouteSectionInfo> list){
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
