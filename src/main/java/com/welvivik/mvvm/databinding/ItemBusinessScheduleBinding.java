/*
 * Declares the typed view handles and the view-model slot for the business-schedule row layout,
 * plus static factories that inflate or attach that layout through ViewDataBinding. Every inflate
 * and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.item_business_schedule. Those return the concrete subclass, which fills these fields
 * and implements setViewModel.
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
import com.welvivik.mvvm.module.truckservice.BusinessScheduleItemViewModel;

public abstract class ItemBusinessScheduleBinding extends ViewDataBinding {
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

  @Bindable
  protected BusinessScheduleItemViewModel mViewModel;

  /**
   * Argument order is fixed: subclasses pass the views in exactly this sequence, so reordering
   * parameters would bind the wrong views to the fields.
   */
  protected ItemBusinessScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View tempBg, TextView tempTv, TextView tempTv1, TextView tempTv2, TextView tvBusinessName,
      TextView tvCarPlate, TextView tvResult, TextView tvState, TextView tvTime) {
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

  public abstract void setViewModel(@Nullable BusinessScheduleItemViewModel viewModel);

  @Nullable
  public BusinessScheduleItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemBusinessScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBusinessScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBusinessScheduleBinding>inflateInternal(inflater, R.layout.item_business_schedule, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBusinessScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBusinessScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated root is not added to any
    // container.
    return ViewDataBinding.<ItemBusinessScheduleBinding>inflateInternal(inflater, R.layout.item_business_schedule, null, false, component);
  }

  public static ItemBusinessScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBusinessScheduleBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding returned for R.layout.item_business_schedule to this type.
    return (ItemBusinessScheduleBinding)bind(component, view, R.layout.item_business_schedule);
  }
}
