/*
 * Holds the views of the app_activity_mynav layout: a title bar, three SectionListView lists and a
 * bindable MyNavViewModel. Static inflate and bind factories create instances. The overloads
 * without a component argument fill in DataBindingUtil's default component and forward to the
 * deprecated ones, which inflate or bind R.layout.app_activity_mynav and return it as this type.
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

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.library_base.widget.section.SectionListView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.mine.MyNavViewModel;

public abstract class AppActivityMynavBinding extends ViewDataBinding {
    @NonNull
    public final SectionListView sectionBotList;
    @NonNull
    public final SectionListView sectionMiddleList;
    @NonNull
    public final SectionListView sectionTopList;
    @NonNull
    public final TitleBarView titlebar;
    /**
     * Set through the subclass's setViewModel and returned by getViewModel; null until a model is
     * supplied.
     */
    @Bindable
    protected MyNavViewModel mViewModel;
    /**
     * Views are assigned by position, so callers must pass the three lists and the title bar in
     * exactly this order.
     */
    protected AppActivityMynavBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SectionListView sectionBotList, SectionListView sectionMiddleList,
        SectionListView sectionTopList, TitleBarView titlebar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sectionBotList = sectionBotList;
        this.sectionMiddleList = sectionMiddleList;
        this.sectionTopList = sectionTopList;
        this.titlebar = titlebar;
    }

    public abstract void setViewModel(@Nullable MyNavViewModel viewModel);

    @Nullable
    public MyNavViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static AppActivityMynavBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated view is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppActivityMynavBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<AppActivityMynavBinding>inflateInternal(inflater, R.layout.app_activity_mynav, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AppActivityMynavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppActivityMynavBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Inflates with a null parent and no attaching, so the caller must place the returned root
        // view itself.
        return ViewDataBinding.<AppActivityMynavBinding>inflateInternal(inflater, R.layout.app_activity_mynav, null, false, bindingComponent);
    }

    public static AppActivityMynavBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppActivityMynavBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return (AppActivityMynavBinding)bind(bindingComponent, view, R.layout.app_activity_mynav);
    }
}
