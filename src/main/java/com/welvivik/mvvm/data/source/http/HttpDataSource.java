/*
 * Acts as the app's single gateway to the HTTP backend. One lazily created instance builds a
 * Retrofit ApiService, and every public method forwards its arguments to the matching ApiService
 * call and passes the result through the shared observable() pipeline. A few methods shape their
 * arguments first: the monthly trip query turns a month string into start and end bounds, the
 * avatar upload wraps a File as a multipart part, and the track and principal-info queries add
 * fixed values. The returned Observables are raw-typed and send nothing until they are subscribed.
 */
package com.welvivik.mvvm.data.source.http;

import com.welvivik.mvvm.data.source.http.service.ApiService;
import com.welvivik.mvvm.module.truckservice.entity.RevokeBody;
import com.welvivik.mvvmbase.utils.RxUtils;
import com.welvivik.mvvmbase.utils.TimeUtil;
import com.welvivik.rxretrofitlibrary.HttpManager;
import com.welvivik.rxretrofitlibrary.HttpResponseFunc;
import com.welvivik.rxretrofitlibrary.ServerResponseFunc;

import io.reactivex.Observable;

import java.io.File;
import java.text.ParseException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * <p>Description: 网络数据来源
 */

public class HttpDataSource {

    /**
     * Created once in the constructor and shared by every request method; it is never replaced
     * afterwards.
     */
    private ApiService apiService;
    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed instance published by another thread.
     */
    private static volatile HttpDataSource INSTANCE = null;

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from each building its own
     * ApiService.
     */
    public static HttpDataSource getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpDataSource.class) {
                if (INSTANCE == null)
                    INSTANCE = new HttpDataSource();
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to get an instance. The base URL comes from the
     * server.api system property when it is set, otherwise from the built-in default. Retrofit
     * requires the base URL to end with a slash, and the relative ApiService paths are appended to
     * it.
     */
    private HttpDataSource() {
        apiService = HttpManager.getInstance()
                .getRetrofitBuilder()
                .baseUrl(System.getProperty("server.api", "http://api.example:84/"))
                .build()
                .create(ApiService.class);
    }

    /**
     * Shared pipeline for every endpoint. The RxUtils schedulers transformer is applied first,
     * then ServerResponseFunc maps each ServerResponse. onErrorResumeNext comes last, so failures
     * from the request and failures from that mapping both reach HttpResponseFunc.
     */
    private Observable observable(Observable observable) {
        return observable
                .compose(RxUtils.schedulersTransformer())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc());
    }


    public Observable login(String phone, String verification) {
        return observable(apiService.login(phone, verification));
    }

    public Observable logout() {
        return observable(apiService.logout());
    }

    public Observable sendVerification(String phone, int type) {
        return observable(apiService.sendVerification(phone, type));
    }

    public Observable queryUrgentCall() {
        return observable(apiService.queryUrgentCall());
    }

    public Observable findUserInfo() {
        return observable(apiService.findUserInfo());
    }

    public Observable queryBannerList() {
        return observable(apiService.queryBannerList());
    }

    public Observable queryCustomerService() {
        return observable(apiService.queryCustomerService());
    }

    public Observable findCarList() {
        return observable(apiService.findCarList());
    }

    public Observable findCarInfo(String id) {
        return observable(apiService.findCarInfo(id));
    }

    public Observable addCar(String vin, String engineNumber, String carPlate) {
        return observable(apiService.addCar(vin, engineNumber, carPlate));
    }

    public Observable deleteCar(String id) {
        return observable(apiService.deleteCar(id));
    }

    public Observable updateCarPlate(String id, String carPlate) {
        return observable(apiService.updateCarPlate(id, carPlate));
    }

    public Observable updateCarVin(String id, String vin) {
        return observable(apiService.updateCarVin(id, vin));
    }

    //地图数据
    public Observable queryAllCarPosition() {
        return observable(apiService.queryAllCarPosition());
    }

    public Observable queryOneCarData(String carId) {
        return observable(apiService.queryOneCarData(carId));
    }

    //轨迹数据
    public Observable getTrackData(String carId, long startTime, long endTime) {
        // The room query parameter is always sent as 6; callers cannot choose it.
        return observable(apiService.getTrackData(carId, startTime, endTime, 6));
    }

    /**
     * 根据日期获取单日行程数据
     *
     * @param day
     * @param carId
     * @return
     */
    public Observable queryTripByDay(String day, String carId) {
        return observable(apiService.queryTripByDay(day, carId));
    }

    /**
     * 根据月份计算开始和结束时间获取单月行程
     *
     * @param month
     * @param carId
     * @return
     */
    public Observable queryTripByMonth(String month, String carId) {
        // Both bounds start as the TimeUtil bounds of the current month. If month cannot be
        // parsed, the request still goes out for the current month instead of failing.
        long startTime, endTime;
        startTime = TimeUtil.getFirstDayofMonth(System.currentTimeMillis());
        endTime = TimeUtil.getLastDayofMonth(System.currentTimeMillis());

        try {
            // month is parsed once for each bound, in the yyyyMM pattern. If the first parse
            // throws, both defaults stay in place, because endTime is reassigned only after
            // startTime succeeds.
            startTime = TimeUtil.getFirstDayofMonth(TimeUtil.stringToLong(month, "yyyyMM"));
            endTime = TimeUtil.getLastDayofMonth(TimeUtil.stringToLong(month, "yyyyMM"));
        } catch (ParseException e) {
            // The parse error is only printed, so the caller gets no sign that the fallback month
            // was used.
            e.printStackTrace();
        }
        return observable(apiService.queryTripByMonth(startTime, endTime, carId));
    }

    public Observable getTripCarList(String month) {
        return observable(apiService.getTripCarList(month));
    }

    public Observable updateHeadImg(File file) {
        // OkHttp reads the file when the request body is written, so the file must still exist
        // when the Observable is subscribed, not only when this method is called.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The form field name "file" is what the server receives; the annotation on
        // ApiService.updateHeadImg carries no name of its own.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", file.getName(), photoRequestBody);
        return observable(apiService.updateHeadImg(photo));
    }

    public Observable updateName(String nickName) {
        return observable(apiService.updateName(nickName));
    }

    public Observable updatePhone(String oldPhone, String oldVerification, String phone, String verification) {
        return observable(apiService.updatePhone(oldPhone, oldVerification, phone, verification));
    }

    public Observable getCompanyPrincipalInfoList() {
        // pageSize is the largest int (2147483647) and no page number is sent, so the whole list
        // is asked for in one page.
        return observable(apiService.getCompanyPrincipalInfoList(Integer.MAX_VALUE));
    }

    public Observable getInsurancePrincipalInfoList() {
        return observable(apiService.getInsurancePrincipalInfoList(Integer.MAX_VALUE));
    }

    /**
     * 获取首页推荐公司列表
     * @param page
     * @param pageSize
     * @return
     */
    public Observable getRecommendCompanys(int page, int pageSize) {
        return observable(apiService.getRecommedCompanys(page, pageSize));
    }

    /**
     * 租户列表
     * @param page
     * @param pageSize
     * @return
     */
    public Observable getCompanys(int page, int pageSize) {
        return observable(apiService.getCompanys(page, pageSize));
    }

    public Observable changeCompany(String tenantId) {
        return observable(apiService.changeCompany(tenantId));
    }

    public Observable getHomeTopExpiredCars(int page, int pageSize) {
        return observable(apiService.getHomeTopExpiredCars(page, pageSize));
    }

    public Observable searchSource(String beginPlace, String endPlace, int page, int pageSize) {
        return observable(apiService.searchSource(beginPlace, endPlace, page, pageSize));
    }

    public Observable expireCredentials(int page, int pageSize) {
        return observable(apiService.expireCredentials(page, pageSize));
    }

    public Observable stepCredentials(int page, int pageSize) {
        return observable(apiService.stepCredentials(page, pageSize));
    }

    public Observable myApply(int page, int pageSize) {
        return observable(apiService.myApply(page, pageSize));
    }

    public Observable revoke(String id, String ts) {
        RevokeBody revokeBody = new RevokeBody();
        revokeBody.id = id;
        revokeBody.ts = ts;
        // id and ts go to the server as the form fields of the DELETE request.
        return observable(apiService.revoke(id, ts));
    }
}
