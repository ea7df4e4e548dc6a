/*
 * Shows provinces and their cities as one expandable two-level list and returns the city the user
 * taps to the page that opened it. The constructor flattens the province list and the city map
 * into CityNode entries in display order. Province rows start visible and city rows start hidden.
 * Adapter positions count only visible nodes, and getRealPosition maps a position back into items.
 * Tapping an expandable province flips the visibility of the city rows that follow it. Tapping a
 * city, or a province that has no children, goes through selectCity.
 */
package com.fenmerex.navi.util.customadapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.page.search.SearchMainPage;
import com.ellaza.android.controller.CityController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 城市列表页面的二级联动
 */
public class CityRestrictionAdapter2 extends RecyclerView.Adapter {

    private Context context;
    /**
     * Click handlers turn nodes back into PoiCity objects through provinceIndex and cityIndex, so
     * these must stay the same lists the nodes were built from.
     */
    private List<PoiCity> provinces;
    private Map<PoiCity, List<PoiCity>> cityMap;
    /**
     * Stays null if either source list is null, and getItemCount then reports an empty list.
     */
    private List<CityNode> items;//所有的省、市项，按照顺序排列


    static final int TYPE_PROVINCE = 0;
    static final int TYPE_CITY = 1;


    //CityRestrictionAdapter2 构造函数
    public CityRestrictionAdapter2(Context context) {
        this.context = context;
        this.provinces = CityManager.getInstance().getProvinceList();
        this.cityMap = CityManager.getInstance().getCityMap();
        // Returning here leaves items null, so the adapter shows no rows instead of building a
        // partial list.
        if (provinces == null || cityMap == null) {
            return;
        }
        items = new ArrayList<>();

        for (int p = 0; p < provinces.size(); p++) {
            PoiCity province = provinces.get(p);
            if (province == null)
                continue;
            CityNode node = new CityNode();
            node.name = province.getName();
            node.expanded = false;
            node.itemType = TYPE_PROVINCE;
            // The city list is looked up with the province object itself as the map key.
            List<PoiCity> citys = cityMap.get(province);
            // Special administrative regions get no expand arrow, and tapping one selects the
            // province itself.
            if (!province.isSpecialAdmin()) {
                node.hasChildren = true;
            } else {
                node.hasChildren = false;
            }
            node.visible = true;
            // provinceIndex is the raw index into provinces, counting skipped null entries, so
            // provinces.get(provinceIndex) returns this same province.
            node.provinceIndex = p;
            items.add(node);
            for (int c = 0; c < citys.size(); c++) {
                PoiCity city = citys.get(c);
                // Null entries and entries flagged as provinces are left out of the child rows.
                if (city == null || city.isProvince())
                    continue;
                CityNode city_node = new CityNode();
                city_node.name = city.getName();
                city_node.expanded = false;
                city_node.itemType = TYPE_CITY;
                // City rows start hidden, and only setProvinceExpanded makes them visible.
                city_node.visible = false;
                city_node.hasChildren = false;
                city_node.provinceIndex = p;
                // cityIndex keeps the raw index c, including skipped entries. For example, if
                // entry 0 is skipped, the first city row has cityIndex 1, and subCity.get(1) in
                // the click handler returns that same city.
                city_node.cityIndex = c;
                items.add(city_node);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CityViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fdnavi_fdsetting_city_restriction_item, parent, false);
        return new CityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCityItem((CityViewHolder) holder, position);
    }

    public void bindCityItem(final CityViewHolder holder, final int position) {
        // The position counts only visible nodes, so it is first turned into an index into items.
        final int realPosition = getRealPosition(position);
        final CityNode node = items.get(realPosition);
        holder.loadingIcon.setVisibility(View.GONE);
        // The concatenation turns a null name into the text "null" and never passes null to
        // setText.
        holder.titleText.setText("" + node.name);
        holder.bottomLine.setVisibility(View.INVISIBLE);
        if (node.itemType == TYPE_PROVINCE) {
            holder.itemBackground.setBackgroundResource(R.drawable.fdnavi_fdsetting_city_list_item);
            if (node.hasChildren) {
                holder.extendButton.setVisibility(View.VISIBLE);
                holder.extendRightButton.setVisibility(View.INVISIBLE);
                if (node.expanded) {
                    holder.extendButton.setBackgroundResource(R.drawable.fdnavi_ic_search_up_portrait);
                } else {
                    holder.extendButton.setBackgroundResource(R.drawable.fdnavi_ic_search_down_portrait);
                }
                holder.itemBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加省的点击函数
                        node.expanded = !node.expanded;
                        // The flag is flipped first, so opening passes invisible=false and shows
                        // the children, while closing passes true and hides them again.
                        setProvinceExpanded(realPosition, !node.expanded);
                        // A full refresh is used because the number of visible rows changes, which
                        // shifts every position after this one.
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.extendButton.setVisibility(View.INVISIBLE);
                holder.extendRightButton.setVisibility(View.INVISIBLE);
                holder.itemBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (provinces != null) {
                            PoiCity province = provinces.get(node.provinceIndex);
                            selectCity(province);
                        }
                    }
                });
            }
        } else {
            holder.itemBackground.setBackgroundResource(R.drawable.fdnavi_fdsetting_city_list_item_sub);
            holder.extendButton.setVisibility(View.INVISIBLE);
            holder.extendRightButton.setVisibility(View.INVISIBLE);
            holder.itemBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (provinces != null && cityMap != null) {
                        // The province's city list is looked up again, and the stored cityIndex is
                        // applied to it.
                        List<PoiCity> subCity = cityMap.get(provinces.get(node.provinceIndex));
                        PoiCity city = subCity.get(node.cityIndex);
                        selectCity(city);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        // Counts the visible nodes by walking every entry, so each call costs time in proportion
        // to the total number of provinces and cities.
        int cycleIndex = 0;
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index).visible) {
                cycleIndex++;
            }
        }
        return cycleIndex;
    }

    class CityNode {
        String name;
        boolean expanded;
        int itemType;
        boolean visible;
        boolean hasChildren;
        int provinceIndex;
        int cityIndex;
    }

    /**
     * Returns the index in items of the (position+1)-th visible node. Example: items [P0 visible,
     * C1 hidden, C2 hidden, P3 visible] with position 1 gives index 3.
     */
    public int getRealPosition(int position) {
        // The guard compares against the total size, not the visible count, and any position it
        // cannot place falls back to index 0.
        if (position > items.size() - 1)
            return 0;
        int cycleIndex = 0;
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index).visible) {
                cycleIndex++;
                if (cycleIndex == position + 1) {
                    return index;
                }
            }
        }
        return 0;
    }

    /**
     * Walks the nodes after the province at position until the next province row and sets each one
     * hidden when invisible is true, or visible otherwise. A position that is not a province row
     * is ignored.
     */
    private void setProvinceExpanded(int position, boolean invisible) {
        if (position >= items.size()) {
            return;
        }
        CityNode node = items.get(position);
        if (node.itemType != TYPE_PROVINCE) {
            return;
        }
        for (int i = position + 1; i < items.size(); i++) {
            CityNode subNode = items.get(i);
            if (subNode.itemType == TYPE_PROVINCE) {
                break;
            }
            if (invisible) {
                subNode.visible = false;
            } else {
                subNode.visible = true;
            }
        }
    }

    /**
     * Makes the city current through CityController, hands it to the current page as a
     * SearchMainData result with RESULT_OK, then navigates back. A null city does nothing.
     */
    public void selectCity(PoiCity city) {
        if (city == null) {
            return;
        }
        CityController.CityControllerHolder.instance.setCurrentCity(city, true);
        SearchMainPage.SearchMainData resultData = new SearchMainPage.SearchMainData();
        resultData.setSelectedCity(city);
        BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, resultData);
        PageManager.back();
    }
}
