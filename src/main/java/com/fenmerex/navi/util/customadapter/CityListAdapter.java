/*
 * Shows city search results as a RecyclerView list of provinces and sub-cities, and on a tap
 * returns the chosen city to the previous page as weather page data. The constructor flattens
 * CityManager's province list and province-to-city map into allModels: each province (status 0) is
 * followed by its sub-cities (status 1), and all start hidden. setCityList fills displayModels
 * with the matches for a search. Only rows whose bShow is true count as list items, and
 * getModelIndex maps a list position back to a displayModels index. Tapping an extendable province
 * flips its children's visibility through toggleChildren, and tapping any other row calls
 * selectCity.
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
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends CityBaseAdapter {
    static final int TYPE_LOCATION = 0;
    static final int TYPE_CITY = 1;
    private Context context;

    /**
     * 全部city的数组
     */
    private List<CityModel> allModels;
    /**
     * 当前需要展示的模型
     */
    private List<CityModel> displayModels;

    /**
     * 省份列表
     */
    List<PoiCity> provinceList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Returns early, leaving allModels null, when CityManager has no province list or city map;
     * setCityList then always ends with an empty list. Every model starts with bShow false, so
     * nothing is listed until setCityList runs.
     */
    public CityListAdapter(Context context) {
        this.context = context;
        //1获取省份列表
        provinceList = CityManager.getInstance().getProvinceList();
        //2获取省下的子城市列表
        Map<PoiCity, List<PoiCity>> cityMap = CityManager.getInstance().getCityMap();
        if (provinceList == null || cityMap == null) {
            return;
        }
        //3组装展示数据
        allModels = new ArrayList<>();
        // mainIdx is the index in provinceList, and skipped null entries still use up an index.
        // subIdx is the index in that province's city list, so filtered entries leave gaps.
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
            model.bShow = false;
            model.mainIdx = i;

            allModels.add(model);

            for (int subCity = 0; subCity < list.size(); subCity++) {
                PoiCity city = list.get(subCity);
                // Null entries and entries flagged as provinces inside a province's own city list
                // are left out of allModels.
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
                    allModels.add(sub);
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
        // position counts only visible rows, and getModelIndex turns it into the displayModels
        // index that the click listeners below capture.
        int idx = getModelIndex(position);
        CityModel model = displayModels.get(idx);
        holder.loadingIcon.setVisibility(View.GONE);
        holder.titleText.setText("" + model.cityKey);
        holder.bottomLine.setVisibility(View.INVISIBLE);
        // Status-0 rows include sub-cities that setCityList promoted to top level, so they get the
        // province background too.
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
                // bAlreadyExtend is flipped first and its negation is passed on. After opening,
                // toggleChildren receives false and shows the children. notifyDataSetChanged is
                // needed because getItemCount changes with every bShow flip.
                holder.itemBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                        // Selection is skipped while BitmapUtils.isFastClick() returns true, so a
                        // tap it flags never reaches selectCity.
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

    /**
     * 根据列表位置获取model索引，只统计需要展示的数据
     *
     * @param index 列表位置
     * @return model索引
     */
    public int getModelIndex(int index) {
        // Positions past the end of displayModels, and positions with no matching visible row,
        // both fall back to index 0.
        if (index > displayModels.size() - 1) {
            return 0;
        }

        int offset = 0;
        // Counts visible rows until the count reaches index + 1. For rows [P shown, c hidden, c
        // hidden, Q shown], position 1 reaches a count of 2 at i = 3, so 3 is returned.
        for (int i = 0; i < displayModels.size(); i++) {
            if (displayModels.get(i).bShow) {
                offset++;
                if (offset == index + 1) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // displayModels stays null until the first setCityList call, so the list is empty before
        // that.
        if (displayModels == null) {
            return 0;
        }
        int itemCount = 0;
        for (int i = 0; i < displayModels.size(); i++) {
            //只计算需要展示的数据
            if (displayModels.get(i).bShow) {
                itemCount++;
            }
        }
        return itemCount;
    }

    /**
     * 设置搜索出来的数据结果
     *
     * @param data 搜索得到的城市列表
     */
    public void setCityList(List<PoiCity> data) {
        // The same list is cleared and refilled, so each call replaces the previous results. With
        // null data or null allModels it returns before notifyDataSetChanged, leaving the list
        // empty.
        if (displayModels == null) {
            displayModels = new ArrayList<CityModel>();
        }
        displayModels.clear();

        if (data == null || allModels == null) {
            return;
        }

        for (PoiCity city : data) {
            // Every model whose name matches is added, so a name held by several models gives
            // several rows. Rows follow the order of data.
            for (int i = 0; i < allModels.size(); i++) {
                CityModel model = allModels.get(i);
                if (city.getName().equals(model.cityKey)) {
                    if (model.status == 0) {
                        //省份
                        if (model.bCanExtend) {
                            CityModel row = new CityModel(model);
                            row.bShow = true;
                            displayModels.add(row);
                            // The children are the same objects held in allModels, not copies, and
                            // are forced hidden, so their bShow changes also show in allModels.
                            // The scan stops at the next status-0 model, which is the next
                            // province.
                            for (int idx = i + 1; idx < allModels.size(); idx++) {
                                CityModel mdChild = allModels.get(idx);
                                if (mdChild.status == 0) {
                                    break;
                                } else {
                                    mdChild.bShow = false;
                                    displayModels.add(mdChild);
                                }
                            }
                        } else {
                            CityModel row = new CityModel(model);
                            row.bShow = true;
                            displayModels.add(row);
                        }
                    } else {
                        //子城市作为顶层项展示
                        CityModel row = new CityModel(model);
                        row.bShow = true;
                        // Setting status 0 makes bindHolder draw this row as top level, and
                        // toggleChildren stops at it when it scans for a province's children.
                        row.status = 0;
                        displayModels.add(row);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 展开/隐藏子城市
     *
     * @param idx 省份的model索引
     * @param bShow 为true时隐藏子城市，否则显示
     */
    private void toggleChildren(int idx, boolean bShow) {
        // idx is a displayModels index. The rows after it, up to the next status-0 row, are the
        // children that setCityList placed there.
        if (idx >= displayModels.size()) {
            return;
        }
        if (displayModels.get(idx).status != 0) {
            return;
        }

        // Example: with a province at 0 and children at 1 and 2, opening it passes bShow false and
        // both children become visible. The loop then breaks at the next status-0 row.
        for (int i = idx + 1; i < displayModels.size(); i++) {
            CityModel model = displayModels.get(i);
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
        // When the inherited checkUnsupportedCity returns true, selection ends with no result set
        // and no navigation.
        if (checkUnsupportedCity(displayModels.get(idx).cityKey)) {
            return;
        }

        WeatherInfoPage.WeatherInfoPageData pageData = new WeatherInfoPage().getPageData();
        pageData.setCityId(displayModels.get(idx).cityCode);
        pageData.setCityName(displayModels.get(idx).cityKey);
        pageData.setLocation(displayModels.get(idx).point);
        // For this single city name, the model's stored point is replaced by a fixed point.
        if(displayModels.get(idx).cityKey.equals("大兴安岭地区")){
            pageData.setLocation(new Point(12410611,5223325));
        }
        // The result is set on the page on top of BackStackManager before PageManager.back()
        // leaves it.
        BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, pageData);
        PageManager.back();
    }
}
