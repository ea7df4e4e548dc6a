/*
 * Holds the edited name. On save it trims the name, checks that it is non-empty and at most 14 GBK
 * bytes, and sends it to the server. On success it posts an AccountUpdateEvent with the new name
 * and closes the screen.
 */
package com.welvivik.mvvm.module.mine;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.mine.event.AccountUpdateEvent;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.binding.command.BindingCommand;

import java.io.UnsupportedEncodingException;

public class AccountModifyNameViewModel extends BaseViewModel {

    public AccountModifyNameViewModel(@NonNull Application application) {
        super(application);
    }

    public ObservableField<String> name = new ObservableField<>();
    /**
     * 保存点击
     */
    public BindingCommand saveClick = new BindingCommand(() -> {
        // A null field is treated as empty, so the empty check below catches it.
        String trim = name.get() == null ? "" : name.get().trim();

        try {
            if (TextUtils.isEmpty(trim)) {
                alert("请输入姓名");
                return;
            }
            // GBK stores a Chinese character in 2 bytes and an ASCII character in 1. So 7 Chinese
            // characters (14 bytes) pass, 8 (16 bytes) fail, and 14 Latin letters pass.
            if (trim.getBytes("GBK").length > 14) {
                alert("最长7个汉字，或14个字节");
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpDataSource.getInstance().updateName(trim).subscribe(new MySubscriber(this) {
            @Override
            public void onNext(Object o) {
                alert("姓名保存成功");
                // Listeners on the event bus receive the update_name key and the trimmed name.
                EventBusManager.post(new AccountUpdateEvent("update_name", trim));
                finish();
            }
        });
    });

    public void initData(String userName) {
        name.set(userName);
    }
}
