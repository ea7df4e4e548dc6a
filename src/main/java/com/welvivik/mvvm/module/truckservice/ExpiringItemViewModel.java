/*
 * One row of the soon-to-expire credentials list. A tap opens a hosted HTML5 page for that
 * credential in NewWebviewActivity with the navigation bar hidden. The type text picks the page:
 * "营运证" and "行驶证" go to certificates/index.html with a type flag of 0 or 1. Any other type goes to
 * certificates/insurance.html with the type and insuranceTypeId added. A null type opens nothing.
 */
package com.welvivik.mvvm.module.truckservice;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.welvivik.hybrid.NewWebviewActivity;
import com.welvivik.mvvm.framework.HTMLUrls;
import com.welvivik.mvvm.module.truckservice.entity.ExpireCredentialsInfo;
import com.welvivik.mvvmbase.base.ItemViewModel;
import com.welvivik.mvvmbase.binding.command.BindingCommand;

public class ExpiringItemViewModel extends ItemViewModel<ExpiringViewModel> {

    public ObservableField<ExpireCredentialsInfo.InfoBean> bean = new ObservableField<>();

    public ExpiringItemViewModel(@NonNull ExpiringViewModel viewModel, ExpireCredentialsInfo.InfoBean bean) {
        super(viewModel);
        this.bean.set(bean);
    }

    public BindingCommand bindingCommand = new BindingCommand(() -> {
        Bundle bundle = new Bundle();
        // Checked first, so a type containing both names takes this branch. Example URL:
        // HOST_HTML5 followed by certificates/index.html?type=0&carPlate=<plate>.
        if (bean.get().type != null && bean.get().type.contains("营运证")) {
            bundle.putString("url", String.format("%s%s?type=%s&carPlate=%s", HTMLUrls.HOST_HTML5, "certificates/index.html", 0, bean.get().carPlate));
            bundle.putBoolean("hideNavigationBar", true);
            viewModel.startActivity(NewWebviewActivity.class, bundle);
        } else if (bean.get().type != null && bean.get().type.contains("行驶证")) {
            // Opens the same page as the branch above, told apart only by type=1.
            bundle.putString("url", String.format("%s%s?type=%s&carPlate=%s", HTMLUrls.HOST_HTML5, "certificates/index.html", 1, bean.get().carPlate));
            bundle.putBoolean("hideNavigationBar", true);
            viewModel.startActivity(NewWebviewActivity.class, bundle);

        } else if (bean.get().type != null) {
            // The raw type string is passed as credential, with type fixed at 1 for this page.
            bundle.putString("url", String.format("%s%s?type=%s&carPlate=%s&credential=%s&insuranceTypeId=%s", HTMLUrls.HOST_HTML5, "certificates/insurance.html", 1, bean.get().carPlate, bean.get().type, bean.get().insuranceTypeId));
            bundle.putBoolean("hideNavigationBar", true);
            viewModel.startActivity(NewWebviewActivity.class, bundle);

        }
    });
}
