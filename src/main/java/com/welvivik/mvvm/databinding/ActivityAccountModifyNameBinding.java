/*
 * Holds typed references to the rename screen's button, edit field, title bar and prompt, plus its
 * AccountModifyNameViewModel. Static factories inflate the rename layout, or bind a view already
 * inflated from it, through the data binding library. setViewModel is abstract so the concrete
 * subclass can flag the change and rebind.
 */
package com.welvivik.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.mine.AccountModifyNameViewModel;

/**
 * The four view fields are final and set once from the views the library mapped out of the layout.
 */
public abstract class ActivityAccountModifyNameBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etName;

  @NonNull
  public final TitleBarView titlebar;

  @NonNull
  public final TextView tvPromp;

  /**
   * Backing value for getViewModel; it stays null until setViewModel supplies a model.
   */
  @Bindable
  protected AccountModifyNameViewModel mViewModel;

  protected ActivityAccountModifyNameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSave, EditText etName, TitleBarView titlebar,
      TextView tvPromp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.etName = etName;
    this.titlebar = titlebar;
    this.tvPromp = tvPromp;
  }

  public abstract void setViewModel(@Nullable AccountModifyNameViewModel viewModel);

  @Nullable
  public AccountModifyNameViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only lends layout parameters
   * and the view is not attached.
   */
  @NonNull
  public static ActivityAccountModifyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccountModifyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAccountModifyNameBinding>inflateInternal(inflater, R.layout.activity_account_modify_name, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false, so the returned root view is detached and must be added by the
   * caller.
   */
  @NonNull
  public static ActivityAccountModifyNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccountModifyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAccountModifyNameBinding>inflateInternal(inflater, R.layout.activity_account_modify_name, null, false, component);
  }

  public static ActivityAccountModifyNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing view rather than inflating; the layout id picks the binding, and the result
   * is cast to this type.
   */
  @Deprecated
  public static ActivityAccountModifyNameBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityAccountModifyNameBinding)bind(component, view, R.layout.activity_account_modify_name);
  }
}
