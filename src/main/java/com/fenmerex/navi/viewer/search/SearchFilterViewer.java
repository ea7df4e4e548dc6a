/*
 * Drives a row of filter columns above a search result list. Each column comes from one
 * SortOrFilter in the current query response, and checking a column opens a mask window holding
 * either a single option list or a two-level parent/child list. Picking an option appends it to
 * selectedOptions and runs a filtered search through the page's SearchHelper;
 * searchSuccessListener then records the chosen positions, replaces or restores the filter set and
 * rewrites the column label. The paths share state through maps keyed by column index and through
 * parentIndex, which the last checked column sets and every list handler and adapter reads. appear
 * must run setupFilterBar and bindSearchHelper before a column can open, and the mask window is
 * built on the first column check.
 */
package com.fenmerex.navi.viewer.search;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmerex.navi.page.search.SearchResultListPage;
import com.fenmerex.navi.util.FilterGradViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.inject.anno.ViewerSetting;
import com.ellaza.android.mapbarmap.core.page.MaskWindow;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.core.util.ViewAlignmentShifter;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.SortOrFilter;
import com.ellaza.android.query.bean.SortOrFilterOption;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.util.LoadingDialogs;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ViewerSetting(contentViewClass = View.class)
public class SearchFilterViewer extends FilterGradViewer implements View.OnClickListener {
	/**
	 * Created on the first getAnnotation call and reused after that.
	 */
	private AnnotationMixin annotationMixin2;
	/**
	 * Stays null until the first column check calls initMaskWindow, so every method that touches
	 * the mask tests for null first.
	 */
	private MaskWindow maskWindow;
	private View maskBgView;
	/**
	 * Inflated once by initContentView and installed as the mask content; it holds both lists and
	 * the tappable background.
	 */
	private View filterView;
	private ParentAdapter parentAdapter;
	private ListView parentListView;
	private ListView contentListView;

	private List<SortOrFilter> filters; // 筛选项列表
	private List<SortOrFilter> allFilters; // 筛选项列表的备份
	private ViewGroup filterContainer; // 放筛选View的容器
	/**
	 * Overrides the generated label of a column. Keys at or beyond filters.size() are ignored by
	 * refreshFilters.
	 */
	private HashMap<Integer, String> customLabels; // 需要手动指定label的集合，key是parentIndex
	/**
	 * Child options of the chosen parent in two-level mode; it persists between calls, so a parent
	 * with no children leaves the previous contents in place.
	 */
	private List<SortOrFilterOption> contentOptions; // 第二级选项列表
	private ArrayList<String> parentLabels; // 保存父列表的label
	/**
	 * refreshFilters makes the content view visible only when this is true, while showFilters does
	 * so whenever filters exist.
	 */
	private boolean filterVisible = false;
	/*******************
	 * 记录选中的参数
	 *****************/
	private HashMap<Integer, Integer> selectedParentIndexes = new HashMap<Integer, Integer>(); // key是parentIndex，value是选中的位置
	/**
	 * Each value is a pair {parent position, child position}; refreshFilters seeds {0, 0} for
	 * every new column.
	 */
	private HashMap<Integer, int[]> selectedChildPositions = new HashMap<Integer, int[]>(); // key是parentIndex，value是选中的位置
	/**
	 * Stays -1 until a column is checked; the map lookups in the list handlers and adapters rely
	 * on it naming a column that refreshFilters has seeded.
	 */
	private int parentIndex = -1; // 当层列表所在选项的index
	/**
	 * Pending positions, written when a row is clicked and before any result arrives; a search
	 * with zero results rolls them back to selectedParentIndexes, and -1 marks a column with no
	 * default option until refreshFilters replaces it.
	 */
	private HashMap<Integer, Integer> selectedOptionIndexes = new HashMap<Integer, Integer>(); // key是parentIndex,value是选中的option序号
	/**
	 * Only childItemClickListener sets this, and it keeps its last value afterwards; -1 tells the
	 * success listener to leave selectedChildPositions alone.
	 */
	private int clickedIndex = -1; // 最近一次点击item的序号

	/**
	 * The option most recently picked; a search with zero results removes it again from
	 * selectedOptions and the helper.
	 */
	private SortOrFilterOption selectedOption = null;
	private SearchHelper searchHelper;

	/**
	 * Every search sends this whole list, which grows with each pick and with default options
	 * added by refreshFilters; onStop clears it.
	 */
	private List<SortOrFilterOption> selectedOptions = new ArrayList<SortOrFilterOption>();

	/************** 以下是关于父列表与内容列表的点击联动事件 *****************/

	/**
	 * 子列表的item被点击的时间监听
	 */
	private AdapterView.OnItemClickListener childItemClickListener = new AdapterView.OnItemClickListener() {

		// The child is resolved through the current column and its pending parent; for example,
		// column 1 with parent 2 pending and row 3 clicked picks filters[1].options[2].options[3].
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Set before the search so that the success listener can store it as the child half of
			// selectedChildPositions.
			clickedIndex = position; // 记录点击的item项
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> " + "子项目被点击了，点击的item为：" + position);
			}
			SortOrFilter sortOrFilter = filters.get(parentIndex);
			selectedOption = sortOrFilter
					.getOptions()
					.get(selectedOptionIndexes.get(parentIndex))
					.getOptions().get(position);
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> " + "sub list 筛选逻辑处理");
			}
			// Appended rather than replacing earlier picks, so the search carries every option
			// chosen so far.
			selectedOptions.add(selectedOption);
			searchByOptions(selectedOptions);
			// The result comes back through searchSuccessListener, which is registered in
			// bindSearchHelper.
			dismissMask();
		}

	};

	/**
	 * Registered in bindSearchHelper; it branches on whether the response carries a filter from
	 * getFilter().
	 */
	private Listener.GenericListener<SearchHelper.SearchSuccessEvent> searchSuccessListener = new Listener.GenericListener() {

		@Override
		public void onEvent(BaseEventInfo eventInfo) {
            onSearchSuccess((SearchHelper.SearchSuccessEvent) eventInfo);
		}

		public void onSearchSuccess(SearchHelper.SearchSuccessEvent eventInfo) {
			// Returns early without a content view, because the steps below set texts and
			// visibility on it.
			if (getContentView() == null) {
				return;
			}
			final NormalQueryResponse rsp = eventInfo.getResponse2();
			// With no filter in the response the column set is not replaced: results restore
			// allFilters and commit the pending position, while zero results roll it back.
			if (rsp.getFilter() == null) {
				if (rsp.getPageNumInfo().getTotleCount() > 0) { // 搜索到结果
					// Commits the pending parent position of the current column.
					selectedParentIndexes.put(parentIndex,
							selectedOptionIndexes.get(parentIndex));
					// A child pair is stored only after a child row click, paired with the parent
					// just committed, so ContentAdapter can match it later.
					if (clickedIndex != -1) {
						selectedChildPositions.put(parentIndex, new int[] {
								selectedParentIndexes.get(parentIndex),
								clickedIndex });
					}
					filters = allFilters;
					refreshFilters();
					// The label is rewritten only when the option's label still occurs in the
					// current column; customLabels keeps it across later refreshFilters calls.
					if (selectedOption != null) {
						if (isOptionInFilter(
								selectedOption, filters.get(parentIndex))) {
							recordSelectedLabel(selectedOption.getLable());
						}
					}
				} else { // 搜索结果为0
					// Uses the same selectItem(-1) call as the mask-closing paths before rolling
					// the selection back.
					selectItem(-1);
					allFilters = filters;
					// Rollback example: with parent 2 committed and parent 4 yielding nothing, the
					// pending position returns to 2.
					selectedOptionIndexes.put(parentIndex,
							selectedParentIndexes.get(parentIndex));
					// Removed from both the local list and the helper, so the next search no
					// longer carries the option that found nothing.
					if (selectedOption != null) {
						selectedOptions.remove(selectedOption);
						searchHelper.removeSortOrFilterOption(selectedOption);
					}
				}
			} else {
				// Skipped when no pending positions have been recorded yet.
				if (selectedOptionIndexes.size() > 0) {
					selectedParentIndexes.put(parentIndex,
							selectedOptionIndexes.get(parentIndex));
				}
				if (clickedIndex != -1) {
					selectedChildPositions.put(parentIndex, new int[] {
							selectedParentIndexes.get(parentIndex),
							clickedIndex });
				}
				/*** 进行筛选项更新操作 ****/
				updateFilters(rsp);
				// The selection maps keep their existing keys, so positions stored for a column
				// index survive the new filter list.
				refreshFilters();
				if (selectedOption != null) {
					if (isOptionInFilter(
							selectedOption, filters.get(parentIndex))) {
						recordSelectedLabel(selectedOption.getLable());
					}
				}
			}
		}
	};

	/**
	 * Opens the single-level list for column index: the parent list is hidden and the column's
	 * options are shown through SingleAdapter, where a click selects an option and searches at
	 * once.
	 */
	private void isItemChecked(int index) {
		// Closing any open mask first lets the isShowing check below reopen the window for this
		// column.
		dismissMask();
		parentListView.setVisibility(View.GONE);
		SortOrFilter soft=filters.get(index);
		contentListView.setVisibility(View.VISIBLE);
		contentListView.setAdapter( new SingleAdapter(soft.getOptions()));
		contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// In single mode the row becomes the pending parent position; after results it is
				// committed to selectedParentIndexes, which SingleAdapter uses for its check mark.
				selectedOptionIndexes.put(parentIndex, position);
        SortOrFilter sortOrFilter = filters.get(parentIndex);
			   selectedOption = sortOrFilter.getOptions().get(
				position);
			  if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			   Log.d(LogTag.QUERY, " -->> " + "单列表  筛选逻辑处理");
		    }
			 selectedOptions.add(selectedOption);
			  searchByOptions(selectedOptions);
			 dismissMask();
				
			}
		});
		// The mask is aligned to the top and left edges of filterContainer with zero offsets.
		if (maskWindow != null && !maskWindow.isShowing()) {
			maskWindow.showAtLocation(
					SearchFilterViewer.this,
					new ViewAlignmentShifter.Align(filterContainer,
							ViewAlignmentShifter.Mode.AlginTop, 0), new ViewAlignmentShifter.Align(
							filterContainer,
							ViewAlignmentShifter.Mode.AlginLeft, 0));
		}
	}

	/********************
	 * 以下是关于其他操作事件监听
	 *****************/

	private void recordSelectedLabel(String label) {
		// The map is created on first use; the entry for the current column overrides the
		// generated label at every later refreshFilters, and setText updates the visible column at
		// once.
		if (customLabels == null) {
			customLabels = new HashMap<Integer, String>();
		}
		customLabels.put(parentIndex, label);
		setText(parentIndex, label);
	}

	/**
	 * Builds the two-level list: index chooses the options shown, while the selection maps are
	 * read through parentIndex, which onItemChecked sets to the same value just before calling
	 * this.
	 */
	private void showTwoLevelList(final int index) {
		
		final List<SortOrFilterOption> options = filters
				.get(index).getOptions();
		// Both lists are recreated on every open, so contentOptions starts empty and stays empty
		// if the default parent has no children.
		parentLabels = new ArrayList<String>();
		contentOptions = new ArrayList<SortOrFilterOption>();
		// Labels are collected only when there are at least two parent options.
		if (options != null && options.size() > 1) {
			for (SortOrFilterOption option : options) {
				parentLabels.add(option.getLable());
			}
		}
		parentAdapter = new ParentAdapter(options);
		parentListView.setAdapter(parentAdapter);
		parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parentAdapter.setSelected(position);
				parentAdapter.notifyDataSetChanged();
				// A parent click changes only the pending position; committed positions change
				// after a successful search.
				selectedOptionIndexes.put(parentIndex, position);
				// With isSearch true, a parent without children searches at once; a parent with
				// children only replaces the child list.
				selectParentOption(position, options, true);
				// The child row to show checked: the stored child index if the clicked parent
				// matches the stored parent, else 0; for example, stored {2, 5} and a click on
				// parent 2 give 5.
				int selectedPosition = 0;
				if (position == selectedChildPositions.get(parentIndex)[0]) {
					selectedPosition = selectedChildPositions.get(parentIndex)[1];
				}
				if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
					Log.d(LogTag.QUERY, " -->> " + "子项目自动选中第"
							+ selectedPosition + "项");
				}
			}
		});
		// 设置默认页面选项

		selectParentOption(selectedOptionIndexes.get(parentIndex), options,
				false);
		// The default parent was selected just before this with isSearch false, so opening the
		// list never starts a search even when that parent has no children.
		contentListView.setAdapter(new ContentAdapter(contentOptions));
		contentListView.setOnItemClickListener(childItemClickListener);
		parentListView.setVisibility(View.VISIBLE);
		contentListView.setVisibility(View.VISIBLE);
		// Logs the sizes of the anchor container and the mask root before showing, printing "null"
		// for a view that is absent.
		if (maskWindow != null && !maskWindow.isShowing()) {
			if (Log.isLoggable(LogTag.MASK, Log.DEBUG)) {
				Log.d(LogTag.MASK, " -->> " + ", vgFilter.w = "
						+ (filterContainer == null ? "null" : filterContainer.getWidth())
						+ ", vgFilter.h = "
						+ (filterContainer == null ? "null" : filterContainer
								.getHeight()) + ",maskWindow.getRootContainer().w = "
						+ (maskWindow.getRootContainer() == null ? "null"
								: maskWindow.getRootContainer().getWidth())
						+ ",maskWindow.getRootContainer().h = "
						+ (maskWindow.getRootContainer() == null ? "null"
								: maskWindow.getRootContainer().getHeight()));
			}
			maskWindow.showAtLocation(
					SearchFilterViewer.this,
					new ViewAlignmentShifter.Align(filterContainer,
							ViewAlignmentShifter.Mode.AlginTop, 0), new ViewAlignmentShifter.Align(
							filterContainer,
							ViewAlignmentShifter.Mode.AlginLeft, 0));
		}
	}

	/**
	 * 父选项视图被点击
	 * 
	 * @param position
	 */
	private void selectParentOption(int position,
			List<SortOrFilterOption> options, boolean isSearch) {
		// With no parent option, nothing changes and the child list keeps its previous
		// contentOptions.
		if (options != null && options.size() > 0) { // 如果列表有1项或以上
			// position indexes the current column's parent options.
			SortOrFilterOption option = options.get(position);
			if (option != null && option.getOptions() != null
					&& option.getOptions().size() > 0) { // 第二级有选项
				// Children exist, so they become the child list source and no search runs yet.
				contentOptions = option.getOptions();
				contentListView.setVisibility(View.VISIBLE);
			} else { // 第二级无选项，直接执行搜索
				// No children: the parent itself is the chosen option, a search runs only when
				// isSearch is true, and the mask closes either way.
				contentListView.setVisibility(View.GONE);
				SortOrFilter sortOrFilter = filters.get(parentIndex);
				SortOrFilterOption clickedOption = sortOrFilter.getOptions()
						.get(position);
				selectedOption = sortOrFilter.getOptions().get(position);
				if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
					Log.d(LogTag.QUERY, " -->> " + "parent list 筛选逻辑处理");
				}
				if (isSearch) {
					selectedOptions.add(option);
					searchByOptions(selectedOptions);
				}
				dismissMask();
			}
		}
		// The adapter is reset in every case, so with no children the hidden child list still
		// holds the previous contentOptions.
		contentListView.setAdapter(new ContentAdapter(contentOptions));
	}

	/**
	 * 初始化内容视图
	 */
	private void initContentView() {
		// Runs its body once; later calls reuse the views. inflate with a non-null root attaches
		// the layout to that FrameLayout and returns the FrameLayout, so filterView is the
		// FrameLayout.
		if (filterView == null) { // 若内容视图为空，则进行初始化操作
			FrameLayout layout = new FrameLayout(getContext());
			layout.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			filterView = LayoutInflater.from(getContext()).inflate(
					R.layout.fdnavi_sch_result_sort_list, layout);
			parentListView = (ListView) filterView.findViewById(
					R.id.lv_sort_parent);
			contentListView = (ListView) filterView.findViewById(
					R.id.lv_sort_content);
			maskBgView = filterView.findViewById(R.id.ll_maskBg);
			// A tap on the background clears the column and closes the mask through onClick.
			maskBgView.setOnClickListener(this);
			contentListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			parentListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// 将父列表和内容列表安装到mask中
			maskWindow.setContentView(filterView);

		}
	}

	/**
	 * Unlike dismissMaskIfShowing, this leaves the column state alone because it never calls
	 * selectItem(-1).
	 */
	private void dismissMask() {
		if (maskWindow != null && maskWindow.isShowing()) {
			maskWindow.dismiss();
		}
	}

	/**
	 * 判断一个block是否在一个列表中
	 * 
	 * @param option
	 * @param filter
	 * @return
	 */
	private boolean isOptionInFilter(SortOrFilterOption option,
			SortOrFilter filter) {
		// Matching is by label only; a null option, null filter or empty label gives false.
		if(option == null || filter == null){
			return false;
		}
		if (TextUtils.isEmpty(option.getLable())) {
			return false;
		}
		// A label equal to the column's own label counts as found.
		if (option.getLable().equals(filter.getLable())) { // 全部选项被选中
			return true;

		} else { // filter中带两层列表的
			List<SortOrFilterOption> optionList = filter.getOptions();
			if (optionList != null && optionList.size() > 0) {
				// 判断第一层列表是否有数据
				for (SortOrFilterOption filterOption : optionList) {
					if (option.getLable().equals(filterOption.getLable())) {
						return true;
					}
				}
				// 遍历第二层列表
				for (int i = 0; i < optionList.size(); i++) {
					if (option.getLable().equals(optionList.get(i).getLable())) {
						return true;
					}
					List<SortOrFilterOption> tempOptionList = optionList.get(i)
							.getOptions();
					if (tempOptionList != null && tempOptionList.size() > 0) {
						// 判断第二层列表是否有数据
						for (SortOrFilterOption tempOption : tempOptionList) {
							if (option.getLable().equals(tempOption.getLable())) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	private void initMaskWindow() {
		// The anchor is looked up by id among the views under the content view's parent.
		ViewGroup vgThis = (ViewGroup) getContentView().getParent();
		filterContainer = (ViewGroup) vgThis
				.findViewById(R.id.search_result_list);
		maskWindow = MaskWindow.getMaskWindow();
		maskWindow.setDisappear(true);
		maskWindow.addEventThroughView(getContentView());
		maskWindow
				.setNoThroughAreaListener(new MaskWindow.INoThroughAreaListener() {

					// A tap in this area clears the column and closes the mask, as the background
					// tap and back press do.
					@Override
					public void onAreaClick() {
						selectItem(-1);
						dismissMask();
					}
				});
		// Must follow the maskWindow assignment, because initContentView installs its views into
		// it.
		initContentView();
	}

	/*********** 以下是对viewer其他接口的实现 *********/

	public SearchResultListPage.SearchResultData populateDrawables() {
		// getPageData delegates here, so both methods return the same SearchResultData cast.
		return (SearchResultListPage.SearchResultData) super.getPageData();
	}

	/***************************************
	 * viewer的生命周期方法覆盖
	 ***************************************/

	@Override
	public void appear() {
		super.appear();
		// When isIs4s() is true, appear does nothing beyond the superclass call.
		if (populateDrawables().isIs4s()) {
			return;
		}
		// Moving forward on a viewer that is not being initialised, or coming back, rebinds the
		// helper; more than one of the checks below can hold in the same call.
		if ((isGoing() && !isInitViewer()) || isBacking()) {
			bindSearchHelper();
		}
		if (isViewChange()) {
			setupFilterBar();
			bindSearchHelper();
		}
		if (isInitOrientation()) {
			setupFilterBar();
		}
		if (isOrientationChange()) {
			// On an orientation change the mask closes and the column is cleared.
			dismissMaskIfShowing();
		}
	}

	@Override
	public PageData getPageData() {
		return populateDrawables();
	}

	@Override
	public Annotation getAnnotation(Class annotationType) {
		// Created on the first call and reused afterwards.
		if (annotationMixin2 == null) {
			annotationMixin2 = SearchFilterViewerAspect.aspectOf()
					.createMixin(this);
		}
		return annotationMixin2.getAnnotation(annotationType);
	}

	public void bindSearchHelper() {
		// Without a helper in the page data nothing is bound, and filters keep their previous
		// state.
		searchHelper = populateDrawables().getHelper();
		if (searchHelper == null) {
			return;
		}
		searchHelper.addSearchSuccessListener(searchSuccessListener); // 绑定搜索响应的信息
		// Loads the filters from the helper's current response right after registering the
		// listener.
		updateFilters(searchHelper.getCurrentResponse());
		refreshFilters();
	}

	public void dismissMaskIfShowing() {
		// Besides closing the mask this clears the column, and it does nothing when no mask is
		// showing.
		if (maskWindow != null && maskWindow.isShowing()) {
			maskWindow.dismiss();
			selectItem(-1);
		}
	}

	private void updateFilters(NormalQueryResponse rsp) {
		// A response with a sort or filter list replaces both filters and the backup; otherwise
		// the backup is restored, which is null before any response and makes refreshFilters hide
		// the row.
		if (rsp != null && rsp.getSortOrFilter() != null) {
			filters = rsp.getSortOrFilter();
			allFilters = filters;
		} else {
			filters = allFilters;
		}
	}

	private void refreshFilters() {
		// A null or empty filter list hides the content view.
		if (filters != null && filters.size() != 0) {
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				Log.d(LogTag.QUERY, " -->> " + "有筛选项");
			}
			// 设置筛选项
			if (filterVisible) {
				getContentView().setVisibility(View.VISIBLE);
			}
			List<String> labels = new ArrayList<String>();

			// The first pass seeds the maps only for column indexes not seen before: parent 0 and
			// option -1, unless an option is marked default; for example, [A, B(default), C] gives
			// parent 1, option 1 and adds B to selectedOptions.
			for (int i = 0; i < filters.size(); i++) { // 确定父列表和子列表中选中的项目
				SortOrFilter sortOrFilter = filters.get(i);
				if (!selectedParentIndexes.containsKey(i)) {
					selectedParentIndexes.put(i, 0); // 父列表默认选中第0项
					selectedOptionIndexes.put(i, -1); // 设置子列表默认选中项为-1
					List<SortOrFilterOption> options = sortOrFilter.getOptions();
					for (int j = 0; j < options.size(); j++) { // 判断父列表默认选项
						if (options.get(j).isDefaultSelected()) {
							selectedParentIndexes.put(i, j);
							selectedOptionIndexes.put(i, j);
							selectedOptions.add(options.get(j));
							break;
						}
					}
				}
				// The default child pair is {0, 0}.
				if (!selectedChildPositions.containsKey(i)) {
					selectedChildPositions.put(i, new int[] { 0, 0 });
				}
			}

			// A column still at -1 shows its own label, gets option 0 as pending and adds that
			// option to selectedOptions, so a later refresh shows option 0's label instead; other
			// columns show the label of their pending option.
			for (int i = 0; i < filters.size(); i++) {
				SortOrFilter sortOrFilter = filters.get(i);
				List<SortOrFilterOption> options = sortOrFilter.getOptions();
				if (selectedOptionIndexes.get(i) == -1) {
					labels.add(sortOrFilter.getLable());
					// 判断默认选项
					selectedOptionIndexes.put(i, 0);// 设置子列表默认选项（第0项）
					selectedOptions.add(options.get(selectedOptionIndexes.get(i)));
				} else {
					labels.add(options.get(selectedOptionIndexes.get(i)).getLable());
				}

			}

			// Custom labels win over both generated kinds.
			if (customLabels != null && customLabels.size() > 0) {
				for (Integer i : customLabels.keySet()) {
					if (i < labels.size()) {
						labels.set(i, customLabels.get(i));
					}
				}
			}
			setTexts(labels);
			// One column per filter.
			setColumnCount(filters.size());
		} else {
			getContentView().setVisibility(View.GONE);
		}
	}

	private void setupFilterBar() {
		// Styles the column row; the dp values go through LayoutUtils.dp2px before use.
		setTextColor(Color.rgb(85, 85, 85));
		setIconSpacing(LayoutUtils.dp2px(7.0F));
		setIconSize(LayoutUtils.dp2px(5.0F),
				LayoutUtils.dp2px(3.0F));
		setTextSize(LayoutUtils.getPxByDimens(R.dimen.fdnavi_F1));
		setBorderVisible(true, false);
		setLineColor(GlobalUtil.getResources().getColor(
				R.color.fdnavi_search_title_line_color));
		setLineWidth(1);
		setBackgroundResId(R.drawable.fdnavi_fdsearch_shape_top_bottom_line);
		setOnItemCheckedListener(new OnItemCheckedListener() {
			@Override
			public void onItemChecked(int index, boolean newStatus) {
				// The mask is built on the first column check, and any open mask is closed before
				// a new list opens.
				if (maskWindow == null) { // 完成mask初始化
					initMaskWindow();
				}
				dismissMask();
				if (Log.isLoggable(LogTag.DRAW, Log.DEBUG)) {
					Log.d(LogTag.DRAW, " -->> " + "筛选项被点击了，index = "
							+ index + ",newStatus = " + newStatus);
				}
				if (newStatus) {
					// parentIndex must be set before either list opens, because their handlers and
					// adapters read it.
					parentIndex = index;
					List<SortOrFilterOption> options=filters.get(index).getOptions();

					// The first option's root decides the mode, so each column needs at least one
					// option here.
					if (options.get(0).getRoot().isComplexList()) {
						showTwoLevelList(index);
					} else {
						isItemChecked(index);
					}
				} 
			}
		});
		// Applies the labels and column count after the styling above.
		refreshFilters();
	}

	/************* ★★★★★★★★★★★★★★★★★★★★★**************
	 * 以下是公有方法
	 **********************************/

	/**
	 * 执行搜索操作
	 */
	public void searchByOption(SortOrFilterOption option) {
		// Sends only this one option, without adding it to selectedOptions, after showing the
		// loading dialog.
		LoadingDialogs.show(R.string.fdnavi_fd_search_loading);
		searchHelper.searchForFilter(option);
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->> " + "执行筛选搜索：" + option.getLable());
		}
	}
	
	public void searchByOptions(List<SortOrFilterOption> options) {
		LoadingDialogs.show(R.string.fdnavi_fd_search_loading);
		// Sends the whole list after showing the loading dialog.
		searchHelper.searchForFilterList(options);
	}

	/***** 以下为 onClick 覆写方法所实现的功能 *********/

	@Override
	public boolean onBackPressed() {
		// Returns true only when it closed the mask; false leaves the back press to other
		// handlers.
		if (maskWindow != null && maskWindow.isShowing()) {
			maskWindow.dismiss();
			selectItem(-1);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the mask background is handled here.
		if (v.getId() == R.id.ll_maskBg) {
			selectItem(-1);
			dismissMask();
		}
	}

	/**
	 * 显示筛选项
	 */
	public void showFilters() {
		// Shows the row only when filters exist, whereas hideFilters hides it unconditionally.
		if (filters != null && filters.size() > 0) {
			getContentView().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏筛选项
	 */
	public void hideFilters() {
		getContentView().setVisibility(View.GONE);
	}

	/*************************
	 * 父列表的适配器
	 * 
	 *************************/
	private class ParentAdapter extends BaseAdapter {
		/**
		 * Holds the current column's parent options; the row highlight comes from
		 * selectedOptionIndexes, not from selected.
		 */
		private List<SortOrFilterOption> options;
		int selected = 0;

		public ParentAdapter(List<SortOrFilterOption> options) {
			this.options = options;
		}

		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int index) {
			return options.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		public int getSelected() {
			return selected;
		}

		public void setSelected(int selected) {
			this.selected = selected;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int index, View convertView, ViewGroup viewGroup) {
			ParentItemHolder holder = null;
			// A new row is inflated with its child views cached in the tag, and a recycled row
			// reuses them.
			if (convertView == null) {
				holder = new ParentItemHolder();
				convertView = LayoutInflater.from(GlobalUtil.getContext())
						.inflate(R.layout.fdnavi_parent_list_item, null);
				holder.group = (ViewGroup) convertView.findViewById(
						R.id.item_group);
				holder.arrow = (ImageView) convertView.findViewById(
						R.id.iv_item);
				holder.label = (TextView) convertView.findViewById(
						R.id.tv_item);
				convertView.setTag(holder);
			} else {
				holder = (ParentItemHolder) convertView.getTag();
			}
			SortOrFilterOption rootOption = options.get(index);
			List<SortOrFilterOption> childOptions = options.get(index).getOptions();
			holder.label.setText(rootOption.getLable());
			// The arrow shows only for parents that have children.
			if (childOptions != null && childOptions.size() != 0) {
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				holder.arrow.setVisibility(View.INVISIBLE);
			}
			// The highlighted row is the pending parent position of the current column.
			if (index == selectedOptionIndexes.get(parentIndex)) {
				holder.label.setTextColor(GlobalUtil.getContext()
						.getResources()
						.getColor(R.color.fdnavi_search_text_color_blue));
				holder.group.setBackgroundColor(GlobalUtil.getContext()
						.getResources()
						.getColor(
								R.color.fdnavi_search_filter_parent_item_background_press));
				holder.arrow.setImageDrawable(GlobalUtil
						.getContext()
						.getResources()
						.getDrawable(
								R.drawable.fdnavi_btn_search_back3_portrait));
			} else {
				holder.label.setTextColor(GlobalUtil
						.getContext()
						.getResources()
						.getColor(
								R.color.fdnavi_search_list_bottom_txt_color));
				holder.group.setBackgroundColor(GlobalUtil
						.getContext()
						.getResources()
						.getColor(
								R.color.fdnavi_search_filter_parent_item_background_normal));
				holder.arrow.setImageDrawable(GlobalUtil
						.getContext()
						.getResources()
						.getDrawable(
								R.drawable.fdnavi_btn_search_back4_portrait));
			}
			return convertView;
		}

		public final class ParentItemHolder {
			public ViewGroup group;
			public ImageView arrow;
			public TextView label;
		}

	}

	/*************************
	 * 内容列表的适配器 *
	 *************************/

	private class ContentAdapter extends BaseAdapter {
		/**
		 * Holds the children of the chosen parent in two-level mode.
		 */
		private List<SortOrFilterOption> options;

		public ContentAdapter(List<SortOrFilterOption> options) {
			this.options = options;
		}

		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int index) {
			return options.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int index, View view, ViewGroup parent) {
			ContentItemHolder holder = null;
			if (view == null) {
				holder = new ContentItemHolder();
				view = LayoutInflater.from(GlobalUtil.getContext()).inflate(
						R.layout.fdnavi_single_list_item, null);
				holder.icon = (ImageView) view.findViewById(R.id.iv_item);
				holder.label = (TextView) view.findViewById(R.id.tv_item);
				view.setTag(holder);
			} else {
				holder = (ContentItemHolder) view.getTag();
			}
			// option赋值
			SortOrFilterOption option = options.get(index);
			holder.label.setText(option.getLable());

			// A row is checked only when it equals the stored child index and the stored parent
			// equals the pending parent; stored {2, 5} shows row 5 checked only while parent 2 is
			// pending.
			if (selectedChildPositions.get(parentIndex)[1] == index
					&& selectedChildPositions.get(parentIndex)[0] == selectedOptionIndexes
							.get(parentIndex)) {
				holder.label.setTextColor(GlobalUtil.getContext()
						.getResources()
						.getColor(R.color.fdnavi_search_text_color_blue));
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.label.setTextColor(GlobalUtil
						.getContext()
						.getResources()
						.getColor(
								R.color.fdnavi_search_list_bottom_txt_color));
				holder.icon.setVisibility(View.INVISIBLE);
			}

			return view;
		}

		public final class ContentItemHolder {
			public ImageView icon;
			public TextView label;
		}

	}
	/**
	 * Backs the single-level list with the column's options.
	 */
	private class SingleAdapter extends BaseAdapter {
		private List<SortOrFilterOption> options;

		public SingleAdapter(List<SortOrFilterOption> options) {
			this.options = options;
		}

		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int index) {
			return options.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int index, View view, ViewGroup parent) {
			SingleItemHolder holder = null;
			if (view == null) {
				holder = new SingleItemHolder();
				view = LayoutInflater.from(GlobalUtil.getContext()).inflate(
						R.layout.fdnavi_single_list_item, null);
				holder.icon = (ImageView) view.findViewById(R.id.iv_item);
				holder.label = (TextView) view.findViewById(R.id.tv_item);
				view.setTag(holder);
			} else {
				holder = (SingleItemHolder) view.getTag();
			}
			SortOrFilterOption option = options.get(index);
			holder.label.setText(option.getLable());

			// Uses the committed position, so the check mark moves only after a search returns
			// results.
			if (selectedParentIndexes.get(parentIndex) == index) {
				holder.label.setTextColor(GlobalUtil.getContext()
						.getResources()
						.getColor(R.color.fdnavi_search_text_color_blue));
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.label.setTextColor(GlobalUtil
						.getContext()
						.getResources()
						.getColor(
								R.color.fdnavi_search_list_bottom_txt_color));
				holder.icon.setVisibility(View.INVISIBLE);
			}

			return view;
		}

		public final class SingleItemHolder {
			public ImageView icon;
			public TextView label;
		}

	}
	public boolean isFilterVisible() {
		return filterVisible;
	}

	/**
	 * Takes effect at the next refreshFilters call.
	 */
	public void setFilterVisible(boolean filterVisible) {
		this.filterVisible = filterVisible;
	}

	@Override
	public void onStop() {
		// Clears only the option list; the selection maps and custom labels are kept.
		super.onStop();
		selectedOptions.clear();
	}
}
