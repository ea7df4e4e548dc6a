/*
 * Gives typed access to the views of the activity_sos layout and to the SosViewModel bound to it.
 * Callers get an instance from one of the inflate methods, which build the view tree from that
 * layout, or from bind, which wraps a view that is already inflated. In each case ViewDataBinding
 * picks the concrete subclass, and a view model stored by that subclass's setViewModel is read
 * back by getViewModel.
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
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.sos.SosViewModel;

public abstract class ActivitySosBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerSos;

  @NonNull
  public final TitleBarView titlebar;

  @Bindable
  protected SosViewModel mViewModel;

  /**
   * Keeps the list and title bar references handed in by the subclass; _localFieldCount goes to
   * the base class, which sizes its observers for that many tracked fields.
   */
  protected ActivitySosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerSos, TitleBarView titlebar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerSos = recyclerSos;
    this.titlebar = titlebar;
  }

  public abstract void setViewModel(@Nullable SosViewModel viewModel);

  @Nullable
  public SosViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the returned tree is not
    // added to it.
    return ViewDataBinding.<ActivitySosBinding>inflateInternal(inflater, R.layout.activity_sos, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached tree whose root view has no layout parameters from a
    // container.
    return ViewDataBinding.<ActivitySosBinding>inflateInternal(inflater, R.layout.activity_sos, null, false, component);
  }

  public static ActivitySosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySosBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_sos.
    return (ActivitySosBinding)bind(component, view, R.layout.activity_sos);
  }
}
