/*
 * Declares the Retrofit endpoints of a user-account backend, relative to the base URL of
 * FdUserApiClient or FdUserApiClientSecondary, which both create proxies of it. Account calls
 * (SMS, login, register, password reset, third-party login) are signed with apikey, timestamp and
 * sign query values. Per-user calls carry userId, timestamp and sign, and mostly an Auth-Mode
 * header; computing sign is left to callers. Nearly every argument goes in the query string. JSON
 * bodies appear only for settings, history, limit-region, user-info and vehicle creation, and
 * files travel as multipart parts. Each method returns an unexecuted Call, so nothing is sent
 * until the caller runs it.
 */
package com.fenmerex.navi.api;

import com.fenmerex.navi.model.AddTrackModel;
import com.fenmerex.navi.model.CarLogoModel;
import com.fenmerex.navi.model.CheckUpdateModel;
import com.fenmerex.navi.model.FDBaseModel;
import com.fenmerex.navi.model.FDBindListModel;
import com.fenmerex.navi.model.FDBindModel;
import com.fenmerex.navi.model.FDStringModel;
import com.fenmerex.navi.model.FDUserInfoModel;
import com.fenmerex.navi.model.JourneyHistoryDeleteModel;
import com.fenmerex.navi.model.JourneyHistoryListModel;
import com.fenmerex.navi.model.JourneyHistoryModel;
import com.fenmerex.navi.model.JudgeLimitRegionModel;
import com.fenmerex.navi.model.LimitRegionJudgeByUserModel;
import com.fenmerex.navi.model.LimitRegionJudgeModel;
import com.fenmerex.navi.model.LoginSmsModel;
import com.fenmerex.navi.model.MapBarUserInfoModel;
import com.fenmerex.navi.model.PolicyBean;
import com.fenmerex.navi.model.ProjectAuthModel;
import com.fenmerex.navi.model.ReportAccidentModel;
import com.fenmerex.navi.model.ServerTimeModel;
import com.fenmerex.navi.model.ShareCodeModel;
import com.fenmerex.navi.model.SimpleUserInfo;
import com.fenmerex.navi.model.ThemeListModel;
import com.fenmerex.navi.model.UserNaviSettingModel;
import com.ellaza.android.bean.truck.Information;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface FdUserApi {

    //客户端维度，获取全部货车品牌信息
    @GET("client/getTruckBrandInfos")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> getTruckBrandInfos();

    //客户端维度，获取线上隐私政策
    @GET("client/getOnlineConfig")
    Call<PolicyBean> getOnlineConfig(@Query("projectName") String projectName, @Query("moduleName") String moduleName);

    //获取导航主题列表
    @GET("client/getNaviThemeInfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ThemeListModel> getNaviThemeInfo(@Query("projectName") String projectName, @Query("curVersion") String curVersion, @Query("versionType") int versionType);

    //检查更新
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("client/checkAppVersion")
    Call<CheckUpdateModel> checkAppVersion(@Query("projectName") String projectName, @Query("curVersion") String curVersion, @Query("emi") String emi);

    //撤回事故上报
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/myreport/revokeAccident")
    Call<ReportAccidentModel> revokeAccident(@Query("userId") String userId,
                                             @Query("timestamp") String timestamp,
                                             @Query("sign") String sign,
                                             @Query("accidentId") int accidentId);

    //获取印象记录
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/history/getHistoryList")
    Call<JourneyHistoryListModel> getHistoryList(@Query("userId") String userId,
                                                 @Query("timestamp") String timestamp,
                                                 @Query("sign") String sign,
                                                 @Query("historyType") int historyType,
                                                 @Query("pagenum") int pagenum,
                                                 @Query("pagesize") int pagesize,
                                                 @Header("Auth-Mode") String type);

    //事故上报列表
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/myreport/getAccidentList")
    Call<ReportAccidentModel> getAccidentList(@Query("userId") String userId,
                                              @Query("timestamp") String timestamp,
                                              @Query("sign") String sign,
                                              @Query("pagenum") int pagenum,
                                              @Query("pagesize") int pagesize,
                                              @Header("Auth-Mode") String type);
    //更新导航设置
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/navisetting/updateNaviSetting")
    Call<FDBaseModel> updateNaviSetting(@Query("userId") String userId,
                                        @Query("timestamp") String timestamp,
                                        @Query("sign") String sign,
                                        @Query("naviType") int naviType,
                                        @Body UserNaviSettingModel.NaviSettingBean naviSettingBean,
                                        @Header("Auth-Mode") String type);

    //更新轨迹设置
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/navisetting/updateNaviSetting")
    Call<FDBaseModel> updateTrackSetting(@Query("userId") String userId,
                                         @Query("timestamp") String timestamp,
                                         @Query("sign") String sign,
                                         @Query("naviType") int naviType,
                                         @Body UserNaviSettingModel.TrackSettingBean trackSettingBean,
                                         @Header("Auth-Mode") String type);

    /**
     * All five values go in the query string of a POST with no body, signed with apikey rather
     * than a userId.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/auth/sendSms")
    Call<LoginSmsModel> sendSms(@Query("apikey") String apikey,
                                @Query("timestamp") String timestamp,
                                @Query("sign") String sign,
                                @Query("type") int type,
                                @Query("mobile") String mobile);

    /**
     * Sends random for the given mobile and type, signed with apikey like sendSms, and parses the
     * reply into the same LoginSmsModel type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/auth/verifyRandom")
    Call<LoginSmsModel> verifyRandom(@Query("apikey") String apikey,
                                     @Query("timestamp") String timestamp,
                                     @Query("sign") String sign,
                                     @Query("type") int type,
                                     @Query("mobile") String mobile,
                                     @Query("random") String random);

    //添加印象数据
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/history/addHistory")
    Call<JourneyHistoryModel> addHistory(@Query("userId") String userId,
                                         @Query("timestamp") String timestamp,
                                         @Query("sign") String sign,
                                         @Body JourneyHistoryModel.DataBeanX data,
                                         @Header("Auth-Mode") String type);
//判断是否可以通行限行区域
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/limitregion/judgeLimitRegion")
    Call<JudgeLimitRegionModel> judgeLimitRegion(@Query("userId") String userId,
                                                 @Query("timestamp") String timestamp,
                                                 @Query("sign") String sign,
                                                 @Body LimitRegionJudgeModel.JudgeLimitRegionBean data,
                                                 @Header("Auth-Mode") String type);

    /**
     * Posts the InfoBean as a JSON body alongside the signed query; the reply is a SimpleUserInfo,
     * the same type updateUserIcon returns.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/updateUserInfo")
    Call<SimpleUserInfo> updateUserInfo(@Query("userId") String userId,
                                        @Query("timestamp") String timestamp,
                                        @Query("sign") String sign,
                                        @Body SimpleUserInfo.InfoBean data,
                                        @Header("Auth-Mode") String type);

    /**
     * Sends the Information object as a JSON body. The reply stays a raw ResponseBody, which
     * Retrofit does not pass through the converter, so the caller must read and close it.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/vihicle/createVehicleInfo")
    Call<ResponseBody> createVehicleInfo(@Query("userId") String userId,
                                         @Query("timestamp") String timestamp,
                                         @Query("sign") String sign,
                                         @Body Information information,
                                         @Header("Auth-Mode") String type);



    /**
     * Signed GET with no body; the bind list comes back as FDBindListModel.
     */
    @GET("user/getUserBindInfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<FDBindListModel> getUserBindInfo(@Query("userId") String userId,
                                          @Query("timestamp") String timestamp,
                                          @Query("sign") String sign,
                                          @Header("Auth-Mode") String type);
    /**
     * Logs in by mobile with an int mode and a token string, all as query values signed with
     * apikey. The result is parsed into FDUserInfoModel, the same type thirdPartyLogin returns.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/auth/login")
    Call<FDUserInfoModel> login(@Query("apikey") String apikey,
                                @Query("timestamp") String timestamp,
                                @Query("sign") String sign,
                                @Query("mobile") String mobile,
                                @Query("mode") int mode,
                                @Query("token") String token);

    /**
     * Retrofit maps arguments by annotation, not by position, so the Auth-Mode header sitting
     * among the query parameters does not change the request.
     */
    @GET("user/share/getShareLink")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ShareCodeModel> getShareLink(@Query("userId") String userId,
                                      @Query("timestamp") String timestamp,
                                      @Query("sign") String sign,
                                      @Header("Auth-Mode") String type,
                                      @Query("shareType") int shareType,
                                      @Query("shareFrom") String shareFrom,
                                      @Query("hashId") int hashId);
    /**
     * Unlike the other calls it has no timestamp or sign. emi, apiSecret, apiKey, version and
     * setupTime all go in the query of a POST with no body, and the answer is a ProjectAuthModel.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("client/getProjectAuth")
    Call<ProjectAuthModel> getProjectAuth(@Query("emi") String emi,
                                          @Query("apiSecret") String apiSecret,
                                          @Query("apiKey") String apiKey,
                                          @Query("version") String version,
                                          @Query("setupTime") String setupTime);

    /**
     * mobile, random and password all travel in the query with the apikey signature. The reply is
     * a MapBarUserInfoModel, a type shared with findPassword.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/auth/register")
    Call<MapBarUserInfoModel> register(@Query("apikey") String apikey, @Query("timestamp") String timestamp, @Query("sign") String sign, @Query("mobile") String mobile, @Query("random") String random, @Query("password") String password);

    /**
     * Binds identityType and identifier to userId, with name and random as extra query values. As
     * a GET, every value ends up in the URL; the reply shares FDBindModel with unBindAuth and
     * getAuthBindStatus.
     */
    @GET("user/bindAuth")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<FDBindModel> bindAuth(@Query("userId") String userId,
                               @Query("timestamp") String timestamp,
                               @Query("sign") String sign,
                               @Query("identityType") String identityType,
                               @Query("identifier") String identifier,
                               @Query("name") String name,
                               @Query("random") String random,
                               @Header("Auth-Mode") String type);

    @Multipart
    @POST("user/updateUserIcon")
    Call<SimpleUserInfo> updateUserIcon(@Query("userId") String userId, @Query("timestamp") String timestamp, @Query("sign") String sign, @Part List<MultipartBody.Part> files, @Header("Auth-Mode") String type);

    /**
     * Takes no arguments and no signature; the server time comes back in ServerTimeModel.
     */
    @GET("client/serveTimestamp")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ServerTimeModel> getServerTimestamp();

    /**
     * Signed like the other user calls, but, as with revokeAccident, no Auth-Mode header is sent.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/myreport/getAccidentCount")
    Call<ReportAccidentModel> getAccidentCount(@Query("userId") String userId,
                                              @Query("timestamp") String timestamp,
                                              @Query("sign") String sign);

    /**
     * Unlike deleteHistory it passes only historyType and no hash. The raw ResponseBody must be
     * read and closed by the caller.
     */
    @GET("user/history/removeHistory")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> removeHistory(@Query("userId") String userId,
                                     @Query("timestamp") String timestamp,
                                     @Query("sign") String sign,
                                     @Query("historyType") int historyType,
                                     @Header("Auth-Mode") String type);

    /**
     * Deletes history entries named by hash within historyType. hash is one query string, and its
     * format is built by the caller.
     */
    @GET("user/history/deleteHistory")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<JourneyHistoryDeleteModel> deleteHistory(@Query("userId") String userId,
                                                  @Query("timestamp") String timestamp,
                                                  @Query("sign") String sign,
                                                  @Query("historyType") int historyType,
                                                  @Query("hash") String hash,
                                                  @Header("Auth-Mode") String type);

    /**
     * Takes the same DataBeanX body and returns the same JourneyHistoryModel as addHistory; only
     * the path differs.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/history/updateHistory")
    Call<JourneyHistoryModel> updateHistory(@Query("userId") String userId,
                                            @Query("timestamp") String timestamp,
                                            @Query("sign") String sign,
                                            @Body JourneyHistoryModel.DataBeanX data,
                                            @Header("Auth-Mode") String type);

    /**
     * This is the only method declaring application/x-www-form-urlencoded and no Accept header;
     * its result maps to FDBaseModel.
     */
    @GET("user/syncCheck")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Call<FDBaseModel> syncCheck(@Query("userId") String userId,
                                @Query("timestamp") String timestamp,
                                @Query("sign") String sign,
                                @Header("Auth-Mode") String type);

    /**
     * Only identityType is sent to name the binding to remove, with no identifier.
     */
    @GET("user/unBindAuth")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<FDBindModel> unBindAuth(@Query("userId") String userId,
                                 @Query("timestamp") String timestamp,
                                 @Query("sign") String sign,
                                 @Query("identityType") String identityType,
                                 @Header("Auth-Mode") String type);

    /**
     * Sends mobile, random and the new password as query values; its request shape and reply type
     * match register.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/auth/findPassword")
    Call<MapBarUserInfoModel> findPassword(@Query("apikey") String apikey,
                                           @Query("timestamp") String timestamp,
                                           @Query("sign") String sign,
                                           @Query("mobile") String mobile,
                                           @Query("random") String random,
                                           @Query("password") String password);
    //上报事故
    @Multipart
    @POST("user/myreport/reportAccident")
    Call<ReportAccidentModel> reportAccident(@Query("userId") String userId,
                                      @Query("timestamp") String timestamp,
                                      @Query("sign") String sign,
                                      @Part List<MultipartBody.Part> files,
                                      @Header("Auth-Mode") String type);



    /**
     * Reads the anchor for historyType into FDStringModel.
     */
    @GET("user/history/historyAnchor")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<FDStringModel> getHistoryAnchor(@Query("userId") String userId,
                                         @Query("timestamp") String timestamp,
                                         @Query("sign") String sign,
                                         @Query("historyType") int historyType,
                                         @Header("Auth-Mode") String type);

    /**
     * Looks up records of historyType by the hash string and parses them into
     * JourneyHistoryListModel, the type getHistoryList also returns.
     */
    @GET("user/history/getHistoryByIds")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<JourneyHistoryListModel> getHistoryByIds(@Query("userId") String userId,
                                                  @Query("timestamp") String timestamp,
                                                  @Query("sign") String sign,
                                                  @Query("historyType") int historyType,
                                                  @Query("hash") String hash,
                                                  @Header("Auth-Mode") String type);


    /**
     * Signed GET for the user's custom car icons. The add and update uploads go via multipart and
     * return the same CarLogoModel.
     */
    @GET("user/customcaricon/getCustomCarIcon")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<CarLogoModel> getCustomCarIcon(@Query("userId") String userId,
                                        @Query("timestamp") String timestamp,
                                        @Query("sign") String sign,
                                        @Header("Auth-Mode") String type);

    /**
     * vehicleId is a String here, while TruckApi uses int ids; the reply is an unparsed
     * ResponseBody.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/vihicle/deleteVehicleInfo")
    Call<ResponseBody> deleteVehicleInfo(@Query("userId") String userId,
                                         @Query("timestamp") String timestamp,
                                         @Query("sign") String sign,
                                         @Query("vehicleId") String vehicleId,
                                         @Header("Auth-Mode") String type);


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/auth/thirdPartyLogin")
    Call<FDUserInfoModel> thirdPartyLogin(@Query("apikey") String apikey, @Query("timestamp") String timestamp, @Query("sign") String sign, @Query("identityType") String type, @Query("identifier") String identifier, @Query("user") String user);

    //上传图标
    @Multipart
    @POST("user/customcaricon/addCustomCarIcon")
    Call<CarLogoModel> addCustomCarIcon(@Query("userId") String userId,
                                        @Query("timestamp") String timestamp,
                                        @Query("sign") String sign,
                                        @Part List<MultipartBody.Part> files,
                                        @Header("Auth-Mode") String type);


    /**
     * Reads the settings for naviType. updateNaviSetting and updateTrackSetting write them back as
     * JSON bodies, and resetNaviSetting takes the same naviType.
     */
    @GET("user/navisetting/getNaviSetting")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<UserNaviSettingModel> getNaviSetting(@Query("userId") String userId,
                                              @Query("timestamp") String timestamp,
                                              @Query("sign") String sign,
                                              @Query("naviType") int naviType,
                                              @Header("Auth-Mode") String type);

    /**
     * carIconIds travels as one query string, so any list of ids must already be joined by the
     * caller in the form the server expects.
     */
    @GET("user/customcaricon/deleteCustomCarIcon")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<FDBaseModel> deleteCustomCarIcon(@Query("userId") String userId,
                                                  @Query("timestamp") String timestamp,
                                                  @Query("sign") String sign,
                                                  @Query("carIconIds") String carIconIds,
                                                  @Header("Auth-Mode") String type);

    /**
     * Sends identityType and identifier to get their binding status; the reply shares FDBindModel
     * with bindAuth and unBindAuth.
     */
    @GET("user/getAuthBindStatus")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<FDBindModel> getAuthBindStatus(@Query("userId") String userId,
                                        @Query("timestamp") String timestamp,
                                        @Query("sign") String sign,
                                        @Query("identityType") String identityType,
                                        @Query("identifier") String identifier,
                                        @Header("Auth-Mode") String type);

    //更新图标
    @Multipart
    @POST("user/customcaricon/updateCustomCarIcon")
    Call<CarLogoModel> updateCustomCarIcon(@Query("userId") String userId,
                                           @Query("timestamp") String timestamp,
                                           @Query("sign") String sign,
                                           @Part List<MultipartBody.Part> files,
                                           @Header("Auth-Mode") String type);

    /**
     * Signed GET for naviType that hands back the raw ResponseBody for the caller to read and
     * close.
     */
    @GET("user/navisetting/resetNaviSetting")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBody> resetNaviSetting(@Query("userId") String userId,
                                        @Query("timestamp") String timestamp,
                                        @Query("sign") String sign,
                                        @Query("naviType") int naviType,
                                        @Header("Auth-Mode") String type);




    //通过分享码添加分享内容
    @GET("user/share/addTrackShare")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<AddTrackModel> addTrackShare(@Query("userId") String userId,
                                      @Query("timestamp") String timestamp,
                                      @Query("sign") String sign,
                                      @Header("Auth-Mode") String type,
                                      @Query("shareCode") String shareCode);


    /**
     * Unlike createVehicleInfo, which sends an Information body, the vehicle data goes as the
     * vehicleInfo query string, so the caller must serialize it first and it lengthens the URL.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/vihicle/updateVehicleInfo")
    Call<ResponseBody> updateVehicleInfo(@Query("userId") String userId,
                                         @Query("timestamp") String timestamp,
                                         @Query("sign") String sign,
                                         @Query("vehicleId") String vehicleId,
                                         @Query("vehicleInfo") String vehicleInfo,
                                        @Header("Auth-Mode") String type);

    /**
     * Sits under the client/ path yet is signed with userId like the user calls; regionId picks
     * the region, and the list comes back as LimitRegionJudgeModel.
     */
    @GET("client/getLimitRegionJudgeList")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<LimitRegionJudgeModel> getLimitRegionJudgeList(@Query("userId") String userId,
                                                       @Query("timestamp") String timestamp,
                                                       @Query("sign") String sign,
                                                       @Query("regionId") int regionId,
                                                       @Header("Auth-Mode") String type);

    /**
     * User-scoped counterpart under user/limitregion with the same arguments, parsed into
     * LimitRegionJudgeByUserModel.
     */
    @GET("user/limitregion/getLimitRegionJudgeByUser")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<LimitRegionJudgeByUserModel> getLimitRegionJudgeByUser(@Query("userId") String userId,
                                                                 @Query("timestamp") String timestamp,
                                                                 @Query("sign") String sign,
                                                                 @Query("regionId") int regionId,
                                                                 @Header("Auth-Mode") String type);
}
