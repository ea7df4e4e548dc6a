/*
 * Sends three signed cargroup requests through FDNaviService and reports each result to a
 * GroupPresenterListener. Each method reads the time from GroupHttpManager and builds a signature
 * from the user id, token, request path and that time. It then enqueues the call asynchronously. A
 * response counts as success only when its body is present and getCode() returns 0; every other
 * outcome, transport errors included, calls onFail(null). Every method stores its call in the
 * shared mCall field.
 */
package com.pelrevio.grouphelper.presenter;

import com.pelrevio.grouphelper.api.FDNaviService;
import com.pelrevio.grouphelper.manager.GroupHttpManager;
import com.pelrevio.grouphelper.model.CGDriveModel;
import com.pelrevio.grouphelper.model.GroupPresenterListener;
import com.pelrevio.grouphelper.model.InvitationModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 调用服务端的接口方法
 */

public class FDNaviPresenter {
    /**
     * Holds only the most recently started request; each method overwrites it, so earlier calls
     * can no longer be cancelled through this object.
     */
    public Call mCall;

    /**
     * Cancels whatever call mCall currently refers to; before any request it is null and this does
     * nothing.
     */
    public void cancel(){
        if(mCall!=null) mCall.cancel();
    }
    //获取行程分享
    public void initCGDrive(int userid,String userToken,String key,String preCode,String str,final GroupPresenterListener<CGDriveModel> groupPresenterListener){
        // The path is used only as signing input; the service method receives the signature, not
        // the path.
        String uri = "/cargroup/initcgdrive";
        // Prefixing an empty string turns the system time into its text form, the same value
        // passed both to signing and to the request.
        String utime = "" + GroupHttpManager.getInstance().getSystemTime();
        String signstr = GroupHttpManager.getInstance().getSignUserId(userid,userToken,uri,utime);
        mCall = FDNaviService.getFDNaviService().initCGDrive(userid,utime,signstr,key);
        mCall.enqueue(new Callback<CGDriveModel>() {
            @Override
            public void onResponse(Call<CGDriveModel> call, Response<CGDriveModel> response) {
                if(response != null && response.body() != null && response.body().getCode() == 0){
                    groupPresenterListener.onComplete(response.body());
                }else {
                    // The listener gets null, so callers cannot tell a nonzero code from a missing
                    // body.
                    groupPresenterListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<CGDriveModel> call, Throwable t) {
                groupPresenterListener.onFail(null);
            }
        });
    }

    //获取邀请码
    public void getInvitationCode(int groupid,String key,int userid,String userToken,String authMode,final GroupPresenterListener<InvitationModel> groupPresenterListener){
        String uri = "/cargroup/getinvitationcode";
        String utime = "" + GroupHttpManager.getInstance().getSystemTime();
        String signstr = GroupHttpManager.getInstance().getSignUserId(userid,userToken,uri,utime);
        // The group id and key are joined with an underscore, e.g. groupid 12 and key "ab" give
        // "12_ab".
        mCall = FDNaviService.getFDNaviService().getInvitationCode(groupid + "_" +key,userid,utime,signstr,authMode);
        mCall.enqueue(new Callback<InvitationModel>() {
            @Override
            public void onResponse(Call<InvitationModel> call, Response<InvitationModel> response) {
                if(response != null && response.body() != null && response.body().getCode() == 0){
                    groupPresenterListener.onComplete(response.body());
                }else {
                    groupPresenterListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<InvitationModel> call, Throwable t) {
                groupPresenterListener.onFail(null);
            }
        });
    }
    //获取组群ID
    public void getGroupID(String key,int userid,String userToken,String authMode,final GroupPresenterListener<InvitationModel> groupPresenterListener){
        String uri = "/cargroup/getgroupid";
        String utime = "" + GroupHttpManager.getInstance().getSystemTime();
        String signstr = GroupHttpManager.getInstance().getSignUserId(userid,userToken,uri,utime);
        mCall = FDNaviService.getFDNaviService().getGroupID(key,userid,utime,signstr,authMode);
        mCall.enqueue(new Callback<InvitationModel>() {
            @Override
            public void onResponse(Call<InvitationModel> call, Response<InvitationModel> response) {
                if(response != null && response.body() != null && response.body().getCode() == 0){
                    groupPresenterListener.onComplete(response.body());
                }else {
                    groupPresenterListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<InvitationModel> call, Throwable t) {
                groupPresenterListener.onFail(null);
            }
        });
    }

}
