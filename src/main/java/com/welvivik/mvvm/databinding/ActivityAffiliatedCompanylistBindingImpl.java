package com.welvivik.mvvm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.AsyncDifferConfig;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/**
 * Binds AffiliatedCompanyListViewModel: the companies into the RecyclerView and the load-more
 * command into the refresh layout.
 */
public class ActivityAffiliatedCompanylistBindingImpl extends ActivityAffiliatedCompanylistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view with an id here is bound, so there is nothing extra to map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.welvivik.mvvm.R.id.titlebar, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView2;

    public ActivityAffiliatedCompanylistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: 0 is the root LinearLayout, 1 is the refresh layout and 2 is the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityAffiliatedCompanylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot: viewModel.numbers.
        super(bindingComponent, root, 1
            , (com.welvivik.library_base.widget.TitleBarView) bindings[3]
            , (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.twinklingRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit. Both masks, 0x7 and 0x6, include it.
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
        if (1 == variableId) {
            setViewModel((com.welvivik.mvvm.module.mine.AffiliatedCompanyListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvivik.mvvm.module.mine.AffiliatedCompanyListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks viewModel replaced, which is covered by both 0x7 and 0x6.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNumbers((androidx.databinding.ObservableList<com.welvivik.mvvm.module.mine.AffiliatedCompanyItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNumbers(androidx.databinding.ObservableList<com.welvivik.mvvm.module.mine.AffiliatedCompanyItemViewModel> ViewModelItems, int fieldId) {
        // Only fieldId 0 marks 0x1, which reruns the adapter step.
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
        androidx.databinding.ObservableList<com.welvivik.mvvm.module.mine.AffiliatedCompanyItemViewModel> viewModelNumbers = null;
        com.welvivik.mvvm.module.mine.AffiliatedCompanyListViewModel viewModel = mViewModel;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.welvivik.mvvm.module.mine.AffiliatedCompanyItemViewModel> viewModelItemBinding = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelOnLoadMoreCommand = null;

        // 0x7 covers items changed (0x1), viewModel replaced (0x2) and full rebind (0x4).
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.numbers
                    viewModelNumbers = viewModel.numbers;
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.itemBinding;
                }
                // Points slot 0 at the current list and drops the listener on a replaced one.
                updateRegistration(0, viewModelNumbers);
        }
        // Editing the list never changes the commands, so they are re-read only for 0x2 or 0x4.
        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.onLoadMoreCommand
                    viewModelOnLoadMoreCommand = viewModel.onLoadMoreCommand;
                    // read viewModel.onRefreshCommand
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Re-applied whenever the list changes. The optional adapter parts are passed as null.
            BindingRecyclerViewAdapters.setAdapter(this.mboundView2, viewModelItemBinding, viewModelNumbers, (BindingRecyclerViewAdapter) null, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null, (AsyncDifferConfig) null);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.twinklingRefreshLayout.ViewAdapter.onRefreshAndLoadMoreCommand(this.twinklingRefreshLayout, (com.welvivik.mvvmbase.binding.command.BindingCommand) null, viewModelOnLoadMoreCommand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.numbers
        0x2L: viewModel
        0x4L: full rebind
    */
}
