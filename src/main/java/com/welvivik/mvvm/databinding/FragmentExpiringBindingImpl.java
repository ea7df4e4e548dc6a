/*
 * Binds an expiring-items list screen: a refresh layout holding a RecyclerView whose adapter and
 * load-more command come from an ExpiringViewModel. Setting the model, or a whole-list change on
 * its items, sets bits in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits and pushes only the affected values to the views. Bit 0x1 is the items list,
 * 0x2 the model and 0x4 a full invalidate, so a list change reapplies the adapter alone while a
 * new model also rewires load-more.
 */
package com.welvivik.mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.mvvm.module.truckservice.ExpiringItemViewModel;
import com.welvivik.mvvm.module.truckservice.ExpiringViewModel;

public class FragmentExpiringBindingImpl extends FragmentExpiringBinding  {

    /**
     * Both are null: the layout has no included layouts and no views picked up by id alone, so
     * mapBindings resolves only the tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final RecyclerView mboundView2;

    /**
     * Starts as all ones; the constructor's invalidateAll replaces that with 0x4. Every method
     * that reads or writes it holds the lock on this.
     */
    private long mDirtyFlags = -1L;
    public FragmentExpiringBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of views collected: index 0 is the root LinearLayout, 1 the refresh
        // layout and 2 the RecyclerView, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentExpiringBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed field slots; slot 0 is the items list registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) bindings[1]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags drops the binding markers that mapBindings used, once the views have
        // been captured.
        this.mboundView0.setTag(null);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.twinklingRefreshLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pushes the list adapter and
        // load-more command even before a model is set.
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
            // Any remaining bit means executeBindings still has work, as right after construction
            // with 0x4.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((ExpiringViewModel) variable);
        }
        else {
            // Unknown ids are reported as not handled rather than throwing.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ExpiringViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread items, itemBinding and onLoadMoreCommand and
            // reapply both view setters.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the items list; with a local field count of 1 there are no other
                // slots, so anything else falls through to false.
                return onChangeViewModelItems((ObservableList<ExpiringItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableList<ExpiringItemViewModel> ViewModelItems, int fieldId) {
        // 0 means the whole object changed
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
            // Copying and zeroing under the lock means flags set by a change arriving mid-pass
            // stay for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welvivik.mvvm.module.truckservice.ExpiringViewModel viewModel = mViewModel;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.welvivik.mvvm.module.truckservice.ExpiringItemViewModel> viewModelItemBinding = null;
        androidx.databinding.ObservableList<com.welvivik.mvvm.module.truckservice.ExpiringItemViewModel> viewModelItems = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelOnLoadMoreCommand = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.itemBinding;
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                }
            // Runs even when viewModel is null, so the slot then observes nothing; with a model,
            // later changes to this list reach onChangeViewModelItems.
            updateRegistration(0, viewModelItems);


            // Example: after a list change dirtyFlags is 0x1, so 0x1 & 0x6 is 0 and the load-more
            // command is neither read nor reapplied; after setViewModel it is 0x2, and both steps
            // run.
            if ((dirtyFlags & 0x6L) != 0) {
                    if(viewModel != null) {
                        // read viewModel.onLoadMoreCommand
                        viewModelOnLoadMoreCommand = viewModel.onLoadMoreCommand;
                    }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With a null model, itemBinding and items are both passed as null.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mboundView2, viewModelItemBinding, viewModelItems, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter)null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds)null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory)null, (androidx.recyclerview.widget.AsyncDifferConfig)null);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Only the load-more slot gets a command; the refresh slot is given null.
            com.welvivik.mvvmbase.binding.viewadapter.twinklingRefreshLayout.ViewAdapter.onRefreshAndLoadMoreCommand(this.twinklingRefreshLayout, (com.welvivik.mvvmbase.binding.command.BindingCommand)null, (com.welvivik.mvvmbase.binding.command.BindingCommand)viewModelOnLoadMoreCommand);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.items
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
