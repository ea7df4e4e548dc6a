package com.welvivik.mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds a SosItemViewModel to sosnumber_item: the number's name and phone, and the call command
 * on the whole row.
 */
public class SosnumberItemBindingImpl extends SosnumberItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.welvivik.mvvm.R.id.img_tel, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;

    public SosnumberItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped. Indices 0 and 1 are the two LinearLayouts, and 2 and 3 are the
        // name and number TextViews passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SosnumberItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is tracked: slot 0, which holds the viewModel.bean observable.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.tvTelName.setTag(null);
        this.tvTelNumber.setTag(null);
        setRootTag(root);
        // Schedules the first bind. Flags start at 0x4, so the one-time bold style is applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so only flag 2 is set. The 0x7 and 0x6 masks both
                // include it, so every section still runs on the next bind.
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
            setViewModel((com.welvivik.mvvm.module.sos.SosItemViewModel) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.welvivik.mvvm.module.sos.SosItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 1 makes the next bind reread bean and bindingCommand from the new model and
            // move the bean listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBean((androidx.databinding.ObservableField<com.welvivik.mvvm.module.sos.entity.SosNumber>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBean(androidx.databinding.ObservableField<com.welvivik.mvvm.module.sos.entity.SosNumber> ViewModelBean, int fieldId) {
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
            // Flags are read and cleared under the lock. A change arriving during the bind sets
            // new flags and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBeanName = null;
        com.welvivik.mvvm.module.sos.SosItemViewModel viewModel = mViewModel;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelBindingCommand = null;
        java.lang.String viewModelBeanTel = null;
        androidx.databinding.ObservableField<com.welvivik.mvvm.module.sos.entity.SosNumber> viewModelBean = null;
        com.welvivik.mvvm.module.sos.entity.SosNumber viewModelBeanGet = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.bindingCommand
                    viewModelBindingCommand = viewModel.bindingCommand;
                    // read viewModel.bean
                    viewModelBean = viewModel.bean;
                }
                // This runs on every pass, even with a null bean, so the listener follows a
                // swapped viewModel and is dropped when there is none.
                updateRegistration(0, viewModelBean);


                if (viewModelBean != null) {
                    // read viewModel.bean.get()
                    viewModelBeanGet = viewModelBean.get();
                }


                if (viewModelBeanGet != null) {
                    // read viewModel.bean.get().tenantName
                    viewModelBeanName = viewModelBeanGet.getName();
                    // read viewModel.bean.get().tenantTel
                    viewModelBeanTel = viewModelBeanGet.getTel();
                }
        }
        // The click command only changes with the viewModel, so a bean-only change (flag 0) leaves
        // it alone.
        if ((dirtyFlags & 0x6L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.boundView0, viewModelBindingCommand, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTelName, viewModelBeanName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTelNumber, viewModelBeanTel);
        }
        // Flag 2 is only set by invalidateAll, so bold is applied once per full invalidation, not
        // on data changes.
        if ((dirtyFlags & 0x4L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvTelName, true);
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
