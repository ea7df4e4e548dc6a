/*
 * Binds one expiring-soon row from an ExpiringItemViewModel. An ObservableField holding an
 * ExpireCredentialsInfo.InfoBean supplies carPlate, carType, expireDate, type and day, and a
 * BindingCommand is attached to the row's Button. Three dirty bits mark what changed: 0x1 for a
 * bean field change, 0x2 for setViewModel and 0x4 for invalidateAll. executeBindings reads and
 * clears the bits, builds the composed strings from the bean, and writes each group of views only
 * when its mask matches.
 */
package com.welvivik.mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemComeSoonExpireBindingImpl extends ItemComeSoonExpireBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;
    @NonNull
    private final android.widget.Button boundView6;

    public ItemComeSoonExpireBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root ConstraintLayout, 1 to 5 are the text views and 6 is the
        // Button. sViewsWithIds is null, so no id-only views are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemComeSoonExpireBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 4 are swapped relative to field order: slot 4 becomes tvExpiredate and slot
        // 3 becomes tvInfo.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        // The Button has no public field; it is held here only to receive the click command.
        this.boundView6 = (android.widget.Button) bindings[6];
        this.boundView6.setTag(null);
        this.tvCarplate.setTag(null);
        this.tvCartype.setTag(null);
        this.tvExpiredate.setTag(null);
        this.tvInfo.setTag(null);
        this.tvRemaindertime.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x4, so the first pass writes every view and
        // applies the bold plate style.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an overwrite, not an OR: 0x4 alone already satisfies the 0x7, 0x6 and
                // 0x4 masks.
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
        // Any id other than 1 returns false.
        boolean variableSet = true;
        // 1 is the variable id of viewModel
        if (1 == variableId) {
            setViewModel((com.welvivik.mvvm.module.truckservice.ExpiringItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.welvivik.mvvm.module.truckservice.ExpiringItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read the command and bean and re-register the
            // observable.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0, registered for viewModel.bean in executeBindings, is handled.
                return onChangeViewModelBean((androidx.databinding.ObservableField<com.welvivik.mvvm.module.truckservice.entity.ExpireCredentialsInfo.InfoBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBean(androidx.databinding.ObservableField<com.welvivik.mvvm.module.truckservice.entity.ExpireCredentialsInfo.InfoBean> ViewModelBean, int fieldId) {
        // 0 means the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    // A bean change marks only the text bit, so the Button's command is not
                    // re-applied.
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
        java.lang.String replaceEmptyViewModelBeanCarPlate = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelBindingCommand = null;
        com.welvivik.mvvm.module.truckservice.ExpiringItemViewModel viewModel = mViewModel;
        java.lang.String javaLangStringViewModelBeanType5874201 = null;
        java.lang.String viewModelBeanExpireDate = null;
        java.lang.String viewModelBeanCarType = null;
        java.lang.String viewModelBeanDay = null;
        java.lang.String javaLangStringViewModelBeanDayJava1LangString = null;
        java.lang.String viewModelBeanType = null;
        androidx.databinding.ObservableField<com.welvivik.mvvm.module.truckservice.entity.ExpireCredentialsInfo.InfoBean> viewModelBean = null;
        com.welvivik.mvvm.module.truckservice.entity.ExpireCredentialsInfo.InfoBean viewModelBeanGet = null;
        java.lang.String viewModelBeanCarPlate = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.bindingCommand
                    viewModelBindingCommand = viewModel.bindingCommand;
                    // read viewModel.bean
                    viewModelBean = viewModel.bean;
                }
                // A null bean drops the previous listener; a non-null one routes its changes to
                // onFieldChange with local id 0.
                updateRegistration(0, viewModelBean);


                if (viewModelBean != null) {
                    // read viewModel.bean.get()
                    viewModelBeanGet = viewModelBean.get();
                }


                // If the bean value is null every field stays null, but the concatenations below
                // still run, and Java turns a null type or day into the text null inside them.
                // Example: day "5" yields the fixed prefix literal, then 5, then the fixed suffix
                // literal.
                if (viewModelBeanGet != null) {
                    // read viewModel.bean.get().type
                    viewModelBeanType = viewModelBeanGet.type;
                    // read viewModel.bean.get().expireDate
                    viewModelBeanExpireDate = viewModelBeanGet.expireDate;
                    // read viewModel.bean.get().carType
                    viewModelBeanCarType = viewModelBeanGet.carType;
                    // read viewModel.bean.get().day
                    viewModelBeanDay = viewModelBeanGet.day;
                    // read viewModel.bean.get().carPlate
                    viewModelBeanCarPlate = viewModelBeanGet.carPlate;
                }


                // read viewModel.bean.get().type + "即将到期"
                javaLangStringViewModelBeanType5874201 = viewModelBeanType + "即将到期";
                // read "还有" + viewModel.bean.get().day
                javaLangStringViewModelBeanDayJava1LangString = "还有" + viewModelBeanDay;
                // read com.welvivik.mvvmbase.utils.StringUtils.replaceEmpty(viewModel.bean.get().carPlate, "暂无")
                replaceEmptyViewModelBeanCarPlate = com.welvivik.mvvmbase.utils.StringUtils.replaceEmpty(viewModelBeanCarPlate, "暂无");


                // read "还有" + viewModel.bean.get().day + "天"
                viewModelBeanDay = javaLangStringViewModelBeanDayJava1LangString + "天";
        }
        // The click command is re-applied only when the view model changes or all is invalidated;
        // a 0x1-only pass skips it.
        if ((dirtyFlags & 0x6L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.boundView6, viewModelBindingCommand, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // tvInfo gets type followed by a fixed literal. tvRemaindertime gets the reused
            // viewModelBeanDay, which by now holds the prefixed and suffixed day text rather than
            // the raw day.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarplate, replaceEmptyViewModelBeanCarPlate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCartype, viewModelBeanCarType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExpiredate, viewModelBeanExpireDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInfo, javaLangStringViewModelBeanType5874201);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRemaindertime, viewModelBeanDay);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Bold is set only on the full-refresh bit, so it stays in place across later 0x1 and
            // 0x2 passes without being re-applied.
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvCarplate, true);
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
