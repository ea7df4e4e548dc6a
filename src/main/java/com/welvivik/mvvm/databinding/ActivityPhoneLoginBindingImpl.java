/*
 * Keeps a phone-login screen in sync with a LoginViewModel. The viewModel's phone and password
 * ObservableFields flow into etPhone and etYzm, and edits flow back through two
 * InverseBindingListeners. Each change is recorded as a bit in mDirtyFlags (0x1 phone, 0x2
 * password, 0x4 viewModel replaced, 0x8 full refresh). executeBindings applies them in one pass
 * and runs only the view updates whose mask matches. The loginClick and getVerificationClick
 * commands are attached to btnLogin and tvGetYzm, and a tap on ivClose reaches
 * _internalCallbackOnClick, which calls finish on the viewModel when one is set.
 */
package com.welvivik.mvvm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.generated.callback.OnClickListener;
import com.welvivik.mvvm.module.login.LoginViewModel;
import com.welvivik.mvvm.widget.CountdownView;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter;

public class ActivityPhoneLoginBindingImpl extends ActivityPhoneLoginBinding implements
        OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps ids of views that have no bindings to their slots (6 to 11) in the bindings array, so
   * mapBindings can still hand them to the base class.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  /**
   * Single click listener for ivClose; it forwards to _internalCallbackOnClick with source id 1.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback3;
  @NonNull
  private final ConstraintLayout mboundView0;
  /**
   * Runs when etPhone's text changes and copies the text into viewModel.phone; if the viewModel or
   * its field is null, the edit stays only in the view.
   */
  private InverseBindingListener etPhoneandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String textString = TextViewBindingAdapter.getTextString(etPhone);
      LoginViewModel viewModel = mViewModel;
      if (viewModel != null) {
        ObservableField<String> phone = viewModel.phone;
        if (phone != null) {
          phone.set(textString);
        }
      }
    }
  };
  /**
   * Same as the phone listener, but etYzm's text goes into viewModel.password.
   */
  private InverseBindingListener etYzmandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String textString = TextViewBindingAdapter.getTextString(etYzm);
      LoginViewModel viewModel = mViewModel;
      if (viewModel != null) {
        ObservableField<String> password = viewModel.password;
        if (password != null) {
          password.set(textString);
        }
      }
    }
  };
  /**
   * Pending-change bits that executeBindings reads and clears; every access is under
   * synchronized(this).
   */
  private long mDirtyFlags;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_temp, 6);
    sViewsWithIds.put(R.id.iv_clear, 7);
    sViewsWithIds.put(R.id.iv_clear_click, 8);
    sViewsWithIds.put(R.id.line, 9);
    sViewsWithIds.put(R.id.line1, 10);
    sViewsWithIds.put(R.id.tv_service, 11);
  }

  public ActivityPhoneLoginBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 12 is the number of view slots: 0 to 5 for views with bindings, 6 to 11 from sViewsWithIds.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ActivityPhoneLoginBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 2 is the count of observable fields this binding can register, matching registration ids 0
    // (phone) and 1 (password) used in executeBindings.
    super(bindingComponent, root, 2,
        (Button) bindings[5],
        (EditText) bindings[2],
        (EditText) bindings[3],
        (ImageView) bindings[7],
        (View) bindings[8],
        (ImageView) bindings[1],
        (View) bindings[9],
        (View) bindings[10],
        (CountdownView) bindings[4],
        (TextView) bindings[11],
        (TextView) bindings[6]);
    // Marks everything dirty until invalidateAll below replaces the value with 0x8.
    mDirtyFlags = -1L;
    // Clears the tags on the views that carry bindings; setRootTag then ties this binding to the
    // root view.
    this.btnLogin.setTag(null);
    this.etPhone.setTag(null);
    this.etYzm.setTag(null);
    this.ivClose.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvGetYzm.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new OnClickListener(this, 1);
    invalidateAll();
  }

  /**
   * Sets only the full-refresh bit 0x8, so the next executeBindings reads every value and also
   * attaches the text watchers and the ivClose listener.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only variable id 1 (the viewModel) is accepted; any other id returns false so the caller knows
   * it was not handled.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      setViewModel((LoginViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores the new viewModel and sets bit 0x4. The next pass then re-reads the commands and both
   * fields and moves the observer registrations to the new instance.
   */
  @Override
  public void setViewModel(@Nullable LoginViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  /**
   * localFieldId is the registration id given to updateRegistration: 0 is viewModel.phone and 1 is
   * viewModel.password; other ids report no change.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeViewModelPhone((ObservableField<String>) object, fieldId);
      case 1:
        return onChangeViewModelPassword((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelPhone(ObservableField<String> ViewModelPhone,
      int fieldId) {
    // Only fieldId 0, a change of the whole value, sets the phone bit; any other id is ignored and
    // returns false.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelPassword(ObservableField<String> ViewModelPassword,
      int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  /**
   * Example: typing in etPhone sets phone, which sets 0x1. Here 0x1 matches only the 0xd mask, so
   * etPhone is refreshed while the click commands (0xc) and etYzm (0xe) are left alone.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The flags are copied and zeroed together under the lock, so a change arriving during this
      // pass sets a new bit for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String viewModelPhoneGet = null;
    BindingCommand loginClick = null;
    ObservableField<String> viewModelPhone = null;
    ObservableField<String> viewModelPassword = null;
    BindingCommand getVerificationClick = null;
    String viewModelPasswordGet = null;
    LoginViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0xfL) != 0) {

      // 0xc is viewModel-replaced or full refresh, the only cases where the command fields need
      // re-reading.
      if ((dirtyFlags & 0xcL) != 0) {

        if (viewModel != null) {
          // read viewModel.getVerificationClick
          getVerificationClick = viewModel.getVerificationClick;
          // read viewModel.loginClick
          loginClick = viewModel.loginClick;
        }
      }
      if ((dirtyFlags & 0xdL) != 0) {

        if (viewModel != null) {
          // read viewModel.phone
          viewModelPhone = viewModel.phone;
        }
        // Called even with null, so a replaced or missing viewModel drops the observer on the old
        // phone field and listens to the new one.
        updateRegistration(0, viewModelPhone);

        if (viewModelPhone != null) {
          // read viewModel.phone.get()
          viewModelPhoneGet = viewModelPhone.get();
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {

        if (viewModel != null) {
          // read viewModel.password
          viewModelPassword = viewModel.password;
        }
        updateRegistration(1, viewModelPassword);

        if (viewModelPassword != null) {
          // read viewModel.password.get()
          viewModelPasswordGet = viewModelPassword.get();
        }
      }
    }
    if ((dirtyFlags & 0xcL) != 0) {

      ViewAdapter
          .onClickCommand(this.btnLogin, loginClick, false);
      ViewAdapter.onClickCommand(this.tvGetYzm,
          getVerificationClick, false);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      // This adapter's setText leaves the view alone when the text is unchanged, so the echo from
      // etPhoneandroidTextAttrChanged does not loop.
      TextViewBindingAdapter.setText(this.etPhone, viewModelPhoneGet);
    }
    // The watchers and the close listener are attached only on a full refresh, so they are set
    // once rather than on every change.
    if ((dirtyFlags & 0x8L) != 0) {

      TextViewBindingAdapter
          .setTextWatcher(this.etPhone, (TextViewBindingAdapter.BeforeTextChanged) null,
              (TextViewBindingAdapter.OnTextChanged) null,
              (TextViewBindingAdapter.AfterTextChanged) null, etPhoneandroidTextAttrChanged);
      TextViewBindingAdapter
          .setTextWatcher(this.etYzm, (TextViewBindingAdapter.BeforeTextChanged) null,
              (TextViewBindingAdapter.OnTextChanged) null,
              (TextViewBindingAdapter.AfterTextChanged) null, etYzmandroidTextAttrChanged);
      this.ivClose.setOnClickListener(mCallback3);
    }
    if ((dirtyFlags & 0xeL) != 0) {

      TextViewBindingAdapter.setText(this.etYzm, viewModelPasswordGet);
    }
  }

  // Listener Impl
  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    LoginViewModel viewModel = mViewModel;

    // sourceId is not checked because ivClose is the only view using this callback; without a
    // viewModel the tap does nothing.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {


      viewModel.finish();
    }
  }
}
