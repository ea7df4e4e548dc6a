/*
 * Wraps one Baidu GeoCoder for two kinds of lookup: address to coordinates, and coordinates to
 * address. Each start method stores its callback in a field, attaches the shared listener and
 * sends an asynchronous request. When the result arrives, the listener picks the stored callback
 * for that kind of result and either reports a mapped error or converts the SDK result into the
 * project's own beans. Each kind of callback lives in a single field, so a second request of the
 * same kind replaces the first one's callback, and both results go to the newer one. Call destroy
 * when finished to release the GeoCoder.
 */
package com.welvivik.location;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.location.bean.GeoCodeBean;
import com.welvivik.location.bean.GeoErrorBean;
import com.welvivik.location.bean.PoiBean;
import com.welvivik.location.bean.ReverseCodeBean;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeUtils {
    private static final String TAG = "ReverseGeoCodeUtils";
    /**
     * Created once in the constructor and shared by both lookup kinds; destroy does not reset it.
     */
    private GeoCoder mSearch;
    private GeoCodeCallBack geoCodeCallBack;
    private GeoReverseCallBack reverseCallBack;


    public ReverseGeoCodeUtils(){
         init();
    }
    private void init(){
        mSearch = GeoCoder.newInstance();
    }


    /**
     * 地理信息编码信息解析参数： 1、城市信息，当前传递了城市信息，那么进行地理编码的地址信息，请在 address
     * 中不加入城市信息，否则解析结果会有错乱 2、具体详细地理信息，比如“北京市海淀区上地十街10号”
     * 如果地址信息书写有问题，会出现解析结果错乱，导致获取到错误的坐标信息。同时，地址信息需要符合http规范，地址中的特殊字符，需要进行urlencode；
     */
    public void startGeoCode(String city,String address,GeoCodeCallBack callBack) {
        // Stored before the request goes out, so the listener can find it when the asynchronous
        // result arrives.
        this.geoCodeCallBack=callBack;
        if (mSearch != null) {
            mSearch.setOnGetGeoCodeResultListener(listener);
        }
        mSearch.geocode(new GeoCodeOption().city(city).address(address));
    }

    /**
     * 发起反地理编码
     *
     * @param lat 纬度
     * @param lng  经度
     */
    public void startGeoReverse (double lat, double lng,GeoReverseCallBack callBack) {
        // The callback must be set before reverseGeoCode is issued, because the listener reads
        // this field.
        this.reverseCallBack=callBack;
        if (mSearch != null) {
            mSearch.setOnGetGeoCodeResultListener(listener);
            LatLng latLng=new LatLng(lat, lng);
            ReverseGeoCodeOption reverseCodeOption= new ReverseGeoCodeOption()
                    .location(latLng);
            mSearch.reverseGeoCode(reverseCodeOption);
        }
    }


    /**
     * One listener serves both request kinds; the SDK calls the method that matches the request,
     * so geocode and reverse results never cross callbacks.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

        public void onGetGeoCodeResult(GeoCodeResult result) {
            // A null result or an unset callback is only logged, so in that case the caller hears
            // neither success nor failure.
            if (null!=result&&null!=geoCodeCallBack){
                if (result.error != SearchResult.ERRORNO.NO_ERROR){
                    // The name of the SDK error enum constant is the key looked up in
                    // GeoErrorBean.errors to get the error handed to the caller.
                    geoCodeCallBack.onGetGeoFail(GeoErrorBean.errors.get(result.error.name()));
                }else{
                    GeoCodeBean geoCodeBean=new GeoCodeBean();
                    LatLng latLng=result.getLocation();
                    geoCodeBean.lat=latLng.latitude;
                    geoCodeBean.lon=latLng.longitude;
                    geoCodeCallBack.onGetGeoSuccess(geoCodeBean);
                }
            }else{
                LogUtil.e(TAG, "result or geoCodeCallBack is null");
            }
        }

        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (null!=result&&null!=reverseCallBack){
                if (result.error != SearchResult.ERRORNO.NO_ERROR){
                    reverseCallBack.onReverseGeoCodeFail(GeoErrorBean.errors.get(result.error.name()));
                }else{
                    reverseCallBack.onReverseGeoCodeSuccess(assembleBean(result));
                }
            }else{
                LogUtil.e(TAG,"result or reverseCallBack is null");
            }
        }

    };


    /**
     * Flattens a successful reverse result into a ReverseCodeBean: coordinates, city code and
     * address parts are copied field by field, followed by the formatted address, the semantic
     * description and nearby POIs.
     */
    private ReverseCodeBean assembleBean(ReverseGeoCodeResult result){
        ReverseCodeBean bean=new ReverseCodeBean();
        LatLng latLng=result.getLocation();
        bean.lat=latLng.latitude;
        bean.lon=latLng.longitude;
        bean.cityCode=result.getCityCode();
        ReverseGeoCodeResult.AddressComponent component =result.getAddressDetail();
        bean.countryCode=component.countryCode;
        bean.countryName=component.countryName;
        bean.city=component.city;
        bean.adcode=component.adcode;
        bean.province=component.province;
        bean.district=component.district;
        bean.distance=component.distance;
        bean.town=component.town;
        bean.direction=component.direction;
        bean.street=component.street;
        bean.streetNumber=component.streetNumber;
        bean.address=result.getAddress();
        bean.sematicDescription=result.getSematicDescription();
        List<PoiInfo> poiInfos=result.getPoiList();
        // A null or empty POI list returns the bean with poiBeans left as ReverseCodeBean sets it;
        // otherwise, for example, three PoiInfo entries become three PoiBean entries in the same
        // order.
        if (null!=poiInfos){
            if (poiInfos.isEmpty()){
                return bean;
            }
            List<PoiBean> poiBeans=new ArrayList<>();
            for (PoiInfo info:poiInfos) {
                PoiBean poiBean =new PoiBean();
                poiBean.address=info.address;
                LatLng latLng1=info.location;
                poiBean.lat=latLng1.latitude;
                poiBean.lon=latLng1.longitude;
                poiBean.name=info.name;
                poiBeans.add(poiBean);
            }
            bean.poiBeans=poiBeans;
        }
        return bean;
    }


    public void destroy(){
        if (mSearch!=null){
            mSearch.destroy();
        }
    }

}
