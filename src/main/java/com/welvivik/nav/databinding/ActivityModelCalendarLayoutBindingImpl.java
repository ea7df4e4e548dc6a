/*
 * Concrete binding for the calendar layout that finds its views once and then has nothing to
 * rebind. The constructor collects nine views into an array, with index 0 holding the root and
 * indexes 1 to 8 the ids in sViewsWithIds, and hands them to the base class. It then tags the root
 * and calls invalidateAll. Rebinding is driven by mDirtyFlags under this object's lock:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is set.
 */
package com.welvivik.nav.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvivik.nav.R;

public class ActivityModelCalendarLayoutBindingImpl extends ActivityModelCalendarLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so for
        // example R.id.button_sure lands in bindings[8].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.ll_time1, 2);
        sViewsWithIds.put(R.id.textview_start, 3);
        sViewsWithIds.put(R.id.line, 4);
        sViewsWithIds.put(R.id.ll_time2, 5);
        sViewsWithIds.put(R.id.textview_end, 6);
        sViewsWithIds.put(R.id.line2, 7);
        sViewsWithIds.put(R.id.button_sure, 8);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    public ActivityModelCalendarLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: the root plus the eight id entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityModelCalendarLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so nothing observable is watched and onFieldChange has no case to
        // handle.
        super(bindingComponent, root, 0
            , (Button) bindings[8]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's own tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single dirty bit, replacing the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable is stored, and every id is reported as set.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
