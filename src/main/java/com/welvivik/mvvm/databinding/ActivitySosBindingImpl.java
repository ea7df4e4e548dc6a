/*
 * Keeps the SOS list on screen in step with its view model. Setting the view model, a change to
 * the view model's numbers list, or invalidateAll each set a bit in mDirtyFlags and ask for a
 * rebind. executeBindings then takes and clears those bits under the lock, reads numbers and
 * itemBinding, re-registers the list listener and hands both to the RecyclerView adapter helper.
 * Locking on this keeps a flag set from another thread from being lost between the read and the
 * reset.
 */
package com.welvivik.mvvm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.AsyncDifferConfig;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.sos.SosItemViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

public class ActivitySosBindingImpl extends ActivitySosBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are found by id rather than by binding tag; each value is the view's slot in
        // the mapBindings array, so the title bar lands at index 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivitySosBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 3 slots: 0 is the root, 1 the RecyclerView and 2 the title bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySosBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.welvivik.library_base.widget.TitleBarView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags removes the markers used to find these views during mapping.
        this.mboundView0.setTag(null);
        this.recyclerSos.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer has run by now, after super returned; invalidateAll replaces
        // it with 0x4 so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
            setViewModel((com.welvivik.mvvm.module.sos.SosViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvivik.mvvm.module.sos.SosViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets only the viewModel bit; after invalidateAll and this call the flags are 0x6,
            // and a single executeBindings pass handles both.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the numbers list registered in executeBindings; any other id
                // reports no change.
                return onChangeViewModelNumbers((ObservableList<SosItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNumbers(ObservableList<SosItemViewModel> ViewModelNumbers, int fieldId) {
        // 0 stands for a change of the whole list
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.welvivik.mvvm.module.sos.SosItemViewModel> ViewModelItemBinding = null;
        com.welvivik.mvvm.module.sos.SosViewModel viewModel = mViewModel;
        ObservableList<SosItemViewModel> ViewModelNumbers = null;

        // 0x7 covers all three flags, so a change to the list alone still rereads the view model
        // and rebinds the adapter.
        if ((dirtyFlags & 0x7L) != 0) {



                // With a null view model both values stay null, and updateRegistration(0, null)
                // then drops the listener on the previous list.
                if (viewModel != null) {
                    // read viewModel.numbers
                    ViewModelNumbers = viewModel.numbers;
                    // read viewModel.itemBinding
                    ViewModelItemBinding = viewModel.itemBinding;
                }
                updateRegistration(0, ViewModelNumbers);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            BindingRecyclerViewAdapters.setAdapter(this.recyclerSos, ViewModelItemBinding, ViewModelNumbers, (BindingRecyclerViewAdapter)null, (BindingRecyclerViewAdapter.ItemIds)null, (BindingRecyclerViewAdapter.ViewHolderFactory)null, (AsyncDifferConfig)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.numbers
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
