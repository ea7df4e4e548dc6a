/*
 * Binds one item of a car pager on the home screen to a HomeCarVpViewModel, filling the plate,
 * deadline, business types and a more-cars count into the layout's views. Changes are recorded as
 * bits in mDirtyFlags: 0x1 when the observed bean field changes, 0x2 when a new view model is set,
 * and 0x4 from invalidateAll. setViewModel and invalidateAll set their bit and request a rebind,
 * and onFieldChange sets 0x1 and returns true. executeBindings later takes and clears the bits
 * under the object lock and reapplies only the view groups those bits cover. The bean is watched
 * through registration slot 0, which routes its changes back into onFieldChange.
 */
package com.welvivik.mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.mvvm.R;

public class ItemHomeVpcarBindingImpl extends ItemHomeVpcarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions get fixed slots 9 and 10 of the bindings
        // array, after the bound views in slots 0 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_expiredesc, 9);
        sViewsWithIds.put(R.id.tv_tag_expiring, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.Group boundGroup5;
    @NonNull
    private final androidx.constraintlayout.widget.Group boundGroup8;

    public ItemHomeVpcarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of 11 slots, and the private constructor
        // reads each view from its fixed index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemHomeVpcarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields, matching the single registration slot 0
        // used for viewModel.bean.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            );
        // The tags that located these views during mapBindings are cleared once the views are held
        // in fields.
        this.container.setTag(null);
        this.boundGroup5 = (androidx.constraintlayout.widget.Group) bindings[5];
        this.boundGroup5.setTag(null);
        this.boundGroup8 = (androidx.constraintlayout.widget.Group) bindings[8];
        this.boundGroup8.setTag(null);
        this.tvCarplate.setTag(null);
        this.tvDeadline.setTag(null);
        this.tvDeadlineType.setTag(null);
        this.tvDeadlinedesc.setTag(null);
        this.tvMorecar.setTag(null);
        this.tvMorecarbtn.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies every value, including the
        // one-time bold styling.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so it replaces any earlier bits with
                // just 0x4, which every mask test in executeBindings includes.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x4 left by the constructor, means a bind is still
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is known here, and any other id returns false so the caller can tell
        // the variable does not belong to this layout.
        if (1 == variableId) {
            setViewModel((com.welvivik.mvvm.module.home.HomeCarVpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvivik.mvvm.module.home.HomeCarVpViewModel ViewModel) {
        // The field is stored before the bit is set so the rebind reads the new model. Bit 0x2
        // makes executeBindings reread itemClick, moreCount and homeTopVpStyle as well as the
        // bean.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, the viewModel.bean field, and other slots
        // report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBean((androidx.databinding.ObservableField<com.welvivik.mvvm.module.home.entity.ExpiredCarsList.ExpiredCarInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBean(androidx.databinding.ObservableField<com.welvivik.mvvm.module.home.entity.ExpiredCarsList.ExpiredCarInfo> ViewModelBean, int fieldId) {
        // Field id 0 is what an ObservableField reports when its whole value is set. Returning
        // true asks for a rebind with only 0x1 marked, so the view-model-level values are left as
        // they are.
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
            // The flags are copied and cleared under the lock, so a change that lands while
            // binding runs sets fresh bits and triggers another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welvivik.mvvm.module.home.HomeCarVpViewModel viewModel = mViewModel;
        java.lang.String viewModelBeanCarPlate = null;
        java.lang.String tvMorecarText = null;
        java.lang.String viewModelBeanCarPlateStringUtilsReplaceEmpty = null;
        java.lang.String viewModelBeanExpireDate = null;
        boolean viewModelBeanIsHaveMore = false;
        boolean notViewModelBeanIsHaveMore = false;
        int viewModelHomeTopVpStyleVpItemBg = 0;
        int viewModelBeanExpired = 0;
        boolean viewModelBeanExpiredInt1 = false;
        com.welvivik.mvvm.module.home.entity.ExpiredCarsList.ExpiredCarInfo viewModelBeanGet = null;
        int tvDeadlineTypeColor = 0;
        com.welvivik.mvvm.module.home.entity.HomeTopVpStyle viewModelHomeTopVpStyle = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelItemClick = null;
        androidx.databinding.ObservableField<com.welvivik.mvvm.module.home.entity.ExpiredCarsList.ExpiredCarInfo> viewModelBean = null;
        int viewModelMoreCount = 0;
        java.lang.String viewModelBeanTypesStringUtilsGetOmittedString = null;
        java.lang.String viewModelBeanTypes = null;
        java.lang.String tvDeadlineTypeText = null;

        // 0x7 means a bean change, a new view model or a full invalidate, while 0x6 leaves out the
        // bean-only case. Example: a bean set alone gives 0x1, and 0x1 & 0x6 is 0, so the
        // background, click command and more-count text keep their earlier values.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.itemClick
                    viewModelItemClick = viewModel.itemClick;
                    // read viewModel.getMoreCount()
                    viewModelMoreCount = viewModel.getMoreCount();
                    // read viewModel.homeTopVpStyle
                    viewModelHomeTopVpStyle = viewModel.homeTopVpStyle;
                }

                // read @string/str_home_morecar formatted with viewModel.getMoreCount()
                tvMorecarText = this.tvMorecar.getResources().getString(R.string.str_home_morecar, viewModelMoreCount);

                if (viewModelHomeTopVpStyle != null) {
                    // read viewModel.homeTopVpStyle.vpItemBg
                    viewModelHomeTopVpStyleVpItemBg = viewModelHomeTopVpStyle.vpItemBg;
                }
            }

                if (viewModel != null) {
                    // read viewModel.bean
                    viewModelBean = viewModel.bean;
                }

                // Slot 0 is registered again on every pass so the bean of a newly set view model
                // is the one observed. With a null bean the slot is cleared.
                updateRegistration(0, viewModelBean);

                if (viewModelBean != null) {
                    // read viewModel.bean.get()
                    viewModelBeanGet = viewModelBean.get();
                }

                // With no bean, expired stays 0 and isHaveMore stays false, so a missing bean
                // renders as not expired with no extra cars.
                if (viewModelBeanGet != null) {
                    // read viewModel.bean.get().expireDate
                    viewModelBeanExpireDate = viewModelBeanGet.expireDate;
                    // read viewModel.bean.get().carPlate
                    viewModelBeanCarPlate = viewModelBeanGet.carPlate;
                    // read viewModel.bean.get().isHaveMore
                    viewModelBeanIsHaveMore = viewModelBeanGet.isHaveMore;
                    // read viewModel.bean.get().expired
                    viewModelBeanExpired = viewModelBeanGet.expired;
                }

                // read StringUtils.replaceEmpty(viewModel.bean.get().carPlate, "暂无")
                viewModelBeanCarPlateStringUtilsReplaceEmpty = com.welvivik.mvvmbase.utils.StringUtils.replaceEmpty(viewModelBeanCarPlate, "暂无");
                // read !viewModel.bean.get().isHaveMore
                notViewModelBeanIsHaveMore = !viewModelBeanIsHaveMore;
            // read viewModel.bean.get().expired == 1
            viewModelBeanExpiredInt1 = viewModelBeanExpired == 1;
            // The 0x10 bit is added only to the local copy, and it gates the types lookup further
            // down in this same pass.
            if(viewModelBeanExpiredInt1) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
            // read viewModel.bean.get().expired == 1 ? @color/lightred : @color/color_32B786
            tvDeadlineTypeColor = viewModelBeanExpiredInt1 ? R.color.lightred : R.color.color_32B786;
        }
        // This is reached only when expired is 1, so the types string is shortened by
        // getOmittedString with limit 25 only when it will be shown.
        if ((dirtyFlags & 0x10L) != 0) {

                // read viewModel.bean.get().types
                viewModelBeanTypes = viewModelBeanGet != null ? viewModelBeanGet.types : null;

                // read com.welvivik.mvvmbase.utils.StringUtils.getOmittedString(viewModel.bean.get().types, 25)
                viewModelBeanTypesStringUtilsGetOmittedString = com.welvivik.mvvmbase.utils.StringUtils.getOmittedString(viewModelBeanTypes, 25);
        }
        if (((dirtyFlags & 0x7L) != 0)) {

                // read viewModel.bean.get().expired == 1 ? com.welvivik.mvvmbase.utils.StringUtils.getOmittedString(viewModel.bean.get().types, 25) : "暂无即将到期业务"
                tvDeadlineTypeText = viewModelBeanExpiredInt1 ? viewModelBeanTypesStringUtilsGetOmittedString : "暂无即将到期业务";
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.setBackground(this.container, viewModelHomeTopVpStyleVpItemBg);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.container, viewModelItemClick, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMorecar, tvMorecarText);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The two groups are exclusive: the group in slot 5 shows when the bean has no more
            // cars, and the group in slot 8 shows when it has.
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.boundGroup5, notViewModelBeanIsHaveMore);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.boundGroup8, viewModelBeanIsHaveMore);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarplate, viewModelBeanCarPlateStringUtilsReplaceEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeadline, viewModelBeanExpireDate);
            // The deadline date and its description appear only when expired is 1, and both are
            // hidden otherwise.
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.tvDeadline, viewModelBeanExpiredInt1);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTvColor(this.tvDeadlineType, tvDeadlineTypeColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeadlineType, tvDeadlineTypeText);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.tvDeadlinedesc, viewModelBeanExpiredInt1);
        }
        // Bold styling depends on no data, so it runs only on the full invalidate, including
        // construction, and not on later view model or bean changes.
        if ((dirtyFlags & 0x4L) != 0) {
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvCarplate, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvDeadlineType, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvMorecar, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvMorecarbtn, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
