/*
 * Wraps GroupService calls for logging in, creating, renaming, retargeting and leaving a group,
 * and for updating a user's trip. Each method combines the user id with Configs.userid_prefix and
 * enqueues the call asynchronously. Only a present body whose getStatus() is 200 counts as
 * success; anything else, transport errors included, reaches onFail(null). Several success paths
 * update the shared GroupController state before notifying the listener. createGroup does not
 * report directly: it chains into updateTrip, so its listener receives a GroupUserModel.
 */
package com.pelrevio.grouphelper.presenter;

import com.pelrevio.grouphelper.api.Configs;
import com.pelrevio.grouphelper.api.GroupService;
import com.pelrevio.grouphelper.manager.GroupController;
import com.pelrevio.grouphelper.model.GroupModel;
import com.pelrevio.grouphelper.model.GroupPresenterListener;
import com.pelrevio.grouphelper.model.GroupUserModel;
import com.pelrevio.grouphelper.model.MyGroupsModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupPresenter {

    /**
     * Overwritten by each request, including the updateTrip call that createGroup chains, so
     * cancel() stops only the latest one.
     */
    public Call mCall;

    /**
     * Does nothing when no request has been made yet.
     */
    public void cancel(){
        if(mCall!=null) mCall.cancel();
    }
    //登录
    public void login(String username, String cId, String nickname, int userid, final GroupPresenterListener<MyGroupsModel> groupPresenterListener){
        // Success here returns MyGroupsModel without touching GroupController.
        mCall = GroupService.getGroupService().login(username,cId,nickname,Configs.userid_prefix+userid);
        mCall.enqueue(new Callback<MyGroupsModel>() {
            @Override
            public void onResponse(Call<MyGroupsModel> call, Response<MyGroupsModel> response) {
                if(response != null && response.body() != null && response.body().getStatus() == 200){
                    groupPresenterListener.onComplete(response.body());
                }else {
                    groupPresenterListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<MyGroupsModel> call, Throwable t) {
                groupPresenterListener.onFail(null);
            }
        });
    }
    //创建组群
    public void createGroup(final double lon, final double lat, final int userid, String groupName, String nickname, final double alon, final double alat, final GroupPresenterListener<GroupUserModel> groupPresenterListener){
        // lon and lat go only to the create request; alon and alat are kept for the chained
        // updateTrip.
        mCall = GroupService.getGroupService().createGroup(lon,lat,Configs.userid_prefix+userid,groupName,nickname,alon,alat);
        mCall.enqueue(new Callback<GroupModel>() {
            @Override
            public void onResponse(Call<GroupModel> call, Response<GroupModel> response) {
                if(response != null && response.body() != null && response.body().getStatus() == 200){
                    // Follow-up trip update for the creator: alon/alat become the user's position
                    // and the new group id comes from the response as text. The key coordinates,
                    // enter/leave flag and destination are 0 and destName is null. Its success
                    // also caches the model in GroupController.
                    updateTrip(alon,alat,userid,""+response.body().getGroupid(),0,0,0,0,null,groupPresenterListener);
                }else {
                    groupPresenterListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<GroupModel> call, Throwable t) {
                groupPresenterListener.onFail(null);
            }
        });
    }
    //更新用户行程
    public void updateTrip(double longitude, double latitude, int userid, String groupid, double keyLon, double keyLat, int enterOrLeave,
                           int destination, String destName, final GroupPresenterListener<GroupUserModel> groupPresenterListener){
        mCall = GroupService.getGroupService().updateTrip(longitude,latitude,Configs.userid_prefix+userid,groupid,keyLon,keyLat,enterOrLeave,destination,destName);
        mCall.enqueue(new Callback<GroupUserModel>() {
            @Override
            public void onResponse(Call<GroupUserModel> call, Response<GroupUserModel> response) {
                if(response != null && response.body() != null && response.body().getStatus() == 200){
                    // Caching before onComplete means the listener, and later
                    // updateGroupName/updateGroupDest calls, read the new model from
                    // GroupController.
                    GroupController.getInstance().setGroupUserModel(response.body());
                    groupPresenterListener.onComplete(response.body());
                }else {
                    groupPresenterListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<GroupUserModel> call, Throwable t) {
                groupPresenterListener.onFail(null);
            }
        });
    }
    //更新组群名称
    public void updateGroupName(int userid, String groupid, final String groupName, final GroupPresenterListener<GroupUserModel> groupPresenterListener){
        mCall = GroupService.getGroupService().updateGroupName(Configs.userid_prefix+userid,groupid,groupName);
        mCall.enqueue(new Callback<GroupUserModel>() {
            @Override
            public void onResponse(Call<GroupUserModel> call, Response<GroupUserModel> response) {
                if(response != null && response.body() != null && response.body().getStatus() == 200){
                    // Writes the name this call sent, not a value from the response, into the
                    // cached group; this requires GroupController to already hold a model with a
                    // group, as updateTrip stores.
                    GroupController.getInstance().getGroupUserModel().getGroup().setGroupName(groupName);
                    groupPresenterListener.onComplete(response.body());
                }else {
                    groupPresenterListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<GroupUserModel> call, Throwable t) {
                groupPresenterListener.onFail(null);
            }
        });
    }
    //更新组群目的地
    public void updateGroupDest(int userid, String groupid, String destName, final double destLon, final double destLat, final GroupPresenterListener<GroupUserModel> groupPresenterListener){
        mCall = GroupService.getGroupService().updateGroupDest(Configs.userid_prefix+userid,groupid,destName,destLon,destLat);
        mCall.enqueue(new Callback<GroupUserModel>() {
            @Override
            public void onResponse(Call<GroupUserModel> call, Response<GroupUserModel> response) {
                if(response != null && response.body() != null && response.body().getStatus() == 200){
                    // Only the cached coordinates change; destName is sent to the server but not
                    // stored locally.
                    GroupController.getInstance().getGroupUserModel().getGroup().setLon(destLon);
                    GroupController.getInstance().getGroupUserModel().getGroup().setLat(destLat);
                    groupPresenterListener.onComplete(response.body());
                }else {
                    groupPresenterListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<GroupUserModel> call, Throwable t) {
                groupPresenterListener.onFail(null);
            }
        });
    }
    //用户退出组群
    public void quitGroup(final int userid, String groupid, String byuserid, int type, final GroupPresenterListener<GroupUserModel> groupPresenterListener){
        // byuserid and type go to the server as given, without the prefix applied to userid.
        mCall = GroupService.getGroupService().quitGroup(Configs.userid_prefix+userid,groupid,byuserid,type);
        mCall.enqueue(new Callback<GroupUserModel>() {
            @Override
            public void onResponse(Call<GroupUserModel> call, Response<GroupUserModel> response) {
                if(response != null && response.body() != null && response.body().getStatus() == 200){
                    // Local group info is cleared only when the quitting id equals the current
                    // user's id, compared before the prefix is added; e.g. userid 5 with
                    // getFdUserId() 5 clears it, userid 7 leaves it.
                    if(userid == GroupController.getInstance().getFdUserId()){
                        GroupController.getInstance().setGroupInfo(null);
                    }
                    groupPresenterListener.onComplete(response.body());
                }else {
                    groupPresenterListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<GroupUserModel> call, Throwable t) {
                groupPresenterListener.onFail(null);
            }
        });
    }
}
