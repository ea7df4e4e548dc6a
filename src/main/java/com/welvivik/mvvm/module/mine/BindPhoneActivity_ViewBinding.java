/*
 * Binds the views of the phone-binding screen onto a BindPhoneActivity and later undoes that
 * binding. The constructor looks up each required view by id in a source view and stores it in the
 * activity's fields. It attaches a debouncing click listener to four of the views, and each
 * listener forwards to the activity's onViewClicked. unbind is meant to be called once afterwards:
 * it nulls those fields and detaches the listeners, and a second call throws.
 */
package com.welvivik.mvvm.module.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivik.mvvm.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * The four clickable views are kept here, apart from the activity's fields, so unbind can remove
   * their listeners. This includes the back button, which has no field on the activity.
   */
  private View viewTvYzm;

  private View viewTvYzmNew;

  private View viewBtnBind;

  private View viewBtnBack;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mTvYzm1 = Utils.findRequiredViewAsType(source, R.id.tv_yzm1, "field 'mTvYzm1'", TextView.class);
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error message; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.tv_yzm, "field 'mTvYzm' and method 'onViewClicked'");
    target.mTvYzm = Utils.castView(view, R.id.tv_yzm, "field 'mTvYzm'", TextView.class);
    viewTvYzm = view;
    // All four listeners call the same onViewClicked, so the activity must tell the sources apart
    // by the id of the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'mEtYzm'", EditText.class);
    target.mEtAccountNew = Utils.findRequiredViewAsType(source, R.id.et_account_new, "field 'mEtAccountNew'", EditText.class);
    target.mTvYzmNew1 = Utils.findRequiredViewAsType(source, R.id.tv_yzm_new1, "field 'mTvYzmNew1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yzm_new, "field 'mTvYzmNew' and method 'onViewClicked'");
    target.mTvYzmNew = Utils.castView(view, R.id.tv_yzm_new, "field 'mTvYzmNew'", TextView.class);
    viewTvYzmNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtYzmNew = Utils.findRequiredViewAsType(source, R.id.et_yzm_new, "field 'mEtYzmNew'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'mBtnBind' and method 'onViewClicked'");
    target.mBtnBind = Utils.castView(view, R.id.btn_bind, "field 'mBtnBind'", Button.class);
    viewBtnBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws here, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAccount = null;
    target.mTvYzm1 = null;
    target.mTvYzm = null;
    target.mEtYzm = null;
    target.mEtAccountNew = null;
    target.mTvYzmNew1 = null;
    target.mTvYzmNew = null;
    target.mEtYzmNew = null;
    target.mBtnBind = null;

    viewTvYzm.setOnClickListener(null);
    viewTvYzm = null;
    viewTvYzmNew.setOnClickListener(null);
    viewTvYzmNew = null;
    viewBtnBind.setOnClickListener(null);
    viewBtnBind = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
