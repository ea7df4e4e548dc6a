/*
 * Holds the name, number and three image paths bound to the verification form, plus a submit
 * command that opens the result screen.
 */
package com.welvivik.mvvm.module.certification;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.binding.command.BindingCommand;

import java.io.File;

public class RealNameIdentifyViewModel extends BaseViewModel {
    // 视图用到属性、方法
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> number = new ObservableField<>();
    public ObservableField<String> numberFrontImg;
    public ObservableField<String> numberBackImg;
    public ObservableField<String> realImg;

    public BindingCommand submitClick;


    public RealNameIdentifyViewModel(@NonNull Application application) {
        super(application);

        submitClick = new BindingCommand<>(() -> submit());
        // The image fields are created here rather than inline; they must exist before uploadImg
        // is called.
        numberFrontImg = new ObservableField<>();
        numberBackImg = new ObservableField<>();
        realImg = new ObservableField<>();
    }


    /**
     * 上传图片实现
     *
     * @param file
     * @param type 0：证件正面，1:证件背面，2：认证照片
     */
    public void uploadImg(File file, int type) {
        // Stores the file's absolute path in the field for the given slot, so any binding
        // observing it is notified; a type outside 0 to 2 changes nothing.
        if(type == 0){
            numberFrontImg.set(file.getAbsolutePath());
        }else if(type == 1){
            numberBackImg.set(file.getAbsolutePath());
        }else if(type == 2){
            realImg.set(file.getAbsolutePath());
        }
    }

    private void submit(){

        Bundle bundle = new Bundle();
        // Status 0 is the success value IdentifyResultActivity checks, so its success group is
        // shown.
        bundle.putInt("status",0);
        startActivity(IdentifyResultActivity.class,bundle);

    }
}
