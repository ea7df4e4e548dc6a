/*
 * Gives typed access to the views of the app_activity_identify_result layout, namely three
 * buttons, two Group views, two text views and the title bar, along with the
 * IdentifyResultViewModel bound to it. The static inflate methods build the tree from that layout,
 * with or without a parent, and bind wraps a view already inflated. Each of them goes through
 * ViewDataBinding, which picks the concrete subclass. The subclass implements setViewModel, and
 * getViewModel returns the stored model, which is null until one is set.
 */
package com.welvivik.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.certification.IdentifyResultViewModel;

public abstract class AppActivityIdentifyResultBinding extends ViewDataBinding {

  @NonNull
  public final Button btnBackHome;

  @NonNull
  public final Button btnReleaseSource;

  @NonNull
  public final Button btnRepeatIdentify;

  @NonNull
  public final Group groupFail;

  @NonNull
  public final Group groupSuccess;

  @NonNull
  public final TitleBarView titlebar;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvSuccess;

  @Bindable
  protected IdentifyResultViewModel mViewModel;

  /**
   * Takes the eight views from the subclass in alphabetical field order and stores them as public
   * final fields; _localFieldCount goes to the base class unchanged.
   */
  protected AppActivityIdentifyResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnBackHome, Button btnReleaseSource, Button btnRepeatIdentify,
      Group groupFail, Group groupSuccess, TitleBarView titlebar, TextView tvFail,
      TextView tvSuccess) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBackHome = btnBackHome;
    this.btnReleaseSource = btnReleaseSource;
    this.btnRepeatIdentify = btnRepeatIdentify;
    this.groupFail = groupFail;
    this.groupSuccess = groupSuccess;
    this.titlebar = titlebar;
    this.tvFail = tvFail;
    this.tvSuccess = tvSuccess;
  }

  /**
   * Implemented by the concrete subclass, which decides whether setting a model marks bindings
   * dirty and asks for a rebind.
   */
  public abstract void setViewModel(@Nullable IdentifyResultViewModel viewModel);

  @Nullable
  public IdentifyResultViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AppActivityIdentifyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppActivityIdentifyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppActivityIdentifyResultBinding>inflateInternal(inflater, R.layout.app_activity_identify_result, root, attachToRoot, component);
  }

  @NonNull
  public static AppActivityIdentifyResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppActivityIdentifyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view keeps no container layout parameters and is returned
    // detached.
    return ViewDataBinding.<AppActivityIdentifyResultBinding>inflateInternal(inflater, R.layout.app_activity_identify_result, null, false, component);
  }

  public static AppActivityIdentifyResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppActivityIdentifyResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from app_activity_identify_result.
    return (AppActivityIdentifyResultBinding)bind(component, view, R.layout.app_activity_identify_result);
  }
}
