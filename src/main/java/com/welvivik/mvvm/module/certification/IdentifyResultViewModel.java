/*
 * Backs the verification result screen with three click commands: open the source-publishing web
 * page with the user's tenant and phone, go to the main screen's first tab, or close this screen
 * to verify again.
 */
package com.welvivik.mvvm.module.certification;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvivik.hybrid.NewWebviewActivity;
import com.welvivik.library_base.user.UserBean;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvm.framework.HTMLUrls;
import com.welvivik.mvvm.module.main.MainActivity;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.binding.command.BindingCommand;

public class IdentifyResultViewModel extends BaseViewModel {

    public BindingCommand releaseSourceClick;
    public BindingCommand backHomeClick;
    public BindingCommand repeatIdentifyClick;

    public IdentifyResultViewModel(@NonNull Application application) {
        super(application);
        releaseSourceClick =new BindingCommand<>(() -> releaseSource());
        backHomeClick =new BindingCommand<>(() -> backHome());
        repeatIdentifyClick =new BindingCommand<>(() -> repeatIdentity());
    }

    private void releaseSource() {
        UserBean userBean = UserDataSource.getInstance().getUserBean();
        //跳转货源
        Bundle bundle = new Bundle();
        // The URL is HOST_HTML5 followed by the page path and three query parameters taken from
        // the current UserBean; String.format inserts the values as they are.
        bundle.putString("url", String.format("%s%s?tenantName=%s&tenantId=%s&contactNumber=%s",
                HTMLUrls.HOST_HTML5,
                "putOutSource/putOutSource.html",
                userBean.getOaTenantName(),
                userBean.getOaTenantId(),
                userBean.getPhone()));
        bundle.putBoolean("hideNavigationBar", true);
        startActivity(NewWebviewActivity.class, bundle);
    }

    private void backHome(){
        Bundle bundle = new Bundle();
        // The tab index is passed as the string "0", not an int, so reading it with Bundle.getInt
        // would give the default instead.
        bundle.putString("tab","0");
        startActivity(MainActivity.class,bundle);
    }

    private void repeatIdentity() {
        // Closes this screen; no new activity is started.
        finish();
    }

}
