/*
 * Binds one business-schedule row from a BusinessScheduleItemViewModel. The view model's
 * ObservableField holding a StepCredentialsInfo.InfoBean supplies type, carPlate, refusedReason
 * and applyDate, while getStateBg and getStateDesc drive the state label's background and text.
 * mDirtyFlags uses three bits: 0x1 when the bean field fires, 0x2 when setViewModel swaps the view
 * model, and 0x4 when invalidateAll forces a full pass. Setters and the field callback only mark
 * bits and request a rebind. executeBindings reads and clears the bits, computes values and writes
 * them to the views, choosing each group of writes by mask.
 */
package com.welvivik.mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.mvvm.R;

public class ItemBusinessScheduleBindingImpl extends ItemBusinessScheduleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no binding expressions are placed in the last three slots (7, 8, 9),
        // so mapBindings still exposes them as tempBg, tempTv and tempTv1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.temp_bg, 7);
        sViewsWithIds.put(R.id.temp_tv, 8);
        sViewsWithIds.put(R.id.temp_tv_1, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    public ItemBusinessScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 is the root ConstraintLayout, 1 to 6 are the views with expressions, and 7
        // to 9 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemBusinessScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order. For example, slot 5 becomes tempTv2, slot 3
        // tvBusinessName, slot 1 tvCarPlate, slot 6 tvResult, slot 2 tvState and slot 4 tvTime.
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
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        // Tags are cleared only on the views that bind expressions; the three views mapped by id
        // are not touched.
        this.tempTv2.setTag(null);
        this.tvBusinessName.setTag(null);
        this.tvCarPlate.setTag(null);
        this.tvResult.setTag(null);
        this.tvState.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with the full-refresh bit, so the first pass writes
        // every view, including the bold plate text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x4, which every mask in executeBindings
                // includes.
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
        // Ids other than 1 return false, signalling that the variable was not taken.
        boolean variableSet = true;
        // 1 is the variable id of viewModel
        if (1 == variableId) {
            setViewModel((com.welvivik.mvvm.module.truckservice.BusinessScheduleItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.welvivik.mvvm.module.truckservice.BusinessScheduleItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read the state values and the bean; stateBg and
            // stateDesc are refreshed only on this bit or on 0x4.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, registered for viewModel.bean, is handled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBean((androidx.databinding.ObservableField<com.welvivik.mvvm.module.truckservice.entity.StepCredentialsInfo.InfoBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBean(androidx.databinding.ObservableField<com.welvivik.mvvm.module.truckservice.entity.StepCredentialsInfo.InfoBean> ViewModelBean, int fieldId) {
        // 0 means the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    // A bean change sets only 0x1, so the next pass updates the bean-derived texts
                    // and visibility but skips the state label and bold style.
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
            // Copying and clearing under the lock keeps bits set during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelStateDesc = null;
        boolean ViewAdapterIsVisibleViewModelBeanRefusedReasonNull = false;
        java.lang.String viewModelBeanApplyDate = null;
        java.lang.String viewModelBeanCarPlate = null;
        java.lang.String viewModelBeanType = null;
        com.welvivik.mvvm.module.truckservice.BusinessScheduleItemViewModel viewModel = mViewModel;
        int viewModelStateBg = 0;
        java.lang.String viewModelBeanRefusedReason = null;
        java.lang.String replaceEmptyViewModelBeanCarPlate = null;
        androidx.databinding.ObservableField<com.welvivik.mvvm.module.truckservice.entity.StepCredentialsInfo.InfoBean> viewModelBean = null;
        com.welvivik.mvvm.module.truckservice.entity.StepCredentialsInfo.InfoBean viewModelBeanGet = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // State values come from getter calls that are not observed, so they are read only
                // when the view model was replaced or all was invalidated. On a bean-only pass
                // viewModelStateBg stays 0 and viewModelStateDesc stays null, but neither is
                // written.
                if ((dirtyFlags & 0x6L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.stateBg
                            viewModelStateBg = viewModel.getStateBg();
                            // read viewModel.stateDesc
                            viewModelStateDesc = viewModel.getStateDesc();
                        }
                }
                if (viewModel != null) {
                    // read viewModel.bean
                    viewModelBean = viewModel.bean;
                }
                // A null bean unregisters the previous listener; otherwise changes to this field
                // call onFieldChange with local id 0.
                updateRegistration(0, viewModelBean);


                if (viewModelBean != null) {
                    // read viewModel.bean.get()
                    viewModelBeanGet = viewModelBean.get();
                }


                // When the bean value is null all four fields stay null. The replaceEmpty call and
                // the visibility test below still run, so carPlate reaches replaceEmpty as null
                // along with the fixed literal.
                if (viewModelBeanGet != null) {
                    // read viewModel.bean.get().type
                    viewModelBeanType = viewModelBeanGet.type;
                    // read viewModel.bean.get().carPlate
                    viewModelBeanCarPlate = viewModelBeanGet.carPlate;
                    // read viewModel.bean.get().refusedReason
                    viewModelBeanRefusedReason = viewModelBeanGet.refusedReason;
                    // read viewModel.bean.get().applyDate
                    viewModelBeanApplyDate = viewModelBeanGet.applyDate;
                }
                // read com.welvivik.mvvmbase.utils.StringUtils.replaceEmpty(viewModel.bean.get().carPlate, "暂无")
                replaceEmptyViewModelBeanCarPlate = com.welvivik.mvvmbase.utils.StringUtils.replaceEmpty(viewModelBeanCarPlate, "暂无");


                // read !TextUtils.isEmpty(viewModel.bean.get().refusedReason)
                ViewAdapterIsVisibleViewModelBeanRefusedReasonNull = !android.text.TextUtils.isEmpty(viewModelBeanRefusedReason);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The same flag drives tempTv2 and tvResult, so the label and the reason text change
            // visibility together. Example: a refusedReason of "x" gives true for both, while null
            // or "" gives false for both.
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.tempTv2, ViewAdapterIsVisibleViewModelBeanRefusedReasonNull);
            this.tvBusinessName.setText(viewModelBeanType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarPlate, replaceEmptyViewModelBeanCarPlate);
            this.tvResult.setText(viewModelBeanRefusedReason);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.tvResult, ViewAdapterIsVisibleViewModelBeanRefusedReasonNull);
            this.tvTime.setText(viewModelBeanApplyDate);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // This runs only on the full-refresh bit: setViewModel or a bean change never
            // re-applies bold.
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvCarPlate, true);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Example: setViewModel leaves 0x2, and 0x2 & 0x6 is nonzero, so the background from
            // getStateBg and the text from getStateDesc are written. A 0x1-only pass skips this
            // block.
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.setBackground(this.tvState, viewModelStateBg);
            this.tvState.setText(viewModelStateDesc);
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
