/*
 * Declares the views and the viewModel slot of the activity_setting_account layout, plus static
 * inflate and bind factories that create it. The concrete subclass supplies setViewModel and the
 * update logic. Each factory without a component argument passes DataBindingUtil's default
 * component to its component-taking variant. That variant inflates or binds
 * R.layout.activity_setting_account and casts the result to this type.
 */
package com.welvivik.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.mine.SettingAccountViewModel;

/**
 * Views are exposed as public final fields, set once by the constructor from the subclass's
 * bindings array.
 */
public abstract class ActivitySettingAccountBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivMore;
  @NonNull
  public final ImageView ivNameR;
  @NonNull
  public final ImageView ivPhoneR;
  @NonNull
  public final ImageView ivPhoto;
  @NonNull
  public final ImageView ivPhotoR;
  @NonNull
  public final ImageView ivPointR;
  @NonNull
  public final ImageView ivPwdR;
  @NonNull
  public final RelativeLayout rlJifendetail;
  @NonNull
  public final RelativeLayout rlName;
  @NonNull
  public final RelativeLayout rlPhone;
  @NonNull
  public final RelativeLayout rlPhoto;
  @NonNull
  public final RelativeLayout rlPoint;
  @NonNull
  public final RelativeLayout rlPwd;
  @NonNull
  public final TitleBarView titlebar;
  @NonNull
  public final TextView tvAlter;
  @NonNull
  public final TextView tvJifendetail;
  @NonNull
  public final TextView tvName;
  @NonNull
  public final TextView tvName1;
  @NonNull
  public final TextView tvPhone;
  @NonNull
  public final TextView tvPhone1;
  @NonNull
  public final TextView tvPoint;
  @NonNull
  public final TextView tvPoint1;
  @NonNull
  public final TextView tvPwd1;
  @NonNull
  public final TextView tvScore;
  @Bindable
  protected SettingAccountViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass may register; the view
   * arguments are stored unchanged, in the order listed.
   */
  protected ActivitySettingAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMore, ImageView ivNameR, ImageView ivPhoneR, ImageView ivPhoto, ImageView ivPhotoR,
      ImageView ivPointR, ImageView ivPwdR, RelativeLayout rlJifendetail, RelativeLayout rlName,
      RelativeLayout rlPhone, RelativeLayout rlPhoto, RelativeLayout rlPoint, RelativeLayout rlPwd,
      TitleBarView titlebar, TextView tvAlter, TextView tvJifendetail, TextView tvName,
      TextView tvName1, TextView tvPhone, TextView tvPhone1, TextView tvPoint, TextView tvPoint1,
      TextView tvPwd1, TextView tvScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMore = ivMore;
    this.ivNameR = ivNameR;
    this.ivPhoneR = ivPhoneR;
    this.ivPhoto = ivPhoto;
    this.ivPhotoR = ivPhotoR;
    this.ivPointR = ivPointR;
    this.ivPwdR = ivPwdR;
    this.rlJifendetail = rlJifendetail;
    this.rlName = rlName;
    this.rlPhone = rlPhone;
    this.rlPhoto = rlPhoto;
    this.rlPoint = rlPoint;
    this.rlPwd = rlPwd;
    this.titlebar = titlebar;
    this.tvAlter = tvAlter;
    this.tvJifendetail = tvJifendetail;
    this.tvName = tvName;
    this.tvName1 = tvName1;
    this.tvPhone = tvPhone;
    this.tvPhone1 = tvPhone1;
    this.tvPoint = tvPoint;
    this.tvPoint1 = tvPoint1;
    this.tvPwd1 = tvPwd1;
    this.tvScore = tvScore;
  }

  @Nullable
  public SettingAccountViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implementations store the viewModel and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable SettingAccountViewModel viewModel);

  /**
   * Inflates with the default component; root and attachToRoot behave as in
   * LayoutInflater.inflate.
   */
  @NonNull
  public static ActivitySettingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant taking an explicit component, which is passed on to inflateInternal unchanged.
   */
  @Deprecated
  @NonNull
  public static ActivitySettingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ((ActivitySettingAccountBinding)ViewDataBinding.<ActivitySettingAccountBinding>inflateInternal(inflater, R.layout.activity_setting_account, root, attachToRoot, component));
  }

  /**
   * Inflates without a parent, so the result is not attached to any view group.
   */
  @NonNull
  public static ActivitySettingAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySettingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ((ActivitySettingAccountBinding)ViewDataBinding.<ActivitySettingAccountBinding>inflateInternal(inflater, R.layout.activity_setting_account, null, false, component));
  }

  /**
   * Wraps a view that already holds this layout instead of inflating a new one.
   */
  public static ActivitySettingAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of activity_setting_account for the cast to hold.
    return (ActivitySettingAccountBinding)bind(component, view, R.layout.activity_setting_account);
  }
}
