/*
 * Typed handle on the item_home_vpcar layout: a ConstraintLayout and eight text views as public
 * final fields, a HomeCarVpViewModel variable, and static factories that inflate the layout or
 * attach to an existing view. Each inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_home_vpcar, so the concrete subclass
 * selected there sets up and refreshes the views.
 */
package com.welvivik.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.home.HomeCarVpViewModel;

/**
 * Callers get views as fields instead of looking them up by id; each is assigned once in the
 * constructor.
 */
public abstract class ItemHomeVpcarBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvCarplate;

  @NonNull
  public final TextView tvDeadline;

  @NonNull
  public final TextView tvDeadlineType;

  @NonNull
  public final TextView tvDeadlinedesc;

  @NonNull
  public final TextView tvExpiredesc;

  @NonNull
  public final TextView tvMorecar;

  @NonNull
  public final TextView tvMorecarbtn;

  @NonNull
  public final TextView tvTagExpiring;

  /**
   * Set through the subclass's setViewModel and returned unchanged by getViewModel; null until a
   * model is supplied.
   */
  @Bindable
  protected HomeCarVpViewModel mViewModel;

  /**
   * The view order here must match what the subclass passes, as eight parameters share the
   * TextView type.
   */
  protected ItemHomeVpcarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, TextView tvCarplate, TextView tvDeadline, TextView tvDeadlineType,
      TextView tvDeadlinedesc, TextView tvExpiredesc, TextView tvMorecar, TextView tvMorecarbtn,
      TextView tvTagExpiring) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.tvCarplate = tvCarplate;
    this.tvDeadline = tvDeadline;
    this.tvDeadlineType = tvDeadlineType;
    this.tvDeadlinedesc = tvDeadlinedesc;
    this.tvExpiredesc = tvExpiredesc;
    this.tvMorecar = tvMorecar;
    this.tvMorecarbtn = tvMorecarbtn;
    this.tvTagExpiring = tvTagExpiring;
  }

  public abstract void setViewModel(@Nullable HomeCarVpViewModel viewModel);

  @Nullable
  public HomeCarVpViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemHomeVpcarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeVpcarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads take a binding component explicitly; the others supply the default
    // one.
    return ViewDataBinding.<ItemHomeVpcarBinding>inflateInternal(inflater, R.layout.item_home_vpcar, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeVpcarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeVpcarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller adds the returned root view where needed.
    return ViewDataBinding.<ItemHomeVpcarBinding>inflateInternal(inflater, R.layout.item_home_vpcar, null, false, component);
  }

  public static ItemHomeVpcarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeVpcarBinding bind(@NonNull View view, @Nullable Object component) {
    // The framework's binding for the view is cast to this type, so the view should come from
    // item_home_vpcar.
    return (ItemHomeVpcarBinding)bind(component, view, R.layout.item_home_vpcar);
  }
}
