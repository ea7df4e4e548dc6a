/*
 * Holds typed references to the about screen's views and its view model, plus static factories
 * that inflate the about layout or attach to a view already inflated from it. Each factory passes
 * the layout id to the data binding library, which returns the concrete subclass. setViewModel is
 * abstract so that subclass can mark its bindings dirty and schedule a rebind.
 */
package com.welvivik.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.mine.AboutViewModel;

/**
 * The nine view fields are final and assigned once in the constructor, so they keep pointing at
 * the views found when the layout was mapped.
 */
public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final RelativeLayout rlNav;

  @NonNull
  public final RelativeLayout rlOfficialSite;

  @NonNull
  public final TitleBarView titlebar;

  @NonNull
  public final TextView tvApp;

  @NonNull
  public final TextView tvLaw;

  @NonNull
  public final TextView tvUrl;

  @NonNull
  public final TextView tvVersion;

  /**
   * Backing value for getViewModel, written by the subclass's setViewModel; it stays null until a
   * model is supplied.
   */
  @Bindable
  protected AboutViewModel mViewModel;

  protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLogo, LinearLayout llText, RelativeLayout rlNav, RelativeLayout rlOfficialSite,
      TitleBarView titlebar, TextView tvApp, TextView tvLaw, TextView tvUrl, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogo = ivLogo;
    this.llText = llText;
    this.rlNav = rlNav;
    this.rlOfficialSite = rlOfficialSite;
    this.titlebar = titlebar;
    this.tvApp = tvApp;
    this.tvLaw = tvLaw;
    this.tvUrl = tvUrl;
    this.tvVersion = tvVersion;
  }

  public abstract void setViewModel(@Nullable AboutViewModel viewModel);

  @Nullable
  public AboutViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the library's default binding component. When attachToRoot is false, root only supplies
   * layout parameters and the new view is left unattached.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add the returned root view to a hierarchy itself.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, null, false, component);
  }

  public static ActivityAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view instead of inflating one; the layout id tells the library which
   * binding to build, and the result is cast to this type.
   */
  @Deprecated
  public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAboutBinding)bind(component, view, R.layout.activity_about);
  }
}
