/*
 * Wires the about screen's views to an AboutViewModel through a dirty mask. setViewModel sets bit
 * 0x1 and invalidateAll sets bit 0x2, and executeBindings consumes the mask to pick which setters
 * rerun. The model's three click commands go onto three views, and a fixed text goes onto the
 * version view. No observable is watched, so only replacing the model triggers a rebind.
 */
package com.welvivik.mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvivik.mvvm.R;

public class ActivityAboutBindingImpl extends ActivityAboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps views that have an id but no binding expression to their slots in the bindings
        // array. Slots 0 to 4 hold the root and the views with expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 5);
        sViewsWithIds.put(R.id.iv_logo, 6);
        sViewsWithIds.put(R.id.ll_text, 7);
        sViewsWithIds.put(R.id.rl_official_site, 8);
        sViewsWithIds.put(R.id.tv_url, 9);
        sViewsWithIds.put(R.id.tv_app, 10);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ActivityAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.welvivik.library_base.widget.TitleBarView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The views with expressions were found by their tags during mapping; the tags are reset
        // to null once each view has its slot.
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.rlNav.setTag(null);
        this.tvLaw.setTag(null);
        this.tvVersion.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones start value of mDirtyFlags becomes
        // 0x2, and the first pass binds everything with the current model, null at this point.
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
        // Only id 1 is accepted; any other id returns false. A value of the wrong type fails at
        // the cast with ClassCastException.
        if (1 == variableId) {
            setViewModel((com.welvivik.mvvm.module.mine.AboutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvivik.mvvm.module.mine.AboutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Set under the same lock that executeBindings uses to snapshot and clear the mask, so
            // the bit cannot be lost between the two.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and no field change can
        // arrive.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // A change made while the setters below run lands in the now cleared mask and causes a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelPrivacyClickCommand = null;
        com.welvivik.mvvm.module.mine.AboutViewModel viewModel = mViewModel;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelServiceClickCommand = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelAboutNavClickCommand = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the three commands stay null, and null is what the click
                // adapter receives.
                if (viewModel != null) {
                    // read viewModel.privacyClickCommand
                    viewModelPrivacyClickCommand = viewModel.privacyClickCommand;
                    // read viewModel.aboutNavClickCommand
                    viewModelAboutNavClickCommand = viewModel.aboutNavClickCommand;
                    // read viewModel.serviceClickCommand
                    viewModelServiceClickCommand = viewModel.serviceClickCommand;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView4, viewModelPrivacyClickCommand, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.rlNav, viewModelAboutNavClickCommand, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvLaw, viewModelServiceClickCommand, false);
        }
        // Example: after the first pass the mask is 0. A new model makes it 0x1, which passes the
        // 0x3 test and rebinds the commands but fails this test, so the text is left as is.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVersion, "1.2.2");
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
