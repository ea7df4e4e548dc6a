/*
 * Declares the typed binding for the fragment_home_page layout: public final references to its
 * views plus a bindable HomeViewModel slot. The constructor passes the observed-field count to
 * ViewDataBinding and then only stores the views handed to it. Instances come from the static
 * inflate and bind factories, which all route through ViewDataBinding with
 * R.layout.fragment_home_page and cast the result. Setting the model is left to a concrete
 * subclass, and callers reach views directly through the fields instead of looking them up by id.
 */
package com.welvivik.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.module.home.HomeViewModel;
import com.welvivik.mvvm.widget.BannerViewPager;

public abstract class FragmentHomePageBinding extends ViewDataBinding {

    @Bindable
    protected HomeViewModel mViewModel;

    @NonNull
    public final Button btnReleasesource;

    @NonNull
    public final LinearLayout containerForum;

    @NonNull
    public final LinearLayout containerIntegral;

    @NonNull
    public final ConstraintLayout containerSource;

    @NonNull
    public final FrameLayout containerTop;

    @NonNull
    public final ConstraintLayout containerTopNocompany;

    /**
     * groupMail and groupSource are ConstraintLayout Group helpers, which change the visibility of
     * all the views they reference at once rather than drawing anything themselves.
     */
    @NonNull
    public final Group groupMail;

    @NonNull
    public final Group groupSource;

    @NonNull
    public final ImageView imgMail;

    @NonNull
    public final ImageView ivOneImage;

    @NonNull
    public final LinearLayout llDots;

    /**
     * recyclerSource and rvGrid are plain RecyclerViews; nothing here gives them adapters or
     * layout managers.
     */
    @NonNull
    public final RecyclerView recyclerSource;

    @NonNull
    public final RelativeLayout rlBannerTemp;

    @NonNull
    public final RecyclerView rvGrid;

    @NonNull
    public final View splitlineForumandmail;

    @NonNull
    public final View splitlineIntegralandforum;

    @NonNull
    public final View splitlineSourceandintegral;

    /**
     * Typed as TitleBarView from library_base, so callers reach its own methods without casting.
     */
    @NonNull
    public final TitleBarView titlebar;

    @NonNull
    public final TextView tvCompany;

    @NonNull
    public final TextView tvDescIntegralstore;

    @NonNull
    public final TextView tvDescMyintegral;

    @NonNull
    public final TextView tvFirstcompany;

    @NonNull
    public final TextView tvForum;

    @NonNull
    public final TextView tvForummore;

    @NonNull
    public final TextView tvIntegral;

    @NonNull
    public final TextView tvMail;

    @NonNull
    public final TextView tvMyintegral;

    @NonNull
    public final TextView tvNocar;

    @NonNull
    public final TextView tvNosource;

    @NonNull
    public final TextView tvSecondcompany;

    @NonNull
    public final TextView tvSource;

    @NonNull
    public final TextView tvSourcemore;

    @NonNull
    public final TextView tvTitleIntegralstore;

    @NonNull
    public final TextView tvTitleMyintegral;

    @NonNull
    public final BannerViewPager vpBanner;

    @NonNull
    public final ViewPager vpTruckerservice;

    /**
     * The views are plain positional parameters, so the concrete binding's call must pass them in
     * this order; swapping two of the same type would compile and bind the wrong view.
     * _localFieldCount goes to ViewDataBinding to size its observable slots.
     */
    protected FragmentHomePageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnReleasesource
        , LinearLayout containerForum
        , LinearLayout containerIntegral
        , ConstraintLayout containerSource
        , FrameLayout containerTop
        , ConstraintLayout containerTopNocompany
        , Group groupMail
        , Group groupSource
        , ImageView imgMail
        , ImageView ivOneImage
        , LinearLayout llDots
        , RecyclerView recyclerSource
        , RelativeLayout rlBannerTemp
        , RecyclerView rvGrid
        , View splitlineForumandmail
        , View splitlineIntegralandforum
        , View splitlineSourceandintegral
        , TitleBarView titlebar
        , TextView tvCompany
        , TextView tvDescIntegralstore
        , TextView tvDescMyintegral
        , TextView tvFirstcompany
        , TextView tvForum
        , TextView tvForummore
        , TextView tvIntegral
        , TextView tvMail
        , TextView tvMyintegral
        , TextView tvNocar
        , TextView tvNosource
        , TextView tvSecondcompany
        , TextView tvSource
        , TextView tvSourcemore
        , TextView tvTitleIntegralstore
        , TextView tvTitleMyintegral
        , BannerViewPager vpBanner
        , ViewPager vpTruckerservice
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnReleasesource = btnReleasesource;
        this.containerForum = containerForum;
        this.containerIntegral = containerIntegral;
        this.containerSource = containerSource;
        this.containerTop = containerTop;
        this.containerTopNocompany = containerTopNocompany;
        this.groupMail = groupMail;
        this.groupSource = groupSource;
        this.imgMail = imgMail;
        this.ivOneImage = ivOneImage;
        this.llDots = llDots;
        this.recyclerSource = recyclerSource;
        this.rlBannerTemp = rlBannerTemp;
        this.rvGrid = rvGrid;
        this.splitlineForumandmail = splitlineForumandmail;
        this.splitlineIntegralandforum = splitlineIntegralandforum;
        this.splitlineSourceandintegral = splitlineSourceandintegral;
        this.titlebar = titlebar;
        this.tvCompany = tvCompany;
        this.tvDescIntegralstore = tvDescIntegralstore;
        this.tvDescMyintegral = tvDescMyintegral;
        this.tvFirstcompany = tvFirstcompany;
        this.tvForum = tvForum;
        this.tvForummore = tvForummore;
        this.tvIntegral = tvIntegral;
        this.tvMail = tvMail;
        this.tvMyintegral = tvMyintegral;
        this.tvNocar = tvNocar;
        this.tvNosource = tvNosource;
        this.tvSecondcompany = tvSecondcompany;
        this.tvSource = tvSource;
        this.tvSourcemore = tvSourcemore;
        this.tvTitleIntegralstore = tvTitleIntegralstore;
        this.tvTitleMyintegral = tvTitleMyintegral;
        this.vpBanner = vpBanner;
        this.vpTruckerservice = vpTruckerservice;
    }

    /**
     * Left to the concrete binding; getViewModel only returns mViewModel, so it reflects whatever
     * that implementation stored there.
     */
    public abstract void setViewModel(@Nullable HomeViewModel viewModel);

    @Nullable
    public HomeViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; with attachToRoot true the inflated layout is
        // added to root, otherwise root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.fragment_home_page and returns the general
        // ViewDataBinding type, hence the cast; this overload stays callable but is marked
        // @Deprecated.
        return (FragmentHomePageBinding)inflateInternal(inflater, R.layout.fragment_home_page, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout is not attached anywhere and no parent's layout
        // parameters are applied to its root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot false, the caller must add getRoot() to a view
        // hierarchy itself.
        return (FragmentHomePageBinding)inflateInternal(inflater, R.layout.fragment_home_page, null, false, bindingComponent);
    }

    public static FragmentHomePageBinding bind(@NonNull View view) {
        // For a view already inflated from fragment_home_page; uses the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHomePageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // ViewDataBinding.bind looks up the binding for this layout id and returns the general
        // type, hence the cast.
        return (FragmentHomePageBinding)bind(bindingComponent, view, R.layout.fragment_home_page);
    }
}
