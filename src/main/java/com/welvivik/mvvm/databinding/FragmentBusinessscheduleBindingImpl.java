/*
 * Connects a refresh layout that wraps a RecyclerView to a BusinessScheduleViewModel. Three dirty
 * bits track the items list (0x1), the view model variable (0x2) and a full invalidation (0x4).
 * setViewModel and the list listener set bits and request a rebind, and executeBindings applies
 * what they mark. The list goes to the RecyclerView as its item source together with
 * viewModel.itemBinding. The load-more command is hooked to the refresh layout, while
 * pull-to-refresh gets no command.
 */
package com.welvivik.mvvm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvivik.mvvm.module.truckservice.BusinessScheduleViewModel;

public class FragmentBusinessscheduleBindingImpl extends FragmentBusinessscheduleBinding  {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id-only views: each of the three views in this layout carries a binding
        // marker, so mapBindings needs only 3 slots.
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView recyclerView;
    private long mDirtyFlags = -1L;

    public FragmentBusinessscheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentBusinessscheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only viewModel.items is observed, under local field id 0.
        super(bindingComponent, root, 1
            , (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.twinklingRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone matches both masks in executeBindings, so the first pass sets both the
            // adapter and the load-more command.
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
        // Only variable id 1 is accepted; any other id reports false.
        if (1 == variableId) {
            setViewModel((BusinessScheduleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BusinessScheduleViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 matches both masks, so swapping the view model rebinds the list, its item
            // binding and the load-more command.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItems((androidx.databinding.ObservableList<com.welvivik.mvvm.module.truckservice.BusinessScheduleItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(androidx.databinding.ObservableList<com.welvivik.mvvm.module.truckservice.BusinessScheduleItemViewModel> ViewModelItems, int fieldId) {
        // Only fieldId 0 marks the list dirty; other field ids are ignored and false is returned.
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
            // Pending bits are copied and cleared under the lock, so changes made during this pass
            // queue another pass.
            mDirtyFlags = 0;
        }
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelOnLoadMoreCommand = null;
        com.welvivik.mvvm.module.truckservice.BusinessScheduleViewModel viewModel = mViewModel;
        androidx.databinding.ObservableList<com.welvivik.mvvm.module.truckservice.BusinessScheduleItemViewModel> viewModelItems = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.itemBinding;
                    // read viewModel.onLoadMoreCommand
                    viewModelOnLoadMoreCommand = viewModel.onLoadMoreCommand;
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                }
                // Runs whenever any bit is pending, even with a null view model; passing null then
                // drops the listener on any previous list.
                updateRegistration(0, viewModelItems);
        }
        // 0x6: the load-more command changes only with the view model, so a list change alone
        // (0x1) leaves it untouched. The refresh command is passed as null.
        if ((dirtyFlags & 0x6L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.twinklingRefreshLayout.ViewAdapter.onRefreshAndLoadMoreCommand(this.twinklingRefreshLayout, (com.welvivik.mvvmbase.binding.command.BindingCommand)null, viewModelOnLoadMoreCommand);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Any bit, including a change inside the items list, hands the list and item binding
            // to the RecyclerView again; the other adapter options are passed as null.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModelItemBinding, viewModelItems, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory) null, (androidx.recyclerview.widget.AsyncDifferConfig) null);
        }
    }
}
