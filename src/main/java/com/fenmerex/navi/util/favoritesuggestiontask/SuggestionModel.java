/*
 * Carries one search-history entry as a Serializable bean and converts it to and from
 * SearchHistoryBean. The bean's own fields map one to one: keyword, location, update time,
 * category flag, fdType, local status and hash. The place fields here flatten the bean's nested
 * Poi. SuggestionTask sends the result of SearchHistory2Suggestion as the data of a type 300
 * history record, so this flat shape is what the server receives.
 */
package com.fenmerex.navi.util.favoritesuggestiontask;

import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.query.bean.Poi;

import java.io.Serializable;

public class SuggestionModel implements Serializable {
    /**
     * Strings start empty, and the int, long and boolean fields start at 0 and false. They keep
     * these values when the source bean has no Poi.
     */
    private String keyword = "";

    private String location = "";

    /**
     * Copied from the bean's updatetime. SuggestionTask uses the bean's value as the record
     * datetime.
     */
    private long updatetime;

    private int lat;

    private int lon;

    private int categoryFlag;
    private String nid = "";
    private String name = "";


    private int naviLat;

    private int naviLon;

    private String address = "";

    private String phone = "";

    private String discription = "";

    private String city = "";

    private String link = "";

    private String typeName = "";

    private String customName = "";

    private boolean station;

    private int fdType;

    /**
     * SuggestionTask picks add, update or delete from the bean's copy of this status.
     */
    private int localStatus;

    /**
     * Copied straight from the bean. SuggestionTask also uses the bean's hash as the record key
     * when deleting.
     */
    private int hash;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }


    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public int getLon() {
        return lon;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public int getCategoryFlag() {
        return categoryFlag;
    }

    public void setCategoryFlag(int categoryFlag) {
        this.categoryFlag = categoryFlag;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNaviLat() {
        return naviLat;
    }

    public void setNaviLat(int naviLat) {
        this.naviLat = naviLat;
    }

    public int getNaviLon() {
        return naviLon;
    }

    public void setNaviLon(int naviLon) {
        this.naviLon = naviLon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isStation() {
        return station;
    }

    public void setStation(boolean station) {
        this.station = station;
    }

    public int getFdType() {
        return fdType;
    }

    public void setFdType(int fdType) {
        this.fdType = fdType;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public int getHash() {
        return hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    /**
     * The bean must not be null, or the first getter throws NullPointerException. The seven
     * top-level fields are always copied. The fourteen place fields are filled only when the bean
     * has a Poi; otherwise they keep their defaults.
     */
    public static SuggestionModel SearchHistory2Suggestion(SearchHistoryBean searchHistoryBean)
    {
        SuggestionModel model =new SuggestionModel();
        model.setCategoryFlag(searchHistoryBean.getCategoryFlag());
        model.setFdType(searchHistoryBean.getFdType());
        model.setHash(searchHistoryBean.getHash());
        model.setUpdatetime(searchHistoryBean.getUpdatetime());
        model.setLocalStatus(searchHistoryBean.getLocalStatus());
        model.setKeyword(searchHistoryBean.getKeyword());
        model.setLocation(searchHistoryBean.getLocation());
        // A bean without a Poi still yields a model. Its name and address stay empty strings, and
        // lat and lon stay 0.
        if(searchHistoryBean.getPoi()!=null)
        {
            model.setAddress(searchHistoryBean.getPoi().getAddress());
            model.setCity(searchHistoryBean.getPoi().getCity());
            model.setCustomName(searchHistoryBean.getPoi().getCustomName());
            model.setDiscription(searchHistoryBean.getPoi().getDiscription());
            model.setLat(searchHistoryBean.getPoi().getLat());
            model.setLon(searchHistoryBean.getPoi().getLon());
            model.setNaviLat(searchHistoryBean.getPoi().getNaviLat());
            model.setNaviLon(searchHistoryBean.getPoi().getNaviLon());
            model.setLink(searchHistoryBean.getPoi().getLink());
            model.setName(searchHistoryBean.getPoi().getName());
            model.setNid(searchHistoryBean.getPoi().getNid());
            model.setPhone(searchHistoryBean.getPoi().getPhone());
            model.setStation(searchHistoryBean.getPoi().isStation());
            model.setTypeName(searchHistoryBean.getPoi().getTypeName());
        }
        return model;
    }

    /**
     * The argument must also be non-null. Unlike the forward method, this one always attaches a
     * Poi. A bean that had no Poi therefore comes back from a round trip with a Poi of empty
     * strings and zero coordinates.
     */
    public static SearchHistoryBean Suggestion2SearchHistory(SuggestionModel suggestionModel)
    {
        SearchHistoryBean model =new SearchHistoryBean();
        model.setCategoryFlag(suggestionModel.getCategoryFlag());
        model.setFdType(suggestionModel.getFdType());
        model.setHash(suggestionModel.getHash());
        model.setUpdatetime(suggestionModel.getUpdatetime());
        model.setLocalStatus(suggestionModel.getLocalStatus());
        model.setKeyword(suggestionModel.getKeyword());
        model.setLocation(suggestionModel.getLocation());

            // Only the fourteen place fields held here are set on the Poi. Other Poi fields such
            // as category or hash are left as the new Poi has them, because this model keeps hash
            // at the bean level.
            Poi poi =new Poi();
            poi.setAddress(suggestionModel.getAddress());
            poi.setCity(suggestionModel.getCity());
            poi.setCustomName(suggestionModel.getCustomName());
            poi.setDiscription(suggestionModel.getDiscription());
            poi.setLat(suggestionModel.getLat());
            poi.setLon(suggestionModel.getLon());
            poi.setNaviLat(suggestionModel.getNaviLat());
            poi.setNaviLon(suggestionModel.getNaviLon());
            poi.setLink(suggestionModel.getLink());
            poi.setName(suggestionModel.getName());
            poi.setNid(suggestionModel.getNid());
            poi.setPhone(suggestionModel.getPhone());
            poi.setStation(suggestionModel.isStation());
            poi.setTypeName(suggestionModel.getTypeName());

            model.setPoi(poi);


        return model;
    }
}
