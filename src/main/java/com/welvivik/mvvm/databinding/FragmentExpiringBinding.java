/*
 * Declares the typed binding for the fragment_expiring layout. It exposes the refresh layout view,
 * holds an ExpiringViewModel, and supplies static inflate and bind helpers that all resolve to
 * R.layout.fragment_expiring.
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

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.truckservice.ExpiringViewModel;

public abstract class FragmentExpiringBinding extends ViewDataBinding {
	@NonNull
	public final com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout twinklingRefreshLayout;
	/**
	 * Returned as is by getViewModel, so it stays null until a view model is set.
	 */
	@Bindable
	protected ExpiringViewModel mViewModel;

	protected FragmentExpiringBinding(Object _bindingComponent, View _root, int _localFieldCount
		, com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout twinklingRefreshLayout
		) {
		// _localFieldCount tells the base class how many observables the subclass may register.
		super(_bindingComponent, _root, _localFieldCount);
		this.twinklingRefreshLayout = twinklingRefreshLayout;
	}
	public abstract void setViewModel(@Nullable ExpiringViewModel ViewModel);

    @Nullable
    public ExpiringViewModel getViewModel() {
		return mViewModel;
	}

	@NonNull
	public static FragmentExpiringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
	@NonNull
	public static FragmentExpiringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentExpiringBinding>inflateInternal(inflater, R.layout.fragment_expiring, root, attachToRoot, bindingComponent);
    }




	@NonNull
	public static FragmentExpiringBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	@NonNull
	public static FragmentExpiringBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		return ViewDataBinding.<FragmentExpiringBinding>inflateInternal(inflater, R.layout.fragment_expiring, null, false, component);
	}
	/**
	 * Binds a view already inflated from fragment_expiring, using the default component.
	 */
	public static FragmentExpiringBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static FragmentExpiringBinding bind(@NonNull View view, @Nullable Object component) {
		return (FragmentExpiringBinding)bind(component, view, R.layout.fragment_expiring);
	}

}
