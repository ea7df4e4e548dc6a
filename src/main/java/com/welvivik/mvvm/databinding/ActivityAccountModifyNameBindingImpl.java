/*
 * Connects the rename screen to an AccountModifyNameViewModel in both directions. The model's name
 * field is registered as observable slot 0, and a change to it sets dirty bit 0x1. Replacing the
 * model sets 0x2, and invalidateAll sets 0x4. executeBindings pushes the name into etName and the
 * save command onto btnSave. On the 0x4 pass only, it installs a text watcher whose listener
 * writes each edit back into viewModel.name.
 */
package com.welvivik.mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.welvivik.mvvm.R;

public class ActivityAccountModifyNameBindingImpl extends ActivityAccountModifyNameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 3);
        // Only the title bar and the prompt are mapped by id; slots 0 to 2 hold the root, etName
        // and btnSave, located through their tags.
        sViewsWithIds.put(R.id.tv_promp, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAccountModifyNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityAccountModifyNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the single observable slot that
        // updateRegistration(0, ...) uses for viewModel.name.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (com.welvivik.library_base.widget.TitleBarView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.btnSave.setTag(null);
        this.etName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes all three tests in executeBindings, so the first pass sets the text,
                // the click command and the text watcher.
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
        // Any id other than 1 returns false. A non-matching object fails the cast with
        // ClassCastException.
        if (1 == variableId) {
            setViewModel((com.welvivik.mvvm.module.mine.AccountModifyNameViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvivik.mvvm.module.mine.AccountModifyNameViewModel ViewModel) {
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
                // Slot 0 is the only registered observable, so every other slot reports no change.
                return onChangeViewModelName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.databinding.ObservableField<java.lang.String> ViewModelName, int fieldId) {
        // Only change id 0 marks the name dirty; other ids return false and cause no rebind.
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
        java.lang.String viewModelNameField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelName = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelSaveClick = null;
        com.welvivik.mvvm.module.mine.AccountModifyNameViewModel viewModel = mViewModel;

        // Reached when the name, the model or everything changed. The name is re-read from the
        // current model each time, so a replaced model's field is picked up.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.saveClick
                    viewModelSaveClick = viewModel.saveClick;
                    // read viewModel.name
                    viewModelName = viewModel.name;
                }
                // Moves the slot 0 listener to the current name field. If the model or its name is
                // null, null is passed and the old field's listener is dropped.
                updateRegistration(0, viewModelName);


                if (viewModelName != null) {
                    // read viewModel.name.get()
                    viewModelNameField = viewModelName.get();
                }
        }
        // The save command depends only on the model and the full-invalidate bit, so a name-only
        // change (0x1) skips it.
        if ((dirtyFlags & 0x6L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.btnSave, viewModelSaveClick, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etName, viewModelNameField);
        }
        // The watcher is attached once per full invalidate. Later passes reuse it, because it
        // reads mViewModel at each edit instead of capturing a model.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etNameandroidTextAttrChanged);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.name
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    private InverseBindingListener etNameandroidTextAttrChanged = new InverseBindingListener() {
        // Example: typing "Ann" sets viewModel.name to "Ann", which sets bit 0x1. The next pass
        // calls setText with "Ann", and the adapter leaves the view untouched because the text is
        // equal, so the edit does not loop back.
        @Override
        public void onChange() {
            // Inverse of viewModel.name
            //         is viewModel.name.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etName);
            // viewModel.name
            androidx.databinding.ObservableField<java.lang.String> viewModelName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.welvivik.mvvm.module.mine.AccountModifyNameViewModel viewModel = mViewModel;
            // viewModel.name != null
            boolean viewModelNameJavaLangObjectNull = false;



            // With no model, or a model whose name field is null, the edit is dropped and nothing
            // is written.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelName = viewModel.name;
                viewModelNameJavaLangObjectNull = (viewModelName) != (null);
                if (viewModelNameJavaLangObjectNull) {




                    viewModelName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
}
