/*
 * Holds the views of the app_activity_realname_identify layout plus a bindable
 * RealNameIdentifyViewModel. There are fifteen public view references, among them the submit
 * button, the number field, tip texts and image views. Static inflate and bind overloads create
 * instances. Those without a component argument substitute DataBindingUtil's default component and
 * forward to the deprecated overloads, which resolve R.layout.app_activity_realname_identify and
 * return it as this type. A subclass supplies setViewModel and the views themselves.
 */
package com.welvivik.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.certification.RealNameIdentifyViewModel;

public abstract class AppActivityRealnameIdentifyBinding extends ViewDataBinding {
    /**
     * Every view field is final and marked non-null, so all must be supplied once, at
     * construction.
     */
    @NonNull
    public final View botView;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final EditText etNum;
    @NonNull
    public final Guideline guideLine1;
    @NonNull
    public final ImageView ivExample;
    @NonNull
    public final ImageView ivNumberBack;
    @NonNull
    public final ImageView ivNumberFront;
    @NonNull
    public final ImageView ivRealAdd;
    @NonNull
    public final TitleBarView titlebar;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvNum;
    @NonNull
    public final TextView tvTips;
    @NonNull
    public final TextView tvTips2;
    @NonNull
    public final TextView tvTips3;
    @NonNull
    public final View viewLine;
    /**
     * Holds the model set through the subclass's setViewModel and returned by getViewModel; null
     * until one is set.
     */
    @Bindable
    protected RealNameIdentifyViewModel mViewModel;
    /**
     * The fifteen views are assigned by position in this order, so callers must match it exactly.
     * botView and viewLine are typed as plain View, so any view type fits them.
     */
    protected AppActivityRealnameIdentifyBinding(Object _bindingComponent, View _root,
        int _localFieldCount, View botView, Button btnSubmit, EditText etNum, Guideline guideLine1,
        ImageView ivExample, ImageView ivNumberBack, ImageView ivNumberFront, ImageView ivRealAdd,
        TitleBarView titlebar, TextView tvName, TextView tvNum, TextView tvTips, TextView tvTips2,
        TextView tvTips3, View viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.botView = botView;
        this.btnSubmit = btnSubmit;
        this.etNum = etNum;
        this.guideLine1 = guideLine1;
        this.ivExample = ivExample;
        this.ivNumberBack = ivNumberBack;
        this.ivNumberFront = ivNumberFront;
        this.ivRealAdd = ivRealAdd;
        this.titlebar = titlebar;
        this.tvName = tvName;
        this.tvNum = tvNum;
        this.tvTips = tvTips;
        this.tvTips2 = tvTips2;
        this.tvTips3 = tvTips3;
        this.viewLine = viewLine;
    }

    public abstract void setViewModel(@Nullable RealNameIdentifyViewModel viewModel);

    @Nullable
    public RealNameIdentifyViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static AppActivityRealnameIdentifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component; when attachToRoot is true the inflated view is
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppActivityRealnameIdentifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<AppActivityRealnameIdentifyBinding>inflateInternal(inflater, R.layout.app_activity_realname_identify, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AppActivityRealnameIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppActivityRealnameIdentifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, leaving the caller to place the returned
        // root view.
        return ViewDataBinding.<AppActivityRealnameIdentifyBinding>inflateInternal(inflater, R.layout.app_activity_realname_identify, null, false, bindingComponent);
    }

    public static AppActivityRealnameIdentifyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppActivityRealnameIdentifyBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Binds a view already inflated from this layout instead of inflating a new one, casting
        // the framework's result to this type.
        return (AppActivityRealnameIdentifyBinding)bind(bindingComponent, view, R.layout.app_activity_realname_identify);
    }
}
