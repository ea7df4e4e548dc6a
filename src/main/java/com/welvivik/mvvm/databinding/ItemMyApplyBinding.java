/*
 * Declares the views and bindable view model of the item_my_apply layout and offers static
 * factories that inflate or bind that layout into this type. The view fields are filled once by
 * the constructor from the concrete subclass. setViewModel is abstract so the subclass can mark
 * its dirty bits, while getViewModel only reads mViewModel.
 */
package com.welvivik.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.truckservice.MyApplyItemViewModel;

public abstract class ItemMyApplyBinding extends ViewDataBinding {
  @NonNull
  public final View tempBg;

  @NonNull
  public final TextView tempTv;

  @NonNull
  public final TextView tempTv1;

  @NonNull
  public final TextView tempTv2;

  @NonNull
  public final TextView tvBusinessName;

  @NonNull
  public final TextView tvCarPlate;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTime;

  /**
   * This field is written by the subclass's setViewModel and is null until one is set.
   */
  @Bindable
  protected MyApplyItemViewModel mViewModel;

  protected ItemMyApplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View tempBg, TextView tempTv, TextView tempTv1, TextView tempTv2, TextView tvBusinessName,
      TextView tvCarPlate, TextView tvResult, TextView tvState, TextView tvTime) {
    // _localFieldCount sizes the observable registrations that the subclass may use.
    super(_bindingComponent, _root, _localFieldCount);
    this.tempBg = tempBg;
    this.tempTv = tempTv;
    this.tempTv1 = tempTv1;
    this.tempTv2 = tempTv2;
    this.tvBusinessName = tvBusinessName;
    this.tvCarPlate = tvCarPlate;
    this.tvResult = tvResult;
    this.tvState = tvState;
    this.tvTime = tvTime;
  }

  public abstract void setViewModel(@Nullable MyApplyItemViewModel viewModel);

  @Nullable
  public MyApplyItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemMyApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated item_my_apply view is added to root.
    return ViewDataBinding.<ItemMyApplyBinding>inflateInternal(inflater, R.layout.item_my_apply, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMyApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view is not attached anywhere.
    return ViewDataBinding.<ItemMyApplyBinding>inflateInternal(inflater, R.layout.item_my_apply, null, false, component);
  }

  public static ItemMyApplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMyApplyBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view, and the cast assumes that view came from item_my_apply.
    return (ItemMyApplyBinding)bind(component, view, R.layout.item_my_apply);
  }
}
