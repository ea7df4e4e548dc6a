/*
 * Declares the view fields and static factory methods for the binding of the fragment_mine layout,
 * leaving setViewModel and the binding logic to a concrete subclass. Every inflate overload ends
 * in inflateInternal with R.layout.fragment_mine; the overloads without a component argument pass
 * DataBindingUtil's default component. bind wraps a view that has already been inflated from that
 * layout.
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

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.library_base.widget.section.SectionListView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.mine.MineViewModel;

public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final View ivTemp;

  @NonNull
  public final SectionListView sectionList;

  @NonNull
  public final SectionListView sectionRealNameList;

  @NonNull
  public final SectionListView sectionSetting;

  @NonNull
  public final TitleBarView titlebar;

  @NonNull
  public final TextView tvIntegral;

  @NonNull
  public final TextView tvNotLogin;

  @NonNull
  public final TextView tvServicephone;

  @NonNull
  public final TextView tvUsername;

  /**
   * Written by the subclass's setViewModel and read by getViewModel; it is null until a model is
   * set.
   */
  @Bindable
  protected MineViewModel mViewModel;

  /**
   * Each view reference is assigned once here and never changes. _localFieldCount is passed on to
   * ViewDataBinding as the number of observables the subclass can watch.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHead, View ivTemp, SectionListView sectionList,
      SectionListView sectionRealNameList, SectionListView sectionSetting, TitleBarView titlebar,
      TextView tvIntegral, TextView tvNotLogin, TextView tvServicephone, TextView tvUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHead = ivHead;
    this.ivTemp = ivTemp;
    this.sectionList = sectionList;
    this.sectionRealNameList = sectionRealNameList;
    this.sectionSetting = sectionSetting;
    this.titlebar = titlebar;
    this.tvIntegral = tvIntegral;
    this.tvNotLogin = tvNotLogin;
    this.tvServicephone = tvServicephone;
    this.tvUsername = tvUsername;
  }

  @Nullable
  public MineViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable MineViewModel viewModel);

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the inflated root is added to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (FragmentMineBinding)ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller is responsible for adding the root
    // view to a hierarchy.
    return (FragmentMineBinding)ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to FragmentMineBinding, and layout id R.layout.fragment_mine tells the
    // library which binding to build for the view.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
