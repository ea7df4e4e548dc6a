/*
 * Lists every province with its sub-cities in a RecyclerView under a header row for the device's
 * current city, and on a tap returns the chosen city to the previous page as weather page data.
 * The constructor flattens CityManager's province list and city map into cityModels, showing
 * provinces and hiding sub-cities. If no valid location exists yet, it also registers
 * dataChangeListener with LocationManager2 so the header row can refresh. Position 0 is always the
 * location row, and every other position p maps through getModelIndex(p - 1) to a visible model.
 * Expanding a province flips its children's bShow through toggleChildren, and selectCity builds
 * and returns the result.
 */
package com.fenmerex.navi.util.customadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.model.CityModel;
import com.fenmerex.navi.page.map.WeatherInfoPage;
import com.fenmerex.navi.utils.BitmapUtils;
import com.ellaza.android.controller.CityController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.RegulationRestrictionController;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocatedCityAdapter extends CityBaseAdapter {
    /**
     * 第一项：定位到的当前城市
     */
    static final int TYPE_LOCATION = 0;
    static final int TYPE_CITY = 1;
    private Context context;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 全部city的数组
     */
    private List<CityModel> cityModels;

    /**
     * 省份列表
     */
    List<PoiCity> provinceList;

    /**
     * dataChangeListener is a field initializer, so it is already assigned when the body below
     * registers it. When CityManager has no province list or city map, cityModels stays null and
     * getItemCount returns 0, which hides even the location row.
     */
    public LocatedCityAdapter(Context context) {
        this.context = context;
        //0判断定位成功了没.如果还没有定位还需要来监听数据
        if (!LocationManager2.getInstance().hasValidLocation()) {
            LocationManager2.getInstance().addPoiListener(dataChangeListener);
        }
        //1获取省份列表
        provinceList = CityManager.getInstance().getProvinceList();
        //2获取省下的子城市列表
        Map<PoiCity, List<PoiCity>> cityMap = CityManager.getInstance().getCityMap();
        if (provinceList == null || cityMap == null) {
            return;
        }
        //3组装展示数据
        cityModels = new ArrayList<>();
        // mainIdx counts skipped null provinces, and subIdx is the index in the province's own
        // city list, so filtered children leave gaps.
        for (int i = 0; i < provinceList.size(); i++) {
            PoiCity poiCity = provinceList.get(i);
            if (poiCity == null) {
                continue;
            }
            CityModel model = new CityModel();
            model.cityKey = poiCity.getName();
            model.cityCode = poiCity.getAdminCode();
            model.bAlreadyExtend = false;
            model.status = 0;
            model.point = poiCity.getPoint();

            List<PoiCity> list = cityMap.get(poiCity);
            //特殊行政区不可展开
            if (!poiCity.isSpecialAdmin()) {
                model.bCanExtend = true;
            } else {
                model.bCanExtend = false;
            }
            // Provinces start visible and sub-cities hidden. With three provinces, the list first
            // shows four rows: the location row plus one row per province.
            model.bShow = true;
            model.mainIdx = i;

            cityModels.add(model);

            for (int subCity = 0; subCity < list.size(); subCity++) {
                PoiCity city = list.get(subCity);
                if (city != null && !city.isProvince()) {
                    CityModel sub = new CityModel();
                    sub.cityKey = city.getName();
                    sub.cityCode = city.getAdminCode();
                    sub.bAlreadyExtend = false;
                    sub.status = 1;
                    sub.bShow = false;
                    sub.bCanExtend = false;
                    sub.mainIdx = i;
                    sub.subIdx = subCity;
                    sub.point = city.getPoint();
                    cityModels.add(sub);
                }
            }
        }
    }

    @Override
    public CityViewHolder createHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fdnavi_fdsetting_city_restriction_item, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void bindHolder(CityViewHolder holder, int position) {
        // Row 0 is the location row whether or not a location is known. All model rows are shifted
        // down by one.
        if (position == 0) {
            //第一项：定位到的城市,或者定位
            holder.itemBackground.setBackgroundResource(R.drawable.fdnavi_fdsetting_city_list_item);
            boolean hasLocation = LocationManager2.getInstance().hasValidLocation();
            if (!hasLocation) {
                holder.loadingIcon.setVisibility(View.VISIBLE);
                holder.titleText.setText("定位中...");
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.extendButton.setVisibility(View.INVISIBLE);
                holder.extendRightButton.setVisibility(View.INVISIBLE);
                // Without a valid location the row shows a loading text and gets no listener.
                // Setting null clears any listener left on a recycled holder.
                holder.itemBackground.setOnClickListener(null);
            } else {
                holder.loadingIcon.setVisibility(View.VISIBLE);
                String currName = CityController.CityControllerHolder.instance.getCityName(LocationController.getInstance().getCurrentPoint());
                holder.titleText.setText(currName);
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.extendRightButton.setVisibility(View.INVISIBLE);
                holder.extendButton.setVisibility(View.INVISIBLE);
                holder.extendRightButton.setVisibility(View.VISIBLE);
                holder.itemBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(BitmapUtils.isFastClick()){return;}
                        int idx = 0;
                        // The click resolves the city again from the current point and looks it up
                        // by name in cityModels. If no model name matches, idx stays 0 and the
                        // first model, the first province, is selected.
                        PoiCity city = CityController.CityControllerHolder.instance.getCityByPoint(LocationController.getInstance().getCurrentPoint());
                        if (city == null) {
                            return;
                        }
                        for (int i = 0; i < cityModels.size(); i++) {
                            if (cityModels.get(i).cityKey.equals(city.getName())) {
                                idx = i;
                                break;
                            }
                        }
                        if (city != null) {
                            selectCity(idx);
                        }
                    }
                });
            }
        } else {
            // Subtracting one skips the location row, so getModelIndex counts only model rows.
            int idx = getModelIndex(position - 1);
            CityModel model = cityModels.get(idx);
            holder.loadingIcon.setVisibility(View.GONE);
            holder.titleText.setText("" + model.cityKey);
            holder.bottomLine.setVisibility(View.INVISIBLE);
            if (model.status == 0) {
                holder.itemBackground.setBackgroundResource(R.drawable.fdnavi_fdsetting_city_list_item);
                if (model.bCanExtend) {
                    holder.extendButton.setVisibility(View.VISIBLE);
                    holder.extendRightButton.setVisibility(View.INVISIBLE);
                    if (model.bAlreadyExtend) {
                        holder.extendButton.setBackgroundResource(R.drawable.fdnavi_ic_search_up_portrait);
                    } else {
                        holder.extendButton.setBackgroundResource(R.drawable.fdnavi_ic_search_down_portrait);
                    }
                    final int idx1 = idx;
                    holder.itemBackground.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // bAlreadyExtend is flipped first and its negation is passed, so
                            // opening sends false to toggleChildren and shows the children. The
                            // refresh is needed because the item count changes.
                            model.bAlreadyExtend = !model.bAlreadyExtend;
                            toggleChildren(idx1, !model.bAlreadyExtend);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.extendButton.setVisibility(View.INVISIBLE);
                    holder.extendRightButton.setVisibility(View.VISIBLE);
                    final int idxTemp = idx;
                    holder.itemBackground.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(BitmapUtils.isFastClick()){return;}
                            selectCity(idxTemp);
                        }
                    });
                }
            } else {
                //子城市
                holder.itemBackground.setBackgroundResource(R.drawable.fdnavi_fdsetting_city_list_item_sub);
                holder.extendButton.setVisibility(View.INVISIBLE);
                holder.extendRightButton.setVisibility(View.VISIBLE);
                final int idxTemp = idx;
                holder.itemBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(BitmapUtils.isFastClick()){return;}
                        selectCity(idxTemp);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns the visible models plus one for the location row. Example: three collapsed
        // provinces give 3 + 1 = 4.
        if (cityModels == null) {
            return 0;
        }
        int itemCount = 0;
        for (int i = 0; i < cityModels.size(); i++) {
            //只计算需要展示的数据
            if (cityModels.get(i).bShow) {
                itemCount++;
            }
        }
        return itemCount + 1;
    }

    /**
     * 定位成功后刷新列表
     */
    private Listener.SuccinctListener dataChangeListener = new Listener.SuccinctListener() {
        @Override
        public void onEvent() {
            notifyDataSetChanged();
        }
    };


    /**
     * Throws a RuntimeException when the poi is null, has no city, or is not available. The
     * message names the first of these that applies, giving the coordinates in the last case.
     * Otherwise it takes the first PoiCity found for the poi's city name and compares its
     * regulation count from RegulationRestrictionController with -1.
     */
    private void validatePoi(Poi poi) {
        String error = "";
        if (poi == null || StringUtil.isNull(poi.getCity()) || !poi.isAvailable()) {
            error = poi != null ? StringUtil.isNull(poi.getCity()) ?
                    "poi点没有城市信息" : "poi点坐标不合法，poi坐标为:" + poi.getLat() + "," + poi.getLon() :
                    "传入的poi为Null";
            throw new RuntimeException("城市信息有误,错误的信息为:" + error);
        }

        PoiCity poiCity = CityManager.getInstance().getCityObj(poi.getCity()).get(0);
        boolean isLimitType = RegulationRestrictionController.getInstance().getRegulationCount(poiCity) == -1;
    }


    /**
     * 根据列表位置获取model索引，只统计需要展示的数据
     *
     * @param index 列表位置
     * @return model索引
     */
    public int getModelIndex(int index) {
        // Positions past the end of cityModels, and positions with no matching visible row, both
        // fall back to index 0.
        if (index > cityModels.size() - 1) {
            return 0;
        }

        int offset = 0;
        // Example: for [P shown, c hidden, Q shown], index 1 reaches a count of 2 at i = 2, so
        // list row 2 binds Q.
        for (int i = 0; i < cityModels.size(); i++) {
            if (cityModels.get(i).bShow) {
                offset++;
                if (offset == index + 1) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * 展开/隐藏子城市
     *
     * @param idx 省份的model索引
     * @param bShow 为true时隐藏子城市，否则显示
     */
    private void toggleChildren(int idx, boolean bShow) {
        // idx is a cityModels index. The children are the status-1 models after it, up to the next
        // province, in the order the constructor added them.
        if (idx >= cityModels.size()) {
            return;
        }
        if (cityModels.get(idx).status != 0) {
            return;
        }

        for (int i = idx + 1; i < cityModels.size(); i++) {
            CityModel model = cityModels.get(i);
            if (model.status == 0) {
                break;
            } else if (bShow) {
                model.bShow = false;
            } else {
                model.bShow = true;
            }
        }
    }

    /**
     * 完成选取城市后的逻辑
     *
     * @param idx 数据数组中的索引
     */
    private void selectCity(int idx) {
        // When the inherited checkUnsupportedCity returns true, the selection stops before any
        // result is set.
        if (checkUnsupportedCity(cityModels.get(idx).cityKey)) {
            return;
        }

        WeatherInfoPage.WeatherInfoPageData pageData = new WeatherInfoPage().getPageData();
        pageData.setCityId(cityModels.get(idx).cityCode);
        pageData.setCityName(cityModels.get(idx).cityKey);
        pageData.setLocation(cityModels.get(idx).point);
        // For this single city name, the stored point is replaced by a fixed point.
        if(cityModels.get(idx).cityKey.equals("大兴安岭地区")){
            pageData.setLocation(new Point(12410611,5223325));
        }
        // The result is set on the page on top of BackStackManager before PageManager.back()
        // leaves it.
        BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, pageData);
        PageManager.back();
    }

}
