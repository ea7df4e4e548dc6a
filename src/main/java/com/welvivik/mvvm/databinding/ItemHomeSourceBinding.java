/*
 * Typed handle on the item_home_source layout: ten views as public final fields and a
 * HomeSourceViewModel variable, plus static inflate and bind factories. All overloads end in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_home_source, leaving the concrete
 * subclass to wire the views and refresh them from the model.
 */
package com.welvivik.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.home.HomeSourceViewModel;

/**
 * Subclasses receive views already located by the framework and pass them through this
 * constructor; the fields are final, so they stay fixed for the binding's lifetime.
 */
public abstract class ItemHomeSourceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout containerBegin;

  @NonNull
  public final LinearLayout containerEnd;

  @NonNull
  public final TextView tvAccepttime;

  @NonNull
  public final TextView tvArrivetime;

  @NonNull
  public final TextView tvBeginplace;

  @NonNull
  public final TextView tvCarspecs;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvEndplace;

  /**
   * Holds the model last passed to setViewModel; read by getViewModel and by each binding pass.
   */
  @Bindable
  protected HomeSourceViewModel mViewModel;

  /**
   * Argument order must match the subclass's call exactly, since seven parameters share the
   * TextView type and a swap would still compile.
   */
  protected ItemHomeSourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, LinearLayout containerBegin, LinearLayout containerEnd,
      TextView tvAccepttime, TextView tvArrivetime, TextView tvBeginplace, TextView tvCarspecs,
      TextView tvCost, TextView tvDistance, TextView tvEndplace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.containerBegin = containerBegin;
    this.containerEnd = containerEnd;
    this.tvAccepttime = tvAccepttime;
    this.tvArrivetime = tvArrivetime;
    this.tvBeginplace = tvBeginplace;
    this.tvCarspecs = tvCarspecs;
    this.tvCost = tvCost;
    this.tvDistance = tvDistance;
    this.tvEndplace = tvEndplace;
  }

  /**
   * Implementations only record the model and schedule a rebind; views change on the next binding
   * pass.
   */
  public abstract void setViewModel(@Nullable HomeSourceViewModel viewModel);

  @Nullable
  public HomeSourceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemHomeSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; with attachToRoot true the inflated view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeSourceBinding>inflateInternal(inflater, R.layout.item_home_source, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root view itself.
    return ViewDataBinding.<ItemHomeSourceBinding>inflateInternal(inflater, R.layout.item_home_source, null, false, component);
  }

  /**
   * Attaches to an already inflated item_home_source view instead of inflating a new one.
   */
  public static ItemHomeSourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeSourceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHomeSourceBinding)bind(component, view, R.layout.item_home_source);
  }
}
