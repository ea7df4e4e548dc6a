/*
 * Declares the backend endpoints as a Retrofit interface; HttpDataSource creates its
 * implementation and wraps every call. Paths have no leading slash, so Retrofit resolves them
 * against the configured base URL and keeps any path segment that URL contains. Each method
 * returns an Observable of ServerResponse, typed with the expected payload where one is declared
 * and raw otherwise. GET endpoints send their arguments as query parameters, while @FormUrlEncoded
 * POSTs send them as form fields in the body. Two endpoints differ: updateHeadImg is a multipart
 * upload whose part supplies its own name, and revoke is a DELETE that carries a form body.
 */
package com.welvivik.mvvm.data.source.http.service;

import com.welvivik.library_base.user.UserBean;
import com.welvivik.library_base.user.UserInfo;
import com.welvivik.mvvm.module.analysis.beans.CarLocHistoryBean;
import com.welvivik.mvvm.module.analysis.beans.MyDayTripBundle;
import com.welvivik.mvvm.module.analysis.beans.TripMonthItem;
import com.welvivik.mvvm.module.cars.entity.CarInfo;
import com.welvivik.mvvm.module.cars.entity.MyCarListInfo;
import com.welvivik.mvvm.module.home.entity.CompanyList;
import com.welvivik.mvvm.module.home.entity.CompanyPrincipalInfoList;
import com.welvivik.mvvm.module.home.entity.ExpiredCarsList;
import com.welvivik.mvvm.module.home.entity.HomeBannerInfoList;
import com.welvivik.mvvm.module.home.entity.SourceInfoList;
import com.welvivik.mvvm.module.monitoring.beans.CarPolymerizeList;
import com.welvivik.mvvm.module.monitoring.beans.OneCarData;
import com.welvivik.mvvm.module.truckservice.entity.ExpireCredentialsInfo;
import com.welvivik.mvvm.module.truckservice.entity.MyApplyInfo;
import com.welvivik.mvvm.module.truckservice.entity.StepCredentialsInfo;
import com.welvivik.rxretrofitlibrary.ServerResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * <p>Description: 网络请求接口
 */

public interface ApiService {

    /**
     * Form-encoded POST, so phone and verification travel in the request body rather than the URL;
     * the success payload is parsed as UserInfo.
     */
    @FormUrlEncoded
    @POST("basic-data/login")
    Observable<ServerResponse<UserInfo>> login(
            @Field("phone") String phone,
            @Field("verification") String verification
    );

    @POST("basic-data/logout")
    Observable<ServerResponse> logout();

    /**
     * Both arguments become URL query parameters; type is sent as its plain integer text.
     */
    @GET("basic-data/common/sendVerification")
    Observable<ServerResponse> sendVerification(
            @Query("phone") String phone,
            @Query("type") int type
    );

    @GET("basic-data/common/queryUrgentCall")
    Observable<ServerResponse> queryUrgentCall();

    /**
     * The payload is parsed as UserBean, unlike login, which yields UserInfo.
     */
    @GET("basic-data/user/findUserInfo")
    Observable<ServerResponse<UserBean>> findUserInfo();

    @GET("basic-data/common/queryBannerList")
    Observable<ServerResponse<HomeBannerInfoList>> queryBannerList();

    @GET("basic-data/common/customer-service")
    Observable<ServerResponse> queryCustomerService();

    @GET("basic-data/car/findCarList")
    Observable<ServerResponse<MyCarListInfo>> findCarList();

    /**
     * id travels as a query parameter here, while deleteCar, updateCarPlate and updateCarVin send
     * the id as a form field.
     */
    @GET("basic-data/car/findCarInfo")
    Observable<ServerResponse<CarInfo>> findCarInfo(@Query("id") String id);

    /**
     * All three identifiers go as form fields in one POST body; a null argument is left out of the
     * body by Retrofit rather than sent empty.
     */
    @FormUrlEncoded
    @POST("basic-data/car/addCar")
    Observable<ServerResponse> addCar(
            @Field("vin") String vin,
            @Field("engineNumber") String engineNumber,
            @Field("carPlate") String carPlate
    );

    @FormUrlEncoded
    @POST("basic-data/car/deleteCar")
    Observable<ServerResponse> deleteCar(
            @Field("id") String id
    );

    @FormUrlEncoded
    @POST("basic-data/car/updateCarPlate")
    Observable<ServerResponse> updateCarPlate(
            @Field("id") String id,
            @Field("carPlate") String carPlate
    );

    @FormUrlEncoded
    @POST("basic-data/car/updateCarVin")
    Observable<ServerResponse> updateCarVin(
            @Field("id") String id,
            @Field("vin") String vin
    );

    /**
     * The location endpoints sit under the iov prefix rather than basic-data. This one takes no
     * car id and returns positions as a CarPolymerizeList.
     */
    @GET("iov/location/latest/user")
    Observable<ServerResponse<CarPolymerizeList>> queryAllCarPosition();

    @GET("iov/location/latest/car")
    Observable<ServerResponse<OneCarData>> queryOneCarData(
            @Query("carId") String carId
    );

    /**
     * The Java parameter recentTime is sent under the query key startTime. Both times are longs
     * passed through as given by HttpDataSource.getTrackData, which also supplies room.
     */
    @GET("iov/location/history")
    Observable<ServerResponse<CarLocHistoryBean>> getTrackData(@Query("carId") String carId,
                                                               @Query("startTime") long recentTime,
                                                               @Query("endTime") long endTime,
                                                               @Query("room") int room);

    /**
     * 根据当前日期获取单日的行程数据
     *
     * @param day
     * @param carId
     * @return
     */
    @GET("iov/trip/single")
    Observable<ServerResponse<MyDayTripBundle>> queryTripByDay(@Query("day") String day,
                                                               @Query("carId") String carId);

    /**
     * 根据开始、结束时间和车辆id获取月行程数据
     *
     * @param startTime
     * @param endTime
     * @param carId
     * @return
     */
    @GET("iov/trip/tripDay")
    Observable<ServerResponse<TripMonthItem>> queryTripByMonth(@Query("startTime") long startTime,
                                                               @Query("endTime") long endTime,
                                                               @Query("carId") String carId);

    /**
     * 获取有轨迹的车辆列表
     *
     * @param month
     */
    @GET("iov/trip/all")
    Observable<ServerResponse> getTripCarList(@Query("day") String month);

    /**
     * 更新用户头像
     *
     * @return
     */
    @Multipart
    @POST("basic-data/user/updateHeadImg")
    Observable<ServerResponse> updateHeadImg(@Part MultipartBody.Part file);


    @FormUrlEncoded
    @POST("basic-data/user/updateName")
    Observable<ServerResponse> updateName(
            @Field("nickName") String nickName
    );

    /**
     * Four form fields in a single request: the old phone with its code and the new phone with its
     * code.
     */
    @FormUrlEncoded
    @POST("basic-data/user/updatePhone")
    Observable<ServerResponse> updatePhone(
            @Field("oldPhone") String oldPhone,
            @Field("oldVerification") String oldVerification,
            @Field("phone") String phone,
            @Field("verification") String verification
    );


    /**
     * Only pageSize is declared, and HttpDataSource passes Integer.MAX_VALUE; no page parameter is
     * sent.
     */
    @GET("car-service/car-principal-info-list")
    Observable<ServerResponse<CompanyPrincipalInfoList>> getCompanyPrincipalInfoList(@Query("pageSize") int pageSize);


    /**
     * Returns the same payload type, CompanyPrincipalInfoList, as the previous endpoint, though
     * the path differs.
     */
    @GET("car-service/insurance-claim-info-list")
    Observable<ServerResponse<CompanyPrincipalInfoList>> getInsurancePrincipalInfoList(@Query("pageSize") int pageSize);

    /**
     * HttpDataSource.getRecommendCompanys calls this spelling. The declaration that follows maps
     * the same path with the same query keys.
     */
    @GET("car-service/recommend-tnet-companies")
    Observable<ServerResponse<CompanyList>> getRecommedCompanys(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("car-service/recommend-tnet-companies")
    Observable<ServerResponse<CompanyList>> getRecommendCompanys(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Overload that sends neither page nor pageSize; HttpDataSource uses the paged overload below.
     */
    @GET("car-service/tnet-companies")
    Observable<ServerResponse<CompanyList>> getCompanys();

    @GET("car-service/tnet-companies")
    Observable<ServerResponse<CompanyList>> getCompanys(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Sends tenantId as a form field; the response carries no typed payload.
     */
    @FormUrlEncoded
    @POST("car-service/change-tenant-notify")
    Observable<ServerResponse> changeCompany(@Field("tenantId") String tenantId);

    /**
     * Sends page and pageSize as query parameters, the pattern shared by the paged car-service
     * lists below.
     */
    @GET("car-service/business/expires-card")
    Observable<ServerResponse<ExpiredCarsList>> getHomeTopExpiredCars(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Retrofit URL-encodes beginPlace and endPlace, so non-ASCII place names are percent-encoded
     * in the query string.
     */
    @GET("basic-data/cargo/search")
    Observable<ServerResponse<SourceInfoList>> searchSource(@Query("beginPlace") String beginPlace,
                                                            @Query("endPlace") String endPlace,
                                                            @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("car-service/business/expires")
    Observable<ServerResponse<ExpireCredentialsInfo>> expireCredentials(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("car-service/business/step")
    Observable<ServerResponse<StepCredentialsInfo>> stepCredentials(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("car-service/business/apply/list")
    Observable<ServerResponse<MyApplyInfo>> myApply(@Query("page") int page, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @HTTP(method = "DELETE", path = "car-service/business/apply/revoke", hasBody = true)
    Observable<ServerResponse> revoke(@Field("id") String id,
                                      @Field("ts") String ts);
}
