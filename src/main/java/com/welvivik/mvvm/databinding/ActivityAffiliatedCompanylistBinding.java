/*
 * Holds typed references to the affiliated company list screen's title bar and its
 * TwinklingRefreshLayout, plus an AffiliatedCompanyListViewModel. Static factories inflate that
 * layout, or bind a view already inflated from it, and return the library-built subclass, which
 * implements the abstract setViewModel.
 */
package com.welvivik.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.mine.AffiliatedCompanyListViewModel;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Both view fields are final and assigned once in the constructor from the views the library
 * mapped.
 */
public abstract class ActivityAffiliatedCompanylistBinding extends ViewDataBinding {
  @NonNull
  public final TitleBarView titlebar;

  @NonNull
  public final TwinklingRefreshLayout twinklingRefreshLayout;

  /**
   * Backing value for getViewModel; it stays null until setViewModel is called.
   */
  @Bindable
  protected AffiliatedCompanyListViewModel mViewModel;

  protected ActivityAffiliatedCompanylistBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TitleBarView titlebar,
      TwinklingRefreshLayout twinklingRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titlebar = titlebar;
    this.twinklingRefreshLayout = twinklingRefreshLayout;
  }

  public abstract void setViewModel(@Nullable AffiliatedCompanyListViewModel viewModel);

  @Nullable
  public AffiliatedCompanyListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component. With attachToRoot false, root only lends layout parameters and the
   * view stays detached.
   */
  @NonNull
  public static ActivityAffiliatedCompanylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAffiliatedCompanylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAffiliatedCompanylistBinding>inflateInternal(inflater, R.layout.activity_affiliated_companylist, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and false, leaving the caller to attach the returned root view.
   */
  @NonNull
  public static ActivityAffiliatedCompanylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAffiliatedCompanylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAffiliatedCompanylistBinding>inflateInternal(inflater, R.layout.activity_affiliated_companylist, null, false, component);
  }

  public static ActivityAffiliatedCompanylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view; the layout id selects the binding, and the returned object is
   * cast to this type.
   */
  @Deprecated
  public static ActivityAffiliatedCompanylistBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityAffiliatedCompanylistBinding)bind(component, view, R.layout.activity_affiliated_companylist);
  }
}
