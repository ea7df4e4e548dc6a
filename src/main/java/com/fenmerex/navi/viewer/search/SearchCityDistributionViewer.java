/*
 * Shows the cities over which a keyword search's results are spread, and opens the result list
 * once the user picks one. On first display the views are bound, the current response from the
 * page's SearchHelper fills the cities list and the title, and the list adapter is attached; on
 * returning, the data is rebound. Tapping a city shows a loading dialog and asks SearchHelper to
 * search again for that position. The search-success listener then closes the dialog, checks the
 * response and posts navigation to the result list page. The resultOpened flag keeps that
 * navigation from happening twice until the user comes back or the viewer is destroyed.
 */
package com.fenmerex.navi.viewer.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.page.search.SearchCityDistributionListPage;
import com.fenmerex.navi.page.search.SearchResultListPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.widget.adapter.CityDistributionAdapter;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.CityDistribution;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;

import java.util.ArrayList;

public class SearchCityDistributionViewer extends MapBaseViewer implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener{

    CityDistributionAdapter cityAdapter;

    private ViewGroup backButton;
    private TextView titleText;
    private String keyword;
    private Context context;
    private RecyclerView resultList;
    private SearchHelper searchHelper;
    private ArrayList<CityDistribution> cities = new ArrayList<CityDistribution>();
    private boolean resultOpened = false;

    @Override
    public PageData getPageData() {
        return getSearchData();
    }

    @Override
    protected void setMyViewerParam() {
        // In highlight-route state the same layout serves both portrait and landscape, so two
        // layouts are declared; otherwise only the portrait one is.
        if (NaviStateManager.getInstance().isHighlightRoute()){
            myViewerParam.value = R.layout.fdnavi_fdsearch_city_distribution;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsearch_city_distribution;
            myViewerParam.layoutCount = 2;
        }else {
            myViewerParam.value = R.layout.fdnavi_fdsearch_city_distribution;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // A new content view needs a full rebuild; returning from the result page only refreshes
        // the data and re-arms navigation by clearing resultOpened.
        if (isViewChange()) {
            setupContent();
        }
        if (isBacking()) {
            bindSearchData();
            resultOpened = false;
        }
    }

    private void setupContent() {
        // Order matters: bindSearchData writes to titleText, which bindViews must set first, and
        // setupList builds the adapter over cities after they have been filled.
        bindViews();
        bindSearchData();
        setupList();
    }

    private void bindSearchData() {
        context = GlobalUtil.getContext();
        searchHelper = getSearchData().getSearchHelper();
        // The listener is registered on each bind; results of searches started from onItemClick
        // arrive through it.
        searchHelper.addSearchSuccessListener(searchListener);
        showCities(searchHelper.getCurrentResponse());
        titleText.setText(keyword);
    }

    private void setupList(){
        cityAdapter = new CityDistributionAdapter( cities);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager( GlobalUtil.getContext() );
        resultList.setLayoutManager( myLinearLayoutManager );
        resultList.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(this);
    }

    private void bindViews() {
        View contentView = getContentView();
        backButton = contentView.findViewById( R.id.btn_back );
        titleText = contentView.findViewById( R.id.txt_title );
        resultList = contentView.findViewById( R.id.search_result_list );

        backButton.setOnClickListener( this );
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        }
    }

    /**
     * Page data must be a SearchCityDistributionData; any other type throws ClassCastException
     * here.
     */
    public SearchCityDistributionListPage.SearchCityDistributionData getSearchData() {
        return (SearchCityDistributionListPage.SearchCityDistributionData) super.getPageData();
    }

    private void showCities(NormalQueryResponse response) {
        // The response must not be null. The list is cleared and refilled in place, since the
        // cities field is never reassigned, and the title keyword is taken from the same response.
        cities.clear();
        cities.addAll(response.getCities());
        keyword = response.getKeyWord();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The dialog opened here is closed in the listener's showSearchResult, which dismisses it
        // before any other check.
        LoadingDialogs.show(R.string.fdnavi_fd_search_loading);
        searchHelper.searchForNewDistribution(position);
    }

    private Listener.GenericListener<SearchHelper.SearchSuccessEvent> searchListener = new Listener.GenericListener<SearchHelper.SearchSuccessEvent>() {

        @Override
        public void onEvent(SearchHelper.SearchSuccessEvent eventInfo) {
            onSearchSuccess(eventInfo);
        }

        public void onSearchSuccess(final SearchHelper.SearchSuccessEvent event) {
            final NormalQueryResponse response = event.getResponse2();
            showSearchResult(response);
        }

        public void showSearchResult(final NormalQueryResponse response) {
            LoadingDialogs.dismiss();
            // When isNeedUse() is true the result is ignored, after the dialog has already been
            // closed.
            if ( isNeedUse() ) {
                return;
            }
            if ( response == null){
                ToastHelper.show(R.string.fdnavi_search_list_empty);
                return;
            }
            // A response whose total count is zero or less only shows the empty-list toast; for
            // example, a totleCount of 0 never reaches navigation.
            if (response != null && response.getPageNumInfo().getTotleCount() <= 0) {
                ToastHelper.show(R.string.fdnavi_search_list_empty);
                return;
            }
            if ( response.getStatusCode() == 0) {
                // Navigation runs on the main handler. The resultOpened check inside the posted
                // task stops a second result that arrives before the user returns from pushing
                // another result page.
                GlobalUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if ( resultOpened ) {
                            return;
                        }

                        SearchResultListPage searchResultListPage = new SearchResultListPage();
                        searchResultListPage.getPageData().setSearchResponse(response, true );
                        searchResultListPage.getPageData().setPageType(getSearchData().getPageType());
                        searchResultListPage.getPageData().setNearby(false);
                        searchResultListPage.getPageData().setNeedReturn(true);
                        getPage().setSkip(true);
                        // Page type 2 opens the result list with request code 1001; any other type
                        // uses request code 1.
                        if(getSearchData().getPageType() == 2){
                            PageManager.goForResult(searchResultListPage, 1001);
                            resultOpened = true;
                        }else{
                            PageManager.goForResult(searchResultListPage, 1);
                            resultOpened = true;
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a later instance of this flow can navigate again.
        resultOpened = false;
    }
}
