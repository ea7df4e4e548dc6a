package com.pelrevio.grouphelper.api;

import com.pelrevio.grouphelper.model.CGDriveModel;
import com.pelrevio.grouphelper.model.InvitationModel;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The navigation server's team calls; each is signed (see GroupHttpManager.getSignUserId).
 */
public interface FDNaviService {

    static FDNaviService getFDNaviService() {
        return Holder.SERVICE;
    }

    @FormUrlEncoded
    @POST("cargroup/initcgdrive")
    Call<CGDriveModel> initCGDrive(@Field("userid") int userid, @Field("utime") String utime,
                                   @Field("sign") String sign, @Field("key") String key);

    @FormUrlEncoded
    @POST("cargroup/getinvitationcode")
    Call<InvitationModel> getInvitationCode(@Field("groupid") String groupid, @Field("userid") int userid,
                                            @Field("utime") String utime, @Field("sign") String sign,
                                            @Field("authmode") String authMode);

    @FormUrlEncoded
    @POST("cargroup/getgroupid")
    Call<InvitationModel> getGroupID(@Field("key") String key, @Field("userid") int userid,
                                     @Field("utime") String utime, @Field("sign") String sign,
                                     @Field("authmode") String authMode);

    final class Holder {
        static final FDNaviService SERVICE = new Retrofit.Builder()
                .baseUrl(Configs.FDNAVI_HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FDNaviService.class);
    }
}
