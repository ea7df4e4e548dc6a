/*
 * Declares the typed binding for the fragment_businessschedule layout. It exposes the refresh
 * layout view, holds the BusinessScheduleViewModel that the concrete binding reads, and offers
 * static inflate and bind entry points that all resolve to that layout.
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
import com.welvivik.mvvm.module.truckservice.BusinessScheduleViewModel;

public abstract class FragmentBusinessscheduleBinding extends ViewDataBinding {
	@NonNull
	public final com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout twinklingRefreshLayout;
	/**
	 * Written by setViewModel in FragmentBusinessscheduleBindingImpl, which also queues a rebind.
	 * getViewModel returns it as is, so it may be null.
	 */
	@Bindable
	protected BusinessScheduleViewModel mViewModel;

	protected FragmentBusinessscheduleBinding(Object _bindingComponent, View _root, int _localFieldCount
		, com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout twinklingRefreshLayout
		) {
		// _localFieldCount is the number of observables the subclass can register; the Impl passes
		// 1.
		super(_bindingComponent, _root, _localFieldCount);
		this.twinklingRefreshLayout = twinklingRefreshLayout;
	}
	public abstract void setViewModel(@Nullable BusinessScheduleViewModel ViewModel);

    @Nullable
    public BusinessScheduleViewModel getViewModel() {
		return mViewModel;
	}

	@NonNull
	public static FragmentBusinessscheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
	@NonNull
	public static FragmentBusinessscheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentBusinessscheduleBinding>inflateInternal(inflater, R.layout.fragment_businessschedule, root, attachToRoot, bindingComponent);
    }




	@NonNull
	public static FragmentBusinessscheduleBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	@NonNull
	public static FragmentBusinessscheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		return ViewDataBinding.<FragmentBusinessscheduleBinding>inflateInternal(inflater, R.layout.fragment_businessschedule, null, false, component);
	}
	/**
	 * Binds an already inflated view from this layout, using the default component.
	 */
	public static FragmentBusinessscheduleBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static FragmentBusinessscheduleBinding bind(@NonNull View view, @Nullable Object component) {
		return (FragmentBusinessscheduleBinding)bind(component, view, R.layout.fragment_businessschedule);
	}

}
