/*
 * Declares the typed text views and the view-model slot for the expiring-soon row layout, plus
 * static factories that inflate R.layout.item_come_soon_expire or attach a binding to an existing
 * view through ViewDataBinding. The concrete subclass they return fills the fields and implements
 * setViewModel.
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
import com.welvivik.mvvm.module.truckservice.ExpiringItemViewModel;

public abstract class ItemComeSoonExpireBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCarplate;

  @NonNull
  public final TextView tvCartype;

  @NonNull
  public final TextView tvExpiredate;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvRemaindertime;

  @Bindable
  protected ExpiringItemViewModel mViewModel;

  /**
   * Parameter order is the contract with the subclass, which passes the views in this exact
   * sequence.
   */
  protected ItemComeSoonExpireBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCarplate, TextView tvCartype, TextView tvExpiredate, TextView tvInfo,
      TextView tvRemaindertime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCarplate = tvCarplate;
    this.tvCartype = tvCartype;
    this.tvExpiredate = tvExpiredate;
    this.tvInfo = tvInfo;
    this.tvRemaindertime = tvRemaindertime;
  }

  public abstract void setViewModel(@Nullable ExpiringItemViewModel viewModel);

  @Nullable
  public ExpiringItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemComeSoonExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component to DataBindingUtil's process-wide default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemComeSoonExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemComeSoonExpireBinding>inflateInternal(inflater, R.layout.item_come_soon_expire, root, attachToRoot, component);
  }

  @NonNull
  public static ItemComeSoonExpireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemComeSoonExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated root detached.
    return ViewDataBinding.<ItemComeSoonExpireBinding>inflateInternal(inflater, R.layout.item_come_soon_expire, null, false, component);
  }

  public static ItemComeSoonExpireBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemComeSoonExpireBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding returns for this layout id.
    return (ItemComeSoonExpireBinding)bind(component, view, R.layout.item_come_soon_expire);
  }
}
