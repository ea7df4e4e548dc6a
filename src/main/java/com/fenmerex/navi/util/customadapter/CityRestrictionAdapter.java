/*
 * Builds the restriction city list as one flat list of models, each main city followed by its
 * sub-cities, from the cities and groups that the regulation restriction controller returns, and
 * shows it below a fixed current-city header row. Each model's bShow flag decides whether it is on
 * screen: main cities start shown and sub-cities hidden. Tapping an extendable main city flips the
 * flags of the sub-cities that follow it and then refreshes the whole list. getItemCount and
 * getRawPosition count only shown models, so every bind maps a display position back to a list
 * index. Tapping the header or a leaf row opens that city's content page when the network is
 * connected.
 */
package com.fenmerex.navi.util.customadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.model.CityModel;
import com.fenmerex.navi.page.setting.CityRestrictionContentPage;
import com.ellaza.android.controller.CityController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.RegulationRestrictionController;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @see:导航-设置-限行-城市
 * 组织所有城市数据
 */
public class CityRestrictionAdapter extends RecyclerView.Adapter {
    private Context context;
    /** 城市列表 */
    List<PoiCity> cityList;
    /**
     * Flat list in which each main-city model (status 0) is followed directly by its sub-city
     * models (status 1); it stays null when the controller gives no cities or no groups.
     */
    private List<CityModel> cityModels;
    static final int TYPE_HEADER = 0;// 当前城市
    static final int TYPE_ITEM = 1;// 全国城市列表
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CityViewHolder instances.
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        bindItem(cityViewHolder, position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        
        // viewType is passed on but ignored, so the header and the city rows share one layout, and
        // bindItem tells them apart by position.
        return inflateViewHolder(viewGroup,viewType);
    }
    
    public CityRestrictionAdapter(Context context) {
        this.context = context;
        // Listens for location updates only when there is no fix yet, so the header can switch
        // from its loading text to the city name. dataListener is already set here because field
        // initializers run before the constructor body.
        if(!LocationManager2.getInstance().hasValidLocation()){
            LocationManager2.getInstance().addPoiListener(dataListener );
        }
        cityList = RegulationRestrictionController.getInstance().getCities();
        HashMap<PoiCity, List<PoiCity>> map = RegulationRestrictionController.getInstance().getCityGroups();
        // With either source missing, cityModels stays null and getItemCount reports no rows at
        // all, not even the header.
        if (cityList == null || map == null)
            return;
        cityModels = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            PoiCity mainCity =  cityList.get(i);
            if(mainCity==null) continue;
            CityModel mainModel =new CityModel();
            mainModel.cityKey = mainCity.getName();
            mainModel.cityCode=mainCity.getAdminCode();
            mainModel.bAlreadyExtend= false;
            mainModel.status = 0;//主级列表
            List<PoiCity> list =  map.get(mainCity);
            // Special administrative cities get no expand arrow; tapping them opens their page
            // directly.
            if(mainCity.isSpecialAdmin()){
                mainModel.bCanExtend= false;
            }else {
                mainModel.bCanExtend= true;
            }
            mainModel.bShow =true;
            mainModel.mainIdx = i;
            cityModels.add(mainModel);
            
            for (int j = 0; j < list.size(); j++) {
                PoiCity cityItem = list.get(j);
                // Null and province entries are skipped, so the subIdx values of a group can have
                // gaps.
                if(cityItem==null||cityItem.isProvince()) continue;//过滤冗余数据
                //子级的model默认不显示，由主级展开
                CityModel model = new CityModel();
                model.cityKey = cityItem.getName();
                model.cityCode = cityItem.getAdminCode();
                model.bAlreadyExtend = false;
                model.status = 1;//子级列表
                model.bShow = false;
                model.bCanExtend = false;
                // mainIdx is the main city's index in cityList, not in cityModels, and every
                // sub-city of the group shares it.
                model.mainIdx = i;
                model.subIdx = j;
                cityModels.add(model);
            }
        }
        
    }
    
    public CityViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.fdnavi_fdsetting_city_restriction_item, viewGroup, false);
       
        return new CityViewHolder(view);
    }
    
    /**
     * Display position 0 is always the current-city header. Positions from 1 on are city rows,
     * found by skipping the header and counting shown models.
     */
    public void bindItem(CityViewHolder holder, int position) {
        if(position==0){//当前城市
            holder.itemBackground.setBackgroundResource(R.drawable.fdnavi_fdsetting_city_list_item);
            // Until a location fix exists, the header shows a loading text and its click listener
            // is cleared, because a recycled holder may still carry a listener from an earlier
            // bind.
            if(!LocationManager2.getInstance().hasValidLocation()){
                holder.loadingIcon.setVisibility(View.VISIBLE);
                holder.titleText.setText("定位中...");
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.extendButton.setVisibility(View.INVISIBLE);
                holder.extendRightButton.setVisibility(View.INVISIBLE);
                holder.itemBackground.setOnClickListener(null);
            }else{
                holder.loadingIcon.setVisibility(View.VISIBLE);
                holder.titleText.setText(CityController.CityControllerHolder.instance.getCityName(LocationController.getInstance().getCurrentPoint()));
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.extendRightButton.setVisibility(View.INVISIBLE);
                holder.extendButton.setVisibility(View.INVISIBLE);
                holder.extendRightButton.setVisibility(View.VISIBLE);
                holder.itemBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //获取当前城市
                        PoiCity currentCity = CityController.CityControllerHolder.instance.getCityByPoint(LocationController.getInstance().getCurrentPoint());
                        if(currentCity==null){
                            return;
                        }
                        // If no model's name matches the located city, idx stays 0 and the first
                        // main city's page opens.
                        int idx=0;
                        for (int i = 0; i < cityModels.size(); i++) {
                            CityModel item = cityModels.get(i);
                            if(item.cityKey.equals(currentCity.getName())){
                                idx=i;
                                break;
                            }
                        }
                        openCityPage(idx);
                    }
                });
               
            }
        }else{
            // Subtracting one removes the header slot. Example: main city A at index 0, its hidden
            // subs at 1 and 2, and main city B at 3; display position 2 becomes getRawPosition(1),
            // which returns 3.
            int rawPosition = getRawPosition(position - 1);
            CityModel model = cityModels.get(rawPosition);
            holder.loadingIcon.setVisibility(View.GONE);
            holder.titleText.setText("" + model.cityKey);
            holder.bottomLine.setVisibility(View.INVISIBLE);
            if (model.status == 0) {//主级城市
                holder.itemBackground.setBackgroundResource(R.drawable.fdnavi_fdsetting_city_list_item);
                if (model.bCanExtend) {
                    holder.extendButton.setVisibility(View.VISIBLE);
                    holder.extendRightButton.setVisibility(View.INVISIBLE);
                    if (model.bAlreadyExtend) {
                        holder.extendButton.setBackgroundResource(R.drawable.fdnavi_ic_search_up_portrait);
                    } else {
                        holder.extendButton.setBackgroundResource(R.drawable.fdnavi_ic_search_down_portrait);
                    }
                    holder.itemBackground.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setSubItemsVisible hides sub-cities when its flag is true, so
                            // passing the negated new state shows them on expand and hides them on
                            // collapse. rawPosition, captured at bind time, is the cityModels
                            // index that the method expects.
                            model.bAlreadyExtend = !model.bAlreadyExtend;
                            setSubItemsVisible(rawPosition, !model.bAlreadyExtend);
                            // A full refresh is needed because the row count and every later
                            // position shift when sub-cities appear or vanish.
                            notifyDataSetChanged();//更新
                        }
                    });
                }else{
                    holder.extendButton.setVisibility(View.INVISIBLE);
                    holder.extendRightButton.setVisibility(View.VISIBLE);
                    holder.itemBackground.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           openCityPage(rawPosition);
                        }
                    });
                }
            } else {//子级城市
                holder.itemBackground.setBackgroundResource(R.drawable.fdnavi_fdsetting_city_list_item_sub);
                holder.extendButton.setVisibility(View.INVISIBLE);
                holder.extendRightButton.setVisibility(View.VISIBLE);
                holder.itemBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCityPage(rawPosition);
                    }
                });
            }
        }
        
    }
    
    @Override
    public int getItemCount() {
        // Counts the header plus each shown model. Example: two closed main cities give 1 + 2 = 3;
        // opening the first one with two subs gives 1 + 4 = 5.
        if(cityModels==null){
            return 0;
        }else{
            int num = 0;
            for (int i = 0; i < cityModels.size(); i++) {
                CityModel cityModel = cityModels.get(i);
                if(cityModel.bShow){
                    num++;
                }
            }
            return 1 + num;
        }
        
    }
    
    /**
     * Throws with a message that names the failed check: a null point, a missing city name, or an
     * unavailable point. Otherwise it resolves the point's city by name, takes the first match,
     * and asks how many regulations that city has.
     */
    private void checkPoi(Poi poi) {
        if (poi == null || StringUtil.isNull(poi.getCity()) || !poi.isAvailable()) {
            throw new RuntimeException(
                    "城市信息有误,错误的信息为:" + (poi != null ? (StringUtil.isNull(poi.getCity()) ? "poi点没有城市信息"
                            : ("poi点坐标不合法，poi坐标为:" + poi.getLat() + "," + poi.getLon())) : "传入的poi为Null"));
        }
        List<PoiCity> cities = CityManager.getInstance().getCityObj(poi.getCity());
        PoiCity city = cities.get(0);
        int regulationCount = RegulationRestrictionController.getInstance().getRegulationCount(city);
        if (regulationCount == -1) {
              
        }
    }
    /**
     * Walks cityModels counting shown entries and returns the index where the count reaches
     * displayPos + 1. A position past the list end, or one that is never reached, yields 0.
     */
    public int getRawPosition(int displayPos){
        if(displayPos>cityModels.size()-1){
            return 0;
        }
        int num = 0;
        for (int i = 0; i < cityModels.size(); i++) {
            CityModel cityModel = cityModels.get(i);
            if(cityModel.bShow){
                num++;
            }
            if(num==displayPos+1){
                return i;
            }
        }
        return 0;
    }
    /**
     * 设置主级城市下所有子级城市的显示状态
     *
     * @param ract 主级城市的位置
     * @param bShow 为true时隐藏子级城市，否则显示
     */
    private void setSubItemsVisible(int ract, boolean bShow) {
        // ract is a cityModels index. Only a main-city entry is acted on, and the loop stops at
        // the next main city, so only its own group changes.
        if(ract>=cityModels.size()) return;//数组越界
        if(cityModels.get(ract).status!=0)//自己本身是子城市则返回
            return;
        int startIdx = ract + 1;
        for (int i = startIdx; i < cityModels.size(); i++) {
            CityModel model =  cityModels.get(i);
            if(model.status==0) break;//遇到下一组主城市
            if(bShow) {
                model.bShow = false;
            }else{
                model.bShow = true;
            }
        }
    }
    
   
    /**
     * 跳转二级页
     */
    private void openCityPage(int num) {
        // Without a connection, only a toast appears. Otherwise the chosen model's admin code and
        // name go to the content page under the keys citycode and citykey.
        if (NetStatusManager.getInstance().isConnected()) {
            CityRestrictionContentPage page = new CityRestrictionContentPage();
            page.getPageData().setIntData("citycode", cityModels.get(num).cityCode);
            page.getPageData().setStringData("citykey", cityModels.get(num).cityKey);
            PageManager.go(page);
        } else {
            ToastHelper.show(R.string.fdnavi_no_city_res_without_net);
        }
    }
    /**
     * Registered in the constructor only when there is no location fix. Each event rebinds every
     * row, so the header picks up the located city name.
     */
    private Listener.SuccinctListener dataListener = new Listener.SuccinctListener(){

        @Override
        public void onEvent() {
            notifyDataSetChanged();
        }
        
        
    };
}
