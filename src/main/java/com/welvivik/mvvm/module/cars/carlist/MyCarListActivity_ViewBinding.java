/*
 * Binds the activity's view fields by id and wires the empty-state button's click; unbind reverses
 * both. The one-argument constructor searches the window's decor view, while the two-argument one
 * searches any given root and fails on a missing or wrongly typed view. The button gets a
 * debouncing listener that forwards to onViewClicked.
 */
package com.welvivik.mvvm.module.cars.carlist;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivik.mvvm.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyCarListActivity_ViewBinding implements Unbinder {
    private MyCarListActivity target;

    private View btnErrorView;

    @UiThread
    public MyCarListActivity_ViewBinding(MyCarListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCarListActivity_ViewBinding(final MyCarListActivity target, View source) {
        this.target = target;

        View view;
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", XRecyclerView.class);
        // The button view is kept in btnErrorView so unbind can remove its click listener later.
        view = Utils.findRequiredView(source, R.id.btn_error, "field 'mBtnError' and method 'onViewClicked'");
        target.mBtnError = Utils.castView(view, R.id.btn_error, "field 'mBtnError'", Button.class);
        btnErrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mViewError = Utils.findRequiredViewAsType(source, R.id.view_error, "field 'mViewError'", Group.class);
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCarListActivity target = this.target;
        // Clearing target first makes a second unbind fail with an exception instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mBtnError = null;
        target.mViewError = null;
        target.tv_error = null;

        btnErrorView.setOnClickListener(null);
        btnErrorView = null;
    }
}
