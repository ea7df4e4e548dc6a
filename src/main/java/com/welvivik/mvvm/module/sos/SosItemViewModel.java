/*
 * One row of the emergency number list, wrapping a SosNumber and placing a phone call when tapped.
 * Each tap asks for CALL_PHONE through the parent's RxPermissions. A grant starts an ACTION_CALL
 * to the number; a denial with "don't ask again" raises the parent's settingDialog event.
 */
package com.welvivik.mvvm.module.sos;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.welvivik.mvvm.module.sos.entity.SosNumber;
import com.welvivik.mvvmbase.base.ItemViewModel;
import com.welvivik.mvvmbase.binding.command.BindingCommand;

public class SosItemViewModel extends ItemViewModel<SosViewModel> {

    public ObservableField<SosNumber> bean = new ObservableField<>();

    public SosItemViewModel(@NonNull SosViewModel viewModel, SosNumber numberBean) {
        super(viewModel);
        this.bean.set(numberBean);
    }

    /**
     * The parent's rxPermissions must already be set; otherwise get() returns null at tap time.
     */
    public BindingCommand bindingCommand=new BindingCommand<>(() ->
            viewModel.rxPermissions.get()
                    .requestEach(Manifest.permission.CALL_PHONE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            // The number goes straight into the URI, e.g. a tel of 110 gives
                            // tel:110.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%S", bean.get().getTel())));
                            viewModel.startActivity(intent);
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            viewModel.settingDialog.call();
                        }
                    }));
}
