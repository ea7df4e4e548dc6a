/*
 * Declares the vehicle endpoints behind TruckApiClient's base URL: user info, a paged vehicle
 * list, and add, detail, delete and get or set selection by int id. No method declares headers, so
 * the JSON and auth headers come only from AuthHeaderInterceptor on TruckApiClient's OkHttp
 * client.
 */
package com.fenmerex.navi.api;

import com.fenmerex.navi.model.KXZBaseBean;
import com.fenmerex.navi.model.KXZTruckBean;
import com.fenmerex.navi.model.KXZTruckDetailBean;
import com.fenmerex.navi.model.KXZTruckListBean;
import com.fenmerex.navi.model.KXZUserInfoBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TruckApi {
    @GET("navi/userinfo")
    Call<KXZUserInfoBean> getUserInfo();

    @POST("navi/vehicle/set-select")
    Call<KXZBaseBean>  setSelectedVehicle(@Query("id") int id);

    @GET("navi/vehicle/list")
    Call<KXZTruckListBean> getVehicleList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * truckBean is serialized to a JSON body by the Gson converter that TruckApiClient registers.
     */
    @POST("navi/vehicle/add")
    Call<KXZTruckDetailBean>  addVehicle(@Body KXZTruckBean truckBean);

    @GET("navi/vehicle/get-select")
    Call<KXZTruckDetailBean> getSelectedVehicle();

    @GET("navi/vehicle/detail")
    Call<KXZTruckDetailBean> getVehicleDetail(@Query("id") int id);

    @POST("navi/vehicle/delete")
    Call<KXZBaseBean> deleteVehicle(@Query("id") int id);
}
