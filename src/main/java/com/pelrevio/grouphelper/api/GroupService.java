package com.pelrevio.grouphelper.api;

import com.pelrevio.grouphelper.model.GroupModel;
import com.pelrevio.grouphelper.model.GroupUserModel;
import com.pelrevio.grouphelper.model.MyGroupsModel;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The group server: login, groups, trips.
 */
public interface GroupService {

    static GroupService getGroupService() {
        return Holder.SERVICE;
    }

    @FormUrlEncoded
    @POST("group/login")
    Call<MyGroupsModel> login(@Field("username") String username, @Field("cid") String cId,
                              @Field("nickname") String nickname, @Field("userid") String userid);

    @FormUrlEncoded
    @POST("group/create")
    Call<GroupModel> createGroup(@Field("lon") double lon, @Field("lat") double lat, @Field("userid") String userid,
                                 @Field("groupname") String groupName, @Field("nickname") String nickname,
                                 @Field("alon") double alon, @Field("alat") double alat);

    @FormUrlEncoded
    @POST("group/updatetrip")
    Call<GroupUserModel> updateTrip(@Field("lon") double longitude, @Field("lat") double latitude, @Field("userid") String userid,
                                    @Field("groupid") String groupid, @Field("keylon") double keyLon, @Field("keylat") double keyLat,
                                    @Field("enterorleave") int enterOrLeave, @Field("destination") int destination,
                                    @Field("destname") String destName);

    @FormUrlEncoded
    @POST("group/updatename")
    Call<GroupUserModel> updateGroupName(@Field("userid") String userid, @Field("groupid") String groupid,
                                         @Field("groupname") String groupName);

    @FormUrlEncoded
    @POST("group/updatedest")
    Call<GroupUserModel> updateGroupDest(@Field("userid") String userid, @Field("groupid") String groupid,
                                         @Field("destname") String destName, @Field("destlon") double destLon,
                                         @Field("destlat") double destLat);

    @FormUrlEncoded
    @POST("group/quit")
    Call<GroupUserModel> quitGroup(@Field("userid") String userid, @Field("groupid") String groupid,
                                   @Field("byuserid") String byuserid, @Field("type") int type);

    final class Holder {
        static final GroupService SERVICE = new Retrofit.Builder()
                .baseUrl(Configs.GROUP_HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GroupService.class);
    }
}
