/*
 * Loads the emergency contact list from the server and exposes it as row view models for a bound
 * list. The response arrives as a raw object whose string form is parsed as JSON. Its "items"
 * array is turned into SosNumber objects with Gson, and one SosItemViewModel is appended per
 * entry. An empty result or malformed JSON posts the shared empty-view event instead. The screen
 * supplies an RxPermissions instance through setRxPermission, and rows read it back for their call
 * action.
 */
package com.welvivik.mvvm.module.sos;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.sos.entity.SosNumber;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.bus.event.SingleLiveEvent;
import com.welvivik.mvvmbase.utils.RxUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.reflect.Type;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: sos
 */
public class SosViewModel extends BaseViewModel {

    /**
     * Kept in an observable field so rows can fetch it through the parent at tap time.
     */
    public ObservableField<RxPermissions> rxPermissions = new ObservableField<>();

    public ObservableList<SosItemViewModel> numbers=new ObservableArrayList<>();
    /**
     * Pairs each row with the sosnumber_item layout.
     */
    public ItemBinding<SosItemViewModel> itemBinding = ItemBinding.of(1, R.layout.sosnumber_item);
    /**
     * Captures the generic List<SosNumber> type, which Gson needs because erasure drops the
     * element type at run time.
     */
    Type beanType = new TypeToken<List<SosNumber>>() {
    }.getType();

    /**
     * Raised by a row when CALL_PHONE is permanently denied; the screen responds by opening
     * permission settings.
     */
    public SingleLiveEvent settingDialog = new SingleLiveEvent();

    public SosViewModel(@NonNull Application application) {
        super(application);
    }

    public void setRxPermission(RxPermissions rxPermissions) {
        this.rxPermissions.set(rxPermissions);
    }

    /**
     * Rows are appended and numbers is never cleared here, so each call adds another full set.
     */
    public void initData() {
        HttpDataSource.getInstance().queryUrgentCall()
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new MySubscriber(this) {
                    @Override
                    public void onNext(Object o) {
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            // getJSONArray throws JSONException when "items" is missing or is not
                            // an array, which lands in the catch below.
                            List<SosNumber> sosNumbers = GsonUtils.fromJson(jsonObject.getJSONArray("items").toString(), beanType);
                            // Covers both a null parse result and an empty array such as
                            // {"items":[]}.
                            if (ObjectUtils.isEmpty(sosNumbers)) {
                                getUC().getSetEmptyViewEvent().postValue(true);
                            } else {
                                for (SosNumber item : sosNumbers) {
                                    numbers.add(new SosItemViewModel(SosViewModel.this,item));
                                }
                            }
                        } catch (JSONException e) {
                            getUC().getSetEmptyViewEvent().postValue(true);
                            e.printStackTrace();
                        }

                    }
                });
    }

}
