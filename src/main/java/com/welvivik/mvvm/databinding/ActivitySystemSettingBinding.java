/*
 * Gives typed access to the quit button, the settings section list and the title bar of the
 * activity_system_setting layout, and holds the SystemSettingViewModel bound to it. The inflate
 * overloads build the tree from that layout, with or without a parent, and bind wraps an existing
 * view. Every overload ends in ViewDataBinding, which chooses the concrete subclass. The subclass
 * supplies setViewModel, and getViewModel returns whatever it last stored.
 */
package com.welvivik.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.library_base.widget.section.SectionListView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.mine.SystemSettingViewModel;

public abstract class ActivitySystemSettingBinding extends ViewDataBinding {

  @NonNull
  public final Button btnQuit;

  @NonNull
  public final SectionListView sectionAppSetting;

  @NonNull
  public final TitleBarView titlebar;

  @Bindable
  protected SystemSettingViewModel mViewModel;

  /**
   * The three views arrive from the subclass already found in the inflated tree; they are kept as
   * public final fields.
   */
  protected ActivitySystemSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnQuit, SectionListView sectionAppSetting, TitleBarView titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnQuit = btnQuit;
    this.sectionAppSetting = sectionAppSetting;
    this.titlebar = titlebar;
  }

  public abstract void setViewModel(@Nullable SystemSettingViewModel viewModel);

  @Nullable
  public SystemSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySystemSettingBinding>inflateInternal(inflater, R.layout.activity_system_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned detached and without container layout
    // parameters.
    return ViewDataBinding.<ActivitySystemSettingBinding>inflateInternal(inflater, R.layout.activity_system_setting, null, false, component);
  }

  public static ActivitySystemSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySystemSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_system_setting.
    return (ActivitySystemSettingBinding)bind(component, view, R.layout.activity_system_setting);
  }
}
