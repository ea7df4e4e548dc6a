/*
 * Fills the setting-account views from a SettingAccountViewModel. imgUrl drives ivPhoto, name
 * drives tvName, and phone goes through StringUtils.hidePhone into tvPhone. The changeName and
 * changePhone commands are attached to rlName and rlPhone. The three ObservableFields are observed
 * under registration ids 0 to 2, and each change sets a bit in mDirtyFlags (0x1 imgUrl, 0x2 phone,
 * 0x4 name), with 0x8 for a new viewModel and 0x10 for a full refresh. executeBindings takes and
 * clears those bits and redoes only the reads and updates whose mask they hit, so one field change
 * touches one view.
 */
package com.welvivik.mvvm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvivik.mvvm.R;

public class ActivitySettingAccountBindingImpl extends ActivitySettingAccountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 6);
        sViewsWithIds.put(R.id.rl_photo, 7);
        sViewsWithIds.put(R.id.iv_photo_r, 8);
        sViewsWithIds.put(R.id.tv_name1, 9);
        sViewsWithIds.put(R.id.iv_name_r, 10);
        sViewsWithIds.put(R.id.rl_jifendetail, 11);
        sViewsWithIds.put(R.id.tv_jifendetail, 12);
        sViewsWithIds.put(R.id.iv_more, 13);
        sViewsWithIds.put(R.id.tv_score, 14);
        sViewsWithIds.put(R.id.rl_point, 15);
        sViewsWithIds.put(R.id.tv_point1, 16);
        sViewsWithIds.put(R.id.iv_point_r, 17);
        sViewsWithIds.put(R.id.tv_point, 18);
        sViewsWithIds.put(R.id.rl_pwd, 19);
        sViewsWithIds.put(R.id.tv_pwd1, 20);
        sViewsWithIds.put(R.id.iv_pwd_r, 21);
        sViewsWithIds.put(R.id.tv_phone1, 22);
        sViewsWithIds.put(R.id.iv_phone_r, 23);
        sViewsWithIds.put(R.id.tv_alter, 24);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts fully dirty; the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public ActivitySettingAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 view slots: 0 is the root LinearLayout, 1 to 5 are ivPhoto, rlName, tvName, rlPhone
        // and tvPhone, and 6 to 24 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivitySettingAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable fields that can be registered: imgUrl, phone and name.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[19]
            , (com.welvivik.library_base.widget.TitleBarView) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[14]
            );
        // Only the root and the views with bindings have their tags reset; setRootTag then ties
        // this binding to the root.
        this.ivPhoto.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlName.setTag(null);
        this.rlPhone.setTag(null);
        this.tvName.setTag(null);
        this.tvPhone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The full-refresh bit 0x10 is in every mask below, so the next pass rereads and reapplies
     * everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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

    /**
     * Variable id 1 is the viewModel; any other id is refused with false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.welvivik.mvvm.module.mine.SettingAccountViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    /**
     * Bit 0x8 is also in every mask, so a new viewModel, or null, causes every field to be re-read
     * and the observers to move to the new instance.
     */
    @Override
    public void setViewModel(@Nullable com.welvivik.mvvm.module.mine.SettingAccountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Registration ids from executeBindings: 0 imgUrl, 1 phone, 2 name; unknown ids report no
     * change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelImgUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the field's whole value changed; only that case sets a bit and returns true,
     * and the other two handlers follow the same rule.
     */
    private boolean onChangeViewModelImgUrl(androidx.databinding.ObservableField<java.lang.String> ViewModelImgUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhone(androidx.databinding.ObservableField<java.lang.String> ViewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.databinding.ObservableField<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change arriving during this pass sets a fresh
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringUtilsHidePhoneViewModelPhoneGet = null;
        java.lang.String viewModelImgUrlGet = null;
        java.lang.String viewModelNameGet = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelChangeName = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelChangePhone = null;
        com.welvivik.mvvm.module.mine.SettingAccountViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {



                java.lang.String viewModelPhoneGet = null;
                androidx.databinding.ObservableField<java.lang.String> viewModelPhone = null;
                androidx.databinding.ObservableField<java.lang.String> viewModelName = null;
                androidx.databinding.ObservableField<java.lang.String> viewModelImgUrl = null;

                // 0x19 is imgUrl, viewModel or full refresh. Example: a name change sets only 0x4;
                // 0x4 & 0x19 is 0, so the photo is not reloaded, while 0x4 & 0x1c is nonzero, so
                // tvName is updated.
                if ((dirtyFlags & 0x19L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.imgUrl
                            viewModelImgUrl = viewModel.imgUrl;
                        }
                        // Called even when the field is null, so the observer on a previous
                        // viewModel's field is dropped.
                        updateRegistration(0, viewModelImgUrl);


                        if (viewModelImgUrl != null) {
                            // read viewModel.imgUrl.get()
                            viewModelImgUrlGet = viewModelImgUrl.get();
                        }
                }
                // The commands are plain fields, not observed, so they are re-read only for a new
                // viewModel or a full refresh (0x18).
                if ((dirtyFlags & 0x18L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.changeName
                            viewModelChangeName = viewModel.changeName;
                            // read viewModel.changePhone
                            viewModelChangePhone = viewModel.changePhone;
                        }
                }
                // 0x1a is phone, viewModel or full refresh. hidePhone is then called even when
                // there is no viewModel or phone, in which case it receives null.
                if ((dirtyFlags & 0x1aL) != 0) {


                        if (viewModel != null) {
                            // read viewModel.phone
                            viewModelPhone = viewModel.phone;
                        }
                        // Registration id 1 is the one onFieldChange maps back to
                        // onChangeViewModelPhone.
                        updateRegistration(1, viewModelPhone);


                        if (viewModelPhone != null) {
                            // read viewModel.phone.get()
                            viewModelPhoneGet = viewModelPhone.get();
                        }


                        // read StringUtils.hidePhone(viewModel.phone.get())
                        stringUtilsHidePhoneViewModelPhoneGet = com.welvivik.mvvmbase.utils.StringUtils.hidePhone(viewModelPhoneGet);
                }
                if ((dirtyFlags & 0x1cL) != 0) {


                        if (viewModel != null) {
                            // read viewModel.name
                            viewModelName = viewModel.name;
                        }
                        updateRegistration(2, viewModelName);


                        if (viewModelName != null) {
                            // read viewModel.name.get()
                            viewModelNameGet = viewModelName.get();
                        }
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // R.mipmap.ic_default_user is passed along with the url; when no viewModel or imgUrl
            // is set, the url argument is null.
            com.welvivik.mvvmbase.binding.viewadapter.image.ViewAdapter.setImageUri(this.ivPhoto, viewModelImgUrlGet, R.mipmap.ic_default_user, true);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Both commands are passed as read, so with a null viewModel both are null.
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.rlName, viewModelChangeName, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.rlPhone, viewModelChangePhone, false);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, viewModelNameGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // tvPhone shows the result of hidePhone, not the raw phone value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, stringUtilsHidePhoneViewModelPhoneGet);
        }
    }
}
