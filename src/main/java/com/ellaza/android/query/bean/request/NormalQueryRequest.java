/*
 * Builds and runs the home-page search request. Every setter writes into one pending Parameters
 * object; execute() hands that object to a new QueryExecutor, clears the pending slot and appends
 * the executor to a list. The next setter or getter call rebuilds the pending parameters by
 * cloning those of the newest executor that is no longer executing, so a follow-up such as a next
 * page or a changed filter inherits the previous search's keywords, city, tags and options. Only
 * the last executor in the list counts as current, and cancel() stops it and drops it from the
 * list.
 */
package com.ellaza.android.query.bean.request;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.query.PreQueryListener;
import com.ellaza.android.query.QueryListener;
import com.ellaza.android.query.bean.DistrictDistribution;
import com.ellaza.android.query.bean.NetMode;
import com.ellaza.android.query.bean.SimpleCity;
import com.ellaza.android.query.bean.SortOrFilterOption;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.poisearch.search.KeywordPoiSearch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * @Description: 首页搜索查询请求。
 */
public class NormalQueryRequest extends QueryRequest<NormalQueryResponse> implements Serializable {

	/**
	 * Read only inside execute(), where it is copied into the new executor, so a change affects
	 * later executions only.
	 */
	private NetMode netMode;
	
	/**
	 * 参查询任务数据池。
	 */
	private List<QueryExecutor> queryExecutorList;
	
	/**
	 * 用于切换页面时保持参数数据的对象。
	 */
	private Parameters parameters;
	
	// location变量用于生成近我搜索的位置点
	private Point locationPoint;
	
	KeywordPoiSearch keywordPoiSearch;
	
	/*
	 * 表示地图上面的普通点击
	 */
	private static final String SEARCH_NORMAL="normal";
	
	/*
	 * 表示是更正搜索
	 */
	private static final String SEARCH_FROM_CORRECTION = "from_correction";

	/*
	 * 表示当前的搜索是要搜索点所在的城市，可能在异地
	 */
	public static final String SEARCH_FROM_IMPORTANT_JUMP = "from_important_jump";
	
	/*
	 *表示城市列表跳转过来的 
	 */
	public static final String SEARCH_FROM_DISTRIBUTION_JUMP = "from_distribution_jump";
	
	/*
	 * 表示当前关键词的搜索
	 */
	private static final String SEARCH_FROM_KEYWORD = "for_keywords";

	/*
	 * 表示当前是输入关键词过程中的联想关键词搜索
	 */
	private static final String SEARCH_FROM_SUGGEST = "from_suggest";

	/*
	 *  表示寻找周边搜索
	 */
	private static final String SEARCH_FROM_ROUND = "for_around";

	/*
     * 表示有个城市列表的跳转
     */
	public static final String SEARCH_FROM_DISTRIBUTION = "from_distribution";
	
	/*
	 * 断言执行。
	 */
	private boolean executing;
	
	private NormalQueryResponse lastResponse;
	
	
	public static final String VISITOR_SRC_DEFAULT = "-1";
	/**
	 * 来自搜索中心首页
	 */
	public static final String VISITOR_SRC_SEARCH_CENTER = "1010";
	/**
	 * 搜索中心快捷目的地搜索
	 */
	public static final String VISITOR_SRC_SEARCH_NEARBY_QUICK_TYPE = "1030";
	/**
	 * 搜索中心加油站、停车场搜索
	 */
	public static final String VISITOR_SRC_SEARCH_NEARBY_PARK = "10010";
	/**
	 * 搜索中心关键词搜索时_针对近我的出行搜索
	 */
	public static final String VISITOR_SRC_SEARCH_NEARBY_KEYWORD = "1031";
	/**
	 * 回家
	 */
	public static final String VISITOR_SRC_SEARCH_HOME = "2010";
	/**
	 * 去公司
	 */
	public static final String VISITOR_SRC_SEARCH_COMPANY = "2020";
	/**
	 * 回起点
	 */
	public static final String VISITOR_SRC_SEARCH_START = "2110";
	/**
	 * 回终点
	 */
	public static final String VISITOR_SRC_SEARCH_END = "2120";
	/**
	 * 回中途点
	 */
	public static final String VISITOR_SRC_SEARCH_APPROACH = "2130";

	public NormalQueryRequest(Context context) {
		super(context);
		// The executor list starts empty, so the first getParameters call falls back to a fresh
		// Parameters.
		netMode = NetMode.ONLINE_FIRST;
		queryExecutorList = new ArrayList<QueryExecutor>();
		setServiceName("search");
	}
	
	/**
	 * @Description: 设置搜索的分组Id。
	 * @param typeId
	 */
	public void setTypeId(String typeId){
		// Like every setter here, this writes into the pending parameters, which getParameters
		// creates or clones on demand, so it takes effect on the next execute() only.
		getParameters().setTypeId(typeId);
	}
	
	/**
	 * @Description: 设置关键字。
	 * @param keywords
	 */
	public void setKeywords(String keywords){
		getParameters().setKeywords(keywords);	
	}
	

	/**
	 * @Description: 设置离线数据唯一ID。
	 * @param offlineDataVersion
	 */
	public void setOfflineDataVersion(int offlineDataVersion) {
		// Writes the nested class's private field directly, which Java allows from the enclosing
		// class; the default is Integer.MIN_VALUE.
		getParameters().offlineDataVersion = offlineDataVersion;
	}
	
	/**
	 * @Description: 设置搜索的城市名。
	 * @param city
	 */
	public void setCity(String city){
		getParameters().setCity(city);
	}
	
	/**
	 * @Description: 设置查询是否基于位置搜索。
	 * @param useLocation
	 */
	public void setUseLocation(boolean useLocation){
		getParameters().setUseLocation(useLocation);
	}
	
	/**
	 * @Description: 设置分页时，返回结果总数。
	 * @param pageSize
	 */
	public void setPageSize(int pageSize){
		getParameters().setPageSize(pageSize);
	}
	
	/**
	 * @Description: 设置返回结果的分页num值。
	 * @param pageNum
	 */
	public void setPageNum(int pageNum){
		getParameters().setPageNum(pageNum);
	}
	
	public void setRelationDeep(int relationDeep ){
		getParameters().setRelationDeep(relationDeep);
	}
	
	public void setRange(int range){
		getParameters().setRange(range);
	}
	
	/**
	 * 设置访问入口
	 * @param visitorFrom
	 */
	public void setVisitorSrc(String visitorFrom) {
		getParameters().setVisitorSrc(visitorFrom);
	}
	
	/**
	 * @param location 表示查询时，基于哪个位置点查询， 与locationPoint功能差不多，不设置的话默认使用locationPoint并且重置
	 */
	@Deprecated
	public void setLocation(Point location) {
		getParameters().setLocation(location);
	}
	
	/**
	 * 设置搜索点
	 * @param point
	 */
	public void setSearchPoint(Point point) {
		// Writes the plain location, not the anchor point, so getLocationPoint still prefers any
		// valid anchor set through setLocationPoint.
		setLocation(point);
	}
	
	public NetMode getNetMode(){
		return netMode;
	}
	
	/**
	 * @Description: 设置网络模式。
	 * @param netMode
	 */
	public void setNetMode(NetMode netMode){
		// The log strings are built only when INFO logging is enabled for the query tag.
		if (Log.isLoggable(LogTag.QUERY, Log.INFO)) {
			String hashCode = String.valueOf(NormalQueryRequest.this);
			String str = String.valueOf(netMode);
			Log.i(LogTag.QUERY, " -->> , this = " + hashCode + ", netMode = " + str);
		}
		this.netMode = netMode;
	}
	
	/**
	 * @Description: 设置分页码设置为下一页。
	 */
	public void nextPage() {
		// Only the load-more flag is set here; pageNum keeps the value cloned from the last
		// finished search, and execute() then runs with those parameters.
		getParameters().setLoadMore(true);
		execute();
	}
	
	/**
	 * @Description: 设置排序或筛选项。
	 * @param sortOrFilterOption
	 */
	public void selectSortOrFilterOption(SortOrFilterOption sortOrFilterOption){
		getParameters().putSortOrFilterOption(sortOrFilterOption);
	}
	
	/**
	 * @Description: 取消排序或筛选项。
	 * @param sortOrFilterOption
	 */
	public void removeSortOrFilterOption(SortOrFilterOption sortOrFilterOption){
		getParameters().removeSortOrFilterOption(sortOrFilterOption);
	}
	
	/**
	 * @Description: 取消正在执行的请求。
	 */
	public void cancel(){
		QueryExecutor updatingExecutor = getCurrentExecutor();
		// Only the newest executor is checked; marking it not executing and removing it means the
		// next getParameters call clones from an earlier finished executor instead.
		if(updatingExecutor != null && updatingExecutor.isExecuting()){
			updatingExecutor.setExecuting(false);
			queryExecutorList.remove(updatingExecutor);
		}
	}
	
	@Override
	public void execute() {
		QueryListener queryListener = getQueryListener();
		// The listener is notified before the parameters are taken, so any setter it calls on this
		// request still changes the parameters that are about to run.
		if (queryListener instanceof PreQueryListener) {
			((PreQueryListener) queryListener).start(this);
		}
		Parameters parameter = getParameters();
		QueryExecutor queryExecutor = new QueryExecutor(this);
		queryExecutor.setNetMode(netMode);
		queryExecutor.setParameters(parameter);
		// Detaches the running parameters, so later setter calls cannot change them while the
		// executor runs; the next setter clones a new copy instead.
		setParameters(null);
		// Added before execute() so that it is the last entry, which getCurrentExecutor and
		// cancel() inspect.
		queryExecutorList.add(queryExecutor);
		queryExecutor.execute();
	}
	
	/**
	 * @Description: 获得请求参数。
	 * @return
	 */
	private Parameters getParameters() {
		if(parameters == null){
			// Walks backwards from the newest executor and takes the first one not executing, so a
			// search that is still running is skipped.
			for (ListIterator<QueryExecutor> iterator = queryExecutorList.listIterator(queryExecutorList.size()); iterator.hasPrevious();) {
				QueryExecutor queryExecutor = iterator.previous();
				if(!queryExecutor.isExecuting()){
					Parameters parameters = queryExecutor.getParameters();
					if (parameters != null) {
						// Cloning keeps edits to the pending set away from the executor's copy;
						// pageNum, loadMore and the tags carry over unchanged.
						setParameters((Parameters) queryExecutor.getParameters().clone());
					} else {
						parameters = (Parameters) queryExecutor.getParameters().clone();
						parameters.setPageNum(1);
						setParameters(parameters);
					}
					break;
				}
			}
			// With no finished executor (first use, or every listed executor still running) the
			// defaults apply: pageNum 1, empty url, default visitor source.
			if(parameters == null){
				setParameters(new Parameters());
			}
		}
		return parameters;
	}
	
	/**
	 * @Description: 设置请求参数。
	 * @param parameters
	 */
	private void setParameters(Parameters parameters) {
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			String str = String.valueOf(parameters);
			Log.d(LogTag.QUERY, " -->> parameters = " + str);
		}
		this.parameters = parameters;
	}

	/**
	 * 获得当前正在执行参数数据。
	 * @return
	 */
	public QueryExecutor getCurrentExecutor() {
		// Only the last list entry is considered; an executing executor earlier in the list is not
		// returned.
		if(queryExecutorList.size() != 0){
			QueryExecutor queryExecutor = queryExecutorList.get(queryExecutorList.size() -1);
			if(queryExecutor != null && queryExecutor.isExecuting()){
				return queryExecutor;
			}
		}
		return null;
	}
	
	/**
	 * 最后一个已经执行过的执行者。
	 * @return
	 */
	private QueryExecutor getLastExecutor() {
		if(queryExecutorList.size() != 0){
			QueryExecutor queryExecutor = queryExecutorList.get(queryExecutorList.size() -1);
			if(queryExecutor != null){
				if(queryExecutor.isExecuting()){
					throw new RuntimeException("last executor is executing!");
				}
				return queryExecutor;
			}
		}
		return null;
	}
	
	/**
	 * 检查是否是在执行状态中。
	 */
	private void checkExecuting() {
		QueryExecutor executor = getCurrentExecutor();
		if(executor != null && executor.isExecuting()){
			if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				throw new RuntimeException("current executor is executing, can't set property value");
			}
		}
	}
	

	/**
	 * @Description: 设置请求的关键字为数据的更正关键字。
	 * @param correctionKeyword
	 */
	public void setCorrection(String correctionKeyword) {
		// Tags are kept in a set that the clone carries forward, so a correction tag sits
		// alongside any tags inherited from the previous search.
		getParameters().setKeywords(correctionKeyword);
		getParameters().addSearchType(SEARCH_FROM_CORRECTION);
	}
	
	/**
	 * @Description: 设置查询的城市为后城市。
	 * @param backCity
	 */
	public void setBackCity(String backCity,int citySuggestionIndex) {
		getParameters().setBackcity(backCity);
		getParameters().addSearchType(SEARCH_FROM_IMPORTANT_JUMP);
		getParameters().setCitySuggestionIndex(citySuggestionIndex);
		// Stores false under this caller key, while setDistribution(int) and
		// setDistribution(SimpleCity) store true and setDistribution(DistrictDistribution) stores
		// nothing.
		putCallerParam("key_for_search_put_city", false);
	}
	
	public void setDistribution(int index) {
		// The valid flag is copied by clone, so once set it stays true on follow-up parameters
		// unless setCityDisIndexValid(false) is called.
		getParameters().setCityDisIndexValid(true);
		getParameters().setCityDisIndex(index);
		getParameters().addSearchType(SEARCH_FROM_DISTRIBUTION);
		putCallerParam("key_for_search_put_city", true);
	}
	/**
	 * @Description: 设置查询的城市为后城市。
	 * @param cityDistribution
	 */
	public void setDistribution(DistrictDistribution cityDistribution) {
		setCity(cityDistribution.getName());
		getParameters().addSearchType(SEARCH_FROM_DISTRIBUTION);
	}
	/**
	 * @Description: 设置查询的城市为后城市。
	 * @param cityDistribution
	 */
	public void setDistribution(SimpleCity cityDistribution) {
		setCity(cityDistribution.getSimpleName());
		putCallerParam("key_for_search_put_city", true);
		getParameters().addSearchType(SEARCH_FROM_DISTRIBUTION);
	}
	
	/**
	 * @Description: 设置请求的关键字为数据的联想关键字。
	 * @param suggestKeyword
	 */
	public void setSuggest(String suggestKeyword) {
		// Goes through setKeywords, so the result is the same as setting the keyword and then
		// adding the suggest tag.
		setKeywords(suggestKeyword);
		getParameters().addSearchType(SEARCH_FROM_SUGGEST);
	}
	
	/**
	 * @Description: 声明本次请求为近我搜索，用于区分关键字搜索请求。
	 */
	public void userNearby() {
		// The for_around tag is what Parameters.isNearby checks.
		getParameters().addSearchType(SEARCH_FROM_ROUND);
	}

	/**
	 * @Description: 声明本次请求为关键字搜索请求。
	 */
	public void useKeyword() {
		getParameters().addSearchType(SEARCH_FROM_KEYWORD);
	}
	
	/**
	 * @Description: 获得查询基于的位置点。
	 * Proiority: getAchorPoint() > getLocation();
	 * @return
	 */
	public Point getLocationPoint() {
		// Calling getParameters here can create or clone the pending parameters as a side effect.
		// An anchor such as (-1, 5) fails the non-negative check, so the plain location is
		// returned instead.
		Point achorPoint = getParameters().getAchorPoint();
		if(achorPoint != null && achorPoint.x >= 0 && achorPoint.y >= 0){
			return achorPoint;
		}
		return getParameters().getLocation();
	}
	
	/**
	 * @Description: 设置搜索的url。
	 * @param url
	 */
	public void setUrl(String url) {
		getParameters().setUrl(url);
	}
	
	/**
	 * @Description: 设置基于位置搜索附近的位置点。
	 * @param point
	 */
	public void setLocationPoint(Point point) {
		getParameters().setAchorPoint(point);
	}

	
	/**
	 * @Description: 设置请求的地图级别。
	 * @param zoom
	 */
	public void setZoom(float zoom) {
		// zoom is not part of equals or hashCode, so two parameter sets that differ only in zoom
		// compare equal.
		getParameters().zoom = zoom;
	}

	/**
	 * @Description: 设置请求指定地图区域。
	 * @param area
	 */
	public void setArea(RectF area) {
		// The RectF is stored by reference, and clone does not copy it, so cloned parameters share
		// the same rectangle.
		getParameters().setArea(area);
	}

	/**
	 * @Description: 设置当前请求为分页请求。
	 */
	public void setLoadMore(boolean loadMore) {
		getParameters().setLoadMore(loadMore);
	}

	
	/**
	 * @Description: 搜索過程中的參數。
	 */
	public static class Parameters implements Cloneable, Serializable {

		/**
		 * 更正搜索的时候修改城市用到
		 */
		private int citySuggestionIndex;
		
		
		/**
		 * Meaningful only while isCityDisIndexValid is true; setDistribution(int) sets both
		 * together.
		 */
		private int cityDisIndex;
		
		/**
		 * 当前点击的城市列表索引是否有效
		 */
		private boolean isCityDisIndexValid;
		
		/**
		 * Copied by clone, so after nextPage the flag stays true on later cloned parameters until
		 * setLoadMore(false) is called.
		 */
		private boolean isLoadMore;

		/**
		 * 切换地图后搜索使用到的参数。
		 */
		private RectF area;

		public int getCitySuggestionIndex() {
			return citySuggestionIndex;
		}

		public void setCitySuggestionIndex(int citySuggestionIndex) {
			this.citySuggestionIndex = citySuggestionIndex;
		}

		public boolean isCityDisIndexValid() {
			return isCityDisIndexValid;
		}

		public void setCityDisIndexValid(boolean isCityDisIndexValid) {
			this.isCityDisIndexValid = isCityDisIndexValid;
		}

		public int getCityDisIndex() {
			return cityDisIndex;
		}

		public void setCityDisIndex(int cityDisIndex) {
			this.cityDisIndex = cityDisIndex;
		}

		/**
		 * 相关度深度控制。
		 */
		private int relationDeep;
		public int getRelationDeep() {
			return relationDeep;
		}

		public void setRelationDeep(int relationDeep) {
			this.relationDeep = relationDeep;
		}

		/**
		 * 范围
		 */
		private int range =0;
		public int getRange() {
			return range;
		}

		public void setRange(int range) {
			this.range = range;
		}

		public boolean isLoadMore() {
			return isLoadMore;
		}

		public void setLoadMore(boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
		}
		
		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * 是否定位搜索时，搜索基于定位点。
		 */
		private boolean useLocation = false;
		public boolean isUseLocation() {
			return useLocation;
		}
		
		public void setUseLocation(boolean useLocation) {
			this.useLocation = useLocation;
		}
		
		public RectF getArea() {
			return area;
		}

		public void setArea(RectF area) {
			this.area = area;
		}

		/**
		 * 是否在线搜索。
		 */
		private boolean isOnline = true;
		/**
		 * 地图级。
		 */
		private float zoom;

		/**
		 * 离线数据唯一id。
		 */
		private int offlineDataVersion = Integer.MIN_VALUE;
		
		/**
		 * 查询分类的id值。
		 */
		private String typeId;
		/**
		 * 查询的关键字。
		 */
		@QueryRequestParam(value = "keywords", allowNull = false, needEncode = true)
		private String keywords;
		/**
		 * 搜索的城市。
		 */
		@QueryRequestParam(value="city", allowNull = false, needEncode = true)
		private String city;
		/**
		 * 搜索的定位位置点。
		 */
		@QueryRequestParam(value = "location", allowNull = false)
		private Point location;
		/**
		 * 返回结果的分页值。
		 */
		@QueryRequestParam(value = "page_num")
		private int pageNum = 1;
		/**
		 * 分页时每页的结果数。
		 */
		@QueryRequestParam(value = "page_size")
		private int pageSize;
		
		/**
		 * 当前搜索的后城市
		 */
		private String backcity;
		/**
		 * 请求的来源。
		 */
		private Set<String> searchTypeCache = new HashSet<String>();
		/**
		 * 查询的排序或筛选项。
		 */
		private Map<String, SortOrFilterOption> selectOptions = new HashMap<String, SortOrFilterOption>();
		/**
		 * 近我搜索时的地图定位点。
		 */
		private Point achorPoint;
		
		/**
		 * 请求的url。
		 */
		private String url = "";
		
		/**
		 * 来源于搜索中心的搜索标识
		 */
		private String visitorSrc = VISITOR_SRC_DEFAULT;
		
		public String getVisitorSrc() {
			return visitorSrc;
		}

		public void setVisitorSrc(String visitorSrc) {
			this.visitorSrc = visitorSrc;
		}

		/**
		 * @Description: 获得搜索排序或筛选项。
		 * @return
		 */
		public Map<String, SortOrFilterOption> getSelectOptions() {
			// Returns the live map, so changes made by the caller affect these parameters
			// directly.
			return selectOptions;
		}
		
		/**
		 * @Description: 设置排序或筛选项。
		 * @param sortOrFilterOption
		 */
		public void putSortOrFilterOption(SortOrFilterOption sortOrFilterOption) {
			// Keyed by the option's root label, so choosing a second option under the same root
			// replaces the first; only one option per root is ever stored.
			selectOptions.put(sortOrFilterOption.getRoot().getLable(), sortOrFilterOption);
		}

		/**
		 * @Description: 取消排序或筛选项。
		 * @param sortOrFilterOption
		 */
		public void removeSortOrFilterOption(SortOrFilterOption sortOrFilterOption) {
			// Removes whatever is stored under the root label, even if it is a different option
			// from the one passed in.
			selectOptions.remove(sortOrFilterOption.getRoot().getLable());
		}
		
		/**
		 * @return the typeId
		 */
		public String getTypeId() {
			return typeId;
		}
		/**
		 * @param sortId the typeId to set
		 */
		public void setTypeId(String sortId) {
			this.typeId = sortId;
		}
		/**
		 * @return the keywords
		 */
		public String getKeywords() {
			return keywords;
		}
		/**
		 * @param keyWord the keywords to set
		 */
		public void setKeywords(String keyWord) {
			this.keywords = keyWord;
		}
		/**
		 * @return the city
		 */
		public String getCity() {
			return city;
		}
		
		/**
		 * @param city the city to set
		 */
		public void setCity(String city) {
			this.city = city;
		}
		/**
		 * @return the location
		 */
		public Point getLocation() {
			return location;
		}
		/**
		 * @param location the location to set
		 */
		public void setLocation(Point location) {
			this.location = location;
		}
		/**
		 * @return the achorPoint
		 */
		public Point getAchorPoint() {
			return achorPoint;
		}
		/**
		 * @param achorPoint the achorPoint to set
		 */
		public void setAchorPoint(Point achorPoint) {
			this.achorPoint = achorPoint;
		}
		/**
		 * @return the pageNum
		 */
		public int getPageNum() {
			return pageNum;
		}
		/**
		 * @param pageNum the pageNum to set
		 */
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
		/**
		 * @return the pageSize
		 */
		public int getPageSize() {
			return pageSize;
		}
		/**
		 * @param pageSize the pageSize to set
		 */
		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
		
		/**
		 * @Description: 添加搜索请求源。
		 * @param searchType 搜索请求源。 
		 */
		public void addSearchType(String searchType) {
			// Null, empty and whitespace-only values are ignored; others are stored untrimmed, and
			// duplicates collapse because the cache is a set.
			if(searchType != null && !searchType.trim().equals("")){
				this.searchTypeCache.add(searchType);
			}
		}
		
		
		
		public String getBackcity() {
			return backcity;
		}

		public void setBackcity(String backcity) {
			this.backcity = backcity;
		}

		/**
		 * @Description: 去掉请求源。
		 * @param searchType
		 */
		private void removeSearchType(String searchType){
			searchTypeCache.remove(searchType);
		}

		/**
		 * @Description: 获得请求来源。
		 * @return
		 */
		public Set<String> getSearchType() {
			// Returns the live set rather than a copy.
			return searchTypeCache;
		}
		
		/**
		 * @Description: 获得字符串形式请求来源。
		 * @return
		 */
		public String getSearchTypeStr() {
			// HashSet order is unspecified, so tags {for_keywords, from_suggest} join as either
			// "for_keywords|from_suggest" or the reverse; deleteCharAt drops the trailing '|', and
			// an empty set returns null.
			if(searchTypeCache.size() != 0){
				StringBuilder builder = new StringBuilder();
				for (Iterator<String> iterator = searchTypeCache.iterator(); iterator.hasNext();) {
					builder.append(iterator.next() + "|");
				}
				builder.deleteCharAt(builder.length() - 1);
				return builder.toString();
			}
			return null;
		}
		
		/**
		 * @Description: 检测是否是近我搜索。
		 * @return
		 */
		public boolean isNearby() {
			return searchTypeCache.contains(SEARCH_FROM_ROUND);
		}
		
		@Override
		protected Object clone(){
			Parameters p = null;
			try {
				p = (Parameters)super.clone();
				// The fixed default point is written to this object's own field as well as to the
				// copy, so the source gains a location after cloning.
				if (location == null) {
					location = new Point(3990728, 11639125);
				}
				// New Point and collection instances mean that edits to one object's location,
				// tags or option map do not reach the other; the SortOrFilterOption values, area
				// and achorPoint are still shared.
				p.location = new Point(location);
				p.searchTypeCache = new HashSet<String>(searchTypeCache);
				p.selectOptions = new HashMap<String, SortOrFilterOption>(selectOptions);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return p;
		}

		@Override
		public boolean equals(Object o) {
			// Compares only isOnline, pageNum, pageSize, typeId, keywords, city, location, tags
			// and options; zoom, area, url, anchor point, back city, visitor source, loadMore and
			// the index fields are ignored.
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Parameters that = (Parameters) o;

			if (isOnline != that.isOnline) return false;
			if (pageNum != that.pageNum) return false;
			if (pageSize != that.pageSize) return false;
			if (typeId != null ? !typeId.equals(that.typeId) : that.typeId != null) return false;
			if (keywords != null ? !keywords.equals(that.keywords) : that.keywords != null) return false;
			if (city != null ? !city.equals(that.city) : that.city != null) return false;
			if (location != null ? !location.equals(that.location) : that.location != null) return false;
			if (searchTypeCache != null ? !searchTypeCache.equals(that.searchTypeCache) : that.searchTypeCache != null)
				return false;
			if (selectOptions != null ? !selectOptions.equals(that.selectOptions) : that.selectOptions != null)
				return false;

			return true;
		}

		@Override
		public int hashCode() {
			// Uses the same fields as equals. For a fresh object the first four steps give 1, 31,
			// 961 and 29791; later multiplications wrap around as Java int arithmetic does.
			int result = (isOnline ? 1 : 0);
			result = 31 * result + (typeId != null ? typeId.hashCode() : 0);
			result = 31 * result + (keywords != null ? keywords.hashCode() : 0);
			result = 31 * result + (city != null ? city.hashCode() : 0);
			result = 31 * result + (location != null ? location.hashCode() : 0);
			result = 31 * result + pageNum;
			result = 31 * result + pageSize;
			result = 31 * result + (searchTypeCache != null ? searchTypeCache.hashCode() : 0);
			result = 31 * result + (selectOptions != null ? selectOptions.hashCode() : 0);
			return result;
		}
		
		@Override
		public String toString() {
			// Used by the debug log in setParameters; it leaves out zoom, area, url, back city,
			// loadMore and the index fields.
			StringBuilder buffer = new StringBuilder("Parameters{");
			// isOnline
			buffer.append("isOnline=").append(isOnline).append(", ");
			// typeId
			buffer.append("typeId='").append(typeId).append("', ");
			// offlineDataVersion
			buffer.append("offlineDataVersion=").append(offlineDataVersion).append(", ");
			// keywords
			buffer.append("keywords='").append(keywords).append("', ");
			// city
			buffer.append("city='").append(city).append("', ");
			// location
			buffer.append("location=").append(location).append(", ");
			// pageNum
			buffer.append("pageNum=").append(pageNum).append(", ");
			// pageSize
			buffer.append("pageSize=").append(pageSize).append(", ");
			// searchTypeCache
			buffer.append("searchTypeCache=").append(searchTypeCache).append(", ");
			// selectOptions
			buffer.append("selectOptions=").append(selectOptions).append(", ");
			// achorPoint
			buffer.append("achorPoint=").append(achorPoint).append(", ");
			//visitorSrc
			buffer.append("visitorSrc=").append("'"+visitorSrc+"'");
			buffer.append("}");
			return buffer.toString();
		}

	}

}
