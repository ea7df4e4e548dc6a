/*
 * Keeps the real-name identification screen and its RealNameIdentifyViewModel in sync in both
 * directions. The view model and each of its observable fields own one bit in mDirtyFlags. Setters
 * and field listeners set bits and request a rebind, and executeBindings later reads the bits to
 * push only the affected values into the views. Text typed into the two edit boxes flows back
 * through the two InverseBindingListener fields into the name and number fields. The text watchers
 * that carry this reverse path are attached only on a full invalidation, which the constructor
 * triggers, so they stay in place when the view model is swapped.
 */
package com.welvivik.mvvm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.welvivik.mvvm.R;

public class AppActivityRealnameIdentifyBindingImpl extends AppActivityRealnameIdentifyBinding  {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, mapped to their slots in the bindings
     * array. Slots 8 to 17 follow the eight bound views in slots 0 to 7, which is why mapBindings
     * is asked for 18 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 8);
        sViewsWithIds.put(R.id.tv_tips, 9);
        sViewsWithIds.put(R.id.tv_name, 10);
        sViewsWithIds.put(R.id.view_line, 11);
        sViewsWithIds.put(R.id.tv_num, 12);
        sViewsWithIds.put(R.id.tv_tips2, 13);
        sViewsWithIds.put(R.id.guide_line1, 14);
        sViewsWithIds.put(R.id.tv_tips3, 15);
        sViewsWithIds.put(R.id.iv_example, 16);
        sViewsWithIds.put(R.id.bot_view, 17);
    }

    /**
     * Bound views held only here, taken from slots 0, 1 and 6 in the constructor and written
     * directly by executeBindings.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.EditText nameEditText;
    @NonNull
    private final android.widget.ImageView realImageView;
    /**
     * Reverse path for the number box: on each text change it copies the current text into
     * viewModel.number. It reads mViewModel when it fires, so it follows whichever view model is
     * set at that moment. If the view model or its number field is null, the text is dropped. A
     * successful set fires onChangeViewModelNumber, which marks bit 0x1 and so rebinds the box
     * with the value just typed.
     */
    private InverseBindingListener etNumTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.number.get()
            //         is viewModel.number.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etNum);
            // viewModel
            com.welvivik.mvvm.module.certification.RealNameIdentifyViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.number
            androidx.databinding.ObservableField<java.lang.String> viewModelNumber = null;
            // viewModel.number != null
            boolean viewModelNumberJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNumber = viewModel.number;

                viewModelNumberJavaLangObjectNull = (viewModelNumber) != (null);
                if (viewModelNumberJavaLangObjectNull) {




                    viewModelNumber.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same reverse path for the name box, writing into viewModel.name. A null view model or field
     * drops the text, and a successful set marks bit 0x8 through onChangeViewModelName.
     */
    private InverseBindingListener nameTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.name.get()
            //         is viewModel.name.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameEditText);
            // viewModel
            com.welvivik.mvvm.module.certification.RealNameIdentifyViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.name
            androidx.databinding.ObservableField<java.lang.String> viewModelName = null;
            // viewModel.name != null
            boolean viewModelNameJavaLangObjectNull = false;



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
    /**
     * Pending-change bits: 0x1 number, 0x2 numberBackImg, 0x4 numberFrontImg, 0x8 name, 0x10
     * realImg, 0x20 the view model variable, 0x40 full invalidation. It starts with every bit set,
     * and the constructor's invalidateAll then narrows it to 0x40. Each read and write is done
     * under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public AppActivityRealnameIdentifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 18-slot array from the tagged views and the id table above; the
        // private constructor then picks views out by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private AppActivityRealnameIdentifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable fields this binding can listen to, matching local field
        // ids 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5
            , (android.view.View) bindings[17]
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (com.welvivik.library_base.widget.TitleBarView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[11]
            );
        // Clears the markers that mapBindings used to locate each bound view.
        this.btnSubmit.setTag(null);
        this.etNum.setTag(null);
        this.ivNumberBack.setTag(null);
        this.ivNumberFront.setTag(null);
        this.ivRealAdd.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameEditText = (android.widget.EditText) bindings[1];
        this.nameEditText.setTag(null);
        this.realImageView = (android.widget.ImageView) bindings[6];
        this.realImageView.setTag(null);
        // Links the root view to this binding so the binding can be found from the view later.
        setRootTag(root);
        // Queues the first full bind; without it, no view would show view model data or get its
        // text watcher until something else changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: every mask in executeBindings contains 0x40, so this bit
            // alone rebinds the whole screen and attaches the text watchers.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is known here; any other id returns false so the caller can tell the
        // variable was not taken. A value of the wrong type fails the cast.
        if (1 == variableId) {
            setViewModel((com.welvivik.mvvm.module.certification.RealNameIdentifyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvivik.mvvm.module.certification.RealNameIdentifyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every mask except the 0x40-only one, so a new view model rebinds all
            // values and the submit command but leaves the existing text watchers alone.
            mDirtyFlags |= 0x20L;
        }
        // Tells observers of this binding that the viewModel property changed, before the rebind
        // is queued.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 number, 1
        // numberBackImg, 2 numberFrontImg, 3 name, 4 realImg. Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelNumberBackImg((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelNumberFrontImg((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelRealImg((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelNumber, int fieldId) {
        // fieldId 0 means the whole field value changed; only then is the bit set and true
        // returned so that a rebind follows. Other field ids are ignored, and the four handlers
        // below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNumberBackImg(androidx.databinding.ObservableField<java.lang.String> ViewModelNumberBackImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNumberFrontImg(androidx.databinding.ObservableField<java.lang.String> ViewModelNumberFrontImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.databinding.ObservableField<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRealImg(androidx.databinding.ObservableField<java.lang.String> ViewModelRealImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the pending bits under the lock, so changes that arrive while views
            // are being updated set fresh bits and trigger another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelNumberBackImgGet = null;
        java.lang.String viewModelNumberFrontImgGet = null;
        com.welvivik.mvvm.module.certification.RealNameIdentifyViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelNumber = null;
        java.lang.String viewModelRealImgGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelName = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelNumberBackImg = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelRealImg = null;
        boolean viewModelRealImgGetBoolean = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelNumberFrontImg = null;
        java.lang.String viewModelNumberGet = null;
        java.lang.String viewModelNameGet = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelSubmitClick = null;

        // 0x7f covers all seven bits; when none is set, nothing is read from the view model.
        if ((dirtyFlags & 0x7fL) != 0) {



                // With a null view model every field stays null, so the registrations below are
                // cleared and the views receive null values.
                if (viewModel != null) {
                    // read viewModel.number
                    viewModelNumber = viewModel.number;
                    // read viewModel.numberBackImg
                    viewModelNumberBackImg = viewModel.numberBackImg;
                    // read viewModel.name
                    viewModelName = viewModel.name;
                    // read viewModel.numberFrontImg
                    viewModelNumberFrontImg = viewModel.numberFrontImg;
                    // read viewModel.realImg
                    viewModelRealImg = viewModel.realImg;
                    // read viewModel.submitClick
                    viewModelSubmitClick = viewModel.submitClick;
                }


                // 0x61 is number (0x1) plus view model (0x20) plus full invalidation (0x40).
                // Re-registering slot 0 moves the listener to the number field of the current view
                // model and drops the one on any earlier field.
                if ((dirtyFlags & 0x61L) != 0) {
                        updateRegistration(0, viewModelNumber);
                        if (viewModelNumber != null) {
                            // read viewModel.number.get()
                            viewModelNumberGet = viewModelNumber.get();
                        }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                        updateRegistration(1, viewModelNumberBackImg);
                        if (viewModelNumberBackImg != null) {
                            // read viewModel.numberBackImg.get()
                            viewModelNumberBackImgGet = viewModelNumberBackImg.get();
                        }
                }
                if ((dirtyFlags & 0x68L) != 0) {
                        updateRegistration(3, viewModelName);
                        if (viewModelName != null) {
                            // read viewModel.name.get()
                            viewModelNameGet = viewModelName.get();
                        }
                }
                if ((dirtyFlags & 0x64L) != 0) {
                        updateRegistration(2, viewModelNumberFrontImg);
                        if (viewModelNumberFrontImg != null) {
                            // read viewModel.numberFrontImg.get()
                            viewModelNumberFrontImgGet = viewModelNumberFrontImg.get();
                        }
                }
                // Example: a realImg holding null or "" gives viewModelRealImgGetBoolean true, and
                // a path such as "a.jpg" gives false. That flag is what realImageView's visibility
                // binding receives below.
                if ((dirtyFlags & 0x70L) != 0) {
                        updateRegistration(4, viewModelRealImg);
                        if (viewModelRealImg != null) {
                            // read viewModel.realImg.get()
                            viewModelRealImgGet = viewModelRealImg.get();
                        }


                        viewModelRealImgGetBoolean = android.text.TextUtils.isEmpty(viewModelRealImgGet);
                }
        }
        // The submit click command is read only from the view model itself, so it is rebound only
        // when the view model is set or everything is invalidated.
        if ((dirtyFlags & 0x60L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.btnSubmit, viewModelSubmitClick, false);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etNum, viewModelNumberGet);
        }
        // The watchers are attached only on bit 0x40, that is, after construction or after
        // invalidateAll. The listeners read mViewModel when they fire, so they need no rebinding
        // when the view model changes.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etNum, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etNumTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameTextAttrChanged);
        }
        // The back image is passed default id 0 and no rounding; the front image below passes
        // R.mipmap.ic_number_front as its default id instead.
        if ((dirtyFlags & 0x62L) != 0) {
            int backUrlDefaultId = 0;
            boolean isRoundBackUrl = false;

            com.welvivik.mvvmbase.binding.viewadapter.image.ViewAdapter.setImageUri(this.ivNumberBack, viewModelNumberBackImgGet, backUrlDefaultId, isRoundBackUrl);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            int frontUrlDefaultId = R.mipmap.ic_number_front;
            boolean isRoundFrontUrl = false;

            com.welvivik.mvvmbase.binding.viewadapter.image.ViewAdapter.setImageUri(this.ivNumberFront, viewModelNumberFrontImgGet, frontUrlDefaultId, isRoundFrontUrl);
        }
        // One realImg change drives two views: ivRealAdd gets the image path, and realImageView
        // gets the empty flag computed above.
        if ((dirtyFlags & 0x70L) != 0) {
            int defaultId = 0;
            boolean isRound = false;

            com.welvivik.mvvmbase.binding.viewadapter.image.ViewAdapter.setImageUri(this.ivRealAdd, viewModelRealImgGet, defaultId, isRound);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.realImageView, viewModelRealImgGetBoolean);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEditText, viewModelNameGet);
        }
    }
}
