/*
 * Binds the "mine" fragment layout to a MineViewModel, writing the user's avatar, nickname,
 * points, login hint and service phone into views and wiring two click commands. Setting the view
 * model, or a change in either of its two observable fields, sets bits in mDirtyFlags under a lock
 * and requests a rebind. executeBindings later takes a snapshot of those bits, reads only the
 * parts of the model they cover and writes only the affected views. The constructor must end with
 * invalidateAll so that the first pass fills every view. The meaning of each bit is listed beside
 * mDirtyFlags.
 */
package com.welvivik.mvvm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.welvivik.library_base.user.UserBean;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.mine.MineViewModel;
import com.welvivik.mvvm.module.mine.entity.ServicePhone;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.welvivik.mvvmbase.utils.StringUtils;

public class FragmentMineBindingImpl extends FragmentMineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have an id but no bound expression get fixed slots 7 to 10 in the bindings
        // array, after slots 0 to 6, which hold the root and the bound views. The array size of 11
        // passed to mapBindings must cover all of these slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 7);
        sViewsWithIds.put(R.id.sectionRealNameList, 8);
        sViewsWithIds.put(R.id.sectionList, 9);
        sViewsWithIds.put(R.id.sectionSetting, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 tells the base class to track two observables: slot 0 for servicePhoneField and
        // slot 1 for userBean, matching the ids used in updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
                , (ImageView) bindings[2]
                , (android.view.View) bindings[1]
                , (com.welvivik.library_base.widget.section.SectionListView) bindings[9]
                , (com.welvivik.library_base.widget.section.SectionListView) bindings[8]
                , (com.welvivik.library_base.widget.section.SectionListView) bindings[10]
                , (com.welvivik.library_base.widget.TitleBarView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4]
        );
        // mapBindings has already found each view through its tag, so the tags are cleared here.
        this.ivHead.setTag(null);
        this.ivTemp.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvIntegral.setTag(null);
        this.tvNotLogin.setTag(null);
        this.tvServicephone.setTag(null);
        this.tvUsername.setTag(null);
        setRootTag(root);
        // Runs last so that every view field is assigned before a rebind can read it. It also
        // replaces the all-ones starting value of mDirtyFlags with just the full-rebind bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 alone is enough: every section mask in
            // executeBindings (0xc, 0xd, 0xe and 0x8 itself) includes it, e.g. 0x8 & 0xd = 0x8, so
            // all views are rewritten.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one left by a change that arrived after the last snapshot,
            // means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the only one this layout accepts. Any other id returns false so the
        // caller can tell the value was not taken, while a value of the wrong type for id 1 fails
        // the cast.
        if (1 == variableId) {
            setViewModel((com.welvivik.mvvm.module.mine.MineViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvivik.mvvm.module.mine.MineViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x4 lies in masks 0xc, 0xd and 0xe, so a new view model re-reads its commands
            // and both observable fields and re-registers listeners on them.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. An unknown slot is ignored and
        // returns false, so no rebind is scheduled.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelServicePhoneField((androidx.databinding.ObservableField<com.welvivik.mvvm.module.mine.entity.ServicePhone>) object, fieldId);
            case 1:
                return onChangeViewModelUserBean((androidx.databinding.ObservableField<com.welvivik.library_base.user.UserBean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelServicePhoneField(androidx.databinding.ObservableField<com.welvivik.mvvm.module.mine.entity.ServicePhone> ViewModelServicePhoneField, int fieldId) {
        // Only fieldId 0, the whole-value change an ObservableField reports on set, marks this
        // field dirty; any other property id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUserBean(androidx.databinding.ObservableField<com.welvivik.library_base.user.UserBean> ViewModelUserBean, int fieldId) {
        // Same rule as for the service phone field, but it marks bit 0x2, so only the user-related
        // views are rebound.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a change arriving while views are
        // being written sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelUserBeanNickName = null;
        String viewModelUserBeanHeadUrl = null;
        String viewModelServicePhonePhone = null;
        int viewModelUserBeanTotalIntegral = 0;
        boolean stringUtilsIsEmptyViewModelServicePhonePhone = false;
        int viewModelUserBeanGetNullViewVISIBLEViewGONE = 0;
        ServicePhone viewModelServicePhoneFieldGet = null;
        String viewModelUserBeanPhone = null;
        MineViewModel viewModel = mViewModel;
        String textViewTextJavaLangString = null;
        boolean stringUtilsIsEmptyViewModelUserBeanNickName = false;
        ObservableField<ServicePhone> viewModelServicePhoneField = null;
        ObservableField<UserBean> viewModelUserBean = null;
        UserBean viewModelUserBeanGetItem = null;
        boolean viewModelUserBeanGetNull = false;
        boolean stringUtilsIsEmptyViewModelUserBeanPhone = false;
        boolean viewModelUserBeanPhoneNotEmpty = false;
        BindingCommand viewSettingAccoutClickBindingCommand = null;
        BindingCommand viewCallServicePhoneBindingCommand = null;
        String servicePhoneLabelText = null;
        String servicePhoneText = null;
        String userNameText = null;

        // Mask 0xf covers every source bit; the derived bits 0x10 to 0x200 are only ever set
        // further down in this method.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // read viewModel.settingAccoutClick
                    viewSettingAccoutClickBindingCommand = viewModel.settingAccoutClick;
                    // read viewModel.callServicePhone
                    viewCallServicePhoneBindingCommand = viewModel.callServicePhone;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.servicePhoneField
                    viewModelServicePhoneField = viewModel.servicePhoneField;
                }
                // Called even when the view model or the field is null, so the listener on a field
                // that is no longer referenced is dropped and the new field, if any, is watched.
                updateRegistration(0, viewModelServicePhoneField);

                if (viewModelServicePhoneField != null) {
                    // read viewModel.servicePhoneField.get()
                    viewModelServicePhoneFieldGet = viewModelServicePhoneField.get();
                }

                if (viewModelServicePhoneFieldGet != null) {
                    // read viewModel.servicePhoneField.get().phone
                    viewModelServicePhonePhone = viewModelServicePhoneFieldGet.phone;
                }
                // read StringUtils.isEmpty(viewModel.servicePhoneField.get().phone)
                stringUtilsIsEmptyViewModelServicePhonePhone = StringUtils.isEmpty(viewModelServicePhonePhone);
                // Records which branch of the conditional text is taken: 0x100 when the phone is
                // non-empty, so the label string is built only in that case, and 0x200 otherwise.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (stringUtilsIsEmptyViewModelServicePhonePhone) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.userBean
                    viewModelUserBean = viewModel.userBean;
                }
                updateRegistration(1, viewModelUserBean);

                if (viewModelUserBean != null) {
                    // read viewModel.userBean.get()
                    viewModelUserBeanGetItem = viewModelUserBean.get();
                }

                // If the field holds no user, points stay 0 and the strings stay null, so the
                // points view shows "0" and the not-logged-in view becomes visible.
                if (viewModelUserBeanGetItem != null) {
                    // read viewModel.userBean.get().totalIntegral
                    viewModelUserBeanTotalIntegral = viewModelUserBeanGetItem.getTotalIntegral();
                    // read viewModel.userBean.get().nickName
                    viewModelUserBeanNickName = viewModelUserBeanGetItem.getNickName();
                    // read viewModel.userBean.get().phone
                    viewModelUserBeanPhone = viewModelUserBeanGetItem.getPhone();
                    // read viewModel.userBean.get().headUrl
                    viewModelUserBeanHeadUrl = viewModelUserBeanGetItem.getHeadUrl();
                }
                // read viewModel.userBean.get() == null
                viewModelUserBeanGetNull = (viewModelUserBeanGetItem) == (null);
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModelUserBeanGetNull) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }

                // read ("") + (viewModel.userBean.get().totalIntegral)
                textViewTextJavaLangString = ("") + (viewModelUserBeanTotalIntegral);
                // read StringUtils.isEmpty(viewModel.userBean.get().nickName)
                stringUtilsIsEmptyViewModelUserBeanNickName = StringUtils.isEmpty(viewModelUserBeanNickName);
                // read StringUtils.isEmpty(viewModel.userBean.get().phone)
                stringUtilsIsEmptyViewModelUserBeanPhone = StringUtils.isEmpty(viewModelUserBeanPhone);
                // read viewModel.userBean.get() == null ? View.VISIBLE : View.GONE
                viewModelUserBeanGetNullViewVISIBLEViewGONE = (viewModelUserBeanGetNull) ? (View.VISIBLE) : (View.GONE);
                if ((dirtyFlags & 0xeL) != 0) {
                    if (stringUtilsIsEmptyViewModelUserBeanNickName) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // read !StringUtils.isEmpty(viewModel.userBean.get().phone)
                viewModelUserBeanPhoneNotEmpty = !stringUtilsIsEmptyViewModelUserBeanPhone;
            }
        }
        // Set only when the phone is non-empty. For an empty phone the label stays null, and
        // servicePhoneText below uses the empty string instead.
        if ((dirtyFlags & 0x100L) != 0) {
            // read "客服电话：" + viewModel.servicePhoneField.get().phone
            servicePhoneLabelText = "客服电话：" + viewModelServicePhonePhone;
        }
        // Example: a nickName of "abc" is shown as "abc", while an empty nickname is replaced by
        // the fixed placeholder text.
        if ((dirtyFlags & 0xeL) != 0) {
            // read StringUtils.isEmpty(viewModel.userBean.get().nickName) ? "未设置" : viewModel.userBean.get().nickName
            userNameText = stringUtilsIsEmptyViewModelUserBeanNickName ? "未设置" : viewModelUserBeanNickName;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // read StringUtils.isEmpty(viewModel.servicePhoneField.get().phone) ? "" : "客服电话：" + viewModel.servicePhoneField.get().phone
            servicePhoneText = stringUtilsIsEmptyViewModelServicePhonePhone ? "" : servicePhoneLabelText;
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // Writes every user-dependent view in one batch; the head URL may be null when there
            // is no user, and the default user mipmap is passed along with it.
            com.welvivik.mvvmbase.binding.viewadapter.image.ViewAdapter.setImageUri(this.ivHead, viewModelUserBeanHeadUrl, com.welvivik.mvvm.R.mipmap.ic_default_user, true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvIntegral, textViewTextJavaLangString);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.tvIntegral, viewModelUserBeanPhoneNotEmpty);
            this.tvNotLogin.setVisibility(viewModelUserBeanGetNullViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUsername, userNameText);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The commands are rebound only when the view model changes or on a full rebind, since
            // they are plain fields of the view model and are not watched through an observable.
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivTemp, viewSettingAccoutClickBindingCommand, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvServicephone, viewCallServicePhoneBindingCommand, false);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvServicephone, servicePhoneText);
        }
        // The bold style depends on no data, so it is applied only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvUsername, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.servicePhoneField
        0x2L: viewModel.userBean
        0x4L: viewModel
        0x8L: full rebind
        0x10L / 0x20L: viewModel.userBean.get() == null is false / true
        0x40L / 0x80L: StringUtils.isEmpty(viewModel.userBean.get().nickName) is false / true
        0x100L / 0x200L: StringUtils.isEmpty(viewModel.servicePhoneField.get().phone) is false / true
    */
}
