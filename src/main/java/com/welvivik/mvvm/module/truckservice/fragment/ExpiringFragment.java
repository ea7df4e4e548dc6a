/*
 * Shows the expiring credentials tab as a paged list backed by ExpiringViewModel. It follows the
 * same pattern as the business progress tab. fetchData starts the load, and the view model's
 * events close the load-more spinner or show a no-more-data notice. The empty state uses its own
 * message in place of the refresh layout.
 */
package com.welvivik.mvvm.module.truckservice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.welvivik.library_base.widget.emptyPageCallback.EmptyCallback;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.FragmentExpiringBinding;
import com.welvivik.mvvm.framework.BasePageFragment;
import com.welvivik.mvvm.module.truckservice.ExpiringViewModel;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.core.Transport;

/**
 * 即将到期
 */
public class ExpiringFragment extends BasePageFragment<FragmentExpiringBinding, ExpiringViewModel>{

    /**
     * Only load-more is wired here; this fragment does not observe finishRefresh, unlike
     * MyApplyFragment.
     */
    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.finishLoadmore.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                binding.twinklingRefreshLayout.finishLoadmore();
            }
        });
        viewModel.noMore.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                alert("没有更多了");
            }
        });
    }

    /**
     * Called by the page base class when data is needed; the view model does the actual loading.
     */
    @Override
    public void fetchData() {
        viewModel.initData();
    }

    @Override
    public void showEmptyView() {
        // Wraps the refresh layout with LoadSir and sets the empty page to the "nothing expiring"
        // text and the no-business image.
        LoadSir.getDefault().register(binding.twinklingRefreshLayout)
                .setCallBack(EmptyCallback.class, new Transport() {
                    @Override
                    public void order(Context context, View view) {
                        ((TextView)view.findViewById(R.id.tv_empty)).setText("您还没有业务即将到期哦");
                        ((ImageView)view.findViewById(R.id.img_empty)).setImageResource(R.mipmap.img_nobusiness);
                    }
                });
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_expiring;
    }

    @Override
    public int initVariableId() {
        return 1;
    }
}
