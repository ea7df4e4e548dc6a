/*
 * Wires the quit button's click to the view model's loginOutClick command. Setting the view model
 * or calling invalidateAll sets a dirty bit and asks for a rebind. executeBindings takes and
 * clears the bits under the lock and, if either bit was set, passes the current command to
 * ViewAdapter.onClickCommand, or null when there is no view model. No observable fields are
 * registered, so a later change to loginOutClick inside the same view model is only bound after
 * setViewModel or invalidateAll runs again.
 */
package com.welvivik.mvvm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvivik.mvvm.R;

public class ActivitySystemSettingBindingImpl extends ActivitySystemSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 hold the title bar and the section list, found by id; slot 1 is the quit
        // button, found by its binding tag, which is cleared below.
        sViewsWithIds.put(R.id.titlebar, 2);
        sViewsWithIds.put(R.id.sectionAppSetting, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivitySystemSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySystemSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order: the section list is slot 3 and the title
        // bar is slot 2.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (com.welvivik.library_base.widget.section.SectionListView) bindings[3]
            , (com.welvivik.library_base.widget.TitleBarView) bindings[2]
            );
        this.btnQuit.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 so the first pass binds the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 1 is the variable id of viewModel
        if (1 == variableId) {
            setViewModel((com.welvivik.mvvm.module.mine.SystemSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvivik.mvvm.module.mine.SystemSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 1 is the viewModel id, the same one setVariable checks, so observers of this binding
        // hear the change.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welvivik.mvvm.module.mine.SystemSettingViewModel viewModel = mViewModel;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelLoginOutClickBindingCommand = null;

        // Mask 0x3 covers both flags; for example, flags of 0x2 from invalidateAll with a null
        // view model still reach onClickCommand, passing a null command.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.loginOutClick
                    viewModelLoginOutClickBindingCommand = viewModel.loginOutClick;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.btnQuit, viewModelLoginOutClickBindingCommand, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
