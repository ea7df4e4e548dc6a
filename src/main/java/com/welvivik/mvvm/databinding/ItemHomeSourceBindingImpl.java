/*
 * Fills a source-list row from a HomeSourceViewModel: seven text views take fields of the observed
 * bean, three of them with a fixed prefix or suffix, and the row container takes a click command
 * held by the model's parent view model. Changes are tracked in mDirtyFlags, with 0x1 for the
 * bean, 0x2 for the model and 0x4 for a full refresh. setViewModel and bean changes set bits and
 * request a rebind, and executeBindings consumes the bits to decide which views to touch. Bold
 * styling is applied only on a full refresh, since it depends on no data.
 */
package com.welvivik.mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.mvvm.module.home.HomeSourceViewModel;

public class ItemHomeSourceBindingImpl extends ItemHomeSourceBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The two inner LinearLayouts are placed by id, at slots 8 and 9.
        sViewsWithIds.put(com.welvivik.mvvm.R.id.container_begin, 8);
        sViewsWithIds.put(com.welvivik.mvvm.R.id.container_end, 9);
    }

    public ItemHomeSourceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 is the ConstraintLayout root, 1 to 7 the text views, 8 and 9 the inner
        // containers, as the casts in the private constructor read them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemHomeSourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters, not slot numbers: for example slot 1 becomes
        // tvCarspecs and slot 7 becomes tvCost.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Tags are cleared on the root and the seven text views; the two containers placed by id
        // are not touched here.
        this.container.setTag(null);
        this.tvAccepttime.setTag(null);
        this.tvArrivetime.setTag(null);
        this.tvBeginplace.setTag(null);
        this.tvCarspecs.setTag(null);
        this.tvCost.setTag(null);
        this.tvDistance.setTag(null);
        this.tvEndplace.setTag(null);
        setRootTag(root);
        // A full refresh first, so the bold styling and the initial texts are applied on the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with just bit 0x4, which still matches every
                // mask in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a pass is still due.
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
            setViewModel((HomeSourceViewModel) variable);
        }
        else {
            // Unknown ids return false; on id 1 an object that is not a HomeSourceViewModel makes
            // the cast throw ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HomeSourceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Signals the viewModel property change to this binding's own observers, then schedules
        // the pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only the bean field is registered, at local id 0.
                return onChangeViewModelBean((androidx.databinding.ObservableField<com.welvivik.mvvm.module.home.entity.SourceInfoList.SourceInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBean(androidx.databinding.ObservableField<com.welvivik.mvvm.module.home.entity.SourceInfoList.SourceInfo> ViewModelBean, int fieldId) {
        // 0 means any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // A whole-object change (field 0) marks the bean dirty and asks for a rebind; finer
            // property ids are ignored.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets changes made during the pass queue
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBeanCarSpecs = null;
        java.lang.String viewModelBeanCost = null;
        com.welvivik.mvvm.module.home.entity.SourceInfoList.SourceInfo viewModelBeanGetValue = null;
        java.lang.String viewModelBeanBeginPlace = null;
        java.lang.String viewModelBeanArriveTime = null;
        java.lang.String viewModelBeanDistance = null;
        java.lang.String viewModelBeanEndPlace = null;
        com.welvivik.mvvm.module.home.HomeViewModel viewModelViewModel = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelViewModelMoreSourceClick = null;
        com.welvivik.mvvm.module.home.HomeSourceViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<com.welvivik.mvvm.module.home.entity.SourceInfoList.SourceInfo> viewModelBean = null;
        java.lang.String viewModelDistanceKm = null;
        java.lang.String viewModelCost = null;
        java.lang.String viewModelAcceptTime = null;
        java.lang.String viewModelCarSpecsMi = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // read viewModel
                viewModel = mViewModel;


                // read viewModel.bean
                viewModelBean = ((viewModel) != (null)) ? viewModel.bean : null;


                // Moves the listener to the bean field of the current model, so later set calls on
                // that field reach onFieldChange.
                updateRegistration(0, viewModelBean);
        }
        // The click command comes from the model's viewModel field and is read only for model
        // changes or a full refresh.
        if ((dirtyFlags & 0x6L) != 0) {



                // read viewModel.viewModel
                viewModelViewModel = ((viewModel) != (null)) ? viewModel.viewModel : null;
                // read viewModel.viewModel.moreSourceClick
                viewModelViewModelMoreSourceClick = ((viewModelViewModel) != (null)) ? viewModelViewModel.moreSourceClick : null;
        }
        // Any bit reaches this branch, so even a bean-only change re-reads all seven strings.
        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.bean.get()
                viewModelBeanGetValue = ((viewModelBean) != (null)) ? viewModelBean.get() : null;


                // Without a bean value the seven raw strings keep their null defaults.
                if ((viewModelBeanGetValue) != (null)) {
                    // read viewModel.bean.get().carSpecs
                    viewModelBeanCarSpecs = viewModelBeanGetValue.carSpecs;
                    // read viewModel.bean.get().cost
                    viewModelBeanCost = viewModelBeanGetValue.cost;
                    // read viewModel.bean.get().beginPlace
                    viewModelBeanBeginPlace = viewModelBeanGetValue.beginPlace;
                    // read viewModel.bean.get().arriveTime
                    viewModelBeanArriveTime = viewModelBeanGetValue.arriveTime;
                    // read viewModel.bean.get().distance
                    viewModelBeanDistance = viewModelBeanGetValue.distance;
                    // read viewModel.bean.get().endPlace
                    viewModelBeanEndPlace = viewModelBeanGetValue.endPlace;
                    // read viewModel.bean.get().acceptTime
                    viewModelAcceptTime = viewModelBeanGetValue.acceptTime;
                }
                // read viewModel.bean.get().distance + "km"
                viewModelDistanceKm = (viewModelBeanDistance) + ("km");
                // read viewModel.bean.get().carSpecs + "米"
                viewModelCarSpecsMi = (viewModelBeanCarSpecs) + ("米");
                // read "¥ " + viewModel.bean.get().cost
                viewModelCost = ("¥ ") + (viewModelBeanCost);
        }
        // A bean-only change skips this, leaving the container's existing click command in place.
        if ((dirtyFlags & 0x6L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.container, viewModelViewModelMoreSourceClick, false);
        }
        // Example: distance "12", carSpecs "9.6" and cost "300" are shown as "12km", "9.6米" and "¥
        // 300".
        if ((dirtyFlags & 0x7L) != 0) {

            // viewModelAcceptTime is read from the same bean as the other fields, despite lacking
            // the bean prefix in its name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccepttime, viewModelAcceptTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvArrivetime, viewModelBeanArriveTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBeginplace, viewModelBeanBeginPlace);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarspecs, viewModelCarSpecsMi);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCost, viewModelCost);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDistance, viewModelDistanceKm);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEndplace, viewModelBeanEndPlace);
        }
        // Runs only on a full refresh; bold depends on no model data, so later model or bean
        // changes leave it alone.
        if ((dirtyFlags & 0x4L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvBeginplace, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvCost, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvEndplace, true);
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
