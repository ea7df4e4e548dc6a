/*
 * Binds one entry of an application list to a MyApplyItemViewModel, showing business type, car
 * plate, time, state and any refused reason. Three dirty bits drive it: 0x1 when the observed bean
 * field changes, 0x2 when a view model is set, and 0x4 from invalidateAll. executeBindings takes
 * and clears the bits under the lock. It rereads the state and click command only for 0x2 or 0x4,
 * and rereads the bean fields for any of the three. The bean is observed through registration slot
 * 0, which feeds onFieldChange.
 */
package com.welvivik.mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.mvvm.R;

public class ItemMyApplyBindingImpl extends ItemMyApplyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views without binding expressions take slots 7 to 9 of the bindings array, and the bound
        // views fill slots 0 to 6.
        sViewsWithIds.put(R.id.temp_bg, 7);
        sViewsWithIds.put(R.id.temp_tv, 8);
        sViewsWithIds.put(R.id.temp_tv_1, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundLayout0;

    public ItemMyApplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 10 slots, indexed 0 to 9, matching the positions read in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemMyApplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // The root layout is held here because it carries the click command.
        this.boundLayout0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundLayout0.setTag(null);
        this.tempTv2.setTag(null);
        this.tvBusinessName.setTag(null);
        this.tvCarPlate.setTag(null);
        this.tvResult.setTag(null);
        this.tvState.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // Leaves only 0x4 set so the first pass applies every value and the bold styling.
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
        // Only variable id 1 is handled, and any other id returns false.
        if (1 == variableId) {
            setViewModel((com.welvivik.mvvm.module.truckservice.MyApplyItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvivik.mvvm.module.truckservice.MyApplyItemViewModel ViewModel) {
        // Bit 0x2 makes the next pass reread the state background, state text and click command as
        // well as the bean.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBean((androidx.databinding.ObservableField<com.welvivik.mvvm.module.truckservice.entity.MyApplyInfo.InfoBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBean(androidx.databinding.ObservableField<com.welvivik.mvvm.module.truckservice.entity.MyApplyInfo.InfoBean> ViewModelBean, int fieldId) {
        // A whole-value set of the bean marks only 0x1, so the next pass updates the bean-driven
        // views and leaves the state and click command alone.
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
            // Clearing inside the lock keeps any bits set during the pass for the following
            // rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welvivik.mvvm.module.truckservice.MyApplyItemViewModel viewModel = mViewModel;
        java.lang.String viewModelBeanType = null;
        int viewModelStateBg = 0;
        boolean notTextUtilsIsEmptyViewModelBeanRefusedReason = false;
        java.lang.String viewModelBeanCarPlate = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelItemClick = null;
        java.lang.String viewModelBeanTime = null;
        androidx.databinding.ObservableField<com.welvivik.mvvm.module.truckservice.entity.MyApplyInfo.InfoBean> viewModelBean = null;
        java.lang.String viewModelStateDesc = null;
        java.lang.String viewModelBeanRefusedReason = null;
        com.welvivik.mvvm.module.truckservice.entity.MyApplyInfo.InfoBean viewModelBeanGet = null;
        java.lang.String viewModelBeanCarPlateStringUtilsReplaceEmpty = null;

        if ((dirtyFlags & 0x7L) != 0) {

                // The flag test and the null check are joined, so with a null view model the state
                // background stays 0 and the state text and command stay null.
                if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                    // read viewModel.getStateBg()
                    viewModelStateBg = viewModel.getStateBg();
                    // read viewModel.itemClick
                    viewModelItemClick = viewModel.itemClick;
                    // read viewModel.getStateDesc()
                    viewModelStateDesc = viewModel.getStateDesc();
                }

                if (viewModel != null) {
                    // read viewModel.bean
                    viewModelBean = viewModel.bean;
                }

                // Registering again on each pass keeps slot 0 on the current view model's bean, or
                // clears it when there is none.
                updateRegistration(0, viewModelBean);

                if (viewModelBean != null) {
                    // read viewModel.bean.get()
                    viewModelBeanGet = viewModelBean.get();
                }

                if (viewModelBeanGet != null) {
                    // read viewModel.bean.get().type
                    viewModelBeanType = viewModelBeanGet.type;
                    // read viewModel.bean.get().time
                    viewModelBeanTime = viewModelBeanGet.time;
                    // read viewModel.bean.get().carPlate
                    viewModelBeanCarPlate = viewModelBeanGet.carPlate;
                    // read viewModel.bean.get().refusedReason
                    viewModelBeanRefusedReason = viewModelBeanGet.refusedReason;
                }

                // read StringUtils.replaceEmpty(viewModel.bean.get().carPlate, "暂无")
                viewModelBeanCarPlateStringUtilsReplaceEmpty = com.welvivik.mvvmbase.utils.StringUtils.replaceEmpty(viewModelBeanCarPlate, "暂无");
                // read !TextUtils.isEmpty(viewModel.bean.get().refusedReason)
                notTextUtilsIsEmptyViewModelBeanRefusedReason = !android.text.TextUtils.isEmpty(viewModelBeanRefusedReason);
        }
        // This is skipped when only the bean changed, because 0x1 & 0x6 is 0.
        if ((dirtyFlags & 0x6L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.boundLayout0, viewModelItemClick, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.setBackground(this.tvState, viewModelStateBg);
            this.tvState.setText(viewModelStateDesc);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.tempTv2, notTextUtilsIsEmptyViewModelBeanRefusedReason);
            // These texts are set directly, so a missing bean shows empty text, and only the car
            // plate falls back to a fixed placeholder through replaceEmpty.
            this.tvBusinessName.setText(viewModelBeanType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarPlate, viewModelBeanCarPlateStringUtilsReplaceEmpty);
            this.tvResult.setText(viewModelBeanRefusedReason);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.tvResult, notTextUtilsIsEmptyViewModelBeanRefusedReason);
            this.tvTime.setText(viewModelBeanTime);
        }
        // Bold is applied only on the full invalidate, including construction.
        if ((dirtyFlags & 0x4L) != 0) {
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvCarPlate, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
