/*
 * Lets the user pick a city from a full list, or find one by typing into a search box. A header
 * row on the list shows the city at the current location, or a locating placeholder until a valid
 * location exists; a location listener re-runs the header logic when one arrives. Tapping the
 * header selects that city in the list adapter. Each edit of the search text, and the keyboard's
 * search action, queries matching cities and shows either the result list or a no-result group.
 * Touching either list hides the soft keyboard.
 */
package com.fenmerex.navi.viewer.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.customadapter.CityRestrictionAdapter2;
import com.fenmerex.navi.util.customadapter.SearchCityAdapter;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuRecyclerView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.controller.CityController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.query.controller.PoiQueryController;

import java.util.List;

public class CitySelectViewer extends MapOverlayViewer implements OnClickListener, OnTouchListener {

    public static final String SELECT_CITY_RESULT_KEY = "select_city_viewer_result_for_city";
    private SwipeMenuRecyclerView cityList;
    private SearchCityAdapter resultAdapter;
    private RecyclerView resultList;
    private ViewGroup headerView;
    private CityRestrictionAdapter2 cityAdapter;
    private ViewGroup backButton;
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView locationText;
    private TextView locatedText;
    private ViewGroup topGroup;
    private ImageView noResultImage;
    private ViewGroup noResultGroup;

    @Override
    protected void setMyViewerParam() {
        // Both branches use the same layout resource. With a highlighted route it is also set as
        // the landscape layout and the count is 2; otherwise only the main layout is set and the
        // count is 1.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsearch_city_select;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsearch_city_select;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsearch_city_select;
            myViewerParam.layoutCount = 1;
        }

    }

    @Override
    public void appear() {
        // Views are bound and listeners wired only when isViewChange reports a new content view;
        // otherwise the fields bound on an earlier call are kept.
        if (isViewChange()) {
            View contentView = getContentView();
            backButton = (ViewGroup) contentView.findViewById(R.id.btn_back);
            cityList = (SwipeMenuRecyclerView) contentView.findViewById(R.id.list_cities);
            searchEdit = (EditText) contentView.findViewById(R.id.txt_search);
            clearButton = (ImageView) contentView.findViewById(R.id.btn_clear);
            resultList = (RecyclerView) contentView.findViewById(R.id.list_cities_result);
            // The header is inflated with no parent, so its child views are looked up on
            // headerView rather than on contentView.
            headerView = (ViewGroup) View.inflate(GlobalUtil.getContext(), R.layout.fdnavi_fdsearch_city_selecter_header, null);
            locationText = (TextView) headerView.findViewById(R.id.txt_data);
            locatedText = (TextView) headerView.findViewById(R.id.txt_located);
            topGroup = (ViewGroup) headerView.findViewById(R.id.group_top);
            noResultImage = (ImageView) contentView.findViewById(R.id.img_noresult);
            noResultGroup = (ViewGroup) contentView.findViewById(R.id.group_noresult);
            // The header is added to the list before the adapter is attached.
            cityList.addHeaderView(headerView);
            MyLinearLayoutManager homeContentManager = new MyLinearLayoutManager(getContext());
            cityList.setLayoutManager(homeContentManager);
            cityAdapter = new CityRestrictionAdapter2(GlobalUtil.getContext());
            cityList.setAdapter(cityAdapter);
            cityList.addItemDecoration(new DividerDecoration(GlobalUtil.getContext()));
            cityList.setOnTouchListener(this);
            // Must run after the header views above are bound, because it writes locationText,
            // locatedText and topGroup.
            onRegulationChanged();
            backButton.setOnClickListener(this);
            MyLinearLayoutManager resultlinearLayoutManager = new MyLinearLayoutManager(getContext());
            resultList.setLayoutManager(resultlinearLayoutManager);
            resultAdapter = new SearchCityAdapter();
            resultList.setAdapter(resultAdapter);
            resultList.addItemDecoration(new DividerDecoration(GlobalUtil.getContext()));
            // The result list starts hidden; doSearch shows it only when a query returns cities.
            resultList.setVisibility(View.INVISIBLE);
            resultList.setOnTouchListener(this);
            searchEdit.setOnEditorActionListener(editorActionListener);
            searchEdit.addTextChangedListener(textWatcher);
            clearButton.setOnClickListener(this);
        }


    }

    /**
     * Fired by LocationManager2 once registered in onRegulationChanged, so the header can switch
     * from the placeholder to the city name without the user acting.
     */
    private Listener.SuccinctListener locationListener = new Listener.SuccinctListener() {
        @Override
        public void onEvent() {
            onRegulationChanged();
        }
    };

    /**
     * Has two states. Without a valid location it shows a placeholder, hides the located mark, and
     * waits on locationListener. With one, it fills the header from the current Poi.
     */
    private void onRegulationChanged() {
        if (!LocationManager2.getInstance().hasValidLocation()) {
            LocationManager2.getInstance().addPoiListener(locationListener);
            locationText.setText("定位中...");
            locatedText.setVisibility(View.INVISIBLE);
            // Clearing the click listener keeps a header tap from selecting anything while no city
            // is known.
            topGroup.setOnClickListener(null);

        } else {
            Poi currentPoi = LocationController.getInstance().getCurrentPoi();
            // The shown name comes from a lookup by the Poi's point, while the selected city comes
            // from the Poi's city field.
            String cityName = CityController.CityControllerHolder.instance.getCityName(currentPoi.getPoint());
            locationText.setText(cityName);
            locatedText.setVisibility(View.VISIBLE);
            // The first PoiCity in the list for the Poi's city is captured here, and the header
            // click selects it in cityAdapter.
            PoiCity cityItem = CityManager.getInstance().getCityObj(currentPoi.getCity()).get(0);
            topGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityAdapter.selectCity(cityItem);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (v.getId() == R.id.btn_search) {
            doSearch();
        } else if (v.getId() == R.id.btn_clear) {
            clearSearchText();
        }
    }

    private void clearSearchText() {
        // Setting empty text fires textWatcher, which hides the clear button, the no-result group
        // and the result list.
        searchEdit.setText("");
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the list still scrolls while the
        // keyboard hides on any touch.
        GlobalUtil.hideKeyboard();
        return false;
    }

    private OnEditorActionListener editorActionListener = new OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action runs a query. Returning false lets the editor go
            // on with its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch();
            }
            return false;
        }
    };

    private void doSearch() {
        // Appending "" turns the Editable into a String before it is passed to the city query.
        List<PoiCity> cities = PoiQueryController.getInstance().queryCityIdList(searchEdit.getText() + "", 3);
        // A null or empty result shows the no-result view and hides the result list.
        if (cities != null && cities.size() > 0) {
            resultAdapter.setCities(cities);
            // The adapter is told of the new list so the visible rows redraw.
            resultAdapter.notifyDataSetChanged();
            resultList.setVisibility(View.VISIBLE);
            noResultGroup.setVisibility(View.INVISIBLE);
        } else {
            resultList.setVisibility(View.INVISIBLE);
            noResultGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws a 1-pixel line at the bottom edge of each visible child, in the colour from the
     * restrict-list divider resource.
     */
    class DividerDecoration extends RecyclerView.ItemDecoration {
        private Paint dividerPaint = new Paint();

        public DividerDecoration(Context context) {
            dividerPaint.setStrokeWidth(1);
            dividerPaint.setColor(context.getResources().getColor(R.color.fdnavi_restrict_list_divider));
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line's y is the child's top minus its top margin, plus its height. For
                // example, top 100, margin 10 and height 50 draw the line at y 140.
                int paddingTop = child.getTop() - params.topMargin;
                // Drawn in onDrawOver, so the line is painted on top of the child views, from x 0
                // to the child's width.
                c.drawLine(0, paddingTop + child.getHeight(), child.getWidth(), paddingTop + child.getHeight(), dividerPaint);
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text resets the screen to the plain city list. Any non-empty text shows the
            // clear button and searches at once, so every edit runs a new query.
            if (searchEdit != null) {
                if (searchEdit.getText().length() == 0) {
                    noResultGroup.setVisibility(View.INVISIBLE);
                    clearButton.setVisibility(View.GONE);
                    if (resultList != null) {
                        resultList.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    doSearch();
                }
            }
        }
    };

}
