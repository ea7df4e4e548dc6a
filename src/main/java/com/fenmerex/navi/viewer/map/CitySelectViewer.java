/*
 * Shows a city picker overlay with two lists: one of cities fed by LocatedCityAdapter, and one of
 * search results that appears over it once the user types. appear looks up the views and wires
 * them, giving each list a MyLinearLayoutManager, a divider decoration and a touch handler that
 * hides the keyboard. Each text change runs searchCities, which queries PoiQueryController and
 * then switches the results list, the no-result group and the clear button on or off. Pressing the
 * keyboard's search key runs a similar query through editorActionListener. The clear button
 * empties the field, which fires the watcher and so resets the result views.
 */
package com.fenmerex.navi.viewer.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.page.map.WeatherCitySelectPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.customadapter.CityListAdapter;
import com.fenmerex.navi.util.customadapter.LocatedCityAdapter;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.PoiQueryController;

import java.util.List;

/**
 * 城市筛选
 */
public class CitySelectViewer extends MapOverlayViewer implements View.OnClickListener, View.OnTouchListener {
    private RecyclerView cityRecyclerView;
    private RecyclerView searchResultRecyclerView;
    private EditText searchInput;
    private ViewGroup backButton;
    private ViewGroup noResultGroup;
    private ImageView noResultImage;
    private LocatedCityAdapter cityAdapter;
    /**
     * Refilled by setCityList on each non-empty query that finds matches; a query with no match
     * leaves its old list in place behind a hidden view.
     */
    private CityListAdapter searchResultAdapter;
    private ImageView clearButton;

    /**
     * Both branches use the same portrait layout. When the route is highlighted, that layout is
     * also registered as the landscape layout and layoutCount becomes 2; otherwise only one layout
     * is declared.
     */
    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdmap_city_select_portrait;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_city_select_portrait;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdmap_city_select_portrait;
            myViewerParam.layoutCount = 1;
        }
    }

    /**
     * Draws a 1-pixel line in the divider colour under each attached child, spanning the child's
     * width, after the items themselves are drawn.
     */
    class ItemDivider extends RecyclerView.ItemDecoration {
        private Paint paint = new Paint();

        public ItemDivider(Context context) {
            paint.setStrokeWidth(1f);
            paint.setColor(context.getResources().getColor(R.color.fdnavi_restrict_list_divider));
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            //绘制item分割线
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The line's y is the child's top minus its top margin plus its height; for
                // example, a child at top 120 with margin 0 and height 80 gets its line at y 200.
                int mTop = view.getTop() - layoutParams.topMargin;
                c.drawLine(0, mTop + view.getHeight(), view.getWidth(), mTop + view.getHeight(), paint);
            }
        }
    }

    @Override
    public void appear() {
        // Everything below runs only when isInitViewer reports true; on other calls the fields
        // keep the views found earlier.
        if (isInitViewer()) {
            View v = getContentView();
            cityRecyclerView = (RecyclerView) v.findViewById(R.id.list_cities);
            searchResultRecyclerView = (RecyclerView) v.findViewById(R.id.list_cities_search);
            searchInput = (EditText) v.findViewById(R.id.txt_search);
            backButton = (ViewGroup) v.findViewById(R.id.btn_back);
            noResultImage = (ImageView) v.findViewById(R.id.img_noresult);
            noResultGroup = (ViewGroup) v.findViewById(R.id.group_noresult);
            clearButton = (ImageView) v.findViewById(R.id.btn_clear);
            cityAdapter = new LocatedCityAdapter(GlobalUtil.getContext());
            searchResultAdapter = new CityListAdapter(GlobalUtil.getContext());

            // Only the two lists and the input are null-checked here, but backButton, clearButton
            // and both lists are used directly further down, so the layout must provide btn_back,
            // btn_clear, list_cities and list_cities_search.
            if (cityRecyclerView != null) {
                MyLinearLayoutManager manager = new MyLinearLayoutManager(getContext());
                cityRecyclerView.setLayoutManager(manager);
                cityRecyclerView.setAdapter(cityAdapter);
                cityRecyclerView.addItemDecoration(new ItemDivider(GlobalUtil.getContext()));
            }

            if (searchResultRecyclerView != null) {
                MyLinearLayoutManager manager2 = new MyLinearLayoutManager(getContext());
                searchResultRecyclerView.setLayoutManager(manager2);
                searchResultRecyclerView.setAdapter(searchResultAdapter);
                searchResultRecyclerView.addItemDecoration(new ItemDivider(GlobalUtil.getContext()));
            }

            if (searchInput != null) {
                searchInput.setOnEditorActionListener(editorActionListener);
                searchInput.addTextChangedListener(searchTextWatcher);
            }
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageManager.back();
                }
            });
            // A click on btn_clear is routed to onClick; a touch on either list goes to onTouch,
            // which hides the soft keyboard.
            clearButton.setOnClickListener(this);
            cityRecyclerView.setOnTouchListener(this);
            searchResultRecyclerView.setOnTouchListener(this);
        }
    }

    /**
     * Copies the city from the page data into the search box. setText fires searchTextWatcher, so
     * a non-empty city starts a search at once, while an empty city leaves the current text
     * unchanged.
     */
    private void onRegulationChanged() {
        if (isInitViewer()) {
            WeatherCitySelectPage.WeatherCitySelectPageData data = (WeatherCitySelectPage.WeatherCitySelectPageData) getPage().getPageData();
            if (!TextUtils.isEmpty(data.city)) {
                searchInput.setText(data.city);
            }
        }
    }

    /**
     * Returns false, so the touch is not consumed and the list still scrolls; the keyboard is
     * hidden on any touch, including scroll gestures.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        GlobalUtil.hideKeyboard();
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear) {
            clearSearchText();
        }
    }

	/**
	 * Setting empty text triggers onTextChanged, so searchCities("") hides the clear button, the
	 * no-result group and the results list.
	 */
	private void clearSearchText() {
		searchInput.setText("");
	}

    /**
     * Sizes the no-result image to 55% of the group's width, with height kept at 325/595 of that
     * width, and centres it. For example, a 1000 px group gives w 550 and h = (int)(550 / 595 *
     * 325) = 300. getWidth is 0 before layout, which yields a 0 by 0 image.
     */
    private void updateNoResultLayout() {
        // 无结果图片按容器宽度等比缩放并居中
        float w = noResultGroup.getWidth() * 0.55f;
        int h = (int) (w / 595.0f * 325.0f);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) w, h);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        noResultImage.setLayoutParams(lp);
    }

    /**
     * Acts only on IME_ACTION_SEARCH, and every path returns false, so the editor still applies
     * its default handling of the action.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty or missing field hides both the no-result group and the results list
                // without querying.
                if (searchInput == null || searchInput.getText().length() == 0) {
                    noResultGroup.setVisibility(View.INVISIBLE);
                    if (searchResultRecyclerView != null) {
                        searchResultRecyclerView.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }
                // Queries with the field text and the argument 3, passed the same way in
                // searchCities; a null or empty list is treated as no result.
                List<PoiCity> results = PoiQueryController.getInstance().queryCityIdList("" + v.getText(), 3);
                if (results == null || results.size() == 0) {
                    noResultGroup.setVisibility(View.VISIBLE);
                    if (searchResultRecyclerView != null) {
                        searchResultRecyclerView.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }

                if (searchResultAdapter != null)
                    searchResultAdapter.setCityList(results);
                if (searchResultRecyclerView != null) {
                    searchResultRecyclerView.setVisibility(View.VISIBLE);
                }
            }
            return false;
        }
    };

    /**
     * Only onTextChanged does work, so a query runs on every keystroke, on deletions and on
     * programmatic setText calls.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            searchCities(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * There are three outcomes. An empty key hides the clear button and both result views. A key
     * with no match shows the no-result group and hides the list. A key with matches fills the
     * search adapter, shows the list and hides the no-result group. The clear button is visible
     * for any non-empty key.
     */
    private void searchCities(String key) {
        if (TextUtils.isEmpty(key)) {
            clearButton.setVisibility(View.GONE);
            noResultGroup.setVisibility(View.INVISIBLE);
            if (searchResultRecyclerView != null) {
                searchResultRecyclerView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        clearButton.setVisibility(View.VISIBLE);

        List<PoiCity> results = PoiQueryController.getInstance().queryCityIdList(key, 3);
        if (results == null || results.size() == 0) {
            noResultGroup.setVisibility(View.VISIBLE);
            if (searchResultRecyclerView != null) {
                searchResultRecyclerView.setVisibility(View.INVISIBLE);
            }
            return;
        }

        if (searchResultAdapter != null) {
            searchResultAdapter.setCityList(results);
        }

        if (searchResultRecyclerView != null) {
            searchResultRecyclerView.setVisibility(View.VISIBLE);
        }
        noResultGroup.setVisibility(View.INVISIBLE);
    }


}
