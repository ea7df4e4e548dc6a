/*
 * Exposes a typed handle on the item_home_grid layout: its three views as final fields and the
 * HomeGridViewModel variable, with static factories that either inflate the layout or attach to an
 * already inflated view. Every inflate and bind overload ends in ViewDataBinding.inflateInternal
 * or bind with R.layout.item_home_grid, so the concrete subclass chosen there does the view wiring
 * and the rebinding.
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
import com.welvivik.mvvm.module.home.HomeGridViewModel;

public abstract class ItemHomeGridBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final ImageView ivPoint;

  @NonNull
  public final TextView tvItem;

  /**
   * Written only through the subclass's setViewModel; the annotation lets observers of this
   * binding be told when it changes.
   */
  @Bindable
  protected HomeGridViewModel mViewModel;

  protected ItemHomeGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivItem, ImageView ivPoint, TextView tvItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItem = ivItem;
    this.ivPoint = ivPoint;
    this.tvItem = tvItem;
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind rather than updating
   * views at once.
   */
  public abstract void setViewModel(@Nullable HomeGridViewModel viewModel);

  @Nullable
  public HomeGridViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemHomeGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers that need another component must use the
    // deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeGridBinding>inflateInternal(inflater, R.layout.item_home_grid, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHomeGridBinding>inflateInternal(inflater, R.layout.item_home_grid, null, false, component);
  }

  /**
   * Attaches to a view already inflated from item_home_grid; the framework's binding for that view
   * is cast to this type.
   */
  public static ItemHomeGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeGridBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHomeGridBinding)bind(component, view, R.layout.item_home_grid);
  }
}
