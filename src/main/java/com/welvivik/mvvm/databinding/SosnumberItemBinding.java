/*
 * Declares the views and bindable view model of the sosnumber_item layout and gives static
 * factories that inflate or bind that layout into this type. The concrete subclass passes the
 * three views to the constructor and implements setViewModel, while getViewModel reads back
 * mViewModel.
 */
package com.welvivik.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.sos.SosItemViewModel;

public abstract class SosnumberItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgTel;

  @NonNull
  public final TextView tvTelName;

  @NonNull
  public final TextView tvTelNumber;

  /**
   * This is set through the subclass's setViewModel and stays null until then.
   */
  @Bindable
  protected SosItemViewModel mViewModel;

  protected SosnumberItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgTel, TextView tvTelName, TextView tvTelNumber) {
    // _localFieldCount sizes the observable registrations that the subclass may use.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTel = imgTel;
    this.tvTelName = tvTelName;
    this.tvTelNumber = tvTelNumber;
  }

  public abstract void setViewModel(@Nullable SosItemViewModel viewModel);

  @Nullable
  public SosItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SosnumberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SosnumberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated sosnumber_item view is added to root.
    return ViewDataBinding.<SosnumberItemBinding>inflateInternal(inflater, R.layout.sosnumber_item, root, attachToRoot, component);
  }

  @NonNull
  public static SosnumberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SosnumberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<SosnumberItemBinding>inflateInternal(inflater, R.layout.sosnumber_item, null, false, component);
  }

  public static SosnumberItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SosnumberItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from sosnumber_item.
    return (SosnumberItemBinding)bind(component, view, R.layout.sosnumber_item);
  }
}
