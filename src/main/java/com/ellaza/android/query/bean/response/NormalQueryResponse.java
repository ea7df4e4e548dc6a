/*
 * Holds the parsed result of a general search: POI lists, district and distribution data, paging,
 * sort and filter options, and the request parameters that produced it. Callers fill it through
 * setters, with paging read by Gson from a JSON field named total, then read it back. getKeyWord
 * and getCity read the stored request parameters, so setParameters must run before them. Status
 * text comes from two sources: getStatusCode folds the inherited code to 0 or 1 for getStatusInfo,
 * while getToastStr tests bit masks of a separate search status code set by setSearchStatusCode
 * and falls back to getStatusInfo.
 */
package com.ellaza.android.query.bean.response;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;
import com.ellaza.android.query.bean.CityDistribution;
import com.ellaza.android.query.bean.District;
import com.ellaza.android.query.bean.DistrictDistribution;
import com.ellaza.android.query.bean.DistrictSwapResult;
import com.ellaza.android.query.bean.NearbyParam;
import com.ellaza.android.query.bean.PageNumInfo;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.ProvinceDistribution;
import com.ellaza.android.query.bean.SimpleCity;
import com.ellaza.android.query.bean.SortOrFilter;
import com.ellaza.android.query.bean.request.NormalQueryRequest;
import com.ellaza.mapdal.PoiItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:NormalQueryResponse.java
 * </p>
 * <p>
 * Description:对一般查询进行的响应（如：关键字查询、周边查询、地点查询）
 * </p>
 */

public class NormalQueryResponse extends QueryResponse<NormalQueryRequest> implements Serializable {

	/**
	 * Values that getStatusInfo compares with the result of getStatusCode.
	 */
	public static final int STATUS_CODE_NONE = 1;
	public static final int STATUS_CODE_SUCCEED = 0;
	public static final int STATUS_CODE_ERROR = -1;
	
    /**是否仅返回行政区域解析结果*/
    private boolean onlyDistrictSwap = false;

    /**性态名称*/
    private String topicName;

    /**性态id*/
    private int topicId;
    
    /**
     * <ul>
     * <li>1：是周边搜索</li>
     * <li>其它：非周边搜索</li>
     * </ul>
     */
    private int isNearby;

    /**
     * <code>NearbyParam</code> 周边传递的参数    
     */
    private NearbyParam nearbyParam;
    
    /**
     * <code>pois</code> poi列表 
     */
    private ArrayList<Poi> pois;
    /**
     * <code>poiItems</code> 详情结果 
     */
    private ArrayList<PoiItem> poiItems;
    
    /**当前地点附加信息*/
    private District currentDistrict;
    
    /**模糊结果列表*/
    private List<String> corrections;
    
    /**行政区域解析结果*/
    private DistrictSwapResult districtSwap;
    
    /**cities  城市分布结果*/
    private List<CityDistribution> cities;
    
    /**provinces  省级分布结果*/
    private List<ProvinceDistribution> provinces;
    
    /**搜索无结果时推荐城市*/
    private List<SimpleCity> suggestCities;
    
    /**分布结果*/
    private List<DistrictDistribution> distributions;
    
    /**分页信息*/
    @SerializedName("total")
    private PageNumInfo pageNumInfo = new PageNumInfo();
    
    /**每次查询返回的结果类型（用户设置的并且本地也有数据的）*/
    private String poiStyle;
    
    /**filter  结果过滤*/
    private String filter;
    /**sortOrFilter 筛选项*/
    private List<SortOrFilter> sortOrFilter = null;
    
    /**查询统一解析返回结果的状态码*/
  private int SearchStatusCode;
  
  private  boolean online = true;
	
    /**
     * Only logs, and only when debug logging is on for the query tag; every field keeps its
     * declared default.
     */
    public NormalQueryResponse() {
		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.ds(LogTag.QUERY, " -->> NormalQueryResponse 构造了");
			LogUtil.printConsole(" -->> NormalQueryResponse 构造了");
		}
	}

    public boolean isOnlyDistrictSwap() {
        return onlyDistrictSwap;
    }

    public void setOnlyDistrictSwap(boolean onlyDistrictSwap) {
        this.onlyDistrictSwap = onlyDistrictSwap;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }



	/**
	 * Returns null while no request parameters have been set; otherwise the location comes from
	 * those parameters.
	 */
	public Point getLocation() {
	    if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->> parameters = " + parameters);
        }
	    if (parameters == null) {
            return null;
        }
		return parameters.getLocation();
	}

	/**
	 * Collapses the inherited code to two values: 0 stays 0, and anything else, such as -1 or 5,
	 * becomes 1.
	 */
	@Override
	public int getStatusCode() {
	    if (super.getStatusCode() == 0) {
            return 0;
        }
		return 1;
	}
	
	@Override
	public String getStatusInfo() {
	    // Works on the folded code, so a folded 1 gives the no-results text with no raw code, and
	    // 0 gives an empty string.
	    if (STATUS_CODE_ERROR == getStatusCode()) {
            return "搜索失败，错误码：" + super.getStatusCode();
        } else if (STATUS_CODE_NONE == getStatusCode()) {
            return "搜索无结果，请更换关键字重试";
        } 
	    return "";
	}
	
    public int getIsNearby() {
        return isNearby;
    }

    public void setIsNearby(int isNearby) {
        this.isNearby = isNearby;
    }
    public NearbyParam getNearbyParam() {
        return nearbyParam;
    }

    public void setNearbyParam(NearbyParam nearbyParam) {
        this.nearbyParam = nearbyParam;
    }

    /**
     * Creates an empty list on first read when none was set, so callers such as getPoisName never
     * see null; the created list is kept, so items added through it stay in this response.
     */
    public ArrayList<Poi> getPois() {
        if (pois == null) {
            pois = new ArrayList<Poi>();
        }
        return pois;
    }
    
    public void setPois(ArrayList<Poi> pois) {
        this.pois = pois;
    }
    
    public ArrayList<PoiItem> getPoiItems() {
		return poiItems;
	}

	public void setPoiItems(ArrayList<PoiItem> poiItems) {
		this.poiItems = poiItems;
	}
	
	public District getCurrentDistrict() {
        return currentDistrict;
    }

    public void setCurrentDistrict(District currentDistrict) {
        this.currentDistrict = currentDistrict;
    }

    public List<String> getCorrections() {
        return corrections;
    }

    public void setCorrections(List<String> corrections) {
        this.corrections = corrections;
    }

    public DistrictSwapResult getDistrictSwap() {
        return districtSwap;
    }

    public void setDistrictSwap(DistrictSwapResult districtSwap) {
        this.districtSwap = districtSwap;
    }

    public List<CityDistribution> getCities() {
        return cities;
    }

    public void setCities(List<CityDistribution> cities) {
        this.cities = cities;
    }
    
    public List<ProvinceDistribution> getProvinces() {
		return provinces;
	}

	public void setProvinces(List<ProvinceDistribution> provinces) {
		this.provinces = provinces;
	}

	public List<DistrictDistribution> getDistributions() {
        return distributions;
    }

    public void setDistributions(List<DistrictDistribution> distributions) {
        this.distributions = distributions;
    }
    
	/**
	 * True only when the city distribution list is non-null and holds at least one entry.
	 */
	public boolean hasCityDistributions() {
		if (cities != null && cities.size() > 0) {
			return true ;
		}
		return false ;
	}

	public List<SimpleCity> getSuggestCities() {
        return suggestCities;
    }

    public void setSuggestCities(List<SimpleCity> suggestCities) {
        this.suggestCities = suggestCities;
    }

	/**
	 * Starts as a new instance, so it is non-null unless null is passed to the setter.
	 */
	public PageNumInfo getPageNumInfo() {
        return pageNumInfo;
    }

    public void setPageNumInfo(PageNumInfo pageNumInfo) {
        this.pageNumInfo = pageNumInfo;
    }
    
    public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

    public List<SortOrFilter> getSortOrFilter() {
        return sortOrFilter;
    }

    public void setSortOrFilter(List<SortOrFilter> sortOrFilter) {
        this.sortOrFilter = sortOrFilter;
    }

	/**
	 * @return the poiStyle
	 */
	public String getPoiStyle() {
		return poiStyle;
	}

	/**
	 * @return the parameters
	 */
	private NormalQueryRequest.Parameters getParameters() {
		return parameters;
	}

	/**
	 * @param parameters the parameters to set
	 */
	public void setParameters(NormalQueryRequest.Parameters parameters) {
		this.parameters = parameters;
	}
	/**
	 * <code>parameters</code> 请求中request中的值
	 */
	private NormalQueryRequest.Parameters parameters;
    
	/**
	 * Calls through to the stored parameters with no null check, so setParameters must have run
	 * before this method and before getCity.
	 */
	public String getKeyWord(){
		return getParameters().getKeywords();
	}

	public String getCity() {
		return getParameters().getCity();
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	
	/**
	 * Defaults to 0 until set; with 0 every isMatch check in getToastStr fails because each mask
	 * is non-zero, so getToastStr returns getStatusInfo.
	 */
	public void setSearchStatusCode(int searchStatusCode) {
		SearchStatusCode = searchStatusCode;
	}


	/**根据状态码的位组合返回提示文字*/
	public String getToastStr(){
	  if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
	    String msg = " -->> 搜索结果状态："+Integer.toBinaryString(SearchStatusCode);
	    Log.d(LogTag.QUERY, msg);
	    LogUtil.printConsole(msg);
	  }
	  // Masks are tested in order and the first full match wins, so a code holding the bits of
	  // both 66 (2+64) and 258 (2+256) gets the text for 66. Example: code 1058 (1024+32+2) fails
	  // the first seven masks, has bit 1 clear and bits 32 and 1024 set, so it returns an empty
	  // string.
	  if (isMatch(66))
      return "请检查网络连接";
    if (isMatch(258))
      return "没有找到相关搜索结果";
    if (isMatch(80))
      return "请求超时，请稍后再试";
    if (isMatch(68))
      return "没有找到相关搜索结果";
    if (isMatch(192))
      return "出了点小问题，请稍后再试";
    if (isMatch(40))
      return "网络不畅，暂为您切到离线搜索";
    if (isMatch(264))
      return "没有找到相关搜索结果";
    // Both of the last two checks require bit 1 to be clear, so a code with bit 1 set skips them
    // and reaches getStatusInfo.
    if (isNoMatch(1)&&isMatch(32)&&isMatch(1024))
      return "";
    if(isNoMatch(1)&&isMatch(1280))
      return "没有找到相关搜索结果";
    return getStatusInfo();
	}
	
	/**状态码中是否置了m的全部位*/
	private boolean isMatch(int m){
		// True only when every bit of m is set: with code 6, m 4 matches but m 12 does not.
		return (SearchStatusCode&m)==m;
	}
  /**状态码中m的全部位是否都未置*/
  private boolean isNoMatch(int m){
    // Inverting the code turns clear bits into set ones, so this is true only when no bit of m is
    // set: code 6 gives true for m 1 and false for m 3.
    return ((~SearchStatusCode)&m)==m;
  }
	/**
	 * 
	 * @Title:isPoiEmpty
	 * @Description:判断poi是否为空
	 * @return
	 */
	private boolean isPoiEmpty() {
		return isMatch(0x0004) || isMatch(0x0100);
	}
	
	/**
	 * Appends each POI's fit name followed by a comma, so names A and B give "A,B," and an empty
	 * list gives an empty string.
	 */
	public String getPoisName(){
	    StringBuilder poiNames = new StringBuilder();
        for (Poi poi : getPois()) {
            poiNames.append(poi.getFitName()).append(",");
        }
		return poiNames.toString();
	}

    @Override
    public String toString() {
        return "";
    }

}
