/*
 * Shows a detail panel for a single traffic event over the map. appear binds the text, image and
 * button views from a portrait layout, registers this viewer as the buttons' click handler and
 * leaves the panel hidden. showTrafficInfo fills the views from a TrafficEventInfo and schedules a
 * map animation that recenters on the event's point. onRegulationChanged and hide toggle
 * visibility, and either button asks the traffic panel controller to dismiss. showTrafficInfo
 * writes to the fields bound in appear, so appear must have bound them first.
 */
package com.fenmerex.navi.viewer.map;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.TrafficPanelController;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.MapAnimationEventType;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.map.TrafficEventInfo;

/**
 * 
 * @Description: 地图主界面 交通情报详情<br>
 */

public class TrafficInfoDetailViewer extends MapOverlayViewer implements View.OnClickListener {

    private TextView typeText;

    private TextView descriptionText;

    private TextView titleText;
    private ImageView trafficImage;
    private ImageButton closeButton;
    private RelativeLayout backButton;

    @Override
    protected void setMyViewerParam() {

        // The base viewer reads this layout resource and a count of one layout from myViewerParam.
        myViewerParam.value = R.layout.fdnavi_fdmap_traffic_info_detail_portrait;
        myViewerParam.layoutCount = 1;
    }

    @Override
    public void appear() {
        // Views are looked up only while isInitView() reports true, so later appear calls keep the
        // references bound earlier.
        if (isInitView()) {
            View view = getContentView();
            typeText = (TextView) view.findViewById(R.id.txt_type);
            descriptionText = (TextView) view.findViewById(R.id.txt_description);
            titleText = (TextView) view.findViewById(R.id.txt_title);
            trafficImage = (ImageView) view.findViewById(R.id.img_traffic);
            closeButton = (ImageButton) view.findViewById(R.id.btn_close);
            closeButton.setOnClickListener(this);
            backButton = (RelativeLayout) view.findViewById(R.id.btn_back);
            backButton.setOnClickListener(this);
        }
        // The panel is hidden on every appear, including the first, and only onRegulationChanged
        // makes it visible again.
        getContentView().setVisibility(View.GONE);
    }

    public void onRegulationChanged() {
        getContentView().setVisibility(View.VISIBLE);
    }

    public void hide() {
        getContentView().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close and back perform the same dismiss. Clicks from any other view are ignored.
        if (id == R.id.btn_close) {
            TrafficPanelController.TrafficPanelControllerHolder.INSTANCE.dismiss();
        } else if (id == R.id.btn_back) {
            TrafficPanelController.TrafficPanelControllerHolder.INSTANCE.dismiss();
        }
    }
    public void showTrafficInfo(final TrafficEventInfo traffic_info) {
        // A null event leaves the current text and icon in place and schedules no recentering.
        if (traffic_info == null) {
            return;
        }

        typeText.setText(getTrafficTypeName(traffic_info.type));
        // The title view receives the event description. The road name goes into the description
        // view, which the next line then hides.
        titleText.setText(traffic_info.description);
        descriptionText.setText(traffic_info.roadName);
        descriptionText.setVisibility(View.GONE);
        // The icon is set as the image view's background rather than its image source.
        trafficImage.setBackgroundResource(getTrafficIconRes(traffic_info.type));

        // Posting to the shared handler runs the animation request after this method returns
        // instead of inside it.
        GlobalUtil.getHandler().post(new Runnable() {

            @Override
            public void run() {
                // Once the map animation starts, hand it the traffic event's position
                MapController2.InstanceHolder.INSTANCE.doAnimations(new Listener.GenericListener() {
                    @Override
                    public void onEvent(BaseEventInfo eventInfo) {
                        onAnimationEvent((AnimationEvent)eventInfo);
                    }
                    public void onAnimationEvent(AnimationEvent event) {
                        // Only the START event recenters the map, using the captured event's
                        // ndsPoint. Every other animation event type is ignored.
                        if(event.getEvent()== MapAnimationEventType.START){
                            MapController2.InstanceHolder.INSTANCE.setMapCenter(traffic_info.ndsPoint.toPoint());
                        }
                    }
                });
            }
        });
    }


    /**
     * Types 1 to 8 map to icons with an index one lower. For example, type 3 returns traffic_2.
     * Any other value, including 0 or a negative number, falls through to traffic_8.
     */
    private int getTrafficIconRes(int type) {
        if (type == 1) {
            return R.drawable.fdnavi_fdic_map_traffic_0;
        } else if (type == 2) {
            return R.drawable.fdnavi_fdic_map_traffic_1;
        } else if (type == 3) {
            return R.drawable.fdnavi_fdic_map_traffic_2;
        } else if (type == 4) {
            return R.drawable.fdnavi_fdic_map_traffic_3;
        } else if (type == 5) {
            return R.drawable.fdnavi_fdic_map_traffic_4;
        } else if (type == 6) {
            return R.drawable.fdnavi_fdic_map_traffic_5;
        } else if (type == 7) {
            return R.drawable.fdnavi_fdic_map_traffic_6;
        } else if (type == 8) {
            return R.drawable.fdnavi_fdic_map_traffic_7;
        }
        return R.drawable.fdnavi_fdic_map_traffic_8;
    }

    /**
     * Types 1 to 8 return the string resource with the same number, so type 5 gives
     * traffic_type_5. Any other value returns traffic_type_9.
     */
    private String getTrafficTypeName(int type) {
        if (type == 1) {
            return GlobalUtil.getResources().getString(R.string.fdnavi_fd_traffic_type_1);
        } else if (type == 2) {
            return GlobalUtil.getResources().getString(R.string.fdnavi_fd_traffic_type_2);
        } else if (type == 3) {
            return GlobalUtil.getResources().getString(R.string.fdnavi_fd_traffic_type_3);
        } else if (type == 4) {
            return GlobalUtil.getResources().getString(R.string.fdnavi_fd_traffic_type_4);
        } else if (type == 5) {
            return GlobalUtil.getResources().getString(R.string.fdnavi_fd_traffic_type_5);
        } else if (type == 6) {
            return GlobalUtil.getResources().getString(R.string.fdnavi_fd_traffic_type_6);
        } else if (type == 7) {
            return GlobalUtil.getResources().getString(R.string.fdnavi_fd_traffic_type_7);
        } else if (type == 8) {
            return GlobalUtil.getResources().getString(R.string.fdnavi_fd_traffic_type_8);
        }
        return GlobalUtil.getResources().getString(R.string.fdnavi_fd_traffic_type_9);
    }

    private String tagName = "MapTrafficInfoDetailViewer";
}
