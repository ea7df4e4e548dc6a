/*
 * Gives typed access to the tab strip, title bar and view pager of the activity_tabpager layout,
 * and holds a BaseViewModel for it. The inflate methods create the tree from that layout and bind
 * wraps an existing one, all going through ViewDataBinding, which decides the concrete class. The
 * view model is stored by the subclass's setViewModel and read back by getViewModel.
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
import androidx.viewpager.widget.ViewPager;

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.google.android.material.tabs.TabLayout;

public abstract class ActivityTabpagerBinding extends ViewDataBinding {

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TitleBarView titlebar;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected BaseViewModel mViewModel;

  /**
   * Receives the three views from the subclass in the order tabs, title bar, view pager, whatever
   * array slots they came from.
   */
  protected ActivityTabpagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabs, TitleBarView titlebar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.titlebar = titlebar;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable BaseViewModel viewModel);

  @Nullable
  public BaseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityTabpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTabpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is also added to root; with false root only lends its
    // layout parameters.
    return ViewDataBinding.<ActivityTabpagerBinding>inflateInternal(inflater, R.layout.activity_tabpager, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTabpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTabpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTabpagerBinding>inflateInternal(inflater, R.layout.activity_tabpager, null, false, component);
  }

  public static ActivityTabpagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTabpagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_tabpager.
    return (ActivityTabpagerBinding)bind(component, view, R.layout.activity_tabpager);
  }
}
