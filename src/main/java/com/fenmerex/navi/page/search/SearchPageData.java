/*
 * Base page data for the search pages. Each value is kept in the page's bundle, and most getters
 * fall back to the previous page's data when a value is missing. getPrevPageData steps back one
 * page through getPage().getPrev() and accepts only SearchPageData, so these lookups recurse
 * through a chain of search pages until one holds the value or the chain ends at a fixed default.
 * The changed flag, set by change and partChange, decides whether the page reports its own change
 * metrics or borrows the previous page's.
 */
package com.fenmerex.navi.page.search;

import com.ellaza.android.bean.SpecifyPoiPurpose;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.core.page.ChangeMetrics;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.viewer.search.MenuMode;

import java.util.ArrayList;

public abstract class SearchPageData extends PageData {
	/**
	 * setSearchResponse passes this id to partChange, so a result update is reported as a part
	 * change rather than a full change.
	 */
	public final static int PART_CHANGE_RESULT = 100;
	/**
	 * This is false until change or partChange is called on this instance, and nothing here resets
	 * it.
	 */
	private boolean changed = false;
	/**
	 * 检索页面在数据显示在地图上的重叠菜单的显示模式
	 */
	private final static String LIST_MODE_KEY = "search_result_list_mode";
	
	@Override
	public void change() {
		changed = true;
		super.change();
	}
	
	@Override
	public void partChange(int part) {
		changed = true;
		super.partChange(part);
	}

	/**
	 * An untouched page reports the previous search page's metrics, which may come from a page
	 * further back; a changed page, or one with no previous search page, uses its own.
	 */
	@Override
	public ChangeMetrics getChangeMetrics() {
		if (changed) {
			return super.getChangeMetrics();
		} else {
			SearchPageData prev = getPrevPageData();
			if (prev != null) {
				return prev.getChangeMetrics();
			} else {
				return super.getChangeMetrics();
			}
		}
	}
	
	/**
	 * 获得当前列表显示模式
	 */
	public MenuMode getListMode() {
		// A missing mode is looked up on earlier pages; when there is no previous search page the
		// result is MenuMode.NORMAL.
		MenuMode mode = (MenuMode) getBundle().getSerializable(LIST_MODE_KEY);
		if (mode == null) {
			SearchPageData prev = getPrevPageData();
			if (prev != null) {
				mode = prev.getListMode();
			} else {
				return MenuMode.NORMAL;
			}

		}
		return mode;
	}

	/**
	 * 设置当前列表显示模式
	 * 
	 * @param mode
	 */
	public void setListMode(MenuMode mode) {
		// This does not call change(), so getChangeMetrics can still defer to the previous page;
		// storing null makes getListMode fall back again.
		getBundle().putSerializable(LIST_MODE_KEY, mode);

	}


	/**
	 * 查询指定点意图，用来指定检索的特定返回操作
	 */
	private final static String SPECIFY_PURPOSE_KEY = "specifyPoiPurpose";
	
	/**
	 * 获得当前查询的指定点意图
	 */
	public SpecifyPoiPurpose getSpecifyPoiPurpose() {
		// Returns null when neither this page nor any earlier search page holds a purpose.
		SpecifyPoiPurpose specifyPoiPurpose = (SpecifyPoiPurpose) getBundle().getSerializable(SPECIFY_PURPOSE_KEY);
		if (specifyPoiPurpose == null) {
			if(Log.isLoggable(LogTag.QUERY, Log.DEBUG)){
				Log.d(LogTag.QUERY, " -->> 获取本类specifyPoiPurpose为空");
			}
			SearchPageData prev = getPrevPageData();
			if (prev != null) {
				if(Log.isLoggable(LogTag.QUERY, Log.DEBUG)){
					Log.d(LogTag.QUERY, " -->> 返回上一个SpecifyPoiPurpose = "+prev.getSpecifyPoiPurpose());
				}
				return prev.getSpecifyPoiPurpose();
			} else {
				return null;
			}
		}
		return specifyPoiPurpose;
	}

	/**
	 * 设置当前查询的指定点意图
	 * 
	 */
	public void setSpecifyPoiPurpose(SpecifyPoiPurpose specifyPoiPurpose) {
		if(Log.isLoggable(LogTag.QUERY, Log.DEBUG)){
			Log.d(LogTag.QUERY, " -->> , this = "+this+", specifyPoiPurpose = "+specifyPoiPurpose);
		}
		getBundle().putSerializable(SPECIFY_PURPOSE_KEY, specifyPoiPurpose);
		// Marks this page as changed, so from now on getChangeMetrics uses this page's own
		// metrics.
		change();
	}

	private final static String NEED_RETURN_KEY = "search_need_return";

	public boolean isNeedReturn() {
		// The value is stored as a Boolean object, so null means unset; the lookup then walks
		// earlier pages and ends at false.
		Boolean needReturn = (Boolean) getBundle().getSerializable(NEED_RETURN_KEY);
		if (needReturn == null) {
			SearchPageData prev = getPrevPageData();
			if (prev != null) {
				return prev.isNeedReturn();
			} else {
				return false;
			}
		}
		return needReturn;
	}

	public void setNeedReturn(Boolean needReturn) {
		getBundle().putSerializable(NEED_RETURN_KEY, needReturn);
	}

	private final static String RESULT_OBJ_KEY = "search_result_obj";

	public NormalQueryResponse getSearchResponse() {
		// Falls back through earlier search pages and returns null when none of them holds a
		// response.
		NormalQueryResponse res = (NormalQueryResponse) getBundle().getSerializable(RESULT_OBJ_KEY);
		if (res == null) {
			SearchPageData prev = getPrevPageData();
			if (prev != null) {
				return prev.getSearchResponse();
			} else {
				return null;
			}
		}
		return res;
	}

	public void setSearchResponse(NormalQueryResponse searchResponse,boolean isPartChange) {
		getBundle().putSerializable(RESULT_OBJ_KEY, searchResponse);
		// When isPartChange is false, the response is stored without notice and the changed flag
		// keeps its value.
		if(isPartChange){
			if(Log.isLoggable(LogTag.QUERY, Log.DEBUG)){
				Log.ds(LogTag.QUERY," -->> set partDataChange");
			}
			partChange(PART_CHANGE_RESULT);
		}
	}

	private final static String POI_RETURN_KEY = "search_poi_return";

	public Poi getPoiReturn() {
		// There is no fallback here: only this page's bundle is read, so null means no Poi was
		// returned to this page.
		return (Poi) getBundle().getSerializable(POI_RETURN_KEY);
	}

	public void setPoiReturn(Poi poiReturn) {
		getBundle().putSerializable(POI_RETURN_KEY, poiReturn);
		change();
	}

	private final static String POI_RETURN_LIST_KEY = "search_poi_return_list";

	public ArrayList<Poi> getPoiReturnList() {
		// Unchecked cast, so any value stored under this key must be an ArrayList of Poi.
		return (ArrayList<Poi>) getBundle().getSerializable(POI_RETURN_LIST_KEY);
	}

	public void setPoiReturnList(ArrayList<Poi> poiReturnList) {
		getBundle().putSerializable(POI_RETURN_LIST_KEY, poiReturnList);
		change();
	}

	/* ******************** 页面类型常量部分开始 **************************/
	/**
	 * 搜索主页面
	 */
	public final static int PAGE_TYPE_SEARCH_MAIN = 0;
	/**
	 * 搜索大分类页面
	 */
	public final static int PAGE_TYPE_SEARCH_CATEGORY = 1;
	public final static int PAGE_TYPE_ROUTEMANAGER = 2;
	/**
	 * 收藏夹页面
	 */
	public final static int PAGE_TYPE_FAVORITE = 3;
	/**
	 * 电子眼信息界面
	 */
	public final static int PAGE_TYPE_ELECTRONIC = 4;
	/**
	 * 车队
	 */
	public final static int PAGE_TYPE_TEAM = 5;

	/**
	 * SearchResultData uses the same key string for its own page type, so both read and write one
	 * bundle entry; an unset entry reads as PAGE_TYPE_SEARCH_MAIN.
	 */
	private final String PAGE_TYPE_KEY = "search_page_type";

	/**
	 * @return 返回值参考先前定义的常量
	 */
	public int getPageType() {
		return getBundle().getInt(PAGE_TYPE_KEY, SearchPageData.PAGE_TYPE_SEARCH_MAIN);
	}

	public void setPageType(int type) {
		getBundle().putInt(PAGE_TYPE_KEY, type);
	}

	/* ******************** 页面类型常量部分结束 **************************/

	public SearchPageData getPrevPageData() {
		// Returns null when there is no previous page or its data is not a SearchPageData; every
		// recursive lookup above stops at that point.
		BasePage prevPage = getPage().getPrev();
		if (prevPage == null) {
			if(Log.isLoggable(LogTag.QUERY, Log.DEBUG)){
				Log.d(LogTag.QUERY, " -->> 没有获取到页面");
			}
			return null;
		} else {
			PageData pd = prevPage.getPageData();
			if (pd instanceof SearchPageData) {
				if(Log.isLoggable(LogTag.QUERY, Log.DEBUG)){
					Log.d(LogTag.QUERY, " -->> 获取页面数据成功");
				}
				return (SearchPageData) pd;
			}else {
				if(Log.isLoggable(LogTag.QUERY, Log.DEBUG)){
					Log.d(LogTag.QUERY, " -->> 获取页面失败：类型不匹配(pageClass = "+prevPage.getClass().getName()+",pageDataClass = "+pd.getClass().getName()+")");
				}
			}
			return null;
		}
	}

	private final String SELECTED_INDEX_KEY = "search_selected_index";

	public int getSelectedIndex() {
		// Returns 0 when no index has been stored.
		return getBundle().getInt(SELECTED_INDEX_KEY, 0);
	}

	public void setSelectedIndex(int index) {
		getBundle().putInt(SELECTED_INDEX_KEY, index);
	}
}
