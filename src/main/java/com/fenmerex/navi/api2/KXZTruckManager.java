/*
 * Lazily created singleton that sends the truck and user requests of TruckApiClient and reports
 * each result to a ResultCallback. Each method stores its Call in the inherited call field, so
 * only the latest request is held there. It then enqueues a KXZBaseCallback subclass whose
 * super.onResponse fills data before the outcome is chosen. Success calls onComplete with data;
 * anything else calls onFail with data, which may be null, and a null callback lets the request
 * run with its result dropped.
 */
package com.fenmerex.navi.api2;

import com.fenmerex.navi.api.TruckApiClient;
import com.fenmerex.navi.model.KXZBaseBean;
import com.fenmerex.navi.model.KXZTruckBean;
import com.fenmerex.navi.model.KXZTruckDetailBean;
import com.fenmerex.navi.model.KXZTruckListBean;
import com.fenmerex.navi.model.KXZUserInfoBean;
import com.fenmerex.navi.utils.ViewerRequestHolder;

import retrofit2.Call;
import retrofit2.Response;

public class KXZTruckManager extends ViewerRequestHolder {

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread never sees a
     * reference to a partly built instance.
     */
    private static volatile KXZTruckManager instance;

    private KXZTruckManager() {
    }

    public static KXZTruckManager getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (KXZTruckManager.class) {
                if (instance == null) {
                    instance = new KXZTruckManager();
                }
            }
        }
        return instance;
    }


    public void getUserInfo(final ResultCallback<KXZUserInfoBean>callback){
         call = TruckApiClient.getApi().getUserInfo();
        call.enqueue(new KXZBaseCallback<KXZUserInfoBean>(){
            @Override
            public void onResponse(Call<KXZUserInfoBean> call, Response<KXZUserInfoBean> response) {
                super.onResponse(call, response);
                // Success needs both a bean and a non-null getData(); an HTTP error leaves data
                // null and the parsed bean in baseBean is not passed on, so onFail gets null.
                if (data!=null&&data.getData()!=null){
                    if (callback!=null){
                        callback.onComplete(data);
                    }
                }else {
                    if (callback!=null){
                        callback.onFail(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<KXZUserInfoBean> call, Throwable t) {
                super.onFailure(call, t);
                // Retrofit calls onFailure instead of onResponse for a call, so data is still null
                // here and onFail receives null.
                t.printStackTrace();
                if (callback!=null){
                    callback.onFail(data);
                }
            }
        });

    }
    /**
     * Takes no arguments; the reply of getSelectedVehicle is decoded as a KXZTruckDetailBean.
     */
    public void getTruckDetail(final ResultCallback<KXZTruckDetailBean>callback){

         call = TruckApiClient.getApi().getSelectedVehicle();
        call.enqueue(new KXZBaseCallback<KXZTruckDetailBean>(){
            @Override
            public void onResponse(Call<KXZTruckDetailBean> call, Response<KXZTruckDetailBean> response) {
                super.onResponse(call, response);
                // Only the bean itself is checked, so a bean with an empty inner payload still
                // goes to onComplete.
                if (data!=null){
                    if (callback!=null){
                        callback.onComplete(data);
                    }
                }else {
                    if (callback!=null){
                        callback.onFail(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<KXZTruckDetailBean> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                if (callback!=null){
                    callback.onFail(data);
                }
            }
        });

    }
    public void getTruckBase(int id,final ResultCallback<KXZBaseBean>callback){

         // Sends id through setSelectedVehicle; success is judged only on a non-null bean.
         call = TruckApiClient.getApi().setSelectedVehicle(id);
        call.enqueue(new KXZBaseCallback<KXZBaseBean>(){
            @Override
            public void onResponse(Call<KXZBaseBean> call, Response<KXZBaseBean> response) {
                super.onResponse(call, response);
                if (data!=null){
                    if (callback!=null){
                        callback.onComplete(data);
                    }
                }else {
                    if (callback!=null){
                        callback.onFail(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<KXZBaseBean> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                if (callback!=null){
                    callback.onFail(data);
                }
            }
        });
    }
    public void getTruckList(int pageNo,int pageSize,final ResultCallback<KXZTruckListBean>callback){

         // pageNo and pageSize go to the server unchanged; no range check is made here.
         call = TruckApiClient.getApi().getVehicleList(pageNo,pageSize);
        call.enqueue(new KXZBaseCallback<KXZTruckListBean>(){
            @Override
            public void onResponse(Call<KXZTruckListBean> call, Response<KXZTruckListBean> response) {
                super.onResponse(call, response);
                // A page counts as success whenever getData() returns non-null, whatever it holds.
                if (data!=null&&data.getData()!=null){
                    if (callback!=null){
                        callback.onComplete(data);
                    }
                }else {
                    if (callback!=null){
                        callback.onFail(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<KXZTruckListBean> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                if (callback!=null){
                    callback.onFail(data);
                }
            }
        });

    }
    public void getTruckDetailById(int id,final ResultCallback<KXZTruckDetailBean>callback){

         call = TruckApiClient.getApi().getVehicleDetail(id);
        call.enqueue(new KXZBaseCallback<KXZTruckDetailBean>(){
            @Override
            public void onResponse(Call<KXZTruckDetailBean> call, Response<KXZTruckDetailBean> response) {
                super.onResponse(call, response);
                // Same rule as getTruckDetail: any decoded bean is passed to onComplete.
                if (data!=null){
                    if (callback!=null){
                        callback.onComplete(data);
                    }
                }else {
                    if (callback!=null){
                        callback.onFail(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<KXZTruckDetailBean> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                if (callback!=null){
                    callback.onFail(data);
                }
            }
        });
    }
    public void submitTruck(KXZTruckBean params,final ResultCallback<KXZTruckDetailBean>callback){

         // The params object is sent as given, and the reply is decoded as a KXZTruckDetailBean.
         call = TruckApiClient.getApi().addVehicle(params);
        call.enqueue(new KXZBaseCallback<KXZTruckDetailBean>(){
            @Override
            public void onResponse(Call<KXZTruckDetailBean> call, Response<KXZTruckDetailBean> response) {
                super.onResponse(call, response);
                // Success needs the returned detail payload, not just a bean.
                if (data!=null&&data.getData()!=null){
                    if (callback!=null){
                        callback.onComplete(data);
                    }
                }else {
                    if (callback!=null){
                        callback.onFail(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<KXZTruckDetailBean> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                if (callback!=null){
                    callback.onFail(data);
                }
            }
        });

    }
    public void deleteTruck(int id,final ResultCallback<KXZBaseBean>callback){

         call = TruckApiClient.getApi().deleteVehicle(id);
        call.enqueue(new KXZBaseCallback<KXZBaseBean>(){
            @Override
            public void onResponse(Call<KXZBaseBean> call, Response<KXZBaseBean> response) {
                super.onResponse(call, response);
                // No code is checked here, so a decoded bean reaches onComplete and the caller has
                // to read its code itself.
                if (data!=null){
                    if (callback!=null){
                        callback.onComplete(data);
                    }
                }else {
                    if (callback!=null){
                        callback.onFail(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<KXZBaseBean> call, Throwable t) {
                super.onFailure(call, t);
                t.printStackTrace();
                if (callback!=null){
                    callback.onFail(data);
                }
            }
        });

    }

}
