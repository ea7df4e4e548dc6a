/*
 * Keeps the grid item's icon, caption and click handler in step with a HomeGridViewModel through a
 * bitmask of dirty flags. Setting the model or a change in its observed bean field ORs a bit into
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears the mask under the
 * object lock, reads the model and bean, and pushes values into the views. Bit 0x1 is the bean,
 * 0x2 the model itself and 0x4 a full refresh, so the masks 0x7 and 0x6 decide which views each
 * pass touches.
 */
package com.welvivik.mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.mvvm.module.home.HomeGridViewModel;

public class ItemHomeGridBindingImpl extends ItemHomeGridBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only iv_point is placed by id, at slot 3; the other views are found by their binding
        // tags.
        sViewsWithIds.put(com.welvivik.mvvm.R.id.iv_point, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemHomeGridBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array in the order the private constructor reads it: 0 the
        // RelativeLayout root, 1 the icon, 2 the caption, 3 the point image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemHomeGridBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 is the bean ObservableField
        // registered in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Tags used to locate views during mapBindings are cleared once the views are captured,
        // and the root is tagged with this binding instead.
        this.ivItem.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvItem.setTag(null);
        setRootTag(root);
        // Starts with a full refresh so the first pass sets every view even if no model is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: it replaces the all-ones initial value with just the
                // full-refresh bit, which still matches every mask in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag remains, that is, between a change and the next executeBindings.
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
            setViewModel((HomeGridViewModel) variable);
        }
        else {
            // Any other id is reported as not handled; on id 1 the cast throws if the object is
            // not a HomeGridViewModel.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HomeGridViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners of this binding's viewModel property about the change before the rebind
        // is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only one registered, so every other id falls through to
                // false.
                return onChangeViewModelBean((androidx.databinding.ObservableField<com.welvivik.mvvm.module.home.entity.HomeGridItemBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBean(androidx.databinding.ObservableField<com.welvivik.mvvm.module.home.entity.HomeGridItemBean> ViewModelBean, int fieldId) {
        // 0 means any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the framework a rebind is needed; finer property ids report no
            // change.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so a change arriving mid-pass sets fresh bits and
        // triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBeanText = null;
        androidx.databinding.ObservableField<com.welvivik.mvvm.module.home.entity.HomeGridItemBean> viewModelBean = null;
        com.welvivik.mvvm.module.home.HomeGridViewModel viewModel = mViewModel;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelItemClick = null;
        int viewModelBeanImgId = 0;
        com.welvivik.mvvm.module.home.entity.HomeGridItemBean viewModelBeanGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // read viewModel
                viewModel = mViewModel;


                // The click command is read only when the model changed or on full refresh; a
                // bean-only change (0x1) leaves it null, but the click update below is skipped in
                // that case too.
                if ((dirtyFlags & 0x6L) != 0) {
                    // read viewModel.itemClick
                    viewModelItemClick = ((viewModel) != (null)) ? viewModel.itemClick : null;
                }


                // read viewModel.bean
                viewModelBean = ((viewModel) != (null)) ? viewModel.bean : null;


                // Re-registering on every pass moves the listener to the current bean field, or
                // drops it when the model or bean is null.
                updateRegistration(0, viewModelBean);


                // read viewModel.bean.get()
                viewModelBeanGetValue = ((viewModelBean) != (null)) ? viewModelBean.get() : null;


                // With no bean value the caption stays null and the image id stays 0.
                if ((viewModelBeanGetValue) != (null)) {
                    // read viewModel.bean.get().getText()
                    viewModelBeanText = viewModelBeanGetValue.getText();
                    // read viewModel.bean.get().getImgId()
                    viewModelBeanImgId = viewModelBeanGetValue.getImgId();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: a bean whose getImgId returns 5 and getText returns "A" yields
            // setImageUri(ivItem, null, 5, false) and the caption "A".
            com.welvivik.mvvmbase.binding.viewadapter.image.ViewAdapter.setImageUri(this.ivItem, (java.lang.String) null, viewModelBeanImgId, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItem, viewModelBeanText);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs only when bit 0x2 or 0x4 is set, attaching the command to the RelativeLayout
            // root.
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView0, viewModelItemClick, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.bean
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
