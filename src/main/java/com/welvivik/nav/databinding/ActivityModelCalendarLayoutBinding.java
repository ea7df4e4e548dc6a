/*
 * Typed handle onto the views of the activity_model_calendar_layout layout, with one public final
 * field per view that has an id, each set once by the constructor. Callers get an instance only
 * through the static inflate or bind factories. These all pass the layout id to ViewDataBinding,
 * which builds the concrete subclass that locates the views. The overloads without a component
 * argument fetch DataBindingUtil's default component and delegate to the deprecated overloads that
 * take one.
 */
package com.welvivik.nav.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvivik.nav.R;

public abstract class ActivityModelCalendarLayoutBinding extends ViewDataBinding {
    @NonNull
    public final Button buttonSure;
    @NonNull
    public final View line;
    @NonNull
    public final View line2;
    @NonNull
    public final LinearLayout llTime1;
    @NonNull
    public final LinearLayout llTime2;
    @NonNull
    public final TextView textviewEnd;
    @NonNull
    public final TextView textviewStart;
    @NonNull
    public final TextView tvTime;
    /**
     * Called by the concrete subclass with views it has already located; _localFieldCount tells
     * ViewDataBinding how many observable fields to track.
     */
    protected ActivityModelCalendarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
       Button buttonSure, View line, View line2, LinearLayout llTime1, LinearLayout llTime2,
       TextView textviewEnd, TextView textviewStart, TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonSure = buttonSure;
        this.line = line;
        this.line2 = line2;
        this.llTime1 = llTime1;
        this.llTime2 = llTime2;
        this.textviewEnd = textviewEnd;
        this.textviewStart = textviewStart;
        this.tvTime = tvTime;
    }
    @NonNull
    public static ActivityModelCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityModelCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return ViewDataBinding.<ActivityModelCalendarLayoutBinding>inflateInternal(inflater, R.layout.activity_model_calendar_layout, null, false, component);
    }
    @NonNull
    public static ActivityModelCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityModelCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated view is added to root; root may be null, as in
        // the one-argument form.
        return ViewDataBinding.<ActivityModelCalendarLayoutBinding>inflateInternal(inflater, R.layout.activity_model_calendar_layout, root, attachToRoot, component);
    }
    public static ActivityModelCalendarLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityModelCalendarLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from this layout; the cast relies on ViewDataBinding
        // returning the matching subclass for this layout id.
        return (ActivityModelCalendarLayoutBinding)bind(component, view, R.layout.activity_model_calendar_layout);
    }
}
