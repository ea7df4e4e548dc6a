package com.welvivik.mvvm.module.login;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.welvivik.library_base.user.UserInfo;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.main.MainActivity;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.welvivik.mvvmbase.bus.event.SingleLiveEvent;
import com.welvivik.mvvmbase.utils.RegexUtils;

/**
 * Phone login: asks for an SMS code for the phone, then logs in with phone and code, stores the
 * user and opens the main screen.
 */
public class LoginViewModel extends BaseViewModel {
    /** sendVerification type of the login code */
    private static final int VERIFICATION_LOGIN = 1;

    public ObservableField<String> phone = new ObservableField<>("");
    /** the SMS code */
    public ObservableField<String> password = new ObservableField<>("");
    /** the code was sent: the code button starts counting down */
    public SingleLiveEvent codeSent = new SingleLiveEvent();

    public BindingCommand getVerificationClick = new BindingCommand(() -> {
        if (!RegexUtils.isMobileExact(phone.get())) {
            alert("请输入正确的手机号");
            return;
        }
        HttpDataSource.getInstance().sendVerification(phone.get(), VERIFICATION_LOGIN)
                .subscribe(new MySubscriber(this) {
                    @Override
                    public void onNext(Object o) {
                        codeSent.call();
                    }
                });
    });

    public BindingCommand loginClick = new BindingCommand(() -> {
        if (!RegexUtils.isMobileExact(phone.get())) {
            alert("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(password.get())) {
            alert("请输入短信验证码");
            return;
        }
        HttpDataSource.getInstance().login(phone.get(), password.get())
                .subscribe(new MySubscriber<UserInfo>(this) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        UserDataSource.getInstance().saveUserInfo(userInfo);
                        startActivity(new Intent(getApplication(), MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                });
    });

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }
}
