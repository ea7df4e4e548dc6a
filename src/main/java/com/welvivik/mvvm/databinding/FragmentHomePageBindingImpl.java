/*
 * Connects the home page layout's views to a HomeViewModel through Android data binding. The
 * constructor maps 43 view slots, hands most of them to the parent binding, keeps seven itself and
 * schedules a full bind. The long word mDirtyFlags records what changed: setViewModel sets 0x10,
 * onFieldChange sets 0x1 to 0x8 when one of four watched observables fires, and invalidateAll sets
 * 0x20. executeBindings snapshots and clears those bits under lock, re-reads only the view-model
 * values behind set bits, re-registers observers, and then pushes click commands, visibility, bold
 * text and list adapters into the views. Two containers route clicks through
 * _internalCallbackOnClick by numeric id.
 */
package com.welvivik.mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.mvvm.R;

/**
 * Implements the click Listener so that the two OnClickListener objects, created with ids 1 and 2,
 * call back into _internalCallbackOnClick with that id.
 */
public class FragmentHomePageBindingImpl extends FragmentHomePageBinding implements com.welvivik.mvvm.generated.callback.OnClickListener.Listener {

    /**
     * Null, so mapBindings is told that no included layouts are merged into this one.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the layout ids of views that have an id but are not otherwise placed to fixed slots 27
     * to 42 of the bindings array, so that mapBindings can put them there.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers continue after the highest numbered binding slot 26, and the last one, 42,
        // is why the array size passed to mapBindings is 43.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 27);
        sViewsWithIds.put(R.id.container_top, 28);
        sViewsWithIds.put(R.id.tv_firstcompany, 29);
        sViewsWithIds.put(R.id.tv_secondcompany, 30);
        sViewsWithIds.put(R.id.rl_banner_temp, 31);
        sViewsWithIds.put(R.id.iv_one_image, 32);
        sViewsWithIds.put(R.id.vp_banner, 33);
        sViewsWithIds.put(R.id.ll_dots, 34);
        sViewsWithIds.put(R.id.container_source, 35);
        sViewsWithIds.put(R.id.group_source, 36);
        sViewsWithIds.put(R.id.splitline_sourceandintegral, 37);
        sViewsWithIds.put(R.id.container_integral, 38);
        sViewsWithIds.put(R.id.splitline_integralandforum, 39);
        sViewsWithIds.put(R.id.container_forum, 40);
        sViewsWithIds.put(R.id.splitline_forumandmail, 41);
        sViewsWithIds.put(R.id.group_mail, 42);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Receives mCallback1 on the first full bind; a click on it shows the msg_noopen alert.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView12;
    /**
     * Receives mCallback2 on the first full bind and behaves like mboundView12.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView15;
    /**
     * Together with mboundView22 to mboundView24, this view takes the click command from
     * viewModel.jumpForum(n), with n from 1 to 4 in that order; tvForummore takes jumpForum(0).
     */
    @NonNull
    private final android.widget.TextView mboundView21;
    @NonNull
    private final android.widget.TextView mboundView22;
    @NonNull
    private final android.widget.TextView mboundView23;
    @NonNull
    private final android.widget.TextView mboundView24;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings walks the root view and fills an array of 43 slots, 0 to 42, which the private
     * constructor then unpacks.
     */
    public FragmentHomePageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    private FragmentHomePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observables this binding can watch, matching localFieldId 0 to 3
        // in onFieldChange and the updateRegistration calls. Each cast must match the view type in
        // the layout, or construction fails with ClassCastException.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[8]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (android.widget.FrameLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[42]
            , (androidx.constraintlayout.widget.Group) bindings[36]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.LinearLayout) bindings[34]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.RelativeLayout) bindings[31]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.view.View) bindings[41]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[37]
            , (com.welvivik.library_base.widget.TitleBarView) bindings[27]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (com.welvivik.mvvm.widget.BannerViewPager) bindings[33]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            );
        // Clears the tag each bound view carried in the layout now that it has been mapped to its
        // slot.
        this.btnReleasesource.setTag(null);
        this.containerTopNocompany.setTag(null);
        this.imgMail.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.RelativeLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView15 = (android.widget.RelativeLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (android.widget.TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.recyclerSource.setTag(null);
        this.rvGrid.setTag(null);
        this.tvCompany.setTag(null);
        this.tvDescIntegralstore.setTag(null);
        this.tvDescMyintegral.setTag(null);
        this.tvForum.setTag(null);
        this.tvForummore.setTag(null);
        this.tvIntegral.setTag(null);
        this.tvMail.setTag(null);
        this.tvMyintegral.setTag(null);
        this.tvNocar.setTag(null);
        this.tvNosource.setTag(null);
        this.tvSource.setTag(null);
        this.tvSourcemore.setTag(null);
        this.tvTitleIntegralstore.setTag(null);
        this.tvTitleMyintegral.setTag(null);
        this.vpTruckerservice.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.welvivik.mvvm.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.welvivik.mvvm.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first pass binds every view, even before any view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask that executeBindings tests (0x30, 0x31, 0x32, 0x34, 0x38
                // and 0x20), so this one bit makes every block run. Assigning rather than OR-ing
                // drops any other bits, and 0x20 already covers them.
                mDirtyFlags = 0x20L;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1, the view model, belongs to this layout. Any other id returns false
        // so the caller can tell the variable was not used. A value of the wrong type throws
        // ClassCastException, while null is accepted.
        if (1 == variableId) {
            setViewModel((com.welvivik.mvvm.module.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvivik.mvvm.module.home.HomeViewModel ViewModel) {
        // The field is set before the flag, so the pass triggered below reads the new model. Flag
        // 0x10 is in every mask except the 0x20-only block, so a new model re-reads every
        // model-derived value but does not reattach listeners or reapply bold text.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding that property 1 (the view model) changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is features, 1 is source, 2 is
        // topType and 3 is topCars. Returning true marks the binding dirty so a rebind follows; an
        // unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFeaturesObservableList((androidx.databinding.ObservableList<com.welvivik.mvvm.module.home.HomeGridViewModel>) object, fieldId);
            case 1 :
                return onChangeViewModelSourceObservableList((androidx.databinding.ObservableList<com.welvivik.mvvm.module.home.HomeSourceViewModel>) object, fieldId);
            case 2 :
                return onChangeViewModelTopType((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelTopCarsObservableList((androidx.databinding.ObservableList<com.welvivik.mvvm.module.home.HomeCarVpViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFeaturesObservableList(androidx.databinding.ObservableList<com.welvivik.mvvm.module.home.HomeGridViewModel> ViewModelFeaturesObservableList, int fieldId) {
        // Only fieldId 0 is acted on. It sets 0x1, which reruns the two 0x31 blocks; any other
        // fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSourceObservableList(androidx.databinding.ObservableList<com.welvivik.mvvm.module.home.HomeSourceViewModel> ViewModelSourceObservableList, int fieldId) {
        // Sets 0x2 so the two 0x32 blocks re-read the source list and recompute its size checks.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTopType(androidx.databinding.ObservableInt ViewModelTopType, int fieldId) {
        // Sets 0x4 so the two 0x34 blocks re-read topType and reset the three top views'
        // visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTopCarsObservableList(androidx.databinding.ObservableList<com.welvivik.mvvm.module.home.HomeCarVpViewModel> ViewModelTopCarsObservableList, int fieldId) {
        // Sets 0x8 so the two 0x38 blocks re-read the car list and reset the ViewPager adapter.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelMoreCompanyClick = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelMoreSourceClick = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelJumpForumInt0 = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelJumpForumInt1 = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelJumpForumInt2 = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelJumpForumInt3 = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelJumpForumInt4 = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelReleaseSourceClick = null;
        com.welvivik.mvvmbase.binding.command.BindingCommand viewModelMailClick = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelSourceItemBinding = null;
        androidx.databinding.ObservableList viewModelSourceObservableList = null;
        int viewModelSourceObservableListSize = 0;
        boolean viewModelSourceObservableListSizeEqualsInt0 = false;
        boolean viewModelSourceObservableListSizeGreaterThanInt0 = false;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelFeaturesItemBinding = null;
        androidx.databinding.ObservableList viewModelFeaturesObservableList = null;
        androidx.databinding.ObservableInt viewModelTopType = null;
        int viewModelTopTypeGet = 0;
        boolean viewModelTopTypeEqualsInt0 = false;
        boolean viewModelTopTypeEqualsInt1 = false;
        boolean viewModelTopTypeEqualsInt2 = false;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelTopCarsItemBinding = null;
        androidx.databinding.ObservableList<com.welvivik.mvvm.module.home.HomeCarVpViewModel> viewModelTopCarsObservableList = null;
        // With a null view model every local keeps its default. For example, the size stays 0, so
        // recyclerSource gets false and tvNosource gets true; topTypeGet stays 0, so only
        // containerTopNocompany gets true; and commands and lists are bound as null.
        com.welvivik.mvvm.module.home.HomeViewModel viewModel = mViewModel;

        // 0x30 means a new view model (0x10) or full invalidation (0x20). The click commands
        // depend only on the model reference, not on any watched observable.
        if ((dirtyFlags & 0x30L) != 0) {



                if (viewModel != null) {
                    // read viewModel.moreCompanyClick
                    viewModelMoreCompanyClick = viewModel.moreCompanyClick;
                    // read viewModel.moreSourceClick
                    viewModelMoreSourceClick = viewModel.moreSourceClick;
                    // read viewModel.jumpForum(4)
                    viewModelJumpForumInt4 = viewModel.jumpForum(4);
                    // read viewModel.jumpForum(3)
                    viewModelJumpForumInt3 = viewModel.jumpForum(3);
                    // read viewModel.jumpForum(2)
                    viewModelJumpForumInt2 = viewModel.jumpForum(2);
                    // read viewModel.releaseSourceClick
                    viewModelReleaseSourceClick = viewModel.releaseSourceClick;
                    // read viewModel.mailClick
                    viewModelMailClick = viewModel.mailClick;
                    // read viewModel.jumpForum(1)
                    viewModelJumpForumInt1 = viewModel.jumpForum(1);
                    // read viewModel.jumpForum(0)
                    viewModelJumpForumInt0 = viewModel.jumpForum(0);
                }


        }
        // 0x32 adds a change to the source list itself (0x2).
        if ((dirtyFlags & 0x32L) != 0) {



                if (viewModel != null) {
                    // read viewModel.sourceItemBinding
                    viewModelSourceItemBinding = viewModel.sourceItemBinding;
                    // read viewModel.sourceObservableList
                    viewModelSourceObservableList = viewModel.sourceObservableList;
                }
            // Moves slot 1's listener to the current list, or drops it when the list is null, so
            // that later edits to this list reach onFieldChange case 1.
            updateRegistration(1, viewModelSourceObservableList);


                // A null list counts as size 0, which makes the equals-0 check true.
                if (viewModelSourceObservableList != null) {
                    // read viewModel.sourceObservableList.size()
                    viewModelSourceObservableListSize = viewModelSourceObservableList.size();
                }


                // read viewModel.sourceObservableList.size() == 0
                viewModelSourceObservableListSizeEqualsInt0 = (viewModelSourceObservableListSize) == (0);
                // read viewModel.sourceObservableList.size() > 0
                viewModelSourceObservableListSizeGreaterThanInt0 = (viewModelSourceObservableListSize) > (0);
        }
        // 0x31 adds a change to the features list (0x1).
        if ((dirtyFlags & 0x31L) != 0) {



                if (viewModel != null) {
                    // read viewModel.featuresObservableList
                    viewModelFeaturesObservableList = viewModel.featuresObservableList;
                    // read viewModel.featuresItemBinding
                    viewModelFeaturesItemBinding = viewModel.featuresItemBinding;
                }
            // Keeps slot 0 watching whichever features list the current model holds.
            updateRegistration(0, viewModelFeaturesObservableList);
        }
        // 0x34 adds a change to topType (0x4).
        if ((dirtyFlags & 0x34L) != 0) {



                if (viewModel != null) {
                    // read viewModel.topType
                    viewModelTopType = viewModel.topType;
                }
            // Slot 2 watches the ObservableInt, so a set() on it comes back as onFieldChange case
            // 2.
            updateRegistration(2, viewModelTopType);


                // A missing topType leaves topTypeGet at 0, which is treated the same as a value
                // of 0.
                if (viewModelTopType != null) {
                    // read viewModel.topType.get()
                    viewModelTopTypeGet = viewModelTopType.get();
                }


                // read viewModel.topType.get() == 1
                viewModelTopTypeEqualsInt1 = (viewModelTopTypeGet) == (1);
                // read viewModel.topType.get() == 0
                viewModelTopTypeEqualsInt0 = (viewModelTopTypeGet) == (0);
                // read viewModel.topType.get() == 2
                viewModelTopTypeEqualsInt2 = (viewModelTopTypeGet) == (2);
        }
        // 0x38 adds a change to the top cars list (0x8).
        if ((dirtyFlags & 0x38L) != 0) {



                if (viewModel != null) {
                    // read viewModel.topCarsItemBinding
                    viewModelTopCarsItemBinding = viewModel.topCarsItemBinding;
                    // read viewModel.topCarsObservableList
                    viewModelTopCarsObservableList = viewModel.topCarsObservableList;
                }
            // Keeps slot 3 watching the current car list.
            updateRegistration(3, viewModelTopCarsObservableList);
        }
        // Click commands are bound whenever the model reference changes; null commands are passed
        // when no model is set.
        if ((dirtyFlags & 0x30L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.btnReleasesource, viewModelReleaseSourceClick, false);
            // containerTopNocompany gets a click command here and its visibility again in the 0x34
            // block below.
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.containerTopNocompany, viewModelMoreCompanyClick, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.imgMail, viewModelMailClick, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView21, viewModelJumpForumInt1, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView22, viewModelJumpForumInt2, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView23, viewModelJumpForumInt3, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView24, viewModelJumpForumInt4, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvForummore, viewModelJumpForumInt0, false);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvSourcemore, viewModelMoreSourceClick, false);
        }
        // At most one of the three views gets true. For example, topType 2 gives only
        // vpTruckerservice true, and a value outside 0 to 2 gives false to all three.
        if ((dirtyFlags & 0x34L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.containerTopNocompany, viewModelTopTypeEqualsInt0);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.tvNocar, viewModelTopTypeEqualsInt1);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.vpTruckerservice, viewModelTopTypeEqualsInt2);
        }
        // These bindings use only constants and the pre-built listeners, so they run only on full
        // invalidation and not when the model changes.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView12.setOnClickListener(mCallback1);
            this.mboundView15.setOnClickListener(mCallback2);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvCompany, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvDescIntegralstore, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvDescMyintegral, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvForum, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvIntegral, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvMail, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvMyintegral, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvNocar, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvSource, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvTitleIntegralstore, true);
            com.welvivik.mvvmbase.binding.viewadapter.edittext.ViewAdapter.setTextBold(this.tvTitleMyintegral, true);
        }
        // Both views use the same size, with opposite results. For example, size 3 gives
        // recyclerSource true and tvNosource false, and size 0 gives the reverse.
        if ((dirtyFlags & 0x32L) != 0) {

            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.recyclerSource, viewModelSourceObservableListSizeGreaterThanInt0);
            // The null adapter, item ids, view holder factory and differ config leave those
            // choices to BindingRecyclerViewAdapters.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerSource, viewModelSourceItemBinding, viewModelSourceObservableList,
                    (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) null,
                    (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds) null,
                    (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory) null,
                    (androidx.recyclerview.widget.AsyncDifferConfig) null);
            com.welvivik.mvvmbase.binding.viewadapter.view.ViewAdapter.isVisible(this.tvNosource, viewModelSourceObservableListSizeEqualsInt0);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Binds the features grid from featuresItemBinding and the features list, with the
            // same null options as the source list.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvGrid, viewModelFeaturesItemBinding, viewModelFeaturesObservableList,
                    (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) null,
                    (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds) null,
                    (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory) null,
                    (androidx.recyclerview.widget.AsyncDifferConfig) null);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Binds the car list to the ViewPager, with a null adapter and null page titles.
            me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.setAdapter(this.vpTruckerservice, viewModelTopCarsItemBinding, viewModelTopCarsObservableList,
                    (me.tatarka.bindingcollectionadapter2.BindingViewPagerAdapter) null,
                    (me.tatarka.bindingcollectionadapter2.BindingViewPagerAdapter.PageTitles) null);
        }
    }
    /**
     * sourceId is the id the callback was created with: 1 for mboundView12 and 2 for mboundView15.
     * mViewModel is read at click time, so a click with no model set does nothing, and both ids
     * show the same msg_noopen alert.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.welvivik.mvvm.module.home.HomeViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.alert(R.string.msg_noopen);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.welvivik.mvvm.module.home.HomeViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.alert(R.string.msg_noopen);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.featuresObservableList
        flag 1 (0x2L): viewModel.sourceObservableList
        flag 2 (0x4L): viewModel.topType
        flag 3 (0x8L): viewModel.topCarsObservableList
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
