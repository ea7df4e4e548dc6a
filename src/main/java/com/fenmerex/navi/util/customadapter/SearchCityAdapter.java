/*
 * Shows a flat, tappable list of cities and returns the one tapped to the page that opened it.
 * setCities fills the list with city entries and special administrative regions and drops ordinary
 * provinces. A tap makes the city current, posts it as the page result and navigates back.
 */
package com.fenmerex.navi.util.customadapter;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表，省（特别行政区除外）不显示
 */
public class SearchCityAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so the list has no rows until setCities is called.
     */
    private List<PoiCity> cities = new ArrayList<>();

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
        final PoiCity city = cities.get(position);
        holder.loadingIcon.setVisibility(View.GONE);
        // The concatenation turns a null name into the text "null" and never passes null to
        // setText.
        holder.titleText.setText("" + city.getName());
        holder.bottomLine.setVisibility(View.INVISIBLE);
        holder.itemBackground.setBackgroundResource(R.drawable.fdnavi_fdsetting_city_list_item);
        holder.extendButton.setVisibility(View.INVISIBLE);
        holder.extendRightButton.setVisibility(View.INVISIBLE);
        holder.itemBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the city current, hands it to the current page as a SearchMainData result
                // with RESULT_OK, then goes back.
                CityController.CityControllerHolder.instance.setCurrentCity(city, true);
                SearchMainPage.SearchMainData resultData = new SearchMainPage.SearchMainData();
                resultData.setSelectedCity(city);
                BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, resultData);
                PageManager.back();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    /**
     * Replaces the list without calling any notify method, so the caller must refresh the adapter
     * to see the change.
     */
    public void setCities(List<PoiCity> cities) {
        this.cities.clear();
        for (PoiCity city : cities) {
            // Keeps special administrative regions and anything that is not a province. For
            // example, an ordinary province is dropped and its cities are kept.
            if (city.isSpecialAdmin() || !city.isProvince()) {
                this.cities.add(city);
            }
        }
    }
}
