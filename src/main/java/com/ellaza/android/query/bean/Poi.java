/*
 * Holds one point of interest as a serializable bean: search, favorite, parking, charging, fuel
 * and food fields, with display and navigation coordinates stored as integers. Static helpers
 * convert to and from PoiFavorite, PoiItem and Suggest, copy one Poi into another, and build the
 * SQL clause that checks whether a row is already stored. Instance methods work out display names,
 * the navigation point (falling back to the display point), and the city through CityManager. Two
 * caches are filled on first read, photos from photo and oilPriceMap from oilPrice, and clonePOI
 * shares several collection and array fields rather than copying them.
 */
package com.ellaza.android.query.bean;

import android.graphics.Point;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.deepinfo.SFoodInfo;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.query.util.Tool;
import com.ellaza.mapdal.PoiFavorite;
import com.ellaza.mapdal.PoiItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Poi implements Serializable {
    /* 主要访问的路段区域：不是 */
    public static final int OFTEN_ADDRESS_TRENCH_NOT = 0;
    /* 主要访问的路段区域：家 */
    public static final int OFTEN_ADDRESS_TRENCH_HOME = 1;
    /* 主要访问的路段区域：公司 */
    public static final int OFTEN_ADDRESS_TRENCH_COMPANY = 2;
    /* 主要访问的路段区域1 */
    public static final int OFTEN_ADDRESS_TRENCH_1 = 3;
    /* 主要访问的路段区域2 */
    public static final int OFTEN_ADDRESS_TRENCH_2 = 4;
    /* 主要访问的路段区域3 */
    public static final int OFTEN_ADDRESS_TRENCH_3 = 5;
    /* 周边搜类型：正常 */
    public static final int FD_TYPE_NORMAL = 0;
    /* 周边搜类型：家 */
    public static final int FD_TYPE_HOME = 1;
    /* 周边搜类型：公司 */
    public static final int FD_TYPE_COMPANY = 2;
    /**
     * Filled once by getPhotoList, which splits photo. Later calls return the same list.
     */
    private ArrayList<String> photos;
    /**
     * 泛类型集合
     */
    private Set<POITypeInterface> typeTags = new HashSet<POITypeInterface>();
    private String nid = "";
    private String name = "";
    private String address = "";
    private String city = "";
    private String phone = "";
    private String typeName = "";
    // 简称，可能为null和""
    private String simpleName = "";
    private String distance = "";
    private String photo = "";
    private String mid = "";
    private String cpid = "";
    private int spaceTotal;
    private int spaceFree;
    /**
     * Cache filled from oilPrice on the first getOilPriceMap call that finds it empty. clonePOI
     * shares the map instance with the source.
     */
    private Map<String, String> oilPriceMap = new HashMap<String, String>();
    private String openingTime = "";
    // 支付方式
    private String payment = "";
    private int isOpen;
    private int status;
    // "油号:油价,油号:油价"
    private String oilPrice = "";
    private String brand = "";
    private String salePhone = "";
    private String zipCode = "";
    private String discription = "";
    private String url = "";
    private String province = "";
    private String district = "";
    private String tag = "";
    private String typeCode = "";
    private String confidenceLevel = "";
    private String direct = "";
    private int hit;
    // 是否为城市POI
    private int cityPoint;
    private String type = "";
    private int lon; // 经纬度 * 100000
    private int lat;
    /**
     * Navigation entry point, in the same scaled units as lon and lat. getNaviPoint treats a value
     * of zero or below as unset.
     */
    private int naviLon;
    private int naviLat;
    private String direction = "";
    private String link = "";
    private String customName = "";
    private boolean station;
    private int favID;
    private long updateTime;
    private int category;
    private String serverId = "";

    private String desciption = "";
    private String mode = "";
    // 电箱、充电桩 数量
    private int electricBoxNum;
    private int chargerNum;

    // 同步状态
    private String synchroState = null;
    // 同步标记，表示服务器端是否已经存在该数据。默认false
    private boolean serverToClient = false;
    // 主要访问的路段区域 0：不是 1：为家 2：为公司 3~5：地址1~3
    private int oftenAddressTrench = OFTEN_ADDRESS_TRENCH_NOT;
    private String number = "";
    private int zoom;
    private String centerStr = "";
    private String locationStr = "";
    private String direcLocationStr = "";
    private String feeText = "";
    private String locationType = "";
    private String border = "";
    private String road = "";

	/**
	 * 停车场是否限行
	 */
	private int isLimit = -1;

    /**
     * Only read or written through getHash/setHash and clonePOI. Poi itself does not override
     * hashCode or equals.
     */
    private int hash = 0;// hashcode
    private int localStatus = 0;// 本地状态
    private int fdType;

    // 以下为餐饮数据
    public SFoodInfo foodInfo;

    // 以下为深度信息
    private ChildrenPoi children;

    /**
     * 获取简称
     */
    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public ChildrenPoi getChildren() {
        return children;
    }

    public void setChildren(ChildrenPoi children) {
        this.children = children;
    }

    /**
     * Two POIs clash when the new nid is not blank and equals the old nid, or when the names match
     * and the integer coordinates are exactly equal. getName trims the name and never returns
     * null, so names " A" and "A" at the same point clash even with both nids empty. A blank nid
     * on the new POI never matches by nid.
     */
    public static boolean uniquenessConflict(Poi newPoi, Poi oldPoi) {
        return (!isNull(newPoi.getNid()) && newPoi.getNid().equals(oldPoi.getNid()))
                || (newPoi.getName().equals(oldPoi.getName())
                        && newPoi.getLat() == oldPoi.getLat() && newPoi.getLon() == oldPoi.getLon());
    }

    /**
     * Builds the SQL counterpart of uniquenessConflict. It appends one parenthesised clause and
     * adds the four bind values to list. If builder already has a condition, the clause is joined
     * to it with AND.
     */
    public static void uniquenessWhere(Poi poi, StringBuilder builder, ArrayList<String> list) {
        if (builder.length() > 0) {
            builder.append(" AND ");
        }
        // The nid != '' guard keeps rows with empty nids from all matching each other through the
        // first branch.
        builder.append("((nid != '' AND nid = ?)OR(poiname = ? AND latitude = ? AND longitude = ?))");

        // Bind values are added in placeholder order: nid (blank becomes ""), name, latitude, then
        // longitude. Reordering these lines would bind the wrong columns.
        list.add(isNull(poi.getNid()) ? "" : poi.getNid());
        list.add(poi.getName());
        // Coordinates are bound as strings produced by Tool.getEncryptNum, not as the raw
        // integers.
        list.add(Tool.getEncryptNum(poi.getLat()));
        list.add(Tool.getEncryptNum(poi.getLon()));

    }

    /**
     * Accepts any object and treats null, "", the literal "null" and whitespace-only text as
     * empty. For example "  " gives true, while "NULL" gives false because the comparison is
     * case-sensitive.
     */
    public static boolean isNull(Object str) {
        return str == null || "".equals(str) || "null".equals(str)
                || "".equals(str.toString().trim());
    }

    /**
     * Copies field by field into a new Poi. oilPriceMap, typeTags, ports and subPoiItem are
     * assigned by reference, so the two objects share them. photos, simpleName, locationType,
     * localStatus, fdType and children are not copied and keep their defaults in the result.
     */
    public static Poi clonePOI(Poi srcPoi) {
        Poi poi = new Poi();
        poi.nid = srcPoi.nid;
        poi.name = srcPoi.name;
        poi.address = srcPoi.address;
        poi.city = srcPoi.city;
        poi.phone = srcPoi.phone;
        poi.typeName = srcPoi.typeName;
        poi.distance = srcPoi.distance;
        poi.photo = srcPoi.photo;
        poi.brand = srcPoi.brand;
        poi.salePhone = srcPoi.salePhone;
        poi.zipCode = srcPoi.zipCode;
        poi.discription = srcPoi.discription;
        poi.url = srcPoi.url;
        poi.province = srcPoi.province;
        poi.district = srcPoi.district;
        poi.tag = srcPoi.tag;
        poi.typeCode = srcPoi.typeCode;
        poi.confidenceLevel = srcPoi.confidenceLevel;
        poi.direct = srcPoi.direct;
        poi.hit = srcPoi.hit;
        poi.cityPoint = srcPoi.cityPoint;
        poi.type = srcPoi.type;
        poi.lon = srcPoi.lon;
        poi.lat = srcPoi.lat;
        poi.direction = srcPoi.direction;
        poi.link = srcPoi.link;
        poi.customName = srcPoi.customName;
        poi.station = srcPoi.station;
        poi.favID = srcPoi.favID;
        poi.updateTime = srcPoi.updateTime;
        poi.category = srcPoi.category;
        poi.serverId = srcPoi.serverId;
        poi.synchroState = srcPoi.synchroState;
        poi.serverToClient = srcPoi.serverToClient;
        poi.oftenAddressTrench = srcPoi.oftenAddressTrench;
        poi.locationStr = srcPoi.locationStr;
        poi.centerStr = srcPoi.centerStr;
        poi.direcLocationStr = srcPoi.direcLocationStr;
        poi.number = srcPoi.number;
        poi.zoom = srcPoi.zoom;
        poi.oilPrice = srcPoi.oilPrice;
        poi.status = srcPoi.status;
        poi.isOpen = srcPoi.isOpen;
        poi.openingTime = srcPoi.openingTime;
        poi.payment = srcPoi.payment;
        poi.spaceFree = srcPoi.spaceFree;
        poi.oilPriceMap = srcPoi.oilPriceMap;
        poi.spaceTotal = srcPoi.spaceTotal;
        poi.ports = srcPoi.ports;
        poi.cpid = srcPoi.cpid;
        poi.typeTags = srcPoi.typeTags;
        poi.mid = srcPoi.mid;
        poi.feeText = srcPoi.feeText;
        poi.mode = srcPoi.mode;
        poi.electricBoxNum = srcPoi.electricBoxNum;
        poi.chargerNum = srcPoi.chargerNum;
        poi.desciption = srcPoi.desciption;
        poi.border = srcPoi.border;
        poi.road = srcPoi.road;
        poi.isLimit = srcPoi.isLimit;
        poi.isCompleteData = srcPoi.isCompleteData;
        // The navigation point is copied only when neither coordinate equals Integer.MAX_VALUE.
        // Otherwise the clone uses the display lon and lat as its navigation point.
        if (Integer.MAX_VALUE != srcPoi.naviLon && Integer.MAX_VALUE != srcPoi.naviLat) {
            poi.naviLon = srcPoi.naviLon;
            poi.naviLat = srcPoi.naviLat;
        } else {
            poi.naviLon = srcPoi.lon;
            poi.naviLat = srcPoi.lat;
        }
        poi.hash = srcPoi.hash;
        // If clone() throws CloneNotSupportedException, the stack trace is printed and the copy
        // keeps foodInfo as null.
        if (srcPoi.foodInfo != null) {
            try {
                poi.foodInfo = srcPoi.foodInfo.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        poi.subPoiItem = srcPoi.subPoiItem;
        return poi;
    }

    /**
     * Null-safe wrapper around the instance isAvailable.
     */
    public static boolean isAvailable(Poi object) {
        if (object == null) {
            return false;
        }
        return object.isAvailable();
    }

    /**
     * Requires valid coordinates and a non-empty fit name. It also rejects the two placeholder
     * names, so a bare map pick or the user's own position does not count as named.
     */
    public static boolean isAvailableWithName(Poi object) {
        return isAvailable(object) && !StringUtil.isNull(object.getFitName())
                && !isMyLocation(object) && !isMapCenter(object);
    }

    /**
     * @isMyLocation:("我的位置")
     */
    public static boolean isMyLocation(Poi object) {
        // Matches the prefix on getFitName after trimming. A custom name starting with this text
        // therefore also counts as the current location.
        return isAvailable(object) && object.getFitName().trim().startsWith("我的位置");
    }

    /**
     * @isMapCenter:("地图选点")
     */
    public static boolean isMapCenter(Poi object) {
        return isAvailable(object) && object.getFitName().trim().startsWith("地图选点");
    }

    /**
     * Copies only name, address, phone, display position, navigation position, type name and type
     * code (pf.type turned into text). All other fields keep their defaults.
     */
    public static Poi valueOf(PoiFavorite f) {
        if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
            Log.i(LogTag.ROUTE, " -->> ,valueOf  pf = " + f);
        }
        Poi p = new Poi();
        p.set(f);
        return p;
    }

    /**
     * Makes a partial copy through set(Poi), so only the fields listed there carry over.
     */
    public static Poi valueOf(Poi poi) {
        Poi p = new Poi();
        p.set(poi);
        return p;
    }

    /**
     * Returns a TreeMap ordered by trimmed keys, or null when given null. Keys that differ only in
     * surrounding spaces compare as equal and collapse into one entry. A null key fails with a
     * NullPointerException inside the comparator.
     */
    public static Map<String, String> mapSort(Map<String, String> oldMap) {
        if (oldMap == null) {
            return null;
        }
        Map<String, String> newMap = new TreeMap<String, String>(new mapKeyComparator());
        newMap.putAll(oldMap);
        return newMap;
    }

    /**
     * Overwrites name, address, city, position, navigation position, type name, nid and category,
     * and leaves every other field unchanged. The navigation position comes from getNaviPoint, so
     * a source without its own entry point gives this object its display point as the entry point.
     */
    public void set(Poi poi) {
        this.setName(poi.name);
        this.setAddress(poi.address);
        this.setCity(poi.city);
        this.setPoint(poi.getPoint());
        this.setNaviLocation(poi.getNaviPoint());
        this.setTypeName(poi.typeName);
        this.setNid(poi.nid);
        this.setCategory(poi.category);
    }

    private void set(PoiFavorite pf) {
        setName(pf.name);
        setAddress(pf.address);
        setPhone(pf.phoneNumber);
        setPoint(pf.displayPos);
        setNaviLocation(pf.pos);
        setTypeName(pf.typeName);
        setTypeCode("" + pf.type);
    }

    public void addPOITag(String string) {
    }

    /**
     * Both scaled coordinates must be strictly positive. Zero, which is the default for a new Poi,
     * makes it unavailable, and so does any negative coordinate.
     */
    public boolean isAvailable() {
        return getLat() > 0 && getLon() > 0;
    }

    public boolean isNaviAvailable() {
        return getLat() > 0 && getLon() > 0 && !isNull(getFitName());
    }

    public String getOilPrice() {
        return oilPrice;
    }

    public void setOilPrice(String oilPrice) {
        this.oilPrice = oilPrice;
    }

    /**
     * Parses oilPrice only while the cached map is empty. For example "92:7.5,95:8.1" yields
     * {92=7.5, 95=8.1}. Pieces that do not split into exactly two parts on ':' are skipped. Once
     * the map holds an entry, later setOilPrice calls no longer change what this returns.
     */
    public Map<String, String> getOilPriceMap() {
        if (oilPriceMap.size() != 0) {
            return oilPriceMap;
        }
        if (oilPrice != null) {
            String[] tempArr = oilPrice.split(",");
            for (String str : tempArr) {
                String[] pair = str.split(":");
                if (pair.length == 2) {
                    oilPriceMap.put(pair[0], pair[1]);
                }
            }
        }
        return oilPriceMap;
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getFeeText() {
        return feeText;
    }

    public void setFeeText(String feeText) {
        this.feeText = feeText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public int getSpaceFree() {
        return spaceFree;
    }

    public void setSpaceFree(int spaceFree) {
        this.spaceFree = spaceFree;
    }

    public int getSpaceTotal() {
        return spaceTotal;
    }

    public void setSpaceTotal(int spaceTotal) {
        this.spaceTotal = spaceTotal;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Positive values are divided by 100000.0, so 11639750 becomes "116.3975". Zero or negative
     * values are returned as the raw integer text, e.g. "0".
     */
    public String getLonSource() {
        return lon > 0 ? lon / 100000.0 + "" : lon + "";
    }

    /**
     * Blank input is ignored and the old value is kept. Text with a '.' goes through
     * GISUtils.castToInt. Text without one is taken as an already scaled integer, and non-numeric
     * text throws NumberFormatException.
     */
    public void setLonSource(String lon) {
        if (lon == null || lon.trim().equals("")) {
            return;
        }
        if (lon.contains(".")) {
            this.lon = GISUtils.castToInt(lon);
        } else {
            this.lon = Integer.valueOf(lon);
        }
    }

    public int getLon() {
        return lon;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    /**
     * Returns a new Point on each call, with x as longitude and y as latitude, so changing it does
     * not change this Poi.
     */
    public Point getPoint() {
        return new Point(getLon(), getLat());
    }

    /**
     * Writes the display coordinates directly; a null point throws NullPointerException.
     */
    public void setPoint(Point point) {
        this.lon = point.x;
        this.lat = point.y;
    }

    public int getNaviLat() {
        return naviLat;
    }

    public void setNaviLat(int naviLat) {
        this.naviLat = naviLat;
    }

    /**
     * 由于可能会出现naviLon、naviLat默认值都为零的情况，所以统一处理了
     * @return Point 位置
     */
    public Point getNaviPoint() {
        // For example naviLon 11639750 with naviLat 0 fails the test, so the display point is
        // returned instead.
        if (getNaviLat() > 0 && getNaviLon() > 0) {
            return new Point(getNaviLon(), getNaviLat());
        } else {
            return getPoint();
        }
    }

    public void setNaviPoint(Point point) {
        this.naviLon = point.x;
        this.naviLat = point.y;
    }

    public void setNaviLocation(Point pt) {
        setNaviLat(pt.y);
        setNaviLon(pt.x);
    }

    /**
     * Same conversion as getLonSource, applied to latitude.
     */
    public String getLatSource() {
        return lat > 0 ? lat / 100000.0 + "" : lat + "";
    }

    /**
     * Same parsing rules as setLonSource, applied to latitude.
     */
    public void setLatSource(String lat) {
        if (lat == null || lat.trim().equals("")) {
            return;
        }
        if (lat.contains(".")) {
            this.lat = GISUtils.castToInt(lat);
        } else {
            this.lat = Integer.valueOf(lat);
        }
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Looks up the city only when the stored name is empty and the coordinates are valid. The
     * result is not stored, so each such call repeats the CityManager lookup. If the lookup
     * throws, the trace is printed and the stored (empty) city is returned.
     */
    public String getCity() {
        if (StringUtil.isNull(city) && isAvailable()) {
            PoiCity p = null;
            try {
                p = CityManager.getInstance().getCityObjByPoint(getPoint());
            } catch (CityManager.CityNoExistException e) {
                e.printStackTrace();
            }
            if (Log.isLoggable(LogTag.CITY, Log.DEBUG)) {
                Log.d(LogTag.CITY, " -->> " + "查询城市失败：" + "getPoint = " + getPoint()
                        + ",cityObjByPoint = " + p);
            }
            return (p != null) ? p.getName() : this.city;
        } else {
            return this.city;
        }
    }

    /**
     * Ignores the city field and always resolves from the display point. It returns 0 for invalid
     * coordinates or when the lookup fails.
     */
    public int getCityID() {
        if (isAvailable()) {
            PoiCity p = null;
            try {
                p = CityManager.getInstance().getCityObjByPoint(getPoint());
            } catch (CityManager.CityNoExistException e) {
                e.printStackTrace();
            }
            return (p != null) ? p.getAdminCode() : 0;
        } else {
            return 0;
        }
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Same effect as setPoint: x goes to lon and y goes to lat.
     */
    public void setLocation(Point pt) {
        setLat(pt.y);
        setLon(pt.x);
    }

    /**
     * This and the other food getters return "" when foodInfo is null.
     */
    public String getRank() {
        if (foodInfo != null) {
            return foodInfo.rank;
        }
        return "";
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
    
    /**
     * Returns null when photo is empty. Otherwise it splits photo on ';' once, e.g. "a.jpg;b.jpg"
     * gives [a.jpg, b.jpg], and keeps that list. The returned list is the cached instance, so
     * changes made by callers persist.
     */
    public ArrayList<String> getPhotoList() {
       if (StringUtil.isNull(getPhoto())) {
           return null;
        }
       if (photos == null) {
           String photo = getPhoto();
           String[] photoArr = photo.split(";");
           photos = new ArrayList<String>(Arrays.asList(photoArr));
        }
       return photos;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSalePhone() {
        return salePhone;
    }

    public void setSalePhone(String salePhone) {
        this.salePhone = salePhone;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getEnvironment() {
        if (foodInfo != null) {
            // Formats the score with one decimal, rounding half up in the default locale. For
            // example 4.25 becomes "4.3"; some locales use a comma instead of a dot.
            return String.format("%.1f", Double.valueOf(foodInfo.environment));
        }
        return "";
    }

    public String getTaste() {
        if (foodInfo != null) {
            return String.format("%.1f", Double.valueOf(foodInfo.taste));
        }
        return "";
    }

    public String getService() {
        if (foodInfo != null) {
            return String.format("%.1f", Double.valueOf(foodInfo.service));
        }
        return "";
    }

    public String getRecommend() {
        if (foodInfo != null) {
            return foodInfo.recommend;
        }
        return "";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getConfidenceLevel() {
        return confidenceLevel;
    }

    public void setConfidenceLevel(String confidenceLevel) {
        this.confidenceLevel = confidenceLevel;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getHit() {
        return hit;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public int getCityPoint() {
        return cityPoint;
    }

    public void setCityPoint(int cityPoint) {
        this.cityPoint = cityPoint;
    }

    public String getPriceText() {
        if (foodInfo != null) {
            return foodInfo.priceText;
        }
        return "";
    }

    public void checkAndSupplement() {
    }

    /**
     * Adds the tag once; whether two tags count as the same depends on the tag type's equals and
     * hashCode.
     */
    public void addPOITag(POITypeInterface poiti) {
        if (typeTags.contains(poiti)) {
            return;
        }
        typeTags.add(poiti);
    }

    public Set<POITypeInterface> getPOITags() {
        return typeTags;
    }

    public int getNaviLon() {
        return naviLon;
    }

    public void setNaviLon(int naviLon) {
        this.naviLon = naviLon;
    }

    /**
     * Same conversion as getLonSource, applied to the navigation longitude.
     */
    public String getNaviLonSource() {
        return naviLon > 0 ? naviLon / 100000.0 + "" : naviLon + "";
    }

    /**
     * Same parsing rules as setLonSource, applied to the navigation longitude.
     */
    public void setNaviLonSource(String naviLon) {
        if (naviLon == null || naviLon.trim().equals("")) {
            return;
        }
        if (naviLon.contains(".")) {
            this.naviLon = GISUtils.castToInt(naviLon);
        } else {
            this.naviLon = Integer.valueOf(naviLon);
        }
    }

    /**
     * Returns the trimmed name, or the map-pick placeholder when the name is null, empty,
     * whitespace or "null". getRealName returns the raw stored value instead.
     */
    public String getName() {
        if (isNull(name)) {
            return "地图选点";
        } else {
            return name.trim();
        }
    }

    public String getRealName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Deprecated
    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    /**
     * Same conversion as getLonSource, applied to the navigation latitude.
     */
    public String getNaviLatSource() {
        return naviLat > 0 ? naviLat / 100000.0 + "" : naviLat + "";
    }

    /**
     * Same parsing rules as setLonSource, applied to the navigation latitude.
     */
    public void setNaviLatSource(String naviLat) {
        if (naviLat == null || naviLat.trim().equals("")) {
            return;
        }
        if (naviLat.contains(".")) {
            this.naviLat = GISUtils.castToInt(naviLat);
        } else {
            this.naviLat = Integer.valueOf(naviLat);
        }
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isStation() {
        return station;
    }

    public void setStation(boolean isStation) {
        this.station = isStation;
    }

    public int getFavID() {
        return favID;
    }

    public void setFavID(int favID) {
        this.favID = favID;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getSynchroState() {
        return synchroState;
    }

    public void setSynchroState(String synchroState) {
        this.synchroState = synchroState;
    }

    public boolean isServerToClient() {
        return serverToClient;
    }

    public void setServerToClient(boolean serverToClient) {
        this.serverToClient = serverToClient;
    }

    public int getOftenAddressTrench() {
        return oftenAddressTrench;
    }

    public void setOftenAddressTrench(int oftenAddressTrench) {
        this.oftenAddressTrench = oftenAddressTrench;
    }

    /**
     * Sets customName to the fixed label for a home, company or address slot. For
     * OFTEN_ADDRESS_TRENCH_NOT or any other code, customName is left as it is.
     */
    public void revertCustomName() {
        switch (getOftenAddressTrench()) {
            case OFTEN_ADDRESS_TRENCH_HOME:
                setCustomName("家");
                break;
            case OFTEN_ADDRESS_TRENCH_COMPANY:
                setCustomName("公司");
                break;
            case OFTEN_ADDRESS_TRENCH_1:
                setCustomName("地址1");
                break;
            case OFTEN_ADDRESS_TRENCH_2:
                setCustomName("地址2");
                break;
            case OFTEN_ADDRESS_TRENCH_3:
                setCustomName("地址3");
                break;
            default:
                break;
        }
    }

    /**
     * Picks the name in this order: a non-empty custom name, then a non-empty name, then the
     * map-pick placeholder. The result is trimmed and is never null.
     */
    public String getFitName() {
        if (!isNull(customName)) {
            return customName.trim();
        } else {
            if (isNull(name)) {
                return "地图选点";
            } else {
                return name.trim();
            }
        }
    }

    /**
     * Compares only the display coordinates as exact integers; navigation points and names are
     * ignored.
     */
    public boolean isLatLonEquals(@Nullable Poi poi) {
        if (poi == null) {
            return false;
        }
        return this.lon == poi.getLon() && this.lat == poi.getLat();
    }

    /**
     * Value object identifying a POI by pid, name, coordinates and category. equals and hashCode
     * both use all five fields, so it can serve as a HashMap key. lon and lat start at -1 until
     * set.
     */
    public static class Key {
        private String pid = null;
        private String name = null;
        private int lon = -1;
        private int lat = -1;
        private int category = 0;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLon() {
            return lon;
        }

        public void setLon(int lon) {
            this.lon = lon;
        }

        public int getLat() {
            return lat;
        }

        public void setLat(int lat) {
            this.lat = lat;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        /**
         * Folds the fields together with the usual multiply-by-31 scheme. A null name or pid adds
         * 0, which matches how equals treats nulls.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + category;
            result = prime * result + lat;
            result = prime * result + lon;
            result = prime * result + ((name == null) ? 0 : name.hashCode());
            result = prime * result + ((pid == null) ? 0 : pid.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Key other = (Key) obj;
            if (category != other.category) {
                return false;
            }
            if (lat != other.lat) {
                return false;
            }
            if (lon != other.lon) {
                return false;
            }
            if (name == null) {
                if (other.name != null) {
                    return false;
                }
            } else if (!name.equals(other.name)) {
                return false;
            }
            if (pid == null) {
                if (other.pid != null) {
                    return false;
                }
            } else if (!pid.equals(other.pid)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "Key [pid=" + pid + ", name=" + name + ", lon=" + lon + ", lat=" + lat
                    + ", category=" + category + "]";
        }
    }

    /**
     * POI对应Key
     *
     * @return Key
     */
    public Key generateKey() {
        // Uses getName, so a POI with an empty name gets the placeholder text in its key. Two
        // unnamed POIs at the same spot with the same nid and category therefore produce equal
        // keys.
        Key key = new Key();
        key.setPid(getNid());
        key.setName(getName());
        key.setLon(getLon());
        key.setLat(getLat());
        key.setCategory(getCategory());
        return key;
    }

    public String getLocationStr() {
        return locationStr;
    }

    public void setLocationStr(String locationStr) {
        this.locationStr = locationStr;
    }

    public String getDirecLocationStr() {
        return direcLocationStr;
    }

    public void setDirecLocationStr(String direcLocationStr) {
        this.direcLocationStr = direcLocationStr;
    }

    public String getCenterStr() {
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, "get -->>" + "centerStr = " + centerStr);
        }
        return centerStr;
    }

    public void setCenterStr(String centerStr) {
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, "set -->>" + "centerStr = " + centerStr);
        }
        this.centerStr = centerStr;
    }

    /**
     * Ignores the centerStr field and formats the distance field instead. It returns "" when
     * Tool.str2Int gives null for that text.
     */
    public String getCenterStr(GISUtils.DistanceUnit units) {
        if (Tool.str2Int(distance) != null) {
            return GISUtils.formatDistance(Tool.str2Int(distance), 10, units);
        }
        return "";
    }

    /**
     * Poi转成PoiFavorite
     *
     * @return PoiFavorite
     */
    public PoiFavorite toPoiFavorite() {
        // Builds the favorite from the display point and getName. regionName comes from getCity,
        // which may look up the city. pos takes the navigation point, falling back to the display
        // point.
        PoiFavorite pf = new PoiFavorite(getPoint(), getName());
        pf.address = getAddress();
        pf.regionName = getCity();
        Point p = getNaviPoint();
        if (p != null) {
            pf.pos = p;
        }
        if (Log.isLoggable(LogTag.ROUTE, Log.INFO)) {
            Log.i(LogTag.ROUTE, " -->> " + ", poiFavorite = " + pf);
        }
        return pf;
    }

    @Override
    public String toString() {
        return "Poi{" + "photos=" + photos + ", typeTags=" + typeTags + ", nid='" + nid + '\''
                + ", name='" + name + '\'' + ", address='" + address + '\'' + ", city='" + city
                + '\'' + ", phone='" + phone + '\'' + ", typeName='" + typeName + '\''
                + ", naviLon=" + naviLon + ", naviLat=" + naviLat + ", distance='" + distance + '\''
                + ", photo='" + photo + '\'' + ", mid='" + mid + '\'' + ", cpid='" + cpid + '\''
                + ", spaceTotal=" + spaceTotal + ", spaceFree=" + spaceFree + ", oilPriceMap="
                + oilPriceMap + ", openingTime='" + openingTime + '\'' + ", payment='" + payment + '\''
                + ", isOpen=" + isOpen + ", status=" + status + ", oilPrice='" + oilPrice + '\''
                + ", brand='" + brand + '\'' + ", salePhone='" + salePhone + '\'' + ", zipCode='"
                + zipCode + '\'' + ", discription='" + discription + '\'' + ", url='" + url + '\''
                + ", province='" + province + '\'' + ", district='" + district + '\'' + ", tag='"
                + tag + '\'' + ", typeCode='" + typeCode + '\'' + ", confidenceLevel='"
                + confidenceLevel + '\'' + ", direct='" + direct + '\'' + ", hit=" + hit
                + ", cityPoint=" + cityPoint + ", type='" + type + '\'' + ", lon=" + lon + ", lat="
                + lat + ", direction='" + direction + '\'' + ", link='" + link + '\''
                + ", customName='" + customName + '\'' + ", station=" + station + ", favID="
                + favID + ", updateTime=" + updateTime + ", category=" + category + ", serverId='"
                + serverId + '\'' + ", desciption='" + desciption + '\'' + ", mode='" + mode + '\''
                + ", electricBoxNum=" + electricBoxNum + ", chargerNum=" + chargerNum
                + ", synchroState='" + synchroState + '\'' + ", serverToClient=" + serverToClient
                + ", oftenAddressTrench=" + oftenAddressTrench + ", number='" + number + '\''
                + ", zoom=" + zoom + ", centerStr='" + centerStr + '\'' + ", locationStr='"
                + locationStr + '\'' + ", direcLocationStr='" + direcLocationStr + '\''
                + ", feeText='" + feeText + '\'' + '}';
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int z) {
        this.zoom = z;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getElectricBoxNum() {
        return electricBoxNum;
    }

    public void setElectricBoxNum(int electricBoxNum) {
        this.electricBoxNum = electricBoxNum;
    }

    public int getChargerNum() {
        return chargerNum;
    }

    public void setChargerNum(int chargerNum) {
        this.chargerNum = chargerNum;
    }

    public String getDesciption() {
        return desciption;
    }

    public void setDesciption(String description) {
        this.desciption = description;
    }

    /**
     * As a non-static inner class, each instance needs an enclosing Poi and is created as poi.new
     * ParkPortObject().
     */
    public class ParkPortObject {
        private String direction;
        private String location;
        private int type;

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * clonePOI shares this array with the source rather than copying it.
     */
    private ParkPortObject[] ports; // 出入口数据

    public ParkPortObject[] getPorts() {
        return ports;
    }

    public void setPorts(ParkPortObject[] ports) {
        this.ports = ports;
    }

    /**
     * Appends the children's parking POIs to the caller's raw list. It does nothing when result is
     * null, there are no children, or the parking list is empty.
     */
    public void getSubPois(List result) {
        if (result != null && getChildren() != null
                && getChildren().getPoi_parks().size() > 0) {
            result.addAll(getChildren().getPoi_parks());
        }
    }

	/**
	 * 获取停车场是否限行
	 */
	public int getIsLimit() {
		// Starts at -1 until set and is copied by clonePOI.
		return isLimit;
	}

	/**
	 * 设置停车场是否限行
	 */
	public void setIsLimit(int limit) {
		isLimit = limit;
	}

    /**
     * POI数据是否完整
     */
    private boolean isCompleteData = false;

    /**
     * 获取POI完整型
     *
     * @return isCompleteData
     */
    public boolean isCompleteData() {
        // Copied by clonePOI but not by set(Poi) or valueOf.
        return isCompleteData;
    }

    /**
     * 设置POI完整性
     *
     * @param isCompleteData
     */
    public void setCompleteData(boolean isCompleteData) {
        this.isCompleteData = isCompleteData;
    }

    public int getHash() {
        return hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public int getFdType() {
        return fdType;
    }

    public void setFdType(int fdType) {
        this.fdType = fdType;
    }

    /**
     * Stored as given by setSubPoiItem and shared by clonePOI, without copying the array.
     */
    private PoiItem[] subPoiItem;

	/***
	 * 如果有子POI，把子POI 转换成list
	 */
    @Nullable
	public List<PoiItem> getSubPoiItemList() {
		// Returns null for a missing or empty array, otherwise a fresh list on each call. Changing
		// the list leaves the array unchanged, but the PoiItem elements are the same objects.
		if (subPoiItem == null || subPoiItem.length == 0) {
			return null;
		}
		List<PoiItem> list = new ArrayList<>();
		for (int i = 0; i < subPoiItem.length; i++) {
			list.add(subPoiItem[i]);
		}
		return list;
    }

    public void setSubPoiItem(PoiItem[] items) {
        subPoiItem = items;
    }

	@Nullable
	public static PoiItem change2PoiItem(@Nullable Poi poi) {
		if (poi == null) {
			return null;
		}
		// Passes the raw name, which may be null or blank, and the navigation point, which falls
		// back to the display point.
		PoiItem poiItem = new PoiItem(397, 0, poi.getRealName(), poi.getPoint(),
				poi.getNaviPoint());
		poiItem.setAddress(poi.getAddress());
		poiItem.setTypeName(poi.getTypeName());
		poiItem.setPoiItemTypeId(1);
		return poiItem;
	}

	/**
	 * Never returns null: null input gives an empty Poi. Display coordinates come from position
	 * and navigation coordinates only from entryPoint. Without an entry point the navigation
	 * fields stay 0, so getNaviPoint later falls back to the display point.
	 */
	public static Poi poiItem2Poi(@Nullable PoiItem poiItem) {
		Poi poi = new Poi();
        if (poiItem == null) {
            return poi;
        }
		if (poiItem.position != null) {
			poi.setLon(poiItem.position.x);
			poi.setLat(poiItem.position.y);
        }
		if (poiItem.entryPoint != null) {
			poi.setNaviLon(poiItem.entryPoint.x);
			poi.setNaviLat(poiItem.entryPoint.y);
        } else if (poiItem.position != null) {
			poi.setLon(poiItem.position.x);
			poi.setLat(poiItem.position.y);
        }

		poi.setAddress(poiItem.address);
		poi.setName(poiItem.name);
		poi.setTypeName(poiItem.typeName);
        return poi;
    }

	/**
	 * Parses both location strings with Tool.getPointLocation and drops any result that is null or
	 * has a zero x or y. If only one survives it serves as both the display and the entry point.
	 * For example, an unusable show location and a valid location (x, y) give display = navi = (x,
	 * y). If neither survives, the coordinates stay 0 and isAvailable returns false.
	 */
	public static Poi suggest2Poi(@Nullable Suggest suggest) {
		if (suggest == null) {
			return new Poi();
		}
		String showLocation = suggest.getShowLocation();
		String entryPoint = suggest.getLocation();
		Point point = null, entryPoi = null;
		if (!TextUtils.isEmpty(showLocation)) {
			point = Tool.getPointLocation(showLocation);
			if (point == null || point.x == 0 || point.y == 0) {
				point = null;
            }
        }
		if (!TextUtils.isEmpty(entryPoint)) {
			entryPoi = Tool.getPointLocation(entryPoint);
			if (entryPoi == null || entryPoi.x == 0 || entryPoi.y == 0) {
				entryPoi = null;
            }
        }
        if (point != null && entryPoi == null) {
            entryPoi = point;
        }
        if (entryPoi != null && point == null) {
            point = entryPoi;
        }
		Poi poi = new Poi();
		if (point != null) {
			poi.setPoint(point);
			poi.setNaviPoint(entryPoi);
		}
		poi.setNid(suggest.getNid());
		poi.setAddress(suggest.getAddress());
		// The suggest type is stored as its text form via String.valueOf.
		poi.setType(String.valueOf(suggest.getType()));
		poi.setDistrict(suggest.getDistrict());
		poi.setName(suggest.getName());
        return poi;
    }

    /**
     * Orders keys lexicographically after trimming both. Used by mapSort, and a null key throws
     * NullPointerException.
     */
    static class mapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String leftKey, String rightKey) {
            return leftKey.trim().compareTo(rightKey.trim());
        }
    }

}
