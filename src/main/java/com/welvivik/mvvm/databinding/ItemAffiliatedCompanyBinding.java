/*
 * Declares the binding type for the item_affiliated_company layout, exposing its two text views
 * and an AffiliatedCompanyItemViewModel variable that subclasses set through setViewModel. The
 * static inflate and bind overloads without a component fetch the default component and pass it to
 * the overloads that take one. Those overloads inflate or bind that layout resource.
 */
package com.welvivik.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvivik.mvvm.module.mine.AffiliatedCompanyItemViewModel;

public abstract class ItemAffiliatedCompanyBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTelName;
    @NonNull
    public final TextView tvTelNumber;

    @Bindable
    protected AffiliatedCompanyItemViewModel mViewModel;

    /**
     * Both text view references are fixed at construction. They are declared final and non-null
     * for the life of the binding.
     */
    protected ItemAffiliatedCompanyBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView tvTelName, TextView tvTelNumber
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTelName = tvTelName;
        this.tvTelNumber = tvTelNumber;
    }

    public abstract void setViewModel(@Nullable AffiliatedCompanyItemViewModel viewModel);

    @Nullable
    public AffiliatedCompanyItemViewModel getViewModel() {
        // Returns the field mViewModel, which stays null until a subclass assigns it.
        return mViewModel;
    }

    @NonNull
    public static ItemAffiliatedCompanyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemAffiliatedCompanyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters, and the inflated view is
        // not added to it.
        return ViewDataBinding.<ItemAffiliatedCompanyBinding>inflateInternal(inflater, com.welvivik.mvvm.R.layout.item_affiliated_company, root, attachToRoot, component);
    }

    @NonNull
    public static ItemAffiliatedCompanyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemAffiliatedCompanyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view is returned unattached.
        return ViewDataBinding.<ItemAffiliatedCompanyBinding>inflateInternal(inflater, com.welvivik.mvvm.R.layout.item_affiliated_company, null, false, component);
    }

    public static ItemAffiliatedCompanyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAffiliatedCompanyBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that already exists, using this item layout's resource id, and casts the
        // result to this binding type.
        return (ItemAffiliatedCompanyBinding)bind(component, view, com.welvivik.mvvm.R.layout.item_affiliated_company);
    }
}
