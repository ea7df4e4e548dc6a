/*
 * Attaches click commands from an IdentifyResultViewModel to the three buttons of the
 * identify-result layout. The constructor maps the layout into a nine-slot view array and passes
 * the typed views to the superclass. setViewModel and invalidateAll set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the object lock and
 * reattaches the commands. No observable fields are tracked, so only a new view model or an
 * invalidation starts a pass.
 */
package com.welvivik.mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.certification.IdentifyResultViewModel;

public class AppActivityIdentifyResultBindingImpl extends AppActivityIdentifyResultBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titlebar, 4);
        sViewsWithIds.put(R.id.tv_success, 5);
        sViewsWithIds.put(R.id.group_success, 6);
        sViewsWithIds.put(R.id.tv_fail, 7);
        sViewsWithIds.put(R.id.group_fail, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AppActivityIdentifyResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 9 must cover every slot used: indices 0 to 3 plus the five mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AppActivityIdentifyResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (com.welvivik.library_base.widget.TitleBarView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.btnBackHome.setTag(null);
        this.btnReleaseSource.setTag(null);
        this.btnRepeatIdentify.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with flag 1 set, so the first pass binds even before a view model exists and
        // passes null commands.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, replacing any pending view-model bit with flag 1;
                // both bits fall inside the 0x3 mask that executeBindings checks.
                mDirtyFlags = 0x2L;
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
        // Only id 1, the view model, is accepted; any other id is ignored and reported with false,
        // and a value of the wrong type throws ClassCastException.
        if (1 == variableId) {
            setViewModel((IdentifyResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable IdentifyResultViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Example: after construction the flags are 0x2; setting a model makes them 0x3, and
            // 0x3 & 0x3 is nonzero, so the next pass rebinds all three buttons.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no fields of the model are observed (local field count 0), so field
        // changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step, so a change made during binding sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Field Declaration
        com.welvivik.mvvmbase.binding.command.BindingCommand repeatIdentifyClickAndroidXDatabindingViewadapterViewViewAdapterOnClickCommand = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand backHomeClickAndroidXDatabindingViewadapterViewViewAdapterOnClickCommand = null;
        com.welvivik.mvvm.module.certification.IdentifyResultViewModel viewModel = mViewModel;
        com.welvivik.mvvmbase.binding.command.BindingCommand releaseSourceClickAndroidXDatabindingViewadapterViewViewAdapterOnClickCommand = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model the three commands stay null and are still handed to the
                // buttons below.
                if (viewModel != null) {
                    // read viewModel.repeatIdentifyClick
                    repeatIdentifyClickAndroidXDatabindingViewadapterViewViewAdapterOnClickCommand = viewModel.repeatIdentifyClick;
                    // read viewModel.backHomeClick
                    backHomeClickAndroidXDatabindingViewadapterViewViewAdapterOnClickCommand = viewModel.backHomeClick;
                    // read viewModel.releaseSourceClick
                    releaseSourceClickAndroidXDatabindingViewadapterViewViewAdapterOnClickCommand = viewModel.releaseSourceClick;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.btnBackHome, backHomeClickAndroidXDatabindingViewadapterViewViewAdapterOnClickCommand, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.btnReleaseSource, releaseSourceClickAndroidXDatabindingViewadapterViewViewAdapterOnClickCommand, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.btnRepeatIdentify, repeatIdentifyClickAndroidXDatabindingViewadapterViewViewAdapterOnClickCommand, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
