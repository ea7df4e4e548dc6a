/*
 * Demo screen that embeds the shared FDMapViewManager map in a layout container and lists map
 * actions in a RecyclerView; tapping a row matches its label text and calls the matching map
 * method. Long presses of a non-zero type and POI selections reverse-geocode the touched point
 * through FDNavimanager and show the returned name in a toast. onResume and onPause forward to the
 * map view so it follows the activity lifecycle.
 */
package com.fenmerex.demo;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.fdnavimanager.FDGenericEventInfo;
import com.fenmerex.fdnavimanager.FDGenericListener;
import com.fenmerex.fdnavimanager.FDMapEventInfo;
import com.fenmerex.fdnavimanager.FDMapViewManager;
import com.fenmerex.fdnavimanager.FDNaviInverseGeocodeListener;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.ellaza.android.mapbarmap.R;

import java.util.ArrayList;

/*
 * 地图相关实例
 * */

public class Demo2Activity extends Activity {

    RelativeLayout mapContainer;
    RelativeLayout  backButton;
    RecyclerView recyclerView;
    MenuAdapter adapter;

    /**
     * The labels serve both as row text and as the keys the click handler compares against, so
     * renaming a label here needs the same change in onItemClick.
     */
    ArrayList<String> menuItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fdnavi_layout_demo2);
        // Order matters: the menu list is filled before initViews builds the adapter from it, and
        // initViews must find mapContainer before addMapView uses it.
        initMenuItems();
        initViews();
        FDMapViewManager.getInstance().addMapView(mapContainer);

        // Plain map clicks get an empty listener, so a tap does nothing here.
        FDMapViewManager.getInstance().setMapClickListener(new FDGenericListener() {
            @Override
            public void onEvent(FDMapEventInfo eventInfo){
            }
        });
        FDMapViewManager.getInstance().setLongPressListener(new FDGenericListener() {
             @Override
            public void onEvent(FDMapEventInfo eventInfo){
                // A long-press type of 0 is ignored; any other type triggers a lookup of the
                // pressed point.
                if(eventInfo.getLongPressType() != 0) {
                       FDNavimanager.getInstance().inverseGeocode(eventInfo.getPoint().x,eventInfo.getPoint().y,new FDNaviInverseGeocodeListener() {
                            @Override
                            public void onInverseGeocode(FDGenericEventInfo eventInfo) {
                                // This eventInfo is the geocode result, shadowing the outer map
                                // event; its name field is shown as a long toast.
                                Toast.makeText(Demo2Activity.this,eventInfo.name,Toast.LENGTH_LONG).show();
                            }
                        });

                }
            }
        });
        FDMapViewManager.getInstance().setPoiSelectedListener(new FDGenericListener() {
            @Override
            public void onEvent(FDMapEventInfo eventInfo) {
                // Every POI selection is looked up without a type check, unlike the long-press
                // listener.
                FDNavimanager.getInstance().inverseGeocode(eventInfo.getPoint().x,eventInfo.getPoint().y,new FDNaviInverseGeocodeListener() {
                    @Override
                    public void onInverseGeocode(FDGenericEventInfo eventInfo) {
                        Toast.makeText(Demo2Activity.this,eventInfo.name,Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
    private void initMenuItems(){
        menuItems.add("获取当前定位信息");
        menuItems.add("设置地图中心点");
        menuItems.add("设置地图中心点NDS");
        menuItems.add("设置地图比例尺");
        menuItems.add("设置地图边界");
        menuItems.add("设置地图朝向");
        menuItems.add("设置地图中心偏移");
        menuItems.add("设置白天黑夜模式");
        menuItems.add("放大地图");
        menuItems.add("缩小地图");
        menuItems.add("Tmc");
        menuItems.add("2D地图");
        menuItems.add("3D地图");
        menuItems.add("卫星地图");
        menuItems.add("获取当前比例尺");


    }


    private void initViews(){
        mapContainer = findViewById(R.id.rel_content);
        backButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.my_recycler_view);
        adapter = new MenuAdapter(menuItems);
        recyclerView.setAdapter(adapter);

        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Dispatch compares the clicked row's label with each literal in turn; a label with no
        // matching branch does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (menuItems.get(position).equals("设置地图中心点")){
                    // 根据角标执行相应的事
                    Point center = new Point(12147381,3123041);
                    FDMapViewManager.getInstance().setMapCenter(center,true);
                }else if (menuItems.get(position).equals("设置地图中心点NDS")){
                    Point ndscenter = new Point (12167381,3143041);
                    FDMapViewManager.getInstance().setMapCenterNds(ndscenter,true);
                }else if (menuItems.get(position).equals("设置地图比例尺")){
                    FDMapViewManager.getInstance().setZoomLevel(10,true);
                }else if (menuItems.get(position).equals("设置地图边界")){
                    // The rectangle uses the centre point above as its left/top corner and the NDS
                    // centre point as its right/bottom corner.
                    Rect rect =  new Rect(12147381,3123041,12167381,3143041);
                    FDMapViewManager.getInstance().boundArea(rect);
                }else if (menuItems.get(position).equals("设置地图朝向")){
                    // Rotates the heading by a quarter turn, wrapping past 360: a heading of 300
                    // becomes (300 + 90) % 360 = 30.
                    FDMapViewManager.getInstance().setHeading((FDMapViewManager.getInstance().getHeading()+90)%360);
                }else if (menuItems.get(position).equals("设置地图中心偏移")){
                    FDMapViewManager.getInstance().setViewShift(0.2f);
                }else if (menuItems.get(position).equals("设置白天黑夜模式")){
                    // Toggles by reading the current mode and writing its opposite.
                    FDMapViewManager.getInstance().setNightMode(!FDMapViewManager.getInstance().getNightMode()); // false 白天 true 晚上
                }else if (menuItems.get(position).equals("放大地图")){
                    FDMapViewManager.getInstance().setZoomIn();
                }else if (menuItems.get(position).equals("缩小地图")){
                    FDMapViewManager.getInstance().setZoomOut();
                }else if (menuItems.get(position).equals("Tmc")){
                    // Same read-and-invert toggle as night mode, applied through isEnableTmc and
                    // enableTmc.
                    FDMapViewManager.getInstance().enableTmc(!FDMapViewManager.getInstance().isEnableTmc());
                }else if (menuItems.get(position).equals("获取当前定位信息")){
                    Point cursor = FDMapViewManager.getInstance().getPosition();
                    // Shows the raw x and y of the returned Point in a long toast.
                    Toast.makeText(Demo2Activity.this,"x:"+cursor.x+", y:"+cursor.y,Toast.LENGTH_LONG).show();
                }else if(menuItems.get(position).equals("2D地图")){
                    // The three style rows each select one FDRoamingMapStyle constant; repeated
                    // taps set the same style again.
                    FDMapViewManager.getInstance().setRoamingMapStyle(FDMapViewManager.FDRoamingMapStyle.ROAMING_STYLE_2D);
                }else if(menuItems.get(position).equals("3D地图")){
                    FDMapViewManager.getInstance().setRoamingMapStyle(FDMapViewManager.FDRoamingMapStyle.ROAMING_STYLE_3D);
                }else if(menuItems.get(position).equals("卫星地图")){
                    FDMapViewManager.getInstance().setRoamingMapStyle(FDMapViewManager.FDRoamingMapStyle.ROAMING_STYLE_SATELLITE);
                }
                else if(menuItems.get(position).equals("打开限行信息")){
                    FDMapViewManager.getInstance().openAllRegulationLayer(true);
                }
                else if(menuItems.get(position).equals("关闭限行信息")){
                    FDMapViewManager.getInstance().openAllRegulationLayer(false);
                }else if(menuItems.get(position).equals("获取当前比例尺")){
                    // The float zoom level is appended unformatted to the toast text.
                    float level = FDMapViewManager.getInstance().getZoomLevel();
                    Toast.makeText(Demo2Activity.this,"比例尺:  " + level + "米:",Toast.LENGTH_LONG).show();
                }
            }
        });

        // The back control only finishes the activity, which runs onPause and with it
        // onMapViewPause.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Demo2Activity.this.finish();
            }
        });
    }


    /**
     * Binds each label string into the name view of the row layout; convert delegates to bindText,
     * which a subclass can override to change how the text is set.
     */
    public class MenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MenuAdapter(ArrayList<String> data) {
            super(R.layout.fdnavi_demo2_adapter, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindText(helper, item);
        }

        protected void bindText(BaseViewHolder helper, String item) {
            helper.setText(R.id.name, item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause lets the shared map view follow this screen's visibility.
        FDMapViewManager.getInstance().onMapViewResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FDMapViewManager.getInstance().onMapViewPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
