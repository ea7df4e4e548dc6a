/*
 * Declares the binding type for the fragment_myapply layout, holding its refresh layout view and a
 * MyApplyViewModel variable that subclasses set through setViewModel. Each static inflate or bind
 * overload without a component fetches the default component and passes it to the overload that
 * takes one, which inflates or binds that layout resource.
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

import com.welvivik.mvvm.module.truckservice.MyApplyViewModel;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public abstract class FragmentMyapplyBinding extends ViewDataBinding {
    @NonNull
    public final TwinklingRefreshLayout twinklingRefreshLayout;

    @Bindable
    protected MyApplyViewModel mViewModel;

    /**
     * The refresh layout reference is fixed at construction. _localFieldCount is passed on so the
     * base class can track that many observables.
     */
    protected FragmentMyapplyBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TwinklingRefreshLayout twinklingRefreshLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.twinklingRefreshLayout = twinklingRefreshLayout;
    }

    public abstract void setViewModel(@Nullable MyApplyViewModel viewModel);

    @Nullable
    public MyApplyViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentMyapplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMyapplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters, and the inflated view is
        // not added to it.
        return ViewDataBinding.<FragmentMyapplyBinding>inflateInternal(inflater, com.welvivik.mvvm.R.layout.fragment_myapply, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMyapplyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMyapplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the returned root view is unattached and gets no layout
        // parameters from a parent.
        return ViewDataBinding.<FragmentMyapplyBinding>inflateInternal(inflater, com.welvivik.mvvm.R.layout.fragment_myapply, null, false, component);
    }

    public static FragmentMyapplyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMyapplyBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentMyapplyBinding)bind(component, view, com.welvivik.mvvm.R.layout.fragment_myapply);
    }
}
