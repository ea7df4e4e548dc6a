/*
 * Builds the same flat main-city/sub-city model list as the unfiltered adapter, but with every
 * model hidden, and displays only what filterCities copies into filteredModels from a given list
 * of cities. filteredModels is null until filterCities first runs, so the list shows no rows
 * before that call. Matched main cities appear as shown rows with their sub-cities hidden behind
 * them, and tapping an extendable one toggles those sub-cities. There is no current-city header,
 * so display positions map straight onto filteredModels. Leaf rows open the city's content page
 * when the network is connected.
 */
package com.fenmerex.navi.util.customadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.model.CityModel;
import com.fenmerex.navi.page.setting.CityRestrictionContentPage;
import com.ellaza.android.controller.RegulationRestrictionController;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @see:导航-设置-限行-城市
 * 组织所有城市数据
 */
public class CityRestrictionFilterAdapter extends RecyclerView.Adapter {
    private Context context;
    /** 城市列表 */
    List<PoiCity> cityList;
    /**
     * Full model list, built once and never displayed directly; each filterCities call reads it to
     * build its result.
     */
    private List<CityModel> cityModels;
    /**
     * Rows on offer for display; each filterCities call rebuilds it, and it is null before the
     * first call.
     */
    private List<CityModel> filteredModels;
    static final int TYPE_HEADER = 0;// 当前城市
    static final int TYPE_ITEM = 1;// 全国城市列表
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        bindItem(cityViewHolder, position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        
        return inflateViewHolder(viewGroup,viewType);
    }
    
    public CityRestrictionFilterAdapter(Context context) {
        this.context = context;
        cityList = RegulationRestrictionController.getInstance().getCities();
        HashMap<PoiCity, List<PoiCity>> map = RegulationRestrictionController.getInstance().getCityGroups();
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
            if(mainCity.isSpecialAdmin()){
                mainModel.bCanExtend= false;
            }else {
                mainModel.bCanExtend= true;
            }
            // Main cities start hidden too, because only filterCities decides what appears.
            mainModel.bShow =false;
            mainModel.mainIdx = i;
            cityModels.add(mainModel);
            
            for (int j = 0; j < list.size(); j++) {
                PoiCity cityItem = list.get(j);
                if(cityItem==null||cityItem.isProvince()) continue;//过滤冗余数据
                //两级的model都不显示，由筛选结果决定显示
                CityModel model = new CityModel();
                model.cityKey = cityItem.getName();
                model.cityCode = cityItem.getAdminCode();
                model.bAlreadyExtend = false;
                model.status = 1;//子级列表
                model.bShow = false;
                model.bCanExtend = false;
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
    
    public void bindItem(CityViewHolder holder, int position) {
        // There is no header row, so the adapter position goes to getRawPosition unchanged, and
        // the result indexes filteredModels.
        final int rawPosition = getRawPosition(position);
        final CityModel model = filteredModels.get(rawPosition);
        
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
                        // Example: after filtering to main city A with subs A1 and A2, the list is
                        // [A, A1 hidden, A2 hidden], which is one row. Tapping A sets
                        // bAlreadyExtend to true and calls setSubItemsVisible(0, false), which
                        // shows both subs, giving three rows.
                        model.bAlreadyExtend = !model.bAlreadyExtend;
                        setSubItemsVisible(rawPosition, !model.bAlreadyExtend);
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
    /**
     * Counts shown entries of filteredModels and returns the index where the count reaches
     * displayPos + 1, or 0 when the position is past the end or never reached.
     */
    public int getRawPosition(int displayPos){
        if(displayPos>filteredModels.size()-1){
            return 0;
        }
        int num = 0;
        for (int i = 0; i < filteredModels.size(); i++) {
            CityModel cityModel = filteredModels.get(i);
            if(cityModel.bShow){
                num++;
            }
            if(num==displayPos+1){
                return i;
            }
        }
        return 0;
    }
    @Override
    public int getItemCount() {
        // No header is added here, so the count is just the number of shown entries.
        if(filteredModels==null){
            return 0;
        }else{
            int num = 0;
            for (int i = 0; i < filteredModels.size(); i++) {
                CityModel cityModel = filteredModels.get(i);
                if(cityModel.bShow){
                    num++;
                }
            }
            return num;
        }
        
    }
    /**
     * Clears the previous result before checking its input, so a null filter or a missing model
     * list leaves the list empty. Each filter city is compared by name against every model, so a
     * name that appears more than once in either list adds one entry per match.
     */
    public void filterCities(List<PoiCity> filter){
        if(filteredModels==null){
            filteredModels = new ArrayList<>();
        }
        filteredModels.clear();
        if(filter==null||cityModels==null){
            return;
        }
        for (PoiCity city : filter) {
            for (int i = 0; i < cityModels.size(); i++) {
                CityModel model = cityModels.get(i);
                if(city.getName().equals(model.cityKey)){
                   if(model.status==0){//主级城市
                       if(model.bCanExtend){//主级城市可展开
                           // The main row is added as a new model built from the original, with
                           // bShow forced to true.
                           CityModel city1 = new CityModel(model);
                           city1.bShow = true;
                           filteredModels.add(city1);
                           // Sub-cities are the models right after the main one, up to the next
                           // status 0 entry. They are the same objects held in cityModels, so
                           // their bShow is reset to false on each filter in case an earlier
                           // expansion showed them.
                           for (int j = i + 1; j < cityModels.size(); j++) {
                               CityModel subModel = cityModels.get(j);
                               if(subModel.status==0) break;
                               subModel.bShow = false;
                               filteredModels.add(subModel);
                           }
                       }else{//if model can not extend
                           CityModel city1 = new CityModel(model);
                           city1.bShow = true;
                           filteredModels.add(city1);
                       }
                   }else{ //if model is sub city
                       CityModel city1 = new CityModel(model);
                       city1.bShow = true;
                       // A sub-city that matches on its own becomes a top-level row: status 0
                       // gives it the main-city background and makes setSubItemsVisible treat it
                       // as a group boundary.
                       city1.status = 0;
                       filteredModels.add(city1);
                   }
                }
            }
        }
        notifyDataSetChanged();
    }
    

    /**
     * 设置主级城市下所有子级城市的显示状态
     *
     * @param ract 主级城市的位置
     * @param bShow 为true时隐藏子级城市，否则显示
     */
    private void setSubItemsVisible(int ract, boolean bShow) {
        // ract indexes filteredModels. A matched sub-city copy has status 0, so it both ends the
        // loop of the group above it and passes the check below.
        if(ract>=filteredModels.size()) return;//数组越界
        if(filteredModels.get(ract).status!=0)//自己本身是子城市则返回
            return;
        int startIdx = ract + 1;
        for (int i = startIdx; i < filteredModels.size(); i++) {
            CityModel model =  filteredModels.get(i);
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
        // Reads the code and name from filteredModels, so num must be an index into that list, as
        // the rawPosition captured at bind time is.
        if (NetStatusManager.getInstance().isConnected()) {
            CityRestrictionContentPage page = new CityRestrictionContentPage();
            page.getPageData().setIntData("citycode", filteredModels.get(num).cityCode);
            page.getPageData().setStringData("citykey", filteredModels.get(num).cityKey);
            PageManager.go(page);
        } else {
            ToastHelper.show(R.string.fdnavi_no_city_res_without_net);
        }
    }
}
