/*
 * Search overlay for the city restriction page, with a search box above a full city list and a
 * filtered result list. On first initialization appear binds views from the layout, gives both
 * RecyclerViews adapters, layout managers and a divider, and registers the editor and text
 * listeners. Each non-empty edit, and each press of the IME search key, queries
 * PoiQueryController, then either fills searchAdapter and shows the result list or shows the
 * no-result group. Touching either list hides the keyboard. Clearing the box, and filling it from
 * page data, go through the same text watcher.
 */
package com.fenmerex.navi.viewer.setting;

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

import com.fenmerex.navi.page.setting.CityRestrionPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.customadapter.CityRestrictionAdapter;
import com.fenmerex.navi.util.customadapter.CityRestrictionFilterAdapter;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.PoiQueryController;

import java.util.List;

/**
 * @description 限行页面的搜索框页面
 */
public class CityRestrictionSearchViewer extends MapOverlayViewer implements View.OnClickListener, View.OnTouchListener {
	private EditText searchEditText;

	private ViewGroup backButton;
	
	private ImageView noResultImage;
	
	private ViewGroup noResultGroup;
	
	private ImageView clearButton;
	/**
	 * cityList shows the full list through cityAdapter, and searchResultList shows matches from
	 * searchAdapter; searchResultList is hidden when the box is empty or nothing matches.
	 */
	private RecyclerView cityList;
	private RecyclerView searchResultList;
	private CityRestrictionAdapter cityAdapter;
	private CityRestrictionFilterAdapter searchAdapter;

	//搜索框输入回车事件
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		// Repeats the query from onSearchTextChanged when the search key is pressed, and always
		// returns false so the event is not reported as consumed.
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// An empty box hides both the hint and the result list and skips the query.
				if (searchEditText == null || searchEditText.getText().length() == 0) {
					noResultGroup.setVisibility(View.INVISIBLE);
					if(searchResultList!=null){
						searchResultList.setVisibility(View.INVISIBLE);
					}
					return false;
				}
				// Appending an empty string turns the editor's CharSequence into a String.
				List<PoiCity> cities = PoiQueryController.getInstance().queryCityIdList(v.getText() + "", 3);
				if (cities == null || cities.size() == 0) {
					// The group is hidden with INVISIBLE rather than GONE, so it stays laid out
					// and its width is already known when the image is sized.
					adjustNoResultImageSize();
					noResultGroup.setVisibility(View.VISIBLE);
					if(searchResultList!=null)
					searchResultList.setVisibility(View.INVISIBLE);
					return false;
				}
				if (searchAdapter != null) {
					searchAdapter.filterCities(cities);
				}
				if(searchResultList!=null)
				searchResultList.setVisibility(View.VISIBLE);

			}

			return false;
		}
	};

	/**
	 * Only onTextChanged acts, so every edit reruns the search, including the setText calls from
	 * onRegulationChanged and clearSearchText.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onSearchTextChanged(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 缺省布局Id
	 */
	@Override
	protected void setMyViewerParam() {
		// Only in highlight-route mode is the restriction layout also supplied for landscape, which
		// is why the layout count is 2 there and 1 otherwise.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_restrict_portrait;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_restrict_portrait;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value =  R.layout.fdnavi_fdsetting_restrict_portrait;
			myViewerParam.layoutCount = 1;
		}
	}

	// 初始化View中的各种组件
	@Override
	public void appear() {
		// View lookup and listener wiring run only when isInitViewer() reports true, while
		// onRegulationChanged runs on every appear.
		if (isInitViewer()) {
			View view = getContentView();
			cityList= view.findViewById(R.id.list_cities);
			searchResultList= view.findViewById(R.id.list_cities_search);
			searchEditText=view.findViewById(R.id.txt_search);
			backButton= view.findViewById(R.id.btn_back);
			noResultImage=view.findViewById(R.id.img_noresult);
			noResultGroup= view.findViewById(R.id.group_noresult);
			clearButton=view.findViewById(R.id.btn_clear);
			// Both adapters are built before the null checks, so searchAdapter exists even when
			// its RecyclerView is missing from the layout.
			cityAdapter = new CityRestrictionAdapter(GlobalUtil.getContext());
			searchAdapter = new CityRestrictionFilterAdapter(GlobalUtil.getContext());
			if(cityList!=null) {
				MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());
				cityList.setLayoutManager(linearLayoutManager);
				cityList.setAdapter(cityAdapter);
				cityList.addItemDecoration(new DividerDecoration(GlobalUtil.getContext()));
			}
			if(searchResultList!=null) {
				MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());
				searchResultList.setLayoutManager(linearLayoutManager);
				searchResultList.setAdapter(searchAdapter);
				searchResultList.addItemDecoration(new DividerDecoration(GlobalUtil.getContext()));
			}
			if(searchEditText!=null){
				searchEditText.setOnEditorActionListener(editorActionListener);
				searchEditText.addTextChangedListener(textWatcher);
			}
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageManager.back();
				}
			});
			clearButton.setOnClickListener(this);
			cityList.setOnTouchListener(this);
			searchResultList.setOnTouchListener(this);
		}
		// Refills the box from page data each time the overlay appears, and the resulting setText
		// starts a search through textWatcher.
		onRegulationChanged();
	}

	/**
	 * 用页面数据中的城市名填充搜索框
	 */
	private void onRegulationChanged() {
		if (searchEditText == null) {
			return;
		}
		// A non-empty city name replaces the box text, and an empty one leaves the current text in
		// place.
		CityRestrionPage.CityRestrionPageData pageData = (CityRestrionPage.CityRestrionPageData)getPage().getPageData();
		if (!TextUtils.isEmpty(pageData.name)){
			searchEditText.setText(pageData.name);
		}
	
	}
	/**
	 * Draws a 1-pixel line along the bottom edge of each visible child, on top of the items.
	 */
	class DividerDecoration extends RecyclerView.ItemDecoration {
		private Paint paint;

		public DividerDecoration(Context context) {
			paint = new Paint();
			paint.setStrokeWidth(1);
			paint.setColor(context.getResources().getColor(R.color.fdnavi_restrict_list_divider));
		}

		@Override
		public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
			super.onDrawOver(c, parent, state);
			int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = parent.getChildAt(i);
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
				// For example, a child with top 100, top margin 0 and height 60 gets its line at y
				// = 160, running from x 0 to the child's width.
				final int top = child.getTop() - params.topMargin;
				c.drawLine(0, top + child.getHeight(), child.getWidth(), top + child.getHeight(), paint);
			}
		}
	}

	/**
	 * Returns false so the list still receives the touch and can scroll, and any touch hides the
	 * keyboard along the way.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		GlobalUtil.hideKeyboard();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.btn_clear:
			clearSearchText();
			break;
		}
	}

	/**
	 * 清空关键字搜索框
	 */
	private void clearSearchText() {
		// Setting empty text fires textWatcher, which hides the clear button, the hint and the
		// result list.
		searchEditText.setText("");
	}

	/**
	 * 调整未找到结果的图片的尺寸
	 */
	private void adjustNoResultImageSize() {
		// The image takes 55% of the group's width and keeps a 595:325 ratio; for example, a group
		// 1000 wide gives 550 by 300, since 550 / 595 * 325 = 300.4, truncated.
		float width = noResultGroup.getWidth() * 0.55f;
		RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams((int) width, (int) (width / 595f * 325f));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		noResultImage.setLayoutParams(lp);
	}

	/**
	 * 输入框内容发生改变调用
	 */
	private void onSearchTextChanged(final String text) {
		// Empty text hides the clear button, the hint and the results without running a query.
		if (TextUtils.isEmpty(text)) {
			clearButton.setVisibility(View.GONE);
			noResultGroup.setVisibility(View.INVISIBLE);
			if(searchResultList!=null) {
				searchResultList.setVisibility(View.INVISIBLE);
			}
			return;
		}
		clearButton.setVisibility(View.VISIBLE);
		// A query runs for every non-empty change, so each keystroke triggers a lookup.
		final List<PoiCity> cities = PoiQueryController.getInstance().queryCityIdList(text, 3);
		if (cities == null || cities.size() == 0) {
			adjustNoResultImageSize();
			noResultGroup.setVisibility(View.VISIBLE);
			if(searchResultList!=null) {
				searchResultList.setVisibility(View.INVISIBLE);
			}
			return;
		}
		// When something matches, the adapter is refreshed, the results are shown and the hint is
		// hidden; the search-key path leaves the hint's visibility unchanged in this case.
		if (searchAdapter != null) {
			searchAdapter.filterCities(cities);
		}
		if(searchResultList!=null) {
			searchResultList.setVisibility(View.VISIBLE);
		}
		noResultGroup.setVisibility(View.INVISIBLE);
		
	}

}
